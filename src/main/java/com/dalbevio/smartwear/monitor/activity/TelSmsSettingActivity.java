/*
 * Edits the call and message reminder of one monitored app, passed in as the "monitorApp" extra.
 * The filters are phone numbers. They change by picking from the phone's contacts (at most 10), by
 * unticking a chosen row, or by the marks the contact search leaves on the static contactList when
 * it returns with 1001. showChosen redraws the chosen rows and the count after every change.
 * Leaving through the dc or eq views or Back calls save, which sends the status and filters only
 * when MonitorManager reports a change, and closes the page once the server answers 200.
 */
package com.dalbevio.smartwear.monitor.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.dalbevio.framework.activity.BaseActivity;
import com.dalbevio.framework.network.Request;
import com.dalbevio.framework.network.response.HttpResponse;
import com.dalbevio.framework.util.ContactsSelector;
import com.dalbevio.framework.widget.FsLayout;
import com.dalbevio.framework.widget.FsTextView;
import com.dalbevio.smartwear.monitor.api.SaveKeywordApi;
import com.dalbevio.smartwear.monitor.api.entity.SaveKeywordData;
import com.dalbevio.smartwear.monitor.model.Contacts;
import com.dalbevio.smartwear.monitor.model.MonitorApp;
import com.dalbevio.smartwear.monitor.widget.ContactsRecyclerView;
import com.fuyunhealth.guard.R;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import app.core.base.util.ScreenUtils;
import app.core.feature.request.AlarmRequestCallback;
import app.core.framework.AppSettingsNavigator;
import app.core.framework.dialog.LoadingDialog;
import app.core.wear.monitor.MonitorManager;
import app.core.wear.monitor.activity.SearchContactsInterceptor;
import lib.common.base.dialog.PermissionDialogs;
import lib.common.base.permission.PermissionHelper;
import lib.core.app.contacts.ContactPickHandler;

/**
 * Call and message reminders: the contacts whose calls and messages reach the watch, at most 10,
 * chosen in the contact search. The phone's contacts are kept in contactList, which the search
 * shares and marks; the chosen numbers are the reminder's filters.
 */
