package app.core.main.diagnosis.widget;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.dalbevio.smartwear.diagnosis.model.IMMessage;
import com.dalbevio.smartwear.diagnosis.widget.IMMessageRecyclerView;

import io.reactivex.functions.Consumer;

/**
 * Shows the picture of an image message once it is read, sized as the loaded pictures of the chat
 * are.
 */
public class ImageLoadSubscriber implements Consumer<Bitmap> {
    public final IMMessageRecyclerView recyclerView;
    public final ImageView imageView;
    public final IMMessage message;

    public ImageLoadSubscriber(IMMessageRecyclerView recyclerView, ImageView imageView, IMMessage message) {
        this.recyclerView = recyclerView;
        this.imageView = imageView;
        this.message = message;
    }

    @Override
    public void accept(Bitmap bitmap) {
        new IMMessageRecyclerView.ImageLoadCallback(recyclerView, imageView).onLoadingComplete(message.getContent(), imageView, bitmap);
    }
}
