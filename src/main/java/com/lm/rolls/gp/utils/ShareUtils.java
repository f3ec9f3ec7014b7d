package com.lm.rolls.gp.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lm.rolls.gp.MyApp;
import com.lm.rolls.gp.R;

/**
 * 分享工具类
 *
 */

public class ShareUtils {
    /**
     * Read once when the class loads, so MyApp's context must already be available by then.
     */
    private static String appName = MyApp.getContext().getResources()
            .getString(R.string.app_name);

    private static String shareContent = MyApp.getContext().getResources()
            .getString(R.string.share_default_content);

    public static String SHARE_URL = "https://app.example/h5/share.html";

    /**
     * 分享带邀请信息的链接
     */
    public static void share(Activity context) {
        // Builds SHARE_URL?pkg=rolls&inviteId=<user id>. The id is appended without URL encoding.
        shareVia(context, SHARE_URL+"?pkg="+ "rolls"+"&inviteId="+ AppUtils.getUserId());
    }

    /**
     * 按指定链接分享: opens the system share chooser with the share text and the link. Returns 0
     * when the chooser started, -1 when no app can take the share (then nothing starts).
     */
    public static int shareVia(Context context, String url) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, shareContent + " " + url);
        if (send.resolveActivity(context.getPackageManager()) == null) {
            return -1;
        }
        context.startActivity(Intent.createChooser(send, appName));
        return 0;
    }
}
