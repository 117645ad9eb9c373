/*
 * Shows a confirm dialog whose title, message, spans, button texts, listeners and cancelability
 * are gathered on a Builder and read back in onCreate when the dialog is first shown. The
 * Builder's public fields can be set directly or through its chained setters. create applies
 * cancelable and returns the dialog, and the layout is only inflated later, when the platform
 * calls onCreate. Each button goes through bindButton, which hides it when its text is empty.
 */
package app.core.framework.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dalbevio.framework.widget.FsTextView;
import com.dalbevio.smarthealth.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's confirm dialog: a title, a message (text or FsTextView spans) and up to two buttons.
 * A button closes the dialog after its listener runs.
 */
public class CustomDialog extends Dialog {
    /**
     * Kept so onCreate can read the settings; changes made to it after onCreate has run do not
     * reach the views.
     */
    public final Builder builder;

    public CustomDialog(Builder builder) {
        super(builder.context, R.style.common_dialog);
        this.builder = builder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_dialog);
        TextView title = findViewById(R.id.text_title);
        title.setText(builder.title);
        // An empty or null title collapses the title row rather than leaving a blank gap.
        title.setVisibility(TextUtils.isEmpty(builder.title) ? View.GONE : View.VISIBLE);
        FsTextView content = findViewById(R.id.text_content);
        content.setText(builder.message);
        // Spans are added after the message text is set, in the order addSpan received them.
        for (FsTextView.FsTextSpan span : builder.spans) {
            content.addSpan(span);
        }
        bindButton(R.id.btn_negative, builder.negativeText, builder.negativeListener, DialogInterface.BUTTON_NEGATIVE);
        bindButton(R.id.btn_positive, builder.positiveText, builder.positiveListener, DialogInterface.BUTTON_POSITIVE);
    }

    private void bindButton(int id, CharSequence text, DialogInterface.OnClickListener listener, int which) {
        TextView button = findViewById(id);
        // Text alone decides visibility: a listener given with empty text is never attached, and
        // that button stays hidden.
        if (TextUtils.isEmpty(text)) {
            button.setVisibility(View.GONE);
            return;
        }
        button.setText(text);
        // dismiss runs before the listener, which then gets this dialog and BUTTON_NEGATIVE or
        // BUTTON_POSITIVE as which; a null listener just closes the dialog.
        button.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onClick(this, which);
            }
        });
    }

    public static class Builder {
        public final Context context;
        public CharSequence title;
        public CharSequence message;
        public final List<FsTextView.FsTextSpan> spans = new ArrayList<>();
        public CharSequence positiveText;
        public DialogInterface.OnClickListener positiveListener;
        public CharSequence negativeText;
        public DialogInterface.OnClickListener negativeListener;
        /**
         * Applied in create through Dialog.setCancelable; true by default, so Back closes the
         * dialog unless this is turned off.
         */
        public boolean cancelable = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(int resId) {
            title = context.getString(resId);
            return this;
        }

        public Builder setTitle(CharSequence text) {
            title = text;
            return this;
        }

        public Builder setMessage(int resId) {
            message = context.getString(resId);
            return this;
        }

        public Builder setMessage(CharSequence text) {
            message = text;
            return this;
        }

        /**
         * Same as setMessage(int); the string is resolved from resources at call time.
         */
        public Builder setMessageRes(int resId) {
            return setMessage(resId);
        }

        public Builder addSpan(FsTextView.FsTextSpan span) {
            spans.add(span);
            return this;
        }

        public Builder setPositiveButton(int resId, DialogInterface.OnClickListener listener) {
            positiveText = context.getString(resId);
            positiveListener = listener;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public Builder setNegativeButton(int resId, DialogInterface.OnClickListener listener) {
            negativeText = context.getString(resId);
            negativeListener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Each call makes a new dialog, and all of them share this builder and its spans list.
         */
        public CustomDialog create() {
            CustomDialog dialog = new CustomDialog(this);
            dialog.setCancelable(cancelable);
            return dialog;
        }

        public CustomDialog build() {
            return create();
        }
    }

    /** The builder under the name most screens use. */
    public static class DialogBuilder extends Builder {
        public DialogBuilder(Context context) {
            super(context);
        }
    }
}
