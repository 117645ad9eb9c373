/*
 * Base fragment with no-op hooks for show, hide, visibility and title changes, plus a back key
 * hook that BaseActivity calls. It also has helpers that close the fragment and replace the
 * "extra" string in its arguments.
 */
package com.dalbevio.framework.activity;

import android.view.KeyEvent;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.trello.rxlifecycle3.components.support.RxFragment;

public abstract class BaseFragment extends RxFragment {
    public void onFragmentShow() {
    }

    public void onFragmentHide() {

    }

    /**
     * Pops the back stack first and then also removes this fragment, allowing state loss so the
     * removal still happens after the state was saved. Any exception is printed and swallowed.
     */
    public void closeFragment() {
        try {
            FragmentManager fragmentManager = getFragmentManager();
            if (fragmentManager != null) {
                fragmentManager.popBackStackImmediate();
                fragmentManager.beginTransaction().remove(this).commitAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returning false lets BaseActivity go on asking the earlier fragments; returning true
     * consumes the back key.
     */
    public boolean onBackKeyEvent(@Nullable KeyEvent keyEvent) {
        return false;
    }

    public void onVisibilityChanged(boolean isShow) {

    }

    public void onTitleChanged(String title) { }

    /**
     * A tab that is shown again hears the extra its opener passed (under "extra", as when it was
     * first added).
     */
    public void updateExtra(String extra) {
        // A fragment created without an arguments bundle silently ignores the new extra.
        if (getArguments() != null) {
            getArguments().putString("extra", extra);
        }
    }
}
