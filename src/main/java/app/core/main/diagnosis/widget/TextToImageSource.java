package app.core.main.diagnosis.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.File;

import io.reactivex.functions.Function;

/**
 * The picture of an image message whose content is no web address: a file on the phone (a picture
 * the user sent) or the picture itself in base64.
 */
public class TextToImageSource implements Function<Integer, Bitmap> {
    public final String content;

    public TextToImageSource(String content) {
        this.content = content;
    }

    @Override
    public Bitmap apply(Integer ignored) {
        Bitmap bitmap;
        if (new File(content).isFile()) {
            bitmap = BitmapFactory.decodeFile(content);
        } else {
            byte[] bytes = Base64.decode(content.substring(content.indexOf(',') + 1), Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        }
        if (bitmap == null) {
            throw new IllegalArgumentException("not a picture");
        }
        return bitmap;
    }
}
