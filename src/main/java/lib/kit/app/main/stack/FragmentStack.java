/*
 * Asks ActivityStack for the top activity and returns null unless it is a FragmentActivity. It
 * then scans that activity's fragment manager for a fragment that is actually displayed.
 */
package lib.kit.app.main.stack;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.List;

import app.core.framework.stack.ActivityStack;

/**
 * The page the user looks at: the last visible top-level fragment of the top activity.
 */
public class FragmentStack {
    public static Fragment getTop() {
        Activity top = ActivityStack.getTopActivity();
        if (!(top instanceof FragmentActivity)) {
            return null;
        }
        List<Fragment> fragments = ((FragmentActivity) top).getSupportFragmentManager().getFragments();
        // Walks backwards, so the most recently added match wins. A fragment counts only if it is
        // added, not hidden and has a view; if none does, the method returns null.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment.isAdded() && !fragment.isHidden() && fragment.getView() != null) {
                return fragment;
            }
        }
        return null;
    }
}
