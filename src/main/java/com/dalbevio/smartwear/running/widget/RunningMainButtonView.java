/*
 * A custom layout for the run control buttons that swaps between a compact pause button and an
 * expanded start/stop pair. A tap on pause, or a RUNNING event, hides pause, shows start and stop,
 * and animates the container wider. A tap on start, or an AUTO_PAUSE event, checks or requests
 * permissions for the run type, then notifies the listener and animates back. When the watch
 * status is CONNECT, the expand and collapse steps are skipped, and finish is shown in place of
 * the other buttons. Views are bound in onFinishInflate, so the fields stay null until inflation
 * completes.
 */
package com.dalbevio.smartwear.running.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import lib.common.base.permission.PermissionCallback;
import lib.core.framework.util.ClickUtils;
import app.core.base.util.ScreenUtils;
import com.dalbevio.framework.widget.FsTextView;
import com.dalbevio.smartwear.running.listener.RunningStatusListener;
import com.dalbevio.smartwear.running.model.enums.ConnectWatchStatus;
import com.dalbevio.smartwear.running.model.enums.RunningStatus;
import com.dalbevio.smartwear.running.model.enums.RunningType;
import com.dalbevio.smartwear.running.util.ViewAnimFactory;
import lib.core.app.util.AppStatusChecker;
import com.fuyunhealth.guard.R;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RunningMainButtonView extends RelativeLayout implements
            View.OnClickListener{

    /**
     * Expanded container width in dp, converted with dpToPx wherever used; the collapsed width is
     * a fixed 100 dp, so the animation runs between 100 dp and 210 dp.
     */
    private int getExpandWidth(){
        return 210;
    }

    public LinearLayout buttonContainer;
    public RunningActionButton pauseButton;
    public RunningActionButton startButton;
    public RunningActionStopButton stopButton;
    public RunningActionStopButton finishButton;

    public LinearLayout leftLayout;
    public LinearLayout rightLayout;

    public ImageView leftIcon;
    public ImageView rightIcon;

    public FsTextView leftLabel;
    public FsTextView rightLabel;

    /**
     * Receives run start and pause notifications; every call site checks it for null, so leaving
     * it unset only silences callbacks.
     */
    public RunningStatusListener runningStatusListener;
    public OnPressPopListener pressPopListener;
    public OnMusicPopListener musicPopListener;

    public RunningType runningType;
    /**
     * Null until setConnectWatch is called, which counts as not CONNECT in every comparison here,
     * so the expand and collapse animations run by default.
     */
    public ConnectWatchStatus connectWatchStatus;

    public boolean isStartButtonVisible() {
        return startButton.getVisibility() == View.VISIBLE;
    }

    /**
     * Shrinks the side layouts while the container is expanded (56 dp boxes, 21 dp icons, 10 sp
     * labels) and restores them when collapsed (72 dp, 28 dp, 12 sp). It only mutates the existing
     * layout params objects and relies on a later layout pass, such as the width animation's
     * requestLayout, to apply them.
     */
    private void setSizeStyle(boolean isExpended){
        RelativeLayout.LayoutParams leftLayoutParams = (RelativeLayout.LayoutParams) leftLayout.getLayoutParams();
        RelativeLayout.LayoutParams rightLayoutParams = (RelativeLayout.LayoutParams) rightLayout.getLayoutParams();
        LinearLayout.LayoutParams leftIconParams = (LinearLayout.LayoutParams) leftIcon.getLayoutParams();
        LinearLayout.LayoutParams rightIconParams = (LinearLayout.LayoutParams) rightIcon.getLayoutParams();

        if(isExpended){
            leftLayoutParams.width = (int)ScreenUtils.dpToPx(56);
            leftLayoutParams.height = (int)ScreenUtils.dpToPx(56);
            rightLayoutParams.width = (int)ScreenUtils.dpToPx(56);
            rightLayoutParams.height = (int)ScreenUtils.dpToPx(56);

            leftIconParams.width = (int)ScreenUtils.dpToPx(21);
            leftIconParams.height = (int)ScreenUtils.dpToPx(21);
            rightIconParams.width = (int)ScreenUtils.dpToPx(21);
            rightIconParams.height = (int)ScreenUtils.dpToPx(21);

            leftLabel.setTextSize(10);
            rightLabel.setTextSize(10);
        }else{
            leftLayoutParams.width = (int)ScreenUtils.dpToPx(72);
            leftLayoutParams.height = (int)ScreenUtils.dpToPx(72);
            rightLayoutParams.width = (int)ScreenUtils.dpToPx(72);
            rightLayoutParams.height = (int)ScreenUtils.dpToPx(72);

            leftIconParams.width = (int)ScreenUtils.dpToPx(28);
            leftIconParams.height = (int)ScreenUtils.dpToPx(28);
            rightIconParams.width = (int)ScreenUtils.dpToPx(28);
            rightIconParams.height = (int)ScreenUtils.dpToPx(28);

            leftLabel.setTextSize(12);
            rightLabel.setTextSize(12);
        }
    }

    /**
     * Both side layouts share one background and both labels share one color, chosen by indoor
     * versus any other run type. Only the two icons differ from each other.
     */
    private void setUIStyle(boolean indoor){
        leftLayout.setBackground(indoor?
                getResources().getDrawable(R.drawable.eu):
                getResources().getDrawable(R.drawable.ev));
        rightLayout.setBackground(indoor?
                getResources().getDrawable(R.drawable.eu):
                getResources().getDrawable(R.drawable.ev));

        leftIcon.setImageResource(indoor?
                R.drawable.qw:
                R.drawable.qs);
        rightIcon.setImageResource(indoor?
                R.drawable.qp:
                R.drawable.qo);
        leftLabel.setTextColor(getResources().getColor(indoor?
                R.color.bp:
                R.color.ay));
        rightLabel.setTextColor(getResources().getColor(indoor?
                R.color.bp:
                R.color.ay));
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        buttonContainer = findViewById(R.id.q6);
        pauseButton = findViewById(R.id.ed);
        startButton = findViewById(R.id.eo);
        stopButton = findViewById(R.id.f5);
        finishButton = findViewById(R.id.fd);

        leftLabel = findViewById(R.id.a78);
        rightLabel = findViewById(R.id.a6w);

        leftIcon = findViewById(R.id.mu);
        rightIcon = findViewById(R.id.ml);

        leftLayout = findViewById(R.id.ql);
        rightLayout = findViewById(R.id.qg);

        // Width divided by height of the default display; a 1080x1440 screen gives 0.75 and takes
        // the first branch, while 1080x2340 gives about 0.46 and matches neither, keeping the XML
        // sizes.
        float rate = (float)(((Activity)getContext()).getWindowManager().getDefaultDisplay().getWidth()) / (float)(((Activity)getContext()).getWindowManager().getDefaultDisplay().getHeight());

        if(rate > 0.7){
            //手机屏幕较小时
            int actionButtonSize = (int) ScreenUtils.dpToPx(75);
            // All four action buttons shrink to 75 dp here, and the pause button's own box is set
            // to 90 dp so the 75 dp button fits inside it.
            pauseButton.setButtonSize(actionButtonSize, actionButtonSize);
            startButton.setButtonSize(actionButtonSize, actionButtonSize);
            stopButton.setButtonSize(actionButtonSize, actionButtonSize);
            finishButton.setButtonSize(actionButtonSize, actionButtonSize);

            pauseButton.getLayoutParams().width = (int) ScreenUtils.dpToPx(90);
            pauseButton.getLayoutParams().height = (int) ScreenUtils.dpToPx(90);

            LinearLayout.LayoutParams layoutParams_leftIcon = (LinearLayout.LayoutParams) leftIcon.getLayoutParams();
            // Integer math truncates, so an 84 px width becomes 56 px. This is only meaningful
            // when the XML gives the icon a fixed pixel width rather than a special layout
            // constant.
            layoutParams_leftIcon.width = layoutParams_leftIcon.width*2/3;

            LinearLayout.LayoutParams layoutParams_rightIcon = (LinearLayout.LayoutParams) rightIcon.getLayoutParams();
            layoutParams_rightIcon.width = layoutParams_rightIcon.width*2/3;

        }else if(rate < 0.4){
            //手机屏幕较大时
            int actionButtonSize = (int) ScreenUtils.dpToPx(80);
            // Only pause, start and stop are resized in this branch; finish keeps its XML size.
            pauseButton.setButtonSize(actionButtonSize, actionButtonSize);
            startButton.setButtonSize(actionButtonSize, actionButtonSize);
            stopButton.setButtonSize(actionButtonSize, actionButtonSize);

            pauseButton.getLayoutParams().width = (int) ScreenUtils.dpToPx(95);
            pauseButton.getLayoutParams().height = (int) ScreenUtils.dpToPx(95);
        }

        pauseButton.setOnClickListener(this);
        startButton.setOnClickListener(this);

        // Side-layout taps are throttled so that only the first tap in any one-second window
        // reaches the consumer.
        AppStatusChecker.clicks(rightLayout)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new RightLayoutConsumer(this));

        AppStatusChecker.clicks(leftLayout)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new LeftLayoutConsumer(this));

        // Start and the two stop-style buttons get their own touch, end and action listeners.
        // onClick handles only the pause and start ids.
        startButton.setOnTouchListener(new StartTouchListener(this));
        stopButton.setOnEndListener(new StopEndListener(this));
        stopButton.setOnActionListener(new StopActionListener(this));
        finishButton.setOnEndListener(new FinishEndListener(this));
        finishButton.setOnActionListener(new FinishActionListener(this));

        RelativeLayout.LayoutParams containLayoutParams = (LayoutParams) buttonContainer.getLayoutParams();
        // Sets the initial collapsed width to match the 100 dp start value that showIdleState
        // animates back to.
        containLayoutParams.width = (int) ScreenUtils.dpToPx(100);
    }

    public RunningMainButtonView(Context context) {
        super(context);
    }

    public RunningMainButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RunningMainButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * When false, AUTO_PAUSE events are ignored instead of simulating a start tap.
     */
    public boolean canAutoResume = true;

    /**
     * Completes the start flow after an asynchronous permission request. It starts the run only
     * when the granted count equals the number of requested permissions; a partial grant or a
     * denial does nothing.
     */
    public PermissionCallback permissionCallback = new PermissionCallback() {

        @Override
        public void onGranted(String[] permissions, int grantResults) {
            if (permissions.length == grantResults) {
                if(runningStatusListener != null){
                    runningStatusListener.onRunStart();
                }

                showIdleState();
            }
        }

        @Override
        public void onDenied(String[] permissions, int grantResults) {

        }
    };

    @Override
    public void onClick(View view) {
        // The fast-click guard applies to every call, including the ones made from
        // onRunningStatusEvent, so an event that arrives right after a tap is dropped.
        if(ClickUtils.isFastClick()){
            return;
        }

        switch (view.getId()){
            case R.id.ed:
                // When the watch is connected, the buttons stay as they are and only the pause
                // notification goes out.
                if(connectWatchStatus != ConnectWatchStatus.CONNECT){
                    pauseButton.hide();

                    startButton.show();

                    stopButton.show();

                    // Expands from 100 dp to 210 dp over 300 ms; the listener switches to the
                    // small side-layout style when the expansion starts.
                    animateWidth(buttonContainer, (int)ScreenUtils.dpToPx(100), (int)ScreenUtils.dpToPx(getExpandWidth()), 300);
                }

                if(runningStatusListener != null){
                    runningStatusListener.onRunPause();
                }
                break;
            case R.id.eo:
                // Indoor runs need the activity permission. Without it, the request is made and
                // permissionCallback finishes the start later, so the run does not start here in
                // that case.
                if(runningType == RunningType.INDOOR){
                    if(AppStatusChecker.checkActivityPermission(getContext())){
                        showIdleState();

                        if(runningStatusListener != null){
                            runningStatusListener.onRunStart();
                        }
                        return;
                    }else{
                        AppStatusChecker.requestActivityPermission((FragmentActivity) getContext(), true, permissionCallback);
                        return;
                    }
                }else if(runningType == RunningType.CYCLING){
                    if(AppStatusChecker.checkBasePermission(getContext())){
                        AppStatusChecker.requestCyclingPermission((FragmentActivity) getContext(), permissionCallback);
                        return;
                    }
                }else{
                    if(AppStatusChecker.checkBasePermission(getContext())){
                        AppStatusChecker.requestOutdoorPermission((FragmentActivity) getContext(), permissionCallback);
                        return;
                    }
                }

                AppStatusChecker.openAppSettings((Activity)getContext());

                break;
            default:

                break;
        }
    }

    /**
     * Locks the pause, start and stop buttons for the whole animation so that taps cannot start an
     * overlapping resize. It also times the size-style switch to the direction of the change.
     */
    private class WidthAnimatorListener implements Animator.AnimatorListener{
        private final int startWidth;
        private final int endWidth;
        private final View view;
        private final RunningMainButtonView buttonView;

        public WidthAnimatorListener(RunningMainButtonView runningMainButtonView, int startWidth, int endWidth, View view){
            this.buttonView = runningMainButtonView;
            this.startWidth = startWidth;
            this.endWidth = endWidth;
            this.view = view;
        }

        @Override
        public void onAnimationStart(Animator animator) {
            pauseButton.setEnabled(false);
            startButton.setEnabled(false);
            stopButton.setEnabled(false);

            pauseButton.setClickable(false);
            startButton.setClickable(false);
            stopButton.setClickable(false);

            // Growing switches to the small style at the start, so the side layouts shrink before
            // the container widens into their space.
            if(startWidth < endWidth){
                applySizeStyle(buttonView, true);
            }
        }

        /**
         * Runs after a cancel and snaps the width to the intended end value, so an interrupted
         * animation never leaves the container at an in-between width.
         */
        class CancelWidthRunnable implements Runnable{
            private final WidthAnimatorListener listener;

            public CancelWidthRunnable(WidthAnimatorListener listener){
                this.listener = listener;
            }

            @Override
            public void run() {
                ViewGroup.LayoutParams params = listener.view.getLayoutParams();
                params.width = listener.endWidth;
                listener.view.requestLayout();
            }
        }

        /**
         * Posted after the animation ends to write the exact end width into the layout params and
         * request a layout, so the final size does not depend on the last animated frame.
         */
        class EndWidthRunnable implements Runnable{
            private final WidthAnimatorListener listener;

            public EndWidthRunnable(WidthAnimatorListener listener){
                this.listener = listener;
            }

            @Override
            public void run() {
                ViewGroup.LayoutParams params = listener.view.getLayoutParams();
                params.width = listener.endWidth;
                listener.view.requestLayout();
            }
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            pauseButton.setEnabled(true);
            startButton.setEnabled(true);
            stopButton.setEnabled(true);

            pauseButton.setClickable(true);
            startButton.setClickable(true);
            stopButton.setClickable(true);

            view.post(new EndWidthRunnable(this));

            // Shrinking restores the large style only after the container has fully collapsed. A
            // cancelled shrink never calls this, so it keeps the small style.
            if(startWidth > endWidth){
                applySizeStyle(buttonView, false);
            }
        }

        @Override
        public void onAnimationCancel(Animator animator) {
            pauseButton.setEnabled(true);
            startButton.setEnabled(true);
            stopButton.setEnabled(true);

            pauseButton.setClickable(true);
            startButton.setClickable(true);
            stopButton.setClickable(true);

            view.post(new CancelWidthRunnable(this));
        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
    }

    /**
     * ObjectAnimator drives a "width" property on the ViewAnimFactory wrapper that holds the
     * target view, animating integer widths from startWidth to endWidth.
     */
    public final void animateWidth(View view, int startWidth, int endWidth, int duration){
        String.format("startWidth=%d, endWidth=%d", startWidth, endWidth);

        ViewAnimFactory result = new ViewAnimFactory();
        result.setView(view);

        ObjectAnimator animator = ObjectAnimator.ofInt(result, "width", startWidth, endWidth);
        animator.setDuration(duration);
        animator.addListener(new WidthAnimatorListener(this, startWidth, endWidth, view));
        animator.start();
    }

    /**
     * Returns to the running layout: pause is shown, start and stop are hidden, and the container
     * animates from 210 dp back to 100 dp. It does nothing while a watch is connected.
     */
    public void showIdleState(){
        if(connectWatchStatus == ConnectWatchStatus.CONNECT){
            return;
        }
        pauseButton.show();

        startButton.hide();

        stopButton.hide();

        animateWidth(buttonContainer, (int)ScreenUtils.dpToPx(getExpandWidth()), (int)ScreenUtils.dpToPx(100), 300);
    }

    /**
     * A static entry point that the inner animation listener uses to reach the private
     * setSizeStyle on a given view.
     */
    public static void applySizeStyle(RunningMainButtonView runningMainButtonView, boolean isExpended){
        runningMainButtonView.setSizeStyle(isExpended);
    }

    /**
     * The null checks allow this to be called before inflation has bound the buttons. Finish
     * becomes the only visible action button.
     */
    public void resetAnimations(){
        if (startButton != null) {
            startButton.hide();
        }
        if (pauseButton != null) {
            pauseButton.hide();
        }
        if (stopButton != null) {
            stopButton.hide();
        }
        if (finishButton != null) {
            finishButton.show();
        }
    }

    public void setRunningInfoView(RunningMainInfoView runningInfoView){

    }

    public void setRunId(String runningId){

    }

    public RunningActionButton getPauseBtn(){
        return pauseButton;
    }

    /**
     * Registers with EventBus only while attached and unregisters on detach, so a detached view
     * receives no status events.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN thread mode delivers events on the UI thread, which the view calls made through onClick
     * require.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRunningStatusEvent(RunningStatus runningStatus){
        if(runningStatus == RunningStatus.AUTO_PAUSE){
            if(!canAutoResume) {
                return;
            }

            // AUTO_PAUSE goes through the same permission-checked start path as a user tap on
            // start.
            onClick(startButton);//支持自动启动跑步
        }else if(runningStatus == RunningStatus.RUNNING){
            // RUNNING simulates a pause tap, which shows the expanded start and stop pair.
            onClick(pauseButton);
        }
    }

    public void setShowTips(boolean showTips){

    }

    public void setCanAutoResume(boolean canAutoResume) {
        this.canAutoResume = canAutoResume;
    }

    /**
     * Must be set before a start tap; otherwise the null run type takes the final else branch and
     * follows the outdoor permission flow.
     */
    public void setRunType(RunningType runningType){
        this.runningType = runningType;

        setUIStyle(runningType == RunningType.INDOOR);
    }

    /**
     * The status code is mapped through valueOfCode. A CONNECT status immediately collapses the
     * controls down to the finish button.
     */
    public void setConnectWatch(int status){
        this.connectWatchStatus = ConnectWatchStatus.valueOfCode(status);

        if(connectWatchStatus == ConnectWatchStatus.CONNECT){
            resetAnimations();
        }
    }

    public interface OnPressPopListener{
        void onPressPop(boolean pressed, View view);
    }

    public interface OnMusicPopListener{
        void onMusicPop(View view);
    }

    public void setOnRunningStatusListener(RunningStatusListener runningStatusListener){
        this.runningStatusListener = runningStatusListener;
    }

    public void setOnPressPopListener(OnPressPopListener pressPopListener){
        this.pressPopListener = pressPopListener;
    }

    public void setOnMusicPopListener(OnMusicPopListener musicPopListener){
        this.musicPopListener = musicPopListener;
    }

}
