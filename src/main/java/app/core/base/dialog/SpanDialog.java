package app.core.base.dialog;

import android.content.Context;
import android.os.Bundle;

import com.dalbevio.framework.widget.FsTextView;
import com.dalbevio.smarthealth.R;

import java.util.List;

import app.core.framework.dialog.CustomDialog;

/**
 * The app's dialog with a message made of linked spans, laid out with the builder's gravity.
 */
public class SpanDialog extends CustomDialog {
    public SpanDialog(Builder builder) {
        super(builder);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FsTextView content = findViewById(R.id.text_content);
        content.setGravity(((Builder) builder).gravity);
    }

    public static class Builder extends CustomDialog.Builder {
        /** The spans after the message; the screen may replace the list. */
        public List<FsTextView.FsTextSpan> spans;
        public int gravity;

        public Builder(Context context) {
            super(context);
        }

        @Override
        public SpanDialog build() {
            if (spans != null) {
                super.spans.addAll(spans);
            }
            SpanDialog dialog = new SpanDialog(this);
            dialog.setCancelable(cancelable);
            return dialog;
        }
    }
}
