/*
 * Builds JSON report payloads from app and device identifiers and sends startup and heartbeat
 * reports through ApiClient. Requests run on the RxJava io scheduler and callbacks arrive on the
 * Android main thread. The static firstSend flag persists across calls, so only the first body
 * built by buildStartupBody reports isFirstSend true. The public static orderId and goodsId are
 * read whenever order data is built.
 */
package com.lm.rolls.gp.utils;

import android.text.TextUtils;

import com.lm.rolls.gp.network.ApiClient;
import com.lm.rolls.gp.network.converter.JsonRequestBody;
import com.lm.rolls.gp.network.entity.BaseEntity;
import com.lm.rolls.gp.network.entity.HeartEntity;

import org.json.JSONObject;

import okhttp3.RequestBody;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 服务器上报工具类
 *
 */
public class ReportUtils {

    public static int maxRetries = 5;
    /**
     * Starts true and is cleared after the first startup body is built, staying false for the rest
     * of the process.
     */
    private static boolean firstSend = true;

    /**
     * Read by buildOrderJson; with Android's org.json, putting a null value removes the key, so
     * unset ids are omitted from the data object.
     */
    public static String goodsId;
    public static String payInfo;
    public static String orderId;

    /**
     * 初始化上报
     */
    public static void initReport() {
        AnalyticsUtils.reportPhotoAsync();
    }


    /**
     * Combines fixed package and channel values with device identifiers. If any lookup throws, the
     * remaining fields are skipped and the partly filled object is still returned.
     */
    public static JSONObject buildAppInfo() {
        JSONObject requestBodyJson = new JSONObject();
        try {
            requestBodyJson.put("pkg", "rolls");
            requestBodyJson.put("uid", DeviceUtils.getImei());
            requestBodyJson.put("chn", "GP");
            requestBodyJson.put("storeChn", AppUtils.getUmengChannel());
            requestBodyJson.put("ver", AppUtils.getVersionName());
            requestBodyJson.put("dev", DeviceUtils.getDeviceName() + "_" + DeviceUtils.getOsVersion());
            requestBodyJson.put("os", "Android " + DeviceUtils.getOsVersion());
            requestBodyJson.put("sig", DeviceUtils.getAppSignature());
            requestBodyJson.put("ua", DeviceUtils.getUserAgent());
            requestBodyJson.put("deviceId", "");
            requestBodyJson.put("imei", DeviceUtils.getEmptyString());
            requestBodyJson.put("androidId", DeviceUtils.getAndroidId());
            requestBodyJson.put("oaid", AppInitializer.oaid);
            requestBodyJson.put("gaid", DeviceInfo.getGaid());
            requestBodyJson.put("timeZone", DeviceInfo.getTimeZone());
            requestBodyJson.put("lang", DeviceInfo.getLanguage());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return requestBodyJson;
    }


    /**
     * 组装上报请求参数
     *
     * @return 返回上报参数
     */
    private static RequestBody buildStartupBody() {
        JSONObject requestBodyJson = new JSONObject();
        try {
            requestBodyJson.put("appInfo", buildAppInfo());
            // The flag is written before it is cleared below, so the first body carries true and
            // every later one carries false.
            requestBodyJson.put("isFirstSend", firstSend);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (firstSend) {
            firstSend = false;
        }

        return new JsonRequestBody(requestBodyJson.toString());
    }

    /**
     * 组装上报请求参数
     *
     * @return 返回上报参数
     */
    public static JSONObject buildHeartRequest() {
        JSONObject requestJson = new JSONObject();
        try {
            requestJson.put("appInfo", buildAppInfo());
            requestJson.put("data", buildOrderJson());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Logs the full request, device identifiers included, at error level.
        LogUtils.logError("requestJson=" + requestJson.toString());
        return requestJson;
    }

    private static JSONObject buildOrderJson() {
        JSONObject requestBodyJson = new JSONObject();
        try {
            requestBodyJson.put("orderId", orderId);
            requestBodyJson.put("goodsId", goodsId);
            requestBodyJson.put("payType", "gp");
            requestBodyJson.put("payEnv", "buy");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return requestBodyJson;
    }

    /**
     * 组装上报请求参数
     *
     * @return 返回上报参数
     */
    public static JSONObject buildEventRequest() {
        JSONObject requestJson = new JSONObject();
        try {
            requestJson.put("appInfo", buildAppInfo());
            requestJson.put("data", buildPhotoEvent());
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtils.logError("requestJson=" + requestJson.toString());
        return requestJson;
    }

    private static JSONObject buildPhotoEvent() {
        JSONObject requestBodyJson = new JSONObject();
        try {
            requestBodyJson.put("eventId", "photo_number");
            requestBodyJson.put("eventName", "拍照次数");
            // The stored photo count is sent as a string, for example 3 becomes "3".
            requestBodyJson.put("eventValue", "" + CameraPrefs.getInt("reported_photo_num"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return requestBodyJson;
    }

    private static RequestBody buildAppInfoBody() {
        return new JsonRequestBody(buildAppInfo().toString());
    }

    public static void sendHeartbeat() {
        // The heartbeat posts the startup body (appInfo plus isFirstSend). Building it clears
        // firstSend, so the first heartbeat reports true.
        ApiClient.getOvsApiE().heartReport(buildStartupBody())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> onHeartSuccess(entity),
                        e -> onHeartError(e));
    }


    /**
     * 上报统计接口成功响应
     */
    private static void onHeartSuccess(HeartEntity entity) {
        // Only busCode "0" is logged, and new invitations in it are shown. Other codes, and a null
        // busCode, are ignored.
        if (TextUtils.equals("0", entity.busCode))
        {
            LogUtils.logError("heartReport success");
            if (entity.inviteNum > 0) {
                HeartbeatManager.showInviteSuccessDialog(entity);
            }
        }
    }

    /**
     * 上报统计接口失败响应
     */
    private static void onHeartError(Throwable throwable) {
        // Failures are only logged; nothing here retries the heartbeat.
        throwable.printStackTrace();
        LogUtils.logError("heartReport error:" + throwable);

    }

    /**
     * 服务器上报接口回调
     *
     * @param entity 服务器返回对象
     */
    private static void onStartupSuccess(BaseEntity entity) {
        // Any busCode other than "0", including null, logs the code and message instead.
        if (TextUtils.equals("0", entity.busCode)) {
            LogUtils.logError("startupReport success");
        } else {
            LogUtils.logError("busCode=" + entity.busCode + ", busMsg=" + entity.busMsg);

        }
    }

    /**
     * 服务器上报接口回调
     *
     * @param throwable 服务器返回错误信息
     */
    private static void onStartupError(Throwable throwable) {
        throwable.printStackTrace();
        LogUtils.logError("startupReport error:" + throwable);
    }

    /**
     * 后台执行上报
     */
    public static void initAnalytics() {
        // Only delegates to the payment reporter; it sends nothing itself.
        PayReporter.reportPaymentInBackground();

    }

    /**
     * 上报启动信息
     */
    public static void sendStartup() {
        // Posts appInfo alone; unlike the heartbeat, it leaves firstSend unchanged.
        ApiClient.getOvsApiE().startupReport(buildAppInfoBody())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> onStartupSuccess(entity),
                        e -> onStartupError(e));
    }

}
