/*
 * Shows a centered dialog-style window built from a DocMsgModel passed in the launching Intent
 * under "docMsgData". onCreate sizes the window and looks up its views. It then fills the title,
 * the optional subtitle and a RecyclerView of title/content entries through the nested
 * ContentAdapter. Finally it shows either a yes/no button row or a single submit button and wires
 * each shown button to its listener through a click stream throttled to one event per second.
 * Touches outside the window do not finish it, and handleBackPressed reports the back key as
 * handled.
 */
package com.dalbevio.smartwear.diagnosis.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbevio.framework.activity.BaseActivity;
import com.dalbevio.framework.widget.FsTextView;
import com.dalbevio.smarthealth.R;
import com.dalbevio.smartwear.diagnosis.model.DocMsgModel;

import core.shared.app.diagnosis.listener.CloseListener;
import core.shared.app.diagnosis.listener.NoListener;
import core.shared.app.diagnosis.listener.SubmitListener;
import core.shared.app.diagnosis.listener.YesListener;
import lib.core.app.util.AppStatusChecker;
import app.core.base.util.ScreenUtils;

import io.reactivex.rxjava3.internal.functions.Functions;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class SetDocMsgActivity extends BaseActivity {

    /**
     * Read once in onCreate; it stays null when there is no Intent or no such extra, and then
     * every content and button step is skipped and only the window setup runs.
     */
    public DocMsgModel docMsg;
    public ImageView closeButton;
    public FsTextView titleView;
    public FsTextView subTitleView;
    public RecyclerView recyclerView;
    public FsTextView noButton;
    public FsTextView yesButton;
    public LinearLayout yesNoLayout;
    public FsTextView submitButton;
    public LinearLayout submitLayout;

    @Override
    public int getLayoutId() {
        return com.fuyunhealth.guard.R.layout.ay;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            this.docMsg = (DocMsgModel) intent.getSerializableExtra("docMsgData");
        }
        // The value from getDensity is scaled by 295 to give the window width in pixels, so a
        // factor of 3.0 yields 885 px; the height wraps the content.
        float screenWidth = ScreenUtils.getDensity();
        int w = (int) (screenWidth * 295f);
        getWindow().setLayout(w, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);

        closeButton = findViewById(R.id.iv_close);
        titleView = findViewById(com.fuyunhealth.guard.R.id.a88);
        subTitleView = findViewById(com.fuyunhealth.guard.R.id.a7w);
        noButton = findViewById(com.fuyunhealth.guard.R.id.a6t);
        yesButton = findViewById(com.fuyunhealth.guard.R.id.a7g);
        submitButton = findViewById(com.fuyunhealth.guard.R.id.a7x);
        submitLayout = findViewById(com.fuyunhealth.guard.R.id.q4);
        yesNoLayout = findViewById(com.fuyunhealth.guard.R.id.q5);
        recyclerView = findViewById(com.fuyunhealth.guard.R.id.wq);

        if (docMsg != null) {
            // The adapter is only attached when the list is non-null; an empty list attaches it
            // with zero rows.
            if (docMsg.getContents() != null) {
                ContentAdapter adapter = new ContentAdapter(this, docMsg.getContents());
                LinearLayoutManager manager = new LinearLayoutManager(this);
                recyclerView.setLayoutManager(manager);
                recyclerView.setAdapter(adapter);
            }

            String title = docMsg.getTitle();
            String subTitle = docMsg.getSubTitle();

            if (titleView != null && subTitleView != null) {
                // An empty title leaves the layout's own text in place, while an empty subtitle
                // hides its view entirely.
                if (!TextUtils.isEmpty(title)) {
                    titleView.setText(title);
                }

                if (!TextUtils.isEmpty(subTitle)) {
                    subTitleView.setText(subTitle);
                    subTitleView.setVisibility(View.VISIBLE);
                } else {
                    subTitleView.setVisibility(View.GONE);
                }
            }

            // The close button is only made visible and wired when the model asks for it;
            // otherwise it keeps the visibility the layout gives it.
            if (docMsg.isClose()) {
                closeButton.setVisibility(View.VISIBLE);
                // throttleFirst passes the first click in each one-second window and drops the
                // rest, so a double tap reaches CloseListener once.
                AppStatusChecker.clicks(closeButton)
                        .throttleFirst(1, TimeUnit.SECONDS)
                        .subscribe(new CloseListener(this), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION);
            }
            // The button blocks run in order and each one sets the two layouts' visibility, so the
            // last matching block decides which row shows.
            if (docMsg.getNoBtn() != null && noButton != null) {
                submitLayout.setVisibility(View.GONE);
                yesNoLayout.setVisibility(View.VISIBLE);
                noButton.setText(docMsg.getNoBtn());

                AppStatusChecker.clicks(noButton)
                        .throttleFirst(1, TimeUnit.SECONDS)
                        .subscribe(new NoListener(this), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION);
            }
            if (docMsg.getYesBtn() != null && yesButton != null && submitLayout != null && yesNoLayout != null) {
                submitLayout.setVisibility(View.GONE);
                yesNoLayout.setVisibility(View.VISIBLE);
                yesButton.setText(docMsg.getYesBtn());
                AppStatusChecker.clicks(yesButton)
                        .throttleFirst(1, TimeUnit.SECONDS)
                        .subscribe(new YesListener(this), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION);
            }
            // Runs after the yes/no blocks, so a model with a submit label shows only the submit
            // row even when it also has yes or no labels.
            if (docMsg.getSubmitBtn() != null && submitButton != null && submitLayout != null && yesNoLayout != null) {
                submitLayout.setVisibility(View.VISIBLE);
                yesNoLayout.setVisibility(View.GONE);
                submitButton.setText(docMsg.getSubmitBtn());
                AppStatusChecker.clicks(submitButton)
                        .throttleFirst(1, TimeUnit.SECONDS)
                        .subscribe(new SubmitListener(this), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION);
            }
        }
        // Keeps a touch outside the dialog-sized window from finishing the activity.
        setFinishOnTouchOutside(false);
    }

    @Override
    public boolean handleBackPressed(@Nullable KeyEvent event) {
        super.handleBackPressed(event);
        // Returns true whatever the superclass did, so the key event always counts as consumed
        // here.
        return true;
    }

    /**
     * Builds one row per TitleAndContent entry of the list handed to its constructor; getItemCount
     * reads that list's current size.
     */
    public class ContentAdapter extends RecyclerView.Adapter {

        public Context context;
        public List<DocMsgModel.TitleAndContent> contents;

        public ContentAdapter(Context context, List<DocMsgModel.TitleAndContent> contents) {
            this.context = context;
            this.contents = contents;
        }

        @Override
        public int getItemCount() {
            return contents.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            // The item is inflated against the parent for its layout params but not attached,
            // since the RecyclerView attaches it itself.
            View view = LayoutInflater.from(context).inflate(com.fuyunhealth.guard.R.layout.dn, viewGroup, false);
            return new ContentViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
            ContentViewHolder holder = (ContentViewHolder) viewHolder;

            // Each text view is set to GONE explicitly when its text is empty, because holders are
            // recycled: a row reused from one that had text would otherwise keep showing the old
            // text.
            if (!TextUtils.isEmpty(contents.get(i).getTitle())) {
                holder.titleText.setVisibility(View.VISIBLE);
                holder.titleText.setText(contents.get(i).getTitle());
            } else {
                holder.titleText.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(contents.get(i).getContent())) {
                holder.contentText.setVisibility(View.VISIBLE);
                holder.contentText.setText(contents.get(i).getContent());
            } else {
                holder.contentText.setVisibility(View.GONE);
            }
        }

        /**
         * Caches the row's two text views, which are looked up once per inflated row instead of on
         * every bind.
         */
        public class ContentViewHolder extends RecyclerView.ViewHolder {

            public final FsTextView titleText;
            public final FsTextView contentText;

            public ContentViewHolder(@NonNull View itemView) {
                super(itemView);

                titleText = itemView.findViewById(com.fuyunhealth.guard.R.id.a88);
                contentText = itemView.findViewById(com.fuyunhealth.guard.R.id.a54);
            }
        }
    }
}
