/*
 * Shows a searchable list of contacts so the user can mark phone numbers as filters on a
 * MonitorApp. The activity takes the MonitorApp from its launching intent and the full contact
 * list from TelSmsSettingActivity.contactList, and finishes at once if either is missing. Typing
 * in the search box narrows a second list that the recycler view shows. Tapping a contact switches
 * its enabled flag and adds or removes its number from the app's filters, up to ten. The
 * READ_CONTACTS permission decides whether a hint is shown and whether contacts are loaded from
 * the device.
 */
package com.dalbevio.smartwear.monitor.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.dalbevio.framework.activity.BaseActivity;
import com.dalbevio.framework.widget.FsEditText;
import com.dalbevio.framework.widget.FsTextView;
import com.dalbevio.smartwear.monitor.model.Contacts;
import com.dalbevio.smartwear.monitor.model.MonitorApp;
import com.dalbevio.smartwear.monitor.widget.ContactsRecyclerView;
import com.fuyunhealth.guard.R;

import app.client.main.page.BackClickListener;
import core.common.app.monitor.listener.ClearSearchClickListener;
import core.common.app.monitor.listener.ContactsLoadCallback;
import core.common.app.monitor.listener.ContactsSearchWatcher;
import core.common.app.monitor.listener.LayoutPostRunnable;
import core.common.app.monitor.listener.PermissionHintClickListener;
import lib.common.base.dialog.PermissionDialogs;
import lib.common.base.permission.PermissionCallback;
import lib.common.base.permission.PermissionHelper;
import app.core.framework.screen.ScreenHelper;
import app.core.base.util.ScreenUtils;
import shared.helper.lang.text.Utils;

import io.reactivex.internal.functions.Functions;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索通讯录
 */
public class SearchContactsActivity extends BaseActivity implements ContactsRecyclerView.ContactSelectListener {
    /**
     * Arrives as a serializable extra, so filter changes apply to this activity's copy of the app
     * object.
     */
    public MonitorApp monitorApp;
    /**
     * The same list object as TelSmsSettingActivity.contactList, not a copy; filtering only reads
     * it.
     */
    public List<Contacts> allContacts;
    /**
     * Backs the recycler view; filterContacts refills it in place so the adapter keeps the same
     * list reference.
     */
    public List<Contacts> displayedContacts;
    /**
     * Same value as Activity.RESULT_CANCELED.
     */
    public static final int RESULT_CANCELED = 0;

    public ContactsRecyclerView contactsRecyclerView;
    public FsTextView countText;
    public FsEditText searchEditText;
    public LinearLayout permissionHint;// 权限提示

    @Override
    public int getLayoutId() {
        return R.layout.bg;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null) {
            monitorApp = (MonitorApp) intent.getSerializableExtra("monitorApp");
            // Contacts come through a static field rather than the intent.
            allContacts = TelSmsSettingActivity.contactList;
        }
        if (monitorApp == null || allContacts == null) {
            finish();
            return;
        }
        // 复制列表
        displayedContacts = new ArrayList<>();
        // addAll copies references, so setEnabled in onContactSelected also changes the Contacts
        // held in allContacts.
        displayedContacts.addAll(allContacts);

        // 返回按钮
        ImageView imageViewBack = findViewById(R.id.dc);
        imageViewBack.setOnClickListener(new BackClickListener(this));
        // Despite the variable name, this is the status bar height, used to push the back button
        // below the status bar.
        int screenWith = ScreenHelper.getInstance().getStatusBarHeight(this);
        ((RelativeLayout.LayoutParams) imageViewBack.getLayoutParams()).topMargin = (int) Utils.dpWithOffset(12.0F, screenWith);
        FsTextView textViewTitle = findViewById(com.dalbevio.smarthealth.R.id.text_title);
        textViewTitle.setText(getResources().getString(R.string.lh));


        // contacts
        contactsRecyclerView = findViewById(R.id.ux);
        contactsRecyclerView.setAdapter(displayedContacts);
        contactsRecyclerView.setOnContactsSelectedListener(this);
        // count
        countText = findViewById(R.id.a27);
        updateCountText();
        // clear
        ImageView clearIcon = findViewById(R.id.ds);
        clearIcon.setOnClickListener(new ClearSearchClickListener(this, clearIcon));

