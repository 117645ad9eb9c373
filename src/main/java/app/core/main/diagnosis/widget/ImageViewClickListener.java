package app.core.main.diagnosis.widget;

import com.dalbevio.smartwear.diagnosis.model.IMMessage;
import com.dalbevio.smartwear.diagnosis.widget.IMMessageRecyclerView;

/**
 * A tap on the doctor's picture opens it in the photo viewer, as one on the user's own does.
 */
public class ImageViewClickListener extends ImageClickListener {

    public ImageViewClickListener(IMMessageRecyclerView recyclerView, IMMessage message) {
        super(recyclerView, message);
    }
}
