/*
 * Shows a fixed-size centred window with agreement and privacy text and reports the user's choice
 * to the caller as result code 104 with a boolean "agree_privacy" extra. When the launch intent
 * carries privacy_type "update", it uses updated-terms wording and the Updated* link listeners.
 * Both buttons finish the activity right after setting the result.
 */
package com.dalbevio.smartwear.activity.login.view;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.dalbevio.framework.activity.BaseActivity;
import com.dalbevio.framework.widget.FsTextView;
import com.fuyunhealth.guard.R;

import app.core.base.util.ScreenUtils;
import lib.core.wear.activity.login.view.AgreementClickListener;
import lib.core.wear.activity.login.view.PolicyClickListener;
import lib.core.wear.activity.login.view.UpdatedAgreementClickListener;
import lib.core.wear.activity.login.view.UpdatedPolicyClickListener;

public class PrivacyActivity extends BaseActivity implements View.OnClickListener {

    /**
     * This is set in onCreate before the text is built, and it picks both the wording and which
     * listener classes the links use.
     */
    public boolean isUpdate = false;

    @Override
    public int getLayoutId() {
        return R.layout.b9;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (null != intent) {
            String type = intent.getStringExtra("privacy_type");
            if ("update".equals(type)) {
                isUpdate = true;
            }
        }
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        float dpRatio = ScreenUtils.getDensity();
        // The height is 53.2% of the screen height, capped at 432dp. At density 3, a 2000px screen
        // gives 1064px, which is under the 1296px cap. A 2800px screen gives 1489px, which is cut
        // to 1296px. The width is always 295dp.
        int height = (int) (displayMetrics.heightPixels * 0.532f);
        int maxHeight = (int) (432 * dpRatio);
        if (height > maxHeight) {
            height = maxHeight;
        }
        getWindow().setLayout((int) (dpRatio * 295), height);
        getWindow().setGravity(Gravity.CENTER);

        // One button reports agreement and the other reports refusal, as the branches of onClick
        // show.
        findViewById(R.id.zu).setOnClickListener(this);
        findViewById(R.id.a0m).setOnClickListener(this);

        String agreementContent = "《" + getResources().getString(R.string.rr) + "》";
        String privacyPolicy = "《" + getResources().getString(R.string.rq) + "》";
        FsTextView sppView = findViewById(com.dalbevio.smarthealth.R.id.text_content);
        sppView.append("亲爱的用户，感谢您信任并使用星卫士！");
        int bc = getResources().getColor(R.color.b9);
        // The update branch joins the two links with "或" and adds a re-read request. The
        // first-time branch joins them with "和".
        if (isUpdate) {
            sppView.append("\n\n我们更新了");
            sppView.appendClickableText(agreementContent, bc, false, new UpdatedAgreementClickListener(this));
            sppView.append("或");
            sppView.appendClickableText(privacyPolicy, bc, false, new UpdatedPolicyClickListener(this));
            sppView.append("请您再次仔细阅读并理解");
        } else {
            sppView.append("\n\n请您在使用前仔细阅读并理解");
            sppView.appendClickableText(agreementContent, bc, false, new AgreementClickListener(this));
            sppView.append("和");
            sppView.appendClickableText(privacyPolicy, bc, false, new PolicyClickListener(this));
        }
        // This closing text is appended in both branches, after the links.
        sppView.append("。点击同意且继续按钮即代表您已经同意前述条款与服务。" +
                "\n\n基于您的授权我们可能会收集和使用您的个人信息（如位置、设备、通讯录），" +
                "调用设备权限（如摄像头、相册等权限）。" +
                "\n\n谨记星卫士健康数据仅作为参考，不作为专业医疗人员的临床诊断依据。" +
                "如果您有健康医疗的问题，请咨询专业医疗人员。");

        // A touch outside the window does not finish the activity, so the result comes from the
        // buttons.
        setFinishOnTouchOutside(false);
    }

    @Override
    public boolean handleBackPressed(@Nullable KeyEvent event) {
        // The base handler's answer is ignored, and true is always returned.
        super.handleBackPressed(event);
        return true;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // Both buttons use the same result code 104. Only the boolean extra tells the caller
            // which one was pressed.
            case R.id.zu:
                intent = new Intent();
                intent.putExtra("agree_privacy", true);
                setResult(104, intent);
                finish();
                break;
            case R.id.a0m:
                intent = new Intent();
                intent.putExtra("agree_privacy", false);
                setResult(104, intent);
                finish();
                break;
        }
    }
}
