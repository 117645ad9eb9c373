/*
 * Previews a long screenshot of a run record and lets the user save it or share it. onCreate shows
 * the bitmap held by ScreenShotData, colours the background by run type, wires two click-throttled
 * share buttons, and asks ShareLongPresenter for a summary that returns through setDayCount. For
 * saving or sharing, saveAndShare renders contentLayout into a PNG at savedPath if no readable
 * file exists yet, then calls shareToPlatform. shareToPlatform either saves that file to the album
 * or hands its file URI to ShareHelper. onDestroy recycles and clears the shared bitmap.
 */
package com.dalbevio.smartwear.running.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.dalbevio.framework.activity.BaseActivity;
import com.dalbevio.framework.widget.FsTextView;
import com.dalbevio.smartwear.running.model.SummaryModel;
import com.dalbevio.smartwear.running.model.enums.RunningType;
import com.dalbevio.smartwear.running.util.ScreenShotData;
import com.fuyunhealth.guard.R;

import app.core.framework.AppSettingsNavigator;
import app.core.framework.screen.ScreenHelper;
import app.core.base.util.ScreenUtils;
import shared.core.base.dialog.MenuPopupWindow;
import com.app.feature.run.action.DismissClickListener;
import com.app.feature.run.action.SaveClickListener;
import com.app.feature.run.action.SessionShareClickListener;
import com.app.feature.run.action.MomentsShareClickListener;
import app.client.main.page.BackClickListener;
import com.app.feature.run.action.ShareButtonConsumer;
import com.app.feature.run.action.ScrollChangeListener;
import com.app.feature.run.action.SaveResultConsumer;
import com.app.feature.run.action.ShareButtonClickConsumer;
import com.app.feature.run.ui.share.DayCountView;
import com.app.feature.run.ui.share.ShareLongPresenter;
import com.app.feature.share.ShareHelper;
import lib.core.app.util.AppStatusChecker;

