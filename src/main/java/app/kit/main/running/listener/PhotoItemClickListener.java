/*
 * Handles taps on the activity's photo grid. Position 0 offers two choices. The first opens the
 * gallery picker with request code 100. The second creates a timestamped jpg in the image folder
 * and opens the camera writing into it through a FileProvider URI, with request code 101. Any
 * other position makes that photo the only checked one, records it as oldIndex, refreshes the
 * adapter and shows the photo's URL in the fragment.
 */
package app.kit.main.running.listener;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;

import androidx.core.content.FileProvider;

import com.dalbevio.smartwear.running.activity.ModifyCardActivity;
import com.dalbevio.smartwear.running.model.PhotoModel;

import java.io.File;

import app.core.base.util.ScreenUtils;

/**
 * A photo on the card background screen: the first entry takes a new photo (gallery or camera,
 * then crop); any other one becomes the card's background.
 */
public class PhotoItemClickListener implements AdapterView.OnItemClickListener {
    public final ModifyCardActivity activity;

    public PhotoItemClickListener(ModifyCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {
            new AlertDialog.Builder(activity).setItems(new String[]{"从相册选择", "拍照"}, (dialog, which) -> {
                if (which == 0) {
                    activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 100);
                } else {
                    // The file is kept on the activity so its handler for result 101 can find the
                    // captured image.
                    activity.cameraFile = new File(ScreenUtils.getImageDir(activity), System.currentTimeMillis() + ".jpg");
                    Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".dalbevio.smartwear.fileProvider",
                            activity.cameraFile);
                    // The write grant lets the camera app write to the FileProvider URI.
                    activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri)
                            .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION), 101);
                }
            }).show();
            return;
        }
        for (PhotoModel.PhotoModelDTO photo : activity.photos) {
            photo.setCheck(false);
        }
        // The grid position indexes photos directly, so photos[0] is the slot for the new-photo
        // entry.
        PhotoModel.PhotoModelDTO photo = activity.photos.get(position);
        photo.setCheck(true);
        activity.oldIndex = position;
        activity.adapter.notifyDataSetChanged();
        // With no publicUrl the image value is used as it is; otherwise it is appended to
        // publicUrl.
        String url = photo.getPublicUrl() == null ? photo.getImage() : photo.getPublicUrl() + photo.getImage();
        activity.fragment.showTip(url, true);
    }
}
