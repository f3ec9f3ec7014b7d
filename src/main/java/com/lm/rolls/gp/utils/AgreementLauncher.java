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
        // Calls rejected by the throttle open nothing.
        if (!AppUtils.passThrottle()) {
            return;
        }

        String talking = "";
        String title = "";
        // Only user_agreement and privacy_policy set a title and HTML here. The other two types
        // leave both at their initial values.
        if (agreementType == AgreementType.user_agreement) {
            title = context.getString(R.string.user_agreement);
            talking = context.getString(R.string.user_agreement_html);
        } else if (agreementType == AgreementType.privacy_policy) {
            title = context.getString(R.string.privacy_policy);
            talking = context.getString(R.string.privacy_html);
        }

        // These extra keys must match the ones WebViewActivity reads.
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("intent_web_html", talking);
        intent.putExtra("intent_web_title_name", title);
        context.startActivity(intent);
    }
}