import io.reactivex.rxjava3.core.Observable;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class ShareLongRecordActivity extends BaseActivity implements DayCountView {
  public static final int DEFAULT_VALUE = 0;
  public RelativeLayout topLayout;
  public RelativeLayout bottomLayout;
  public LinearLayout contentLayout;
  /**
   * Only checked for emptiness; the image shown comes from ScreenShotData, not from this path.
   */
  public String imagePath;
  /**
   * Null until saveAndShare writes a PNG; while it still decodes, later calls reuse it without
   * rendering again.
   */
  public String savedPath;
  public Button shareButton;
  public int runType;
  public SubsamplingScaleImageView imageView;
  public FsTextView      dayText;
  public ShareLongPresenter presenter;

  public ShareHelper.ShareCallback
      shareListener =
      new ShareHelper.ShareCallback() {
        @Override
        public void onSuccess(@Nullable String shareType) {
        }

        @Override
        public void onError(int errorCode, @Nullable String errorMsg) {
        }
      };

  /**
   * 显示分享的弹窗
   */
  public final void showSharePopup() {
    // Height is 309 dp converted to pixels, e.g. 927 px at density 3.
    MenuPopupWindow menuWindow = new MenuPopupWindow(this, R.layout.ga,
        ViewGroup.LayoutParams.MATCH_PARENT,
        (int) (309 * ScreenUtils.getDensity())
    );

    // The menu ids wired here are the same ids shareToPlatform switches on.
    menuWindow.contentView.findViewById(R.id.a4v).setOnClickListener(new
        DismissClickListener(menuWindow));

    menuWindow.contentView.findViewById(R.id.qb).setOnClickListener(new SaveClickListener(this,
        menuWindow));
    menuWindow.contentView.findViewById(R.id.r8).setOnClickListener(new SessionShareClickListener
        (this, menuWindow));
    menuWindow.contentView.findViewById(R.id.r9).setOnClickListener(new MomentsShareClickListener
        (this, menuWindow));

    menuWindow.setOutsideTouchable(true);
    menuWindow.showAtLocation(Gravity.BOTTOM, 0, 0);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    imagePath = getIntent().getStringExtra("key_img_path");
    runType = getIntent().getIntExtra("key_run_type", RunningType.OUTDOOR.getCode());
    String describe = getIntent().getStringExtra("key_person_id");
    ImageView backIcon = findViewById(R.id.di);

    backIcon.setOnClickListener(new BackClickListener(this));

    RelativeLayout closeLayout = findViewById(R.id.gl);
    int statusBarHeight = ScreenHelper.getInstance().getStatusBarHeight(this);
    float density = ScreenUtils.getDensity();
    ((ConstraintLayout.LayoutParams) closeLayout.getLayoutParams()).topMargin = (int) (statusBarHeight - density * 12f);
    NestedScrollView scrollView = findViewById(R.id.x7);
    dayText = findViewById(R.id.a8_);
    imageView = findViewById(R.id.mv);
    imageView.setZoomEnabled(false);
    contentLayout = findViewById(R.id.q8);
    topLayout = findViewById(R.id.vi);
    bottomLayout = findViewById(R.id.w2);
    final Button smallShareButton = findViewById(R.id.dm);
    shareButton = findViewById(R.id.dn);

    Observable<?> smallClickStream = AppStatusChecker.clicks(smallShareButton);

    // throttleFirst passes only the first click in each one-second window: taps at 0 s, 0.4 s and
    // 1.2 s deliver the ones at 0 s and 1.2 s.
    smallClickStream.throttleFirst(1, TimeUnit.SECONDS).subscribe(new ShareButtonConsumer(this), io.reactivex.rxjava3.internal.functions.Functions.ON_ERROR_MISSING, io.reactivex.rxjava3.internal.functions.Functions.EMPTY_ACTION);

    Observable<?> clickStream = AppStatusChecker.clicks(shareButton);

    clickStream.throttleFirst(1, TimeUnit.SECONDS).subscribe(new ShareButtonClickConsumer(this), io.reactivex.rxjava3.internal.functions.Functions.ON_ERROR_MISSING, io.reactivex.rxjava3.internal.functions.Functions.EMPTY_ACTION);

    // Both the path and the shared bitmap must be present; otherwise the screen closes, but the
    // rest of onCreate still runs.
    if (!TextUtils.isEmpty(imagePath) && ScreenShotData.getInstance().getBitmap() != null) {
      imageView.setImage(ImageSource.bitmap(ScreenShotData.getInstance().getBitmap()));
    } else {
      handleBackPressed(null);
    }
    // Outdoor runs get one colour pair, and every other type gets the same two colours swapped.
    if (runType == RunningType.OUTDOOR.getCode()) {
      scrollView.setBackgroundColor(getResources().getColor(R.color.az));
      bottomLayout.setBackgroundColor(getResources().getColor(R.color.a_));
    } else {
      scrollView.setBackgroundColor(getResources().getColor(R.color.a_));
      bottomLayout.setBackgroundColor(getResources().getColor(R.color.az));
    }
    scrollView.setOnScrollChangeListener(
        new ScrollChangeListener(this, smallShareButton)
    );
    presenter = new ShareLongPresenter(this, this);
    // The run type is sent as its numeric code in text form, and describe is the key_person_id
    // extra.
    presenter.requestSummary(runType + "", "", describe, "4");
  }

  @Override
  public boolean handleBackPressed(@Nullable KeyEvent keyEvent) {
    // If the base class does not consume the key, the screen finishes with a bottom-out exit
    // animation. The method reports the event as handled either way.
    if (!super.handleBackPressed(keyEvent)) {
      finish();
      this.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          overridePendingTransition(0, com.dalbevio.smarthealth.R.anim.activity_bottom_out);
        }
      });
    }
    return true;
  }

  /**
   * 保存图片或分享到具体的某个目标平台
   *
   * @param id 菜单项id，代表保存或不同的平台
   */
  public final void shareToPlatform(@IdRes int id) {
    Map<String, Object> shareParams;
    switch (id) {
      case R.id.qb:
        // Reads back the PNG written by saveAndShare and saves it to the album asynchronously,
        // with the outcome going to SaveResultConsumer.
        Bitmap bitmap = BitmapFactory.decodeFile(savedPath);
        ScreenUtils.saveToAlbum(bitmap, this).subscribe(new SaveResultConsumer(this), io.reactivex.internal.functions.Functions.ON_ERROR_MISSING, io.reactivex.internal.functions.Functions.EMPTY_ACTION,
            io.reactivex.internal.functions.Functions.emptyConsumer());
        break;
      case R.id.r8:
        shareParams = new HashMap<>();
        shareParams.put("scene", 0);
        shareParams.put("imageUrl", Uri.parse("file://" + savedPath).toString());
        ShareHelper.Platform.INSTANCE.share(shareParams, shareListener);
        break;
      case R.id.r9:
        shareParams = new HashMap<>();
        shareParams.put("scene", 1);
        shareParams.put("imageUrl", Uri.parse("file://" + savedPath).toString());
        ShareHelper.Platform.INSTANCE.share(shareParams, shareListener);
        break;
      default:
        break;
    }

  }

  /**
   * 保存图片 并分享
   */
  public final void saveAndShare(@IdRes int item) {
    Bitmap bitmap = BitmapFactory.decodeFile(savedPath);
    if (bitmap == null) {
      // The new file is named from the current milliseconds, as <save dir>/<millis>.png.
      savedPath = ScreenUtils.getSaveDir(this) + "/" + System.currentTimeMillis() + ".png";
      // The bitmap matches the content layout's current size, and draw() paints the whole layout
      // into it.
      bitmap = Bitmap.createBitmap(contentLayout.getWidth(),
          contentLayout.getHeight(), Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(bitmap);
      contentLayout.draw(canvas);

      if (bitmap == null) {
        return;
      }
      // If writing fails, a toast is shown and nothing is shared. savedPath keeps the new name, so
      // the next call renders again if that file does not decode.
      if (!AppStatusChecker.saveBitmap(bitmap, savedPath)) {
        ScreenUtils.showToast(this, "\u56fe\u7247\u6b63\u5728\u51c6\u5907\u4e2d,\u8bf7\u7a0d\u540e\u64cd\u4f5c", Toast.LENGTH_SHORT);
        return;
      }
    }
    shareToPlatform(item);
  }

  /**
   * 启动该页面
   */
  public static void start(Context context, String imgPath, int runType, String describe) {
    Intent intent = new Intent(context, ShareLongRecordActivity.class);
    intent.putExtra("key_img_path", imgPath);
    intent.putExtra("key_run_type", runType);
    intent.putExtra("key_person_id", describe);
    AppSettingsNavigator.startActivity(context, intent, 0);
  }

  @Override
  public void setDayCount(SummaryModel data) {
    // The count is shown only from 10 days upward: 9 leaves the text unchanged, while 12 shows the
    // resource string, then 12, then the fixed suffix.
    if (data != null && data.getDay() >= 10 && dayText != null) {
      dayText.setText(getResources().getString(R.string.k4)+data.getDay()+"天");
    }

  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Recycling frees the pixels unless that already happened. Clearing the holder makes a later
    // start without a new screenshot close at once through the check in onCreate.
    if (ScreenShotData.getInstance().getBitmap() != null &&
            !ScreenShotData.getInstance().getBitmap().isRecycled()) {
      ScreenShotData.getInstance().getBitmap().recycle();
    }
    ScreenShotData.getInstance().setBitmap(null);
  }

  @Override
  public int getLayoutId() {
    return R.layout.bi;
  }
}