        searchEditText = findViewById(R.id.lh);
        searchEditText.addTextChangedListener(new ContactsSearchWatcher(this, clearIcon));
        searchEditText.requestFocus();
        permissionHint = findViewById(R.id.d9);
        permissionHint.setOnClickListener(new PermissionHintClickListener(this));
        LinearLayout searchEditLayout = findViewById(R.id.oc);
        searchEditLayout.post(new LayoutPostRunnable(this, searchEditLayout));

    }

    @Override
    public void enableBackKey() {

        // Sets a flag shared by every BaseActivity, not just this one.
        BaseActivity.backKeyEnabled = true;

        if (PermissionHelper.hasPermission(this, Manifest.permission.READ_CONTACTS)) {
            requestContactsPermission();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The hint is only shown here; it is hidden again only when the permission is granted in
        // requestContactsPermission.
        if (!PermissionHelper.hasPermission(this, Manifest.permission.READ_CONTACTS)) {
            permissionHint.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {

            // 按下
            case MotionEvent.ACTION_DOWN:
                // There is no break and nothing else is consumed, so every touch still reaches
                // super.onTouchEvent.
                ScreenUtils.hideKeyboard(this, getWindow().getDecorView());
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean handleBackPressed(@Nullable KeyEvent event) {
        // When the base class does not handle the key, the activity closes with RESULT_CANCELED
        // and an empty intent; true is returned either way, so the key is always treated as
        // consumed.
        if (!super.handleBackPressed(event)) {
            setResult(RESULT_CANCELED, new Intent());
            finishAfterTransition();
        }
        return true;
    }

    /**
     * 请求联系人权限
     */
    @SuppressLint("CheckResult")
    public final void requestContactsPermission() {

        // Asks only for READ_CONTACTS and shows one explanation item in the permission dialog.
        PermissionHelper.requestPermissions(this, getResources().getString(com.dalbevio.smarthealth.R.string.permission_title),
                new PermissionDialogs.PermissionItem[]{
                        new PermissionDialogs.PermissionItem("\u8bfb\u901a\u8baf\u5f55\u6743\u9650",
                                "\u5141\u8bb8\u8bbf\u95ee\u4ee5\u540e\u5c06\u83b7\u53d6\u60a8\u7684\u901a\u8baf\u5f55\u8054\u7cfb\u4eba\uff0c\u4ee5\u4fbf\u8bbe\u7f6e\u5e38\u7528\u8054\u7cfb\u4eba")
                }, new String[]{Manifest.permission.READ_CONTACTS}, new PermissionCallback() {
                    @Override
                    public void onGranted(String[] permissions, int requestCode) {
                        // Contacts are queried only after the grant; ContactsLoadCallback receives
                        // the result, and errors go to RxJava's default missing-handler path.
                        permissionHint.setVisibility(View.GONE);
                        // 获取联系人
                        ScreenUtils.queryContacts(SearchContactsActivity.this)
                                .subscribe(new ContactsLoadCallback(SearchContactsActivity.this), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer());
                    }

                    // A denial changes nothing, so the permission hint stays visible.
                    @Override
                    public void onDenied(String[] permissions, int requestCode) {

                    }
                });
    }

    /**
     * An empty keyword matches every contact, because contains("") is true.
     */
    public final void filterContacts(String keyword) {
        List<Contacts> filteredList = new ArrayList<>();
        for (Contacts contact : allContacts) {
            String tel = contact.getTel().trim();
            // Spaces are removed from the number so digit searches still match. Example: " 138
            // 0013 " becomes "1380013", which matches keyword "800".
            tel = tel.replaceAll(" ", "");
            String name = contact.getName();

            // Name matching is case-sensitive and the name is not trimmed.
            boolean sort = name.contains(keyword) || tel.contains(keyword);
            if (sort) filteredList.add(contact);
        }
        displayedContacts.clear();
        displayedContacts.addAll(filteredList);
        // Both the list and the count are refreshed after each filter, so they stay in step.
        contactsRecyclerView.notifyContactsChanged();
        updateCountText();
    }

    @Override
    public void onContactSelected(ImageView imageView, Contacts contacts) {
        String tel = contacts.getTel();
        // The contact's enabled flag decides whether a tap adds or removes the number.
        if (contacts.isEnabled()) {
            contacts.setEnabled(false);
            contactsRecyclerView.setEnabledIcon(imageView, false);
            monitorApp.removeFilter(tel);
        } else {
            // Filters are capped at ten. Example: with 9 filters a tap adds one, making 10; the
            // next tap on a disabled contact shows the limit toast and changes nothing.
            if (monitorApp.getFilters().size() < 10) {
                contacts.setEnabled(true);
                contactsRecyclerView.setEnabledIcon(imageView, true);
                monitorApp.addFilter(tel);
            } else {
                String msg = String.format(getResources().getString(R.string.cz), 10);
                ScreenUtils.showToast(this, msg, Toast.LENGTH_SHORT);
            }
        }
    }

    public final void updateCountText() {

        // Shows how many contacts match the current search, not the total number.
        countText.setText(String.format(getResources().getString(R.string.li), displayedContacts.size()));
    }

}
