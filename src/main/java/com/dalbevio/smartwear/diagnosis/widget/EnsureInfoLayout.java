/*
 * Custom RelativeLayout that binds its child views by id once inflated. Chainable calls then fill
 * in a header image and title, a list of title/content rows and up to three action buttons.
 * showThirdAction shows firstPanel and hides secondPanel, while showFirstAction and
 * showSecondAction do the reverse, so the last show call decides which panel is visible. Every
 * view field stays null until onFinishInflate runs.
 */
package com.dalbevio.smartwear.diagnosis.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

import com.dalbevio.framework.widget.FsTextView;
import com.fuyunhealth.guard.R;

import lib.core.app.util.AppStatusChecker;
import shared.kit.app.widget.click.FirstActionClickConsumer;
import shared.kit.app.widget.click.SecondActionClickConsumer;
import shared.kit.app.widget.click.ThirdActionClickConsumer;
import app.core.base.util.ScreenUtils;

import io.reactivex.rxjava3.internal.functions.Functions;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class EnsureInfoLayout extends RelativeLayout {
    public ImageView    image;
    public ImageView    headerImage;
    public FsTextView   titleText;
    public FsTextView   firstActionText;
    public FsTextView   secondActionText;
    public FsTextView   thirdActionText;
    public LinearLayout listContainer;
    public LinearLayout firstPanel;
    public LinearLayout secondPanel;

    public EnsureInfoLayout(Context context) {
        super(context);
    }

    public EnsureInfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Does nothing before inflation; returns this for chaining.
     */
    public EnsureInfoLayout setThirdActionColor(@ColorInt int color) {
        if (thirdActionText != null) {
            thirdActionText.setTextColor(color);
        }
        return this;
    }

    /**
     * Hides firstPanel and shows secondPanel, the same as showSecondAction. The listener is
     * wrapped in FirstActionClickConsumer together with this layout.
     */
    public EnsureInfoLayout showFirstAction(String text, OnClickListener listener) {
        if (firstActionText != null) {
            firstPanel.setVisibility(GONE);
            secondPanel.setVisibility(VISIBLE);
            firstActionText.setText(text);
            // clicks are throttled to one per second
            AppStatusChecker.clicks(firstActionText).throttleFirst(1, TimeUnit.SECONDS).subscribe(new FirstActionClickConsumer(this, listener), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION);
        }
        return this;
    }

    /**
     * Skips everything unless the text view and both panels exist.
     */
    public EnsureInfoLayout showSecondAction(String text, OnClickListener listener) {
        if (secondActionText != null && firstPanel != null && secondPanel != null) {
            firstPanel.setVisibility(GONE);
            secondPanel.setVisibility(VISIBLE);
            secondActionText.setText(text);
            // clicks are throttled to one per second
            AppStatusChecker.clicks(secondActionText).throttleFirst(1, TimeUnit.SECONDS).subscribe(new SecondActionClickConsumer(this, listener), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION);
        }
        return this;
    }

    /**
     * For example, showSecondAction followed by showThirdAction leaves firstPanel showing and
     * secondPanel hidden.
     */
    public EnsureInfoLayout showThirdAction(String text, OnClickListener listener) {
        if (thirdActionText != null && firstPanel != null && secondPanel != null) {
            firstPanel.setVisibility(VISIBLE);
            secondPanel.setVisibility(GONE);
            thirdActionText.setText(text);
            // clicks are throttled to one per second
            AppStatusChecker.clicks(thirdActionText).throttleFirst(1, TimeUnit.SECONDS).subscribe(new ThirdActionClickConsumer(this, listener), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION);
        }
        return this;
    }

    /**
     * A null or empty title keeps the previous title. The drawable goes to image, not headerImage,
     * whenever image is bound.
     */
    public EnsureInfoLayout setHeader(@DrawableRes int headerId, String title) {
        if (titleText != null && !TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }
        if (image != null) {
            image.setImageResource(headerId);
        }
        return this;
    }

    @Override
    public void onFinishInflate() {
        // super must run first so the children exist for findViewById. Any id missing from the
        // inflated layout leaves its field null.
        super.onFinishInflate();
        headerImage = findViewById(R.id.kv);
        image = findViewById(R.id.nc);
        titleText = findViewById(R.id.a88);
        listContainer = findViewById(R.id.q8);
        firstActionText = findViewById(R.id.a6t);
        secondActionText = findViewById(R.id.a7g);
        thirdActionText = findViewById(R.id.a7x);
        firstPanel = findViewById(R.id.q4);
        secondPanel = findViewById(R.id.q5);
    }

    /**
     * A null list keeps the current rows, while an empty list clears them and adds none. Needs
     * listContainer, which is bound in onFinishInflate.
     */
    public void setDataList(List<TitleContentItem> items) {
        if (items != null) {
            if (listContainer.getChildCount() != 0) {
                listContainer.removeAllViews();
            }
            for (TitleContentItem item : items) {
                // Null entries are skipped without adding a row.
                if (item == null) {
                    continue;
                }
                // LinearLayout defaults to horizontal orientation, so a title and its content sit
                // side by side in one row.
                LinearLayout group = new LinearLayout(getContext());
                LinearLayout.LayoutParams lytParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // A 12dp gap above each row, converted to pixels and truncated to an int.
                lytParams.topMargin = (int) ScreenUtils.dpToPx(12);
                group.setLayoutParams(lytParams);
                // Empty or null parts are left out; an item with both parts empty still adds an
                // empty row with its top margin.
                if (!TextUtils.isEmpty(item.title)) {
                    TextView title = new FsTextView(getContext());
                    title.setTextColor(getContext().getResources().getColor(R.color.ay));
                    // setTextSize(float) uses sp units, so this is 14sp.
                    title.setTextSize(14);
                    title.setText(item.title);
                    title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    group.addView(title);
                }
                if (!TextUtils.isEmpty(item.content)) {
                    TextView content = new FsTextView(getContext());
                    content.setTextColor(getContext().getResources().getColor(R.color.ay));
                    content.setTextSize(14);
                    content.setText(item.content);
                    group.addView(content);
                }
                listContainer.addView(group);
            }

        }
    }

    /**
     * Plain title/content pair fed to setDataList; either part may be null or empty.
     */
    public static class TitleContentItem {
        public String title;
        public String content;

        public TitleContentItem(String title, String content) {
            this.title = title;
            this.content = content;
        }
    }
}
