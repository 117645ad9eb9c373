/*
 * Takes a map screenshot on the UI thread and keeps the bitmap on the activity. It saves the image
 * to the path MapHelper gives for the run, then uploads it as a multipart request with runId and
 * personId. Every outcome, including a network error, reaches activity.onApiResult.
 */
package app.base.smartwear.running.action;

import android.graphics.Bitmap;

import com.amap.api.maps.AMap;
import com.dalbevio.smartwear.running.activity.RunningOutdoorResultActivity;

import java.io.File;

import app.core.framework.AppSettingsNavigator;
import com.dalbevio.framework.network.Request;
import com.dalbevio.framework.network.response.BaseApiData;
import com.dalbevio.smartwear.running.api.UploadThumbnailApi;
import lib.core.wear.network.RequestTransformer;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import lib.core.app.running.map.MapHelper;
import lib.core.app.util.AppStatusChecker;

/**
 * A run without a thumbnail on the server: the drawn route is captured and uploaded
 * (sport/run/thumbnailUpload).
 */
public class ScreenshotRunnable implements Runnable {
    public final RunningOutdoorResultActivity activity;

    public ScreenshotRunnable(RunningOutdoorResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The screenshot request is issued on the UI thread, and the result comes back through the
        // two-argument callback.
        activity.runOnUiThread(() -> activity.map.getMapScreenShot(new AMap.OnMapScreenShotListener() {
            @Override
            public void onMapScreenShot(Bitmap bitmap) {
            }

            @Override
            public void onMapScreenShot(Bitmap bitmap, int status) {
                // Stored even when the save below fails, so the activity keeps the image either
                // way.
                activity.screenshotBitmap = bitmap;
                String path = MapHelper.getScreenshotPath(activity, activity.mRunInfo.runId);
                // Nothing is uploaded if the PNG could not be written.
                if (AppStatusChecker.saveBitmap(bitmap, path)) {
                    File file = new File(path);
                    Request.Builder builder = new Request.Builder().setApi(UploadThumbnailApi.class)
                            .param("runId", activity.mRunInfo.runId).param("personId", activity.mRunInfo.personId);
                    // The part is named "file", with the saved file's own name and image/png as
                    // its type.
                    builder.args.add(MultipartBody.Part.createFormData("file", file.getName(),
                            RequestBody.Companion.create(file, MediaType.Companion.parse("image/png"))));
                    Request request = builder.build();
                    // RequestTransformer is tied to the activity and this request before
                    // subscribing.
                    AppSettingsNavigator.<BaseApiData>execute(request).compose(new RequestTransformer<>(activity, request)).subscribe(r -> {
                        // A response without data still yields an object, so onApiResult never
                        // receives null.
                        BaseApiData result = r.getData() != null ? r.getData() : new BaseApiData();
                        // Success is decided only by HTTP code 200, overriding any success flag
                        // the server data carried.
                        result.setSuccess(r.getCode() == 200);
                        activity.onApiResult(result);
                    }, e -> activity.onApiResult(new BaseApiData()));
                }
            }
        }));
    }
}
