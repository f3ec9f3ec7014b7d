/*
 * Opens an agreement page in WebViewActivity: openAgreement maps an AgreementType to a title and a
 * page string from resources and hands both over as Intent extras.
 */
package com.lm.rolls.gp.utils;

import android.content.Context;
import android.content.Intent;

import com.lm.rolls.gp.R;
import com.lm.rolls.gp.activity.WebViewActivity;

// 启动隐私与用户协议
public class AgreementLauncher {
    public enum AgreementType {
        user_agreement,
        privacy_policy,
        tort_complaint,
        service_statement
    }

    public static void openAgreement(Context context, AgreementType agreementType) {
        // When passThrottle returns false the call ends here, before any resource lookup or
        // launch.
        if (!AppUtils.passThrottle()) {
            return;
        }

        // Both start empty, so a null type matches no branch and the activity still opens with an
        // empty title and page.
        String webUrl = "";
        String title = "";
        // Each type sets its own title and page.
        if (agreementType == AgreementType.user_agreement) {
            title = context.getString(R.string.user_agreement);
            webUrl = context.getString(R.string.user_agreement_html);
        } else if (agreementType == AgreementType.privacy_policy) {
            title = context.getString(R.string.privacy_policy);
            webUrl = context.getString(R.string.privacy_html);
        } else if (agreementType == AgreementType.tort_complaint) {
            title = context.getString(R.string.tort_complaint);
            webUrl = context.getString(R.string.tort_complaint_html);
        } else if (agreementType == AgreementType.service_statement) {
            title = context.getString(R.string.service_statement);
            webUrl = context.getString(R.string.service_statement_html);
        }

        Intent intent = new Intent(context, WebViewActivity.class);
        // These two keys must match the ones the launched activity reads.
        intent.putExtra("intent_web_html", webUrl);
        intent.putExtra("intent_web_title_name", title);
        context.startActivity(intent);
    }
}
