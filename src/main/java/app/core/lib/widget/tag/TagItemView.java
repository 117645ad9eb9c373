package app.core.lib.widget.tag;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dalbevio.framework.widget.FsTextView;
import com.fuyunhealth.guard.R;

import com.dalbevio.framework.widget.tagview.Tag;

/**
 * Makes the view of one tag of a TagView and tells its width, so TagView can wrap the rows.
 */
public interface TagItemView {
    View getView(LayoutInflater inflater, Tag tag, int position);

    /** The view's width in pixels once measured unconstrained. */
    default float measureWidth(View view) {
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return view.getMeasuredWidth();
    }

    /** A tag as a rounded label; a deletable one ends with a cross. */
    static TextView tagText(Context context, Tag tag) {
        FsTextView view = new FsTextView(context);
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        view.setPadding(2 * padding, padding, 2 * padding, padding);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundResource(R.drawable.watch_tag);
        view.setTextColor(context.getResources().getColor(R.color.ay));
        view.setText(tag.deletable ? tag.text + "  ×" : tag.text);
        return view;
    }
}
