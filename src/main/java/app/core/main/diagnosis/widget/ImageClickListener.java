package app.core.main.diagnosis.widget;

import android.view.View;

import com.dalbevio.smartwear.diagnosis.model.IMMessage;
import com.dalbevio.smartwear.diagnosis.widget.IMMessageRecyclerView;

/**
 * A tap on a picture of the chat opens it in the photo viewer.
 */
public class ImageClickListener implements View.OnClickListener {
    public final IMMessageRecyclerView recyclerView;
    public final IMMessage message;

    public ImageClickListener(IMMessageRecyclerView recyclerView, IMMessage message) {
        this.recyclerView = recyclerView;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        recyclerView.openPhotoView(message);
    }
}
