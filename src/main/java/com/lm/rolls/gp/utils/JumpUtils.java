/*
 * Routes a jump entry from server key-value data to a destination. jump dispatches on jumpType and
 * only the "html" type reaches openLink. openLink either opens jumpPath in the in-app web view or
 * hands it to the system as a VIEW intent.
 */
package com.lm.rolls.gp.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.lm.rolls.gp.activity.WebViewActivity;
import com.lm.rolls.gp.network.entity.KeyValueEntity;

/**
 * 跳转工具类
 *
 */
public class JumpUtils {

    private static final String HTML_TYPE = "html";


    private static final String MARKET_PREFIX = "market://details";


    /**
     * 跳转
     */
    public static void jump(Context context, KeyValueEntity.JumpLocBean.JumpListBean jumpListBean) {
        if (jumpListBean == null) {
            return;
        }

        // Any jumpType other than "html" falls to default and is ignored without feedback.
        switch (jumpListBean.jumpType) {
            case HTML_TYPE: {
                openLink(context, jumpListBean);
                break;
            }

            default:
                break;
        }

    }

    public static void openLink(Context context, KeyValueEntity.JumpLocBean.JumpListBean jumpListBean) {
        if (TextUtils.equals(jumpListBean.jumpType, "0")) {
            WebViewActivity.start(context, jumpListBean.jumpPath, jumpListBean.title);
        } else {
            try {
                Uri uri = Uri.parse(jumpListBean.jumpPath);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // Links containing the market details prefix are pinned to the package set here,
                // so only that app is asked to open them.
                if (jumpListBean.jumpPath.contains(MARKET_PREFIX)) {
                    intent.setPackage("com.android.vending");
                }
                // The new-task flag lets this start from a non-Activity context such as the
                // application context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e) {
                Uri uri = Uri.parse(jumpListBean.jumpPath);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                e.printStackTrace();
            }
        }
    }
}
