/*
 * Lets the user choose the photo behind a record card and preview it full size. onCreate reads the
 * record, page index, photo and summary models and two visibility flags from saved state or the
 * launching intent. It then marks one photo as checked, shows the list in a grid, and hosts a map
 * fragment for page 0 or another record fragment for other pages. Images returned under request
 * codes 100 (a URI in the result data) and 101 (cameraFile) both pass through startCrop. The crop
 * result (code 200) is put into the list and previewed through the fragment's showTip. Clicking
 * a7b returns the photo model with an is_update flag.
 */
package com.dalbevio.smartwear.running.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.dalbevio.framework.activity.BaseActivity;
import com.dalbevio.smartwear.running.model.PhotoModel;
import com.dalbevio.smartwear.running.model.RecordModel;
import com.dalbevio.smartwear.running.model.SummaryModel;
import com.dalbevio.smartwear.running.widget.PhotoAdapter;
import com.fuyunhealth.guard.R;

import app.core.framework.screen.ScreenHelper;
import app.core.base.util.ScreenUtils;
import app.kit.main.running.listener.PhotoItemClickListener;
import app.client.main.page.BackClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ModifyCardActivity extends BaseActivity implements
        View.OnClickListener {
    public RecordModel recordModel;
    public int pageIndex;
    public BaseShareFragment fragment;
    public View contentView;
    public RecyclerView recyclerView;
    public PhotoAdapter adapter;
    public PhotoModel photoModel;
    public SummaryModel summaryModel;
    public File cameraFile;
    public File cropFile;
    public List<PhotoModel.PhotoModelDTO> photos;
    /**
     * oldIndex and checkedIndex start at -1, meaning no choice has been made yet; onActivityResult
     * sets them to 1 and -2 after a crop, and onClick compares them to decide is_update.
     */
    public int oldIndex = -1;
    public int checkedIndex = -1;
    public boolean mapVisible;
    public boolean kmVisible;

    @Override
    public int getLayoutId() {
        return R.layout.b4;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state wins over the intent so a recreated activity keeps its data; both sources
        // use the same keys and default both visibility flags to true when absent.
        if (savedInstanceState != null) {
            recordModel = (RecordModel) savedInstanceState.getSerializable("model");
            pageIndex = savedInstanceState.getInt("page_index",0);
            photoModel = (PhotoModel) savedInstanceState.getSerializable("photo_model");
            summaryModel = (SummaryModel) savedInstanceState.getSerializable("summary_model");
            mapVisible = savedInstanceState.getBoolean("is_map_visible", true);
            kmVisible = savedInstanceState.getBoolean("is_km_visible", true);
            // The file paths are restored so that a camera or crop result arriving after
            // recreation still finds cameraFile or cropFile in onActivityResult.
            String cameraPath = savedInstanceState.getString("camera_file");
            String cropPath = savedInstanceState.getString("crop_file");
            if (!TextUtils.isEmpty(cameraPath)) {
                cameraFile = new File(cameraPath);
            }
            if (!TextUtils.isEmpty(cropPath)) {
                cropFile = new File(cropPath);
            }
        } else if(getIntent() != null) {
            recordModel = (RecordModel) getIntent().getSerializableExtra("model");
            pageIndex = getIntent().getIntExtra("page_index",0);
            photoModel = (PhotoModel) getIntent().getSerializableExtra("photo_model");
            summaryModel = (SummaryModel) getIntent().getSerializableExtra("summary_model");
            mapVisible = getIntent().getBooleanExtra("is_map_visible", true);
            kmVisible = getIntent().getBooleanExtra("is_km_visible", true);
        }
        ImageView mBack = findViewById(R.id.di);
        mBack.setOnClickListener(new BackClickListener(this));
        ConstraintLayout topLayout = findViewById(R.id.gl);
        float density = ScreenUtils.getDensity();
        int statusBarHeight = ScreenHelper.getInstance().getStatusBarHeight(this);
        RelativeLayout.LayoutParams topParam = (RelativeLayout.LayoutParams) topLayout
                .getLayoutParams();
        // Pulls the top bar up under the status bar, e.g. a status bar of 72 px at density 3 gives
        // 72 - 36 = 36 px.
        topParam.topMargin = (int) (statusBarHeight - 12 * density);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int mScreenHeight = dm.heightPixels;
        RelativeLayout headLayout = findViewById(R.id.vi);
        LinearLayout.LayoutParams headParam = (LinearLayout.LayoutParams) headLayout
                .getLayoutParams();
        // Scales 207 by screen height against 812, e.g. 2436 px gives 621; at density 3 that beats
        // 183 * 3 = 549, so the header is 207 * 3 = 621 px, while 1280 px at density 2 gives about
        // 326 < 366 and the header falls to 122 * 2 = 244 px.
        float i = mScreenHeight * 207f / 812;
        headParam.height = (int) ((i > 183 * density) ? 207 * density : 122 * density);
        contentView = findViewById(R.id.a9c);
        View mPic = findViewById(R.id.a7b);
        mPic.setOnClickListener(this);
        photos = new ArrayList<>();
        recyclerView = findViewById(R.id.wt);
        if (null != photoModel && null != photoModel.getContent()) {
            photos.addAll(photoModel.getContent());
        }
        // checkedIndex becomes the first photo already marked checked; if none is, the photo at
        // pageIndex + 1 is marked instead but checkedIndex stays -1.
        for (int i1 = 0; i1 < photos.size(); i1++) {
            if (photos.get(i1).isCheck()) {
                checkedIndex = i1;
                break;
            }
        }
        if (checkedIndex == -1) {
            photos.get(pageIndex + 1).setCheck(true);
        }

        adapter = new PhotoAdapter(this, photos);
        recyclerView.setAdapter(adapter);
        // Four columns laid out vertically (orientation 1 of StaggeredGridLayoutManager).
        StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(4, 1);
        recyclerView.setLayoutManager(mLayoutManager);
        if (checkedIndex == -1) {
            recyclerView.smoothScrollToPosition(pageIndex + 1);
        } else {
            recyclerView.smoothScrollToPosition(checkedIndex);
        }
        adapter.itemClickListener = new PhotoItemClickListener(this);
        Bundle bundle;
        if (pageIndex == 0) {
            fragment = new RecordMapFragment();
            bundle = new Bundle();
            bundle.putSerializable("model",recordModel);
            // The preview photo is the one marked checked, so its URL is the public URL prefix
            // plus the image path when a prefix exists, e.g. prefix P and image I.jpg give PI.jpg;
            // otherwise the image path alone, and no URL is passed if the index is past the list.
            int index = checkedIndex == -1 ? pageIndex + 1 : checkedIndex;
            if (null != photoModel && null != photoModel.getContent() && photoModel.getContent().size() > index) {
                String defaultUrl = photoModel.getContent().get(index).getImage();
                String url = defaultUrl;
                if (!TextUtils.isEmpty(photoModel.getContent().get(index).getPublicUrl())) {
                    url = photoModel.getContent().get(index).getPublicUrl() + defaultUrl;
                }
                bundle.putString("photo_url_default", url);
            }

            bundle.putBoolean("is_map_visible", mapVisible);
            bundle.putBoolean("is_km_visible", kmVisible);
            // Only the page 0 map fragment gets the map and distance flags and always_show_img;
            // other pages instead receive the page index as the string "type".
            bundle.putBoolean("always_show_img", true);
        } else {
            fragment = new RecordOtherFragment();
            bundle = new Bundle();
            bundle.putSerializable("model",recordModel);
            bundle.putString("type", String.valueOf(pageIndex));

            int index = checkedIndex == -1 ? pageIndex + 1 : checkedIndex;
            if (null != photoModel && null != photoModel.getContent() && photoModel.getContent().size() > index) {
                String defaultUrl = photoModel.getContent().get(index).getImage();
                String url = defaultUrl;
                if (!TextUtils.isEmpty(photoModel.getContent().get(index).getPublicUrl())) {
                    url = photoModel.getContent().get(index).getPublicUrl() + defaultUrl;
                }
                bundle.putString("photo_url_default", url);
            }
        }
        bundle.putBoolean("mode_large", true);
        fragment.setArguments(bundle);
        // summaryModel is handed over as a field rather than through the arguments bundle.
        fragment.summaryModel = summaryModel;
        getSupportFragmentManager().beginTransaction().replace(
                R.id.j9, fragment).commit();
    }

    @Override
    public boolean handleBackPressed(@Nullable KeyEvent event) {
        // Back is always reported as handled; when the base class does not consume it, the
        // activity finishes with a bottom-out exit animation and no enter animation.
        if (!super.handleBackPressed(event)) {
            finish();
            runOnUiThread(() -> overridePendingTransition(0, com.dalbevio.smarthealth.R.anim.activity_bottom_out));
        }
        return true;
    }

    /**
     * Builds a crop request at a 7:5 aspect ratio whose output goes to a new file named by the
     * current time in the image directory, and starts it under request code 200.
     */
    public final void startCrop(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");

        intent.putExtra("aspectX", 7);
        intent.putExtra("aspectY", 5);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        File cropDir = new File(ScreenUtils.getImageDir(this));
        cropFile = new File(cropDir, System.currentTimeMillis() + "_crop.jpg");
        if (cropFile.exists()) {
            cropFile.delete();
        }
        Uri outputUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            outputUri = FileProvider.getUriForFile(
                    this,
                    getPackageName() + ".dalbevio.smartwear.fileProvider",
                    cropFile
            );
        } else {
            outputUri = Uri.fromFile(cropFile);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        //兼容不同客户端：只授权并指定第一个能处理剪裁的应用
        List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        // If no activity resolves, the intent is sent still implicit, with write permission
        // granted to no package.
        for (ResolveInfo resolveInfo : resInfoList) {
            grantUriPermission(resolveInfo.activityInfo.packageName, outputUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // The action is cleared because the explicit component now picks the target.
            intent.setAction(null);
            intent.setComponent(new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name));
            break;
        }
        startActivityForResult(intent, 200);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri uri = null;
        // Result code -1 is Activity.RESULT_OK; any other result for these requests is ignored.
        if(requestCode == 100 && resultCode == -1){
            if (data == null) {
                ScreenUtils.showToast(this, "打开相册失败", 0);
                return;
            }
            // A picked image comes back as the result's data URI and goes straight to cropping; a
            // missing result shows a toast and stops.
            uri = data.getData();
            startCrop(uri);
        } else if (requestCode == 101 && resultCode == -1) {
            if (cameraFile == null) {
                ScreenUtils.showToast(this, "拍照失败", 0);
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(
                        this,
                        getPackageName() + ".dalbevio.smartwear.fileProvider",
                        cameraFile
                );
            } else {
                uri = Uri.fromFile(cameraFile);
            }
            startCrop(uri);
        } else if(requestCode == 200 && resultCode == -1){
            // Nothing changes unless the crop actually wrote its output file.
            if (cropFile != null && cropFile.exists()) {
                int count = 0;
                for (PhotoModel.PhotoModelDTO p : photos) {
                    p.setCheck(false);
                    // Counts entries with an image but null publicUrl and msg; with 11 or fewer
                    // the crop is inserted at index 1, pushing the rest down, and at 12 or more
                    // index 1 is overwritten in place.
                    if (!TextUtils.isEmpty(p.getImage())
                            && p.getPublicUrl() == null
                            && p.getMsg() == null) {
                        count++;
                    }
                }
                if (count <= 11) {
                    photos.add(1, new PhotoModel.PhotoModelDTO(
                            cropFile.getPath(), null, null, cropFile.getPath()));
                } else {
                    photos.get(1).setImage(cropFile.getPath());
                    photos.get(1).setThumbnail(cropFile.getPath());
                }
                // -2 differs from every real index and from the -1 "nothing chosen" value, so with
                // oldIndex = 1 onClick reports is_update as true.
                checkedIndex = -2;
                oldIndex = 1;
                for (PhotoModel.PhotoModelDTO p : photos) {
                    p.setCheck(false);
                }
                photos.get(1).setCheck(true);
                adapter.notifyDataSetChanged();
                // The model now holds the edited list, so the result returned by onClick and the
                // saved state carry the cropped photo.
                photoModel.setContent(photos);
                fragment.showTip(photos.get(oldIndex).getImage(), true);
            }
        }
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.a7b) {
            Intent intent = new Intent();
            intent.putExtra("photo_model", photoModel);
            // True only when a choice changed from the starting one, e.g. -1 and -1 give false,
            // while oldIndex 1 with checkedIndex -2 gives true.
            intent.putExtra("is_update", oldIndex != checkedIndex && (oldIndex != pageIndex + 1 || checkedIndex != -1));
            // Result code 0 is sent with the data attached, so the caller must read the extras
            // rather than rely on the code.
            setResult(0, intent);
            finish();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("model", recordModel);
        outState.putInt("page_index", pageIndex);
        outState.putSerializable("photo_model", photoModel);
        outState.putSerializable("summary_model", summaryModel);
        outState.putBoolean("is_map_visible", mapVisible);
        outState.putBoolean("is_km_visible", kmVisible);
        // File paths are stored only when set; onCreate skips empty paths, so a missing key leaves
        // the field null.
        if (cameraFile != null) {
            outState.putString("camera_file", cameraFile.getAbsolutePath());
        }
        if (cropFile != null) {
            outState.putString("crop_file", cropFile.getAbsolutePath());
        }
    }
}
