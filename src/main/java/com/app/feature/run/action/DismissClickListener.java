/*
 * Click handler for the share menu's cancel entry: it only dismisses the menu given at
 * construction and does nothing else.
 */
package com.app.feature.run.action;

import android.view.View;

import shared.core.base.dialog.MenuPopupWindow;

/**
 * "取消" in the share menu: closes it.
 */
public class DismissClickListener implements View.OnClickListener {
    public final MenuPopupWindow menu;

    public DismissClickListener(MenuPopupWindow menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        menu.dismiss();
    }
}
