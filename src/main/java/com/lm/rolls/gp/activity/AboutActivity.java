/*
 * Shows the About screen. The title bar gets its top margin from setTitleBarMarginTop, the back
 * row finishes the activity, the version text is "v" plus AppUtils.getVersionName, and four rows
 * each open one agreement page through AgreementLauncher.
 */
package com.lm.rolls.gp.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lm.rolls.gp.R;
import com.lm.rolls.gp.base.BaseActivity;
import com.lm.rolls.gp.utils.AgreementLauncher;
import com.lm.rolls.gp.utils.AppUtils;

/**
 * 关于页面: the app version and a row for each agreement page AgreementLauncher opens. Back
 * closes it.
 */
public class AboutActivity extends BaseActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        setTitleBarMarginTop(findViewById(R.id.rl_title_bar));
        findViewById(R.id.rl_back).setOnClickListener(view -> finish());
        ((TextView) findViewById(R.id.tv_version)).setText("v" + AppUtils.getVersionName());
        bindAgreement(R.id.tv_user_agreement, AgreementLauncher.AgreementType.user_agreement);
        bindAgreement(R.id.tv_privacy_policy, AgreementLauncher.AgreementType.privacy_policy);
        bindAgreement(R.id.tv_tort_complaint, AgreementLauncher.AgreementType.tort_complaint);
        bindAgreement(R.id.tv_service_statement, AgreementLauncher.AgreementType.service_statement);
    }

    /**
     * Each listener captures its own AgreementType, so adding a page needs one more call with its
     * view id and type.
     */
    private void bindAgreement(int viewId, AgreementLauncher.AgreementType type) {
        findViewById(viewId).setOnClickListener(view -> AgreementLauncher.openAgreement(this, type));
    }
}