public class TelSmsSettingActivity extends BaseActivity implements ContactsRecyclerView.ContactSelectListener,
        ContactsSelector.ContactPickListener, ContactPickHandler {
    /**
     * Static so the contact search can read and mark the same objects; their enabled flags are
     * what onActivityResult turns into filters.
     */
    public static final List<Contacts> contactList = new ArrayList<>();
    public MonitorApp monitorApp;
    public ContactsRecyclerView chosenList;
    public FsTextView countText;
    public ImageView switchIcon;

    @Override
    public int getLayoutId() {
        return R.layout.watch_tel_sms;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        monitorApp = (MonitorApp) getIntent().getSerializableExtra("monitorApp");
        // Without the extra there is nothing to edit, and every later step would dereference
        // monitorApp.
        if (monitorApp == null) {
            finish();
            return;
        }
        findViewById(R.id.dc).setOnClickListener(v -> save());
        ((FsTextView) findViewById(com.dalbevio.smarthealth.R.id.text_title)).setText(monitorApp.getAppName());
        switchIcon = findViewById(R.id.z2);
        showSwitch();
        switchIcon.setOnClickListener(v -> {
            // Flips the status, setting 0 for an enabled app and 1 otherwise; it is kept only
            // locally until save sends it.
            monitorApp.setStatus(monitorApp.isEnabled() ? 0 : 1);
            showSwitch();
        });
        FsLayout search = findViewById(R.id.oc);
        search.setInterceptor(new SearchContactsInterceptor(this, search));
        chosenList = findViewById(R.id.ux);
        chosenList.setOnContactsSelectedListener(this);
        countText = findViewById(R.id.a27);
        findViewById(R.id.eq).setOnClickListener(v -> save());
        findViewById(R.id.d_).setOnClickListener(v -> ContactsSelector.showPicker(this, this));
        // The list is static, so contacts from an earlier visit would otherwise match numbers
        // before the fresh load replaces them.
        contactList.clear();
        showChosen();
        // Contacts are read only from this permission callback; until it runs, chosen numbers show
        // without names.
        PermissionHelper.requestPermissions(this, getString(com.dalbevio.smarthealth.R.string.permission_title),
                new PermissionDialogs.PermissionItem[]{new PermissionDialogs.PermissionItem("读通讯录权限", "允许访问以后将获取您的通讯录联系人，以便设置常用联系人")},
                new String[]{Manifest.permission.READ_CONTACTS}, (permissions, count) -> loadContacts());
    }

    public final void loadContacts() {
        ScreenUtils.queryContacts(this).subscribe(contacts -> {
            for (Contacts contact : contacts) {
                // Each loaded contact starts marked when its number is already a filter, so the
                // search opens with the saved choice.
                contact.setEnabled(monitorApp.getFilters().contains(contact.getTel()));
            }
            contactList.clear();
            contactList.addAll(contacts);
            showChosen();
        }, Throwable::printStackTrace);
    }

    public final void showSwitch() {
        switchIcon.setImageResource(monitorApp.isEnabled() ? R.drawable.s3 : R.drawable.s2);
    }

    /** The chosen numbers, with their contact where the phone has one. */
    public final void showChosen() {
        List<Contacts> chosen = new ArrayList<>();
        for (String tel : monitorApp.getFilters()) {
            // A number with no phone contact shows with an empty name; when several contacts share
            // a number, the last match in contactList wins.
            Contacts found = new Contacts("", tel, null);
            for (Contacts contact : contactList) {
                if (TextUtils.equals(tel, contact.getTel())) {
                    found = contact;
                }
            }
            // Marking the shared object also makes the contact show as chosen in the search.
            found.setEnabled(true);
            chosen.add(found);
        }
        chosenList.setAdapter(chosen);
        countText.setText(getString(R.string.watch_chosen_count, chosen.size()));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001) {
            // The search marked the shared contacts; their marks decide the filters.
            for (Contacts contact : contactList) {
                if (contact.isEnabled()) {
                    monitorApp.addFilter(contact.getTel());
                } else {
                    monitorApp.removeFilter(contact.getTel());
                }
            }
            showChosen();
        }
    }

    /** A contact picked in the phone's contact list joins the chosen ones, up to 10. */
    @Override
    public void onContactPicked(String name, String phoneNumber) {
        // Only a new number is refused at the limit: with 10 filters, picking one of them again
        // still reaches addFilter.
        if (!monitorApp.getFilters().contains(phoneNumber) && monitorApp.getFilters().size() >= 10) {
            ScreenUtils.showToast(this, String.format(getString(R.string.cz), 10), Toast.LENGTH_SHORT);
            return;
        }
        monitorApp.addFilter(phoneNumber);
        showChosen();
    }

    @Override
    public void onContactSelected(ImageView imageView, Contacts contacts) {
        // Unmarking the shared contact keeps the search in step with the removed filter.
        contacts.setEnabled(false);
        monitorApp.removeFilter(contacts.getTel());
        showChosen();
    }

    @Override
    public boolean handleBackPressed(@Nullable KeyEvent event) {
        // Always returns true, consuming Back; when the base class doesn't handle it, save decides
        // whether to send before closing.
        if (!super.handleBackPressed(event)) {
            save();
        }
        return true;
    }

    /** Sends the reminder when it changed, then leaves. */
    public final void save() {
        // An unchanged reminder closes at once, without a request or loading dialog.
        if (!MonitorManager.getInstance().isModified(monitorApp)) {
            close();
            return;
        }
        LoadingDialog.show(this);
        Request request = new Request.Builder().setApi(SaveKeywordApi.class)
                .param("packageName", monitorApp.getPackageName())
                .param("status", String.valueOf(monitorApp.getStatus()))
                .param("keyword", new Gson().toJson(monitorApp.getFilters()))
                .param("appPackageName", new Gson().toJson(monitorApp.getAppPackageName()))
                .build();
        AppSettingsNavigator.<SaveKeywordData>execute(request).compose(new AlarmRequestCallback<>(this, request))
                .subscribe((HttpResponse<SaveKeywordData> response) -> {
                    LoadingDialog.hide();
                    if (response.getCode() == 200) {
                        // Marked saved only on code 200, so later isModified checks compare
                        // against what the server holds; on other codes the page stays open
                        // showing the server's message.
                        MonitorManager.getInstance().markSaved(monitorApp);
                        close();
                    } else {
                        ScreenUtils.showToast(this, response.getMsg(), Toast.LENGTH_SHORT);
                    }
                }, e -> {
                    // On a failed request the dialog is hidden and the page stays open, so the
                    // user can try saving again.
                    LoadingDialog.hide();
                    ScreenUtils.showToast(this, getString(R.string.fy), Toast.LENGTH_SHORT);
                });
    }

    private void close() {
        finish();
        // No enter animation for the page below; this page slides out to the right.
        overridePendingTransition(0, com.dalbevio.smarthealth.R.anim.activity_right_out);
    }
}
