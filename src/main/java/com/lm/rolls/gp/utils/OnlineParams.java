/*
 * Fetches remote configuration on each loadOnlineParams call and keeps it in static fields for the
 * rest of the app. The response arrives on the main thread and is stored as a jump-location list,
 * a key/value map and a popup bean; the boolean getters read the map. The popup bean carries a
 * countdown in seconds. That countdown is persisted so it survives restarts, decremented once a
 * second by countdownTask, and announced through PopupShowEvent or PopupHideEvent.
 */
package com.lm.rolls.gp.utils;

import android.text.TextUtils;

import com.lm.rolls.gp.MyApp;
import com.lm.rolls.gp.network.ApiClient;
import com.lm.rolls.gp.network.ApiRequests;
import com.lm.rolls.gp.network.entity.KeyValueEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import event.EventBus;
import event.PopupHideEvent;
import event.PopupShowEvent;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OnlineParams {
    private static final String KEY_INVITE_SWITCH = "invite_switch";
    private static final String KEY_INVITE_TITLE = "invite_title";
    private static final String KEY_INVITE_DESC = "invite_desc";
    private static final String KEY_CHECKING_VERSION = "checking_version";
    private static final String KEY_CHECKING_CHANNEL = "checking_channel";
    private static final String KEY_TIME_LIMIT = "time_limit";
    private static final String POPUP_LOC = "popup";
    private static KeyValueEntity.PopupBean popupBean;
    private static List<KeyValueEntity.JumpLocBean> jumpLocList;
    /**
     * Entries are merged across loads: a key missing from a later response keeps its earlier
     * value.
     */
    private static Map<String, String> paramMap = new HashMap<>();




    public static KeyValueEntity.PopupBean getPopupBean() {
        return popupBean;
    }

    public static void startCountdown() {
        // Removing the pending task before posting it again means a second call restarts the
        // one-second chain instead of adding another.
        MyApp.remove(countdownTask);
        if (popupBean != null && popupBean.countdown > 0) {
            MyApp.postDelay(countdownTask, 1000);
        }
    }

    /**
     * 获取弹窗内容
     */
    public static KeyValueEntity.JumpLocBean.JumpListBean getActivePopupJump() {
        KeyValueEntity.JumpLocBean.JumpListBean result = null;
        try {
            if (jumpLocList != null) {
                for (KeyValueEntity.JumpLocBean jumpLocBean : jumpLocList) {
                    if (TextUtils.equals(jumpLocBean.showLoc, POPUP_LOC)) {
                        // Uses the first location whose showLoc is "popup" and only its first
                        // jump; an empty jumpList throws, which is caught and yields null.
                        result = jumpLocBean.jumpList.get(0);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logError("getImportActivePopupData err=" + e);
        }
        return result;
    }

    public static boolean isEnableMarketing() {
        String invitation = paramMap.get(KEY_INVITE_SWITCH);
        return TextUtils.equals("1", invitation);
    }

    public static String getInviteTitle() {
        return paramMap.get(KEY_INVITE_TITLE);
    }

    public static String getInviteDesc() {
        return paramMap.get(KEY_INVITE_DESC);
    }

    public static boolean isCheckingChannel() {
        String checkingChannel = paramMap.get(KEY_CHECKING_CHANNEL);
        // Substring match: channel "gp" matches a stored value "gp,other". The result is also
        // false unless the stored checking version equals this build's version code.
        return !TextUtils.isEmpty(checkingChannel) && checkingChannel.contains(AppUtils.getUmengChannel()) && isCheckingVersion();
    }

    public static boolean isCheckingVersion() {
        String checkingVersion = paramMap.get(KEY_CHECKING_VERSION);
        // The version code is compared as text, so the server value must be the plain decimal
        // number, e.g. "27".
        return TextUtils.equals(checkingVersion, AppUtils.getVersionCode() + "");
    }

    public static boolean isTimeLimit() {
        String state = paramMap.get(KEY_TIME_LIMIT);
        return TextUtils.equals(state, "1");
    }

    public static Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            // Ticks stop once the count reaches 0; otherwise each tick reposts itself one second
            // later.
            if (getPopupBean().countdown == 0) return;
            getPopupBean().countdown--;

            MyApp.postDelay(countdownTask, 1000);
        }
    };

    public static void loadOnlineParams() {
        Map<String, Object> params = new HashMap<>();
        ApiClient.getParamApi().getOnlineParams(ApiRequests.buildCommonParams(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(keyValueEntity -> onParamsLoaded(keyValueEntity),
                        e -> onParamsError(e));
    }

    private static void onParamsLoaded(KeyValueEntity keyValueEntity) {
        // Only busCode "0" counts as success; on any other code the previously stored params, jump
        // list and popup stay as they were.
        if (TextUtils.equals("0", keyValueEntity.busCode)) {
            saveJumpLocs(keyValueEntity);
            saveOnlineParams(keyValueEntity);
            handlePopup(keyValueEntity);
        } else {
            LogUtils.logError("busCode=" + keyValueEntity.busCode + ", busMsg=" + keyValueEntity.busMsg);
        }
    }

    private static void onParamsError(Throwable e) {
        e.printStackTrace();
        LogUtils.logError("loadOnlineParam error:" + e);

    }

    private static void saveJumpLocs(KeyValueEntity keyValueEntity) {
        jumpLocList = keyValueEntity.jumpLocList;
    }

    private static void saveOnlineParams(KeyValueEntity keyValueEntity) {
        if (paramMap == null) {
            paramMap = new HashMap<>();
        }
        // Null entries are skipped; when a key is listed twice, the later value wins.
        if (keyValueEntity.onlineParamList != null && keyValueEntity.onlineParamList.size() > 0) {
            for (KeyValueEntity.DataBean dataBean : keyValueEntity.onlineParamList) {
                if (dataBean != null) {
                    paramMap.put(dataBean.key, dataBean.value);
                }
            }
        }
    }

    private static void handlePopup(KeyValueEntity keyValueEntity) {
        popupBean = keyValueEntity.popup;
        if (popupBean == null) {
            LogUtils.logError("popupBean = null");
            MyApp.remove(countdownTask);
            // With no popup, the countdown is stopped and the hide event is sent one second later.
            MyApp.postDelay(() -> notifyPopupDismissed(), 1000);
        } else {
            long lastTime = CameraPrefs.getLong("last_record_vip_limit_time_time");
            // A stored start time means a countdown began earlier, so the remaining time is the
            // saved total minus the seconds since then. For example, a saved 3600 s started 600 s
            // ago leaves 3000 s, which replaces the server's value.
            if (DateUtils.isValid(lastTime)) {
                int discountTime = CameraPrefs.getInt("vip_limit_time_discount_time");
                long overTime = (System.currentTimeMillis() - lastTime) / 1000;
                long countdown = discountTime - overTime;
                popupBean.countdown = (int) countdown;
            } else {
                int limitTime = popupBean.countdown;
                // The first positive countdown seen saves its length and the current time, which
                // the branch above reads on later loads.
                if (limitTime > 0) {
                    CameraPrefs.putValue("vip_limit_time_discount_time", limitTime);
                    CameraPrefs.putValue("last_record_vip_limit_time_time", System.currentTimeMillis());
                }
            }
            // A countdown at or below zero, e.g. one that ran out while the app was closed, hides
            // the popup.
            if (popupBean.countdown > 0) {
                startCountdown();
                EventBus.getInstance().post(new PopupShowEvent());
            } else {
                EventBus.getInstance().post(new PopupHideEvent());
            }
        }
    }

    private static void notifyPopupDismissed() {
        EventBus.getInstance().post(new PopupHideEvent());
    }

    public static KeyValueEntity.PopupBean getPopupData() {
        return popupBean;
    }
}
