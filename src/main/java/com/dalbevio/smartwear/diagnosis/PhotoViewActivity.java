/*
 * Shows one image full screen. Its URI comes from the intent extra imgUri, and ImageLoader loads
 * it asynchronously into a PhotoView, with placeholder drawables for the loading and failure
 * states. The view's attacher is reset to an identity matrix before the matrix, tap, fling and
 * click listeners are attached, the click listener being a BackClickListener on this activity. The
 * back key finishes the screen with no transition animation.
 */
package com.dalbevio.smartwear.diagnosis;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.dalbevio.framework.activity.BaseActivity;
import com.dalbevio.smartwear.diagnosis.widget.photoview.PhotoView;
import com.fuyunhealth.guard.R;
import com.nostra13.universalimageloader.core.assist.FailReason;

import app.core.framework.image.ImageLoader;
import app.client.main.page.BackClickListener;
import app.core.wear.diagnosis.widget.photoview.OnMatrixChangeListener;
import app.core.wear.diagnosis.widget.photoview.OnPhotoTapListener;
import app.core.wear.diagnosis.widget.photoview.OnSingleFlingListener;
import app.core.wear.diagnosis.widget.photoview.PhotoViewAttacher;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/*
 * 图片预览
 */
public class PhotoViewActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.b8;
    }

    @Override
    public boolean shouldApplyStatusBar() {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PhotoView photoView = findViewById(R.id.tx);

        // reset the display matrix to identity
        Matrix matrix = new Matrix();
        PhotoViewAttacher attacher = photoView.attacher;
        // When the view has no drawable yet, the reset is skipped and the attacher keeps its
        // current matrix.
        if (attacher.imageView.getDrawable() != null) {
            attacher.displayMatrix.set(matrix);
            attacher.applyDisplayMatrix();
        }
        photoView.setOnMatrixChangeListener(new MatrixChangeListener());
        photoView.setOnPhotoTapListener(new PhotoTapListener());
        photoView.setOnSingleFlingListener(new FlingListener());
        // The whole image area gets the same BackClickListener that other screens attach to their
        // back icon.
        photoView.setOnClickListener(new BackClickListener(this));

        Intent intent = getIntent();
        // If there is no intent, nothing is loaded and the view keeps its layout content.
        if (intent != null) {
            String imageUri = intent.getStringExtra("imgUri");

            // imageUri is passed on as read from the intent, even when null. R.drawable.so is
            // shown when loading starts; R.drawable.sn when it is cancelled or fails. The loaded
            // bitmap replaces either one.
            ImageLoader.loadImage(imageUri, new ImageLoadingListener() {
                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    photoView.setImageResource(R.drawable.sn);
                }

                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    photoView.setImageResource(R.drawable.so);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    photoView.setImageResource(R.drawable.sn);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    photoView.setImageBitmap(loadedImage);
                }
            });

        }

    }

    @Override
    public boolean handleBackPressed(@Nullable KeyEvent event) {
        // Unless the base class consumes the key, the activity finishes with both transition
        // animations set to 0, so it closes without animation, and the key is reported as handled.
        if (super.handleBackPressed(event)) return true;
        finish();
        runOnUiThread(() -> overridePendingTransition(0, 0));
        return true;
    }

    public static class PhotoTapListener implements OnPhotoTapListener {
    }

    public static class FlingListener implements OnSingleFlingListener {
    }

    public static class MatrixChangeListener implements OnMatrixChangeListener {
    }
}
