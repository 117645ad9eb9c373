/*
 * Displays a diagnosis chat as a recycler list. getItemViewType turns each IMMessage into a
 * numeric view type from its message type and, for text and image messages, from whether its user
 * id matches the session's own id. That code picks the layout in getItemLayoutId and the binding
 * branch in bindItem, and the two methods must stay in step. Structured messages carry JSON in
 * their content, which is parsed with Gson before binding. The autoScroll flag is cleared by touch
 * dispatch, set again by item-range changes, and read by ImageLoadCallback to decide whether to
 * scroll to the end after an image loads.
 */
package com.dalbevio.smartwear.diagnosis.widget;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalbevio.framework.widget.CircleImageView;
import com.dalbevio.framework.widget.FsTextView;
import com.dalbevio.framework.widget.recycler.BaseRecyclerView;
import com.dalbevio.framework.widget.recycler.BaseViewHolder;
import com.dalbevio.smartwear.activity.WebViewActivity;
import com.dalbevio.smartwear.diagnosis.DiagnosisSession;
import com.dalbevio.smartwear.diagnosis.PhotoViewActivity;
import com.dalbevio.smartwear.diagnosis.model.IMBtnMessage;
import com.dalbevio.smartwear.diagnosis.model.IMCardMessage;
import com.dalbevio.smartwear.diagnosis.model.IMMessage;
import com.dalbevio.smartwear.diagnosis.model.IMTitleAndContentMessage;
import com.dalbevio.smartwear.diagnosis.model.IMTopMessage;
import com.fuyunhealth.guard.R;
import com.google.gson.Gson;
import com.jakewharton.rxbinding4.view.RxView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import app.core.framework.AppSettingsNavigator;
import app.core.framework.image.ImageLoader;
import app.core.base.util.ScreenUtils;
import shared.core.app.config.AppConfig;
import app.core.main.diagnosis.widget.UrlClickListener;
import app.core.main.diagnosis.widget.ImageViewClickListener;
import app.core.main.diagnosis.widget.AddressClickListener;
import app.core.main.diagnosis.widget.AgreementClickListener;
import app.core.main.diagnosis.widget.ImageClickListener;
import app.core.main.diagnosis.widget.RealAuthClickListener;
import app.core.main.diagnosis.widget.ErrorConsumer;
import app.core.main.diagnosis.widget.ImageLoadSubscriber;
import app.core.main.diagnosis.widget.MedicineClickListener;
import app.core.main.diagnosis.widget.TextToImageSource;
import app.core.main.diagnosis.widget.PrescriptionClickListener;
import app.core.main.diagnosis.widget.ClickConsumer;
import app.core.main.diagnosis.widget.WriteInfoClickListener;
import app.core.main.diagnosis.widget.ConfirmClickListener;
import app.core.main.diagnosis.widget.SpaceItemDecoration;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class IMMessageRecyclerView extends BaseRecyclerView implements View.OnClickListener{

    /**
     * Observer that sees every touch event before the list handles it; its return value is
     * ignored. It is set through setDispatchTouchEventListener.
     */
    public View.OnTouchListener dispatchTouchListener = null;

    public static final int DEFAULT_VALUE = 0;
    /**
     * Stored by setOnDialogCallback; the DialogCallback interface declares no methods.
     */
    public DialogCallback dialogCallback;

    public IMMessageRecyclerView(Context context) {
        this(context, null);
    }

    public IMMessageRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, DEFAULT_VALUE);
    }

    public IMMessageRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Item spacing is added once, at construction, as a single SpaceItemDecoration for the
        // instance.
        float interval = ScreenUtils.getSpacing();
        addItemDecoration(new SpaceItemDecoration(this,interval));
    }

    /**
     * Each code from getItemViewType maps to one layout. A code this method does not list yields
     * -1, so a new type code needs an entry both here and in getItemViewType.
     */
    @Override
    public int getItemLayoutId(int itemType) {
        //类型值见 getItemViewType
        if (itemType == 1000) {
            return R.layout.dz;
        } else if (itemType == 1001) {
            return R.layout.dy;
        } else if (itemType == 1002) {
            return R.layout.du;
        } else if (itemType == 1003) {
            return R.layout.dt;
        } else if (itemType == 1004) {
            return R.layout.dw;
        } else if (itemType == 1005) {
            return R.layout.dx;
        }else if (itemType == 1006) {
            return R.layout.dq;
        }else if (itemType == 1007) {
            return R.layout.dv;
        }       else if (itemType == 1008) {
            return R.layout.dr;
        }else if (itemType == 1009) {
            return R.layout.e1;
        }else if (itemType == 1010) {
            return R.layout.ds;
        }else if (itemType == 9999) {
            return R.layout.e0;
        }
        return -1;
    }

    @Override
    public int getItemViewType(int pos) {
        // selfId.equals is called on this value, so the session user id must be set before any
        // item is bound.
        String selfId = DiagnosisSession.getInstance().getUserId();
        IMMessage msg = (IMMessage) getItem(pos);
        IMMessage.Type type = msg.getType();
        String userId = msg.getUserId();
        // Codes: own text 1000, other text 1001, own image 1002, other image 1003. SYS through
        // CONFIRM_INFO take 1004 to 1010, one code each, and any other type falls to 9999. Only
        // TXT and IMG are split by sender.
        if (type == IMMessage.Type.TXT) {
            if (selfId.equals(userId)) {
                return 1000;
            } else {
                return 1001;
            }
        } else if (type == IMMessage.Type.IMG) {
            if (selfId.equals(userId)) {
                return 1002;
            } else {
                return 1003;
            }
        }
        else if (type == IMMessage.Type.SYS) {
            return 1004;
        }
       else if (type == IMMessage.Type.TIME) {
            return 1005;
        }
        else if (type == IMMessage.Type.AGREEMENT) {
            return 1006;
        }
       else if (type == IMMessage.Type.STATEMENT) {
            return 1007;
        }
       else if (type == IMMessage.Type.CARD) {
            return 1008;
        }
        else if (type == IMMessage.Type.WRITE_INFO) {
            return 1009;
        }
        else if (type == IMMessage.Type.CONFIRM_INFO) {
            return 1010;
        }
        return 9999;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every event goes to the external listener first, and then the list handles it as usual.
        if (dispatchTouchListener != null) {
            dispatchTouchListener.onTouch(IMMessageRecyclerView.this, ev);
        }
        int act = ev.getAction();
        switch (act) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // A down or move means the user is reading or dragging, so an image that finishes
                // loading later will not pull the list to the end. Up and cancel leave the flag as
                // it is.
                autoScroll = false;
                break;
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void bindItem(BaseViewHolder holder, Object _data, int pos) {
        IMMessage msg = (IMMessage) _data;
        // The view type is worked out again from the position, so the branch always agrees with
        // the layout chosen for that position.
        int viewType = getItemViewType(pos);
        //类型值见 getItemViewType
        if (viewType == 1000) {
            CircleImageView leftHeader = holder.getView(R.id.la);
            // Own messages show the consulting user's avatar from the session, not the message's
            // own avatar field.
            ImageLoader.displayImage(leftHeader, DiagnosisSession.getInstance().getConsultUserAvatar(), R.drawable.ok);
            FsTextView txtContent = holder.getView(com.dalbevio.smarthealth.R.id.text_content);
            txtContent.setText(msg.getContent());

            ImageView inputStatus = holder.getView(R.id.l1);
            // The status icon is shown only while the message is marked unsent.
            inputStatus.setVisibility(msg.isUnsent() ? View.VISIBLE : View.GONE);
        } else if (viewType == 1002) {
            CircleImageView leftHeader = holder.getView(R.id.la);
            ImageLoader.displayImage(leftHeader, DiagnosisSession.getInstance().getConsultUserAvatar(),
                    R.drawable.ok);

            ImageView imgView = holder.getView(R.id.kx);
            String content = msg.getContent();
            // Content that starts with "http" is loaded as a remote image. Any other content shows
            // the placeholder, is mapped by TextToImageSource on an io thread, and the result is
            // delivered on the main thread to ImageLoadSubscriber.
            if (content.startsWith("http")){
                ImageLoader.loadImage(content,
                        new ImageLoadCallback(IMMessageRecyclerView.this,imgView));
                imgView.setOnClickListener(new ImageClickListener(IMMessageRecyclerView.this,msg));
            }
            else {
                imgView.setImageResource(R.drawable.so);
                Observable.just(1)
                        .map(new TextToImageSource(content))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ImageLoadSubscriber(IMMessageRecyclerView.this,imgView,msg), ErrorConsumer.INSTANCE,
                                io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.emptyConsumer());
            }
            ImageView inputStatus = holder.getView(R.id.l1);
            inputStatus.setVisibility(msg.isUnsent() ? View.VISIBLE : View.GONE);
        } else if (viewType == 1001) {
            // Messages from the other party use the message's own avatar and nick, and an avatar
            // tap is sent to onClick.
            CircleImageView rightHeader = holder.getView(R.id.kv);
            ImageLoader.displayImage(rightHeader, msg.getAvatar(),
                    R.drawable.oo);
            rightHeader.setOnClickListener(this);
            FsTextView nameAndTime = holder.getView(R.id.a1q);
            nameAndTime.setText(msg.getNick());

            FsTextView txtContent = holder.getView(com.dalbevio.smarthealth.R.id.text_content);
            txtContent.setText(msg.getContent());
        } else if (viewType == 1003) {
            CircleImageView rightHeader = holder.getView(R.id.kv);
            ImageLoader.displayImage(rightHeader, msg.getAvatar(),
                    R.drawable.oo);
            rightHeader.setOnClickListener(this);
            FsTextView nameAndTime = holder.getView(R.id.a1q);
            nameAndTime.setText(msg.getNick());

            ImageView imgView = holder.getView(R.id.kx);
            // Image messages from the other party are always loaded as URLs; there is no branch
            // for local content here.
            ImageLoader.loadImage(msg.getContent(), new ImageLoadCallback(IMMessageRecyclerView.this,imgView));
            imgView.setOnClickListener(new ImageViewClickListener(IMMessageRecyclerView.this,msg));
        } else if (viewType == 1004) {
            FsTextView nameAndTime = holder.getView(com.dalbevio.smarthealth.R.id.text_content);
            nameAndTime.setText(msg.getContent());
        } else if (viewType == 1005) {
            FsTextView timerChat = holder.getView(com.dalbevio.smarthealth.R.id.text_content);
            timerChat.setText(msg.getContent());
        }
        else if (viewType == 1006) {
            //接受协议
            if (msg == null || msg.getContent() == null)
                return;
            // Agreement content is JSON for IMTopMessage. Binding stops early when the message,
            // its content or the parsed object is null.
            IMTopMessage obj = new Gson().fromJson(msg.getContent(), IMTopMessage.class);
            if (obj == null)
                return;
            FsTextView textView = holder.getView(com.dalbevio.smarthealth.R.id.text_content);
            if(!TextUtils.isEmpty(obj.getContent())){
                textView.setText(obj.getContent());
            }
            // Each URL entry whose text occurs in the content becomes a clickable span in colour
            // b_, handled by UrlClickListener. For example, content "Read the terms" with an entry
            // text "terms" makes only "terms" clickable. Entries whose text is absent are skipped.
            if (obj.getUrlMap() != null) {//有地址信息
                for (IMTopMessage.UrlData item : obj.getUrlMap()) {//可变化的部分
                    if (!TextUtils.isEmpty(obj.getContent())) {//必须有内容
                        if (obj.getContent().contains(item.getText())) {
                            textView.setClickableSubstring(item.getText(), getResources().getColor(R.color.b_),false, new UrlClickListener(IMMessageRecyclerView.this,item));
                        }
                    }
                }
            }
        }
        else if (viewType == 1007) {
            if (msg == null || msg.getContent() == null)
                return;

            LinearLayout headLayout = holder.getView(R.id.r0);
            FsTextView titleText = holder.getView(com.dalbevio.smarthealth.R.id.text_title);
            FsTextView contentText = holder.getView(com.dalbevio.smarthealth.R.id.text_content);
            // Statement content is parsed as IMTitleAndContentMessage, with a title and a body.
            IMTitleAndContentMessage obj = new Gson().fromJson(msg.getContent(), IMTitleAndContentMessage.class);
            if (obj == null) return;

            // An empty title hides the whole head row instead of showing a blank title.
            if (!TextUtils.isEmpty(obj.getTitle())){
                titleText.setText(obj.getTitle());
            }else {
                headLayout.setVisibility(View.GONE);
            }
            // The body text is set only when the parsed content is non-empty.
            if (!TextUtils.isEmpty(obj.getContent())){
                contentText.setText(obj.getContent());
            }

        }
       else if (viewType == 1008) {
            if (msg == null || msg.getContent() == null)
                return;

            IMCardMessage obj = new Gson().fromJson(msg.getContent(), IMCardMessage.class);
            CircleImageView leftHeader = holder.getView(R.id.la);
            // The avatar is set before the null check, so it appears even when the card JSON
            // parses to null.
            ImageLoader.displayImage(leftHeader, DiagnosisSession.getInstance().getConsultUserAvatar(),
                    R.drawable.ok);

            if (obj == null) return;

            FsTextView nameAndTime = holder.getView(R.id.a6j);
            // Builds one summary line: the name and a space when present, then the gender text
            // (gender 0 gives 男, any other value 女), a space, then the session age followed by 岁
            // when it is non-empty, then 初诊 for consult type 1 or 复诊 otherwise, and a trailing
            // space. For example, name "Li", gender 0, age "30" and type 1 give "Li 男 30岁 初诊 ".
            StringBuilder builder = new StringBuilder();

            if (!TextUtils.isEmpty(obj.getName())){
                builder.append(obj.getName());
                builder.append(" ");
            }
            if (obj.getGender() == 0){
                builder.append("男");
            }else {
                builder.append("女");
            }
            builder.append(" ");
            if (!TextUtils.isEmpty(DiagnosisSession.getInstance().getConsultUserAge())) {
                builder.append(DiagnosisSession.getInstance().getConsultUserAge());
                builder.append("岁 ");
            }
            if (obj.getPersonConsultType() == 1){
                builder.append("初诊");
            }else {
                builder.append("复诊");
            }
            builder.append(" ");
            nameAndTime.setText(builder.toString());

            FsTextView personComplaint = holder.getView(R.id.a5g);
            // Complaint and symptom time are each written only when non-empty.
            if (!TextUtils.isEmpty(obj.getPersonComplaint())){
                personComplaint.setText(obj.getPersonComplaint());
            }

            FsTextView symptomTime = holder.getView(R.id.a85);
            if (!TextUtils.isEmpty(obj.getSymptomTime())){
                symptomTime.setText(obj.getSymptomTime());
            }
        }
        else if (viewType == 1009) {
            if (msg == null || msg.getContent() == null)
                return;
        //消息就是结构信息
            CircleImageView rightHeader = holder.getView(R.id.kv);
            // Write-info messages show the doctor avatar from the session.
            ImageLoader.displayImage(rightHeader, DiagnosisSession.getInstance().getDoctorAvatar(),
                    R.drawable.oo);
            rightHeader.setOnClickListener(this);


            // The model field picks the icon and title: "realAuth" or "address". Any other model
            // leaves the header image and title as they are, while the button text and background
            // are still set.
            IMBtnMessage obj = new Gson().fromJson(msg.getContent(), IMBtnMessage.class);
            ImageView headerImage = holder.getView(R.id.nc);

            FsTextView titleText = holder.getView(R.id.a88);

            FsTextView btnText = holder.getView(R.id.a7x);
            LinearLayout addressLayout = holder.getView(R.id.qy);

            if ("realAuth".equals(obj.getModel())){//真实姓名

                headerImage.setImageResource(R.drawable.iv);//真实姓名头图标
                titleText.setText(getResources().getString(R.string.q2));
            }else if ("address".equals(obj.getModel())){
                headerImage.setImageResource(R.drawable.iu);//收货地址图标
                titleText.setText(getResources().getString(R.string.q1));
            }

            btnText.setText(getResources().getString(R.string.pw));
            addressLayout.setBackgroundResource(R.drawable.bf);//可点

            // throttleFirst drops repeat taps within one second of the first. ClickConsumer
            // receives the parsed message. Each bind makes a new subscription on the layout.
            RxView.clicks(addressLayout)
                    .throttleFirst(1L, TimeUnit.SECONDS) /*一秒事件筛选*/.subscribe(new ClickConsumer(IMMessageRecyclerView.this,obj),
                            io.reactivex.rxjava3.internal.functions.Functions.ON_ERROR_MISSING, io.reactivex.rxjava3.internal.functions.Functions.EMPTY_ACTION);

        }
        else if (viewType == 1010) {
            if (msg == null || msg.getContent() == null)
                return;

            //消息就是结构信息
            CircleImageView rightHeader = holder.getView(R.id.kv);
            rightHeader.setOnClickListener(this);

            IMBtnMessage obj = new Gson().fromJson(msg.getContent(), IMBtnMessage.class);
            // Confirm messages are drawn through EnsureInfoLayout. The avatar is loaded only when
            // the layout exposes a header image view.
            EnsureInfoLayout layout = holder.getView(R.id.it);
            String doctorAvatar = DiagnosisSession.getInstance().getDoctorAvatar();
            ImageView avatarView = layout.headerImage;
            if (avatarView != null) {
                ImageLoader.displayImage(avatarView, doctorAvatar, R.drawable.oo);
            }

            if ("realAuth".equals(obj.getModel())){//真实姓名

                layout.setHeader(R.drawable.iv,getResources().getString(R.string.pu));

                // Status "2" or "3" shows only a third action with string pl, no listener, in
                // colour bg. Any other status shows two actions whose listeners depend on the
                // model. Because of this, updateConfirmStatus switches the buttons the next time
                // the item is bound.
                if ("2".equals(obj.getStatus())||"3".equals(obj.getStatus())){
                    layout.showThirdAction(getResources().getString(R.string.pl),null);
                    layout.setThirdActionColor(getResources().getColor(R.color.bg));
                }else {
                    layout.showFirstAction(getResources().getString(R.string.po),new RealAuthClickListener(IMMessageRecyclerView.this,msg,obj));
                    layout.showSecondAction(getResources().getString(R.string.pq),new WriteInfoClickListener(IMMessageRecyclerView.this,msg,obj));
                }
            }else if ("address".equals(obj.getModel())){
                layout.setHeader(R.drawable.iu,getResources().getString(R.string.ps));//收货地址
                if ("2".equals(obj.getStatus())||"3".equals(obj.getStatus())){
                    layout.showThirdAction(getResources().getString(R.string.pl),null);
                    layout.setThirdActionColor(getResources().getColor(R.color.bg));
                }else {
                    layout.showFirstAction(getResources().getString(R.string.po),new AgreementClickListener(IMMessageRecyclerView.this,msg,obj));
                    layout.showSecondAction(getResources().getString(R.string.pq),new AddressClickListener(IMMessageRecyclerView.this,msg,obj));
                }
            }
           else if ("medicine".equals(obj.getModel())){

                layout.setHeader(R.drawable.iu,getResources().getString(R.string.pt));

                if ("2".equals(obj.getStatus())||"3".equals(obj.getStatus())){
                    layout.showThirdAction(getResources().getString(R.string.pl),null);
                    layout.setThirdActionColor(getResources().getColor(R.color.bg));
                }else {
                    layout.showFirstAction(getResources().getString(R.string.po),new ConfirmClickListener(IMMessageRecyclerView.this,msg,obj));
                    layout.showSecondAction(getResources().getString(R.string.pq),new MedicineClickListener(IMMessageRecyclerView.this,msg,obj));
                }
            }
            else if ("prescription".equals(obj.getModel())){//处方单

                // Prescription messages show their third action with PrescriptionClickListener
                // whatever the status is.
                layout.setHeader(R.drawable.iu,getResources().getString(R.string.px));

                layout.showThirdAction(getResources().getString(R.string.q0),new PrescriptionClickListener(IMMessageRecyclerView.this,msg,obj));
                layout.setThirdActionColor(getResources().getColor(R.color.b7));

            }
            // Every ext entry becomes one title/content row in the layout, in order.
            ArrayList<EnsureInfoLayout.TitleContentItem> dataList = new ArrayList<>();

            for (IMTitleAndContentMessage itemObj : obj.getExt()){
                dataList.add(new EnsureInfoLayout.TitleContentItem(itemObj.getTitle(),itemObj.getContent()));
            }

            layout.setDataList(dataList);
        }
        else if(viewType == 9999){
            // Any type without its own branch shows only the sender's avatar and nick.
            CircleImageView rightHeader = holder.getView(R.id.kv);
            ImageLoader.displayImage(rightHeader, msg.getAvatar(),
                    R.drawable.oo);
            rightHeader.setOnClickListener(this);
            FsTextView nameAndTime = holder.getView(R.id.a1q);
            nameAndTime.setText(msg.getNick());
        }
    }

    @Override
    public void onClick(View v) {
        // Avatar taps do anything only when the session reports the new version. They open the
        // doctorInfo URL from AppConfig with the session's doctor id appended, not an id taken
        // from the tapped message.
        if(DiagnosisSession.getInstance().isNewVersion()){
            int id = v.getId();
            if (id == R.id.kv){
                String doctorId = DiagnosisSession.getInstance().getDoctorId();
                WebViewActivity.start(getContext(), (String) AppConfig.getInstance().urlMap.get("doctorInfo")+ doctorId);
            }
        }
    }

    /**
     * Image-loading listener that sizes and fills one ImageView. It holds the view strongly and
     * the list only weakly, so a pending load does not keep the list alive.
     */
    public static class ImageLoadCallback implements ImageLoadingListener{
        public final ImageView imageView;
        public final WeakReference<IMMessageRecyclerView> recyclerViewRef;

        public ImageLoadCallback(IMMessageRecyclerView recyclerView,@NonNull ImageView imageView) {
            this.imageView = imageView;
            recyclerViewRef = new WeakReference<>(recyclerView);

        }
        //显示占位图
        @Override
        public void onLoadingStarted(String imageUri, View view) {
            // A placeholder is shown while the load runs.
            imageView.setImageResource(R.drawable.so);

        }

        //加载失败
        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            failReason.toString();
            // Failure and cancellation both show the same failure image.
            imageView.setImageResource(R.drawable.sn);
        }

        //加载成功，按短边缩放到198以内
        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // Scales so that the shorter side is at most 198 px, keeping the aspect ratio. For
            // 400x300 the short side is 300 and the scale is 0.66, giving 264x198. For 100x150 the
            // scale is 1.98, so the image keeps 100x150. Any exception while sizing or scrolling
            // is caught and printed.
            try {
                int picW = loadedImage.getWidth();
                int picH = loadedImage.getHeight();
                Resources resources = imageView.getResources();
                // Despite its name, maxSide holds the smaller of the two dimensions.
                int maxSide = picW > picH ? picH: picW;
                float scace = 198F / maxSide;//计算缩放比例
                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                if (scace < 1){
                    params.width = (int) ( scace * picW);
                    params.height = (int) (scace * picH);
                }else {
                    params.width = picW;
                    params.height = picH;
                }

                imageView.setLayoutParams(params);
                imageView.setImageBitmap(loadedImage);
                // While autoScroll is still set, a newly sized image scrolls the list toward its
                // end so that the end stays in view.
                if (recyclerViewRef.get().autoScroll){
                    recyclerViewRef.get().smoothScrollToPosition(recyclerViewRef.get().getItemCount());
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }

        //显示失败图
        @Override
        public void onLoadingCancelled(String imageUri, View view) {
            imageView.setImageResource(R.drawable.sn);
        }
    }

    /**
     * Starts true, is cleared by touch down or move, and is set by item-range changes.
     */
    public boolean autoScroll = true;

    @Override
    public void onItemRangeChanged(int positionStart) {
        // New or changed items turn auto-scroll back on before the base class handles the change.
        autoScroll = true;
        super.onItemRangeChanged(positionStart);
    }

    /**
     * 打开图片预览，优先使用原图地址
     * @param message
     */
    public final void openPhotoView(IMMessage message) {
        // Uses the "origin" value from the extraContent JSON when present. Empty extraContent,
        // invalid JSON or a missing key leaves originImg empty, and then the message content is
        // used instead.
        String originImg = "";
        try {
            String extraContent = message.getExtraContent();
            if (!TextUtils.isEmpty(extraContent)) {
                JSONObject jsonObject = new JSONObject(extraContent);
                originImg = jsonObject.getString("origin");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(originImg)) {
            originImg = message.getContent();
        }
        Context activity = this.getContext();
        Intent intent = new Intent(activity, PhotoViewActivity.class);
        // PhotoViewActivity reads the chosen address from the "imgUri" extra.
        intent.putExtra("imgUri",
                originImg);
        AppSettingsNavigator.startActivity(activity, intent,
                0);
    }

    /**
     * Scans the list for the first CONFIRM_INFO message whose parsed msgSendTime equals sendTime.
     * It sets the new status, writes the JSON back into the message and refreshes that one item.
     * When nothing matches, nothing changes.
     */
    public void updateConfirmStatus(long sendTime,String statusMsg){
        if (getData() != null){
            for (Object item : getData()) {
                IMMessage msg = (IMMessage) item;
                if (msg.getType().equals(IMMessage.Type.CONFIRM_INFO)){
                    // Messages without content are skipped rather than parsed.
                    if (msg.getContent() == null) continue;

                    IMBtnMessage destMsg = new Gson().fromJson(msg.getContent(), IMBtnMessage.class);

                    if (sendTime ==  destMsg.getMsgSendTime()){//是同一个msg需要更新
                        destMsg.setStatus(statusMsg);

                        msg.setContent(new Gson().toJson(destMsg));

                        refreshItem(msg);
                        return;
                    }
                }
            }
        }
    }


    public void setDispatchTouchEventListener(View.OnTouchListener listener) {
        dispatchTouchListener = listener;
    }

    /**
     * Marker type with no methods; it is only stored in dialogCallback.
     */
    public static interface DialogCallback {

    }

    public void setOnDialogCallback(IMMessageRecyclerView.DialogCallback callback) {
        this.dialogCallback = callback;
    }
}
