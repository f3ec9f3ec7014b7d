/*
 * Sends one event report to the server on a background thread. reportPhotoAsync queues
 * sendPhotoReport, which POSTs the body from ReportUtils.buildEventRequest and logs either the
 * response or the error. Nothing comes back to the caller, and failures are only logged.
 */
package com.lm.rolls.gp.utils;

import android.os.Build;

import com.lm.rolls.gp.MyApp;
import com.lm.rolls.gp.R;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Description:埋点上报工具类
 */
public class AnalyticsUtils {


    private static void sendPhotoReport() {
        HttpURLConnection conn = null;
        try {
            // The path is appended to R.string.server_url with no separator, so the resource value
            // must supply the trailing slash.
            URL url = new URL(MyApp.getContext().getString(R.string.server_url) + "report/count/event/tracking");
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setUseCaches(false);
            conn.setReadTimeout(5 * 1000);
            conn.setConnectTimeout(5 * 1000);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            conn.setRequestProperty("Charset", "utf-8");
            conn.connect();

            // Below KITKAT no body is written and the reply text is not read.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                OutputStream out = conn.getOutputStream();
                BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(out, StandardCharsets.UTF_8));
                bw.write(ReportUtils.buildEventRequest().toString());
                bw.close();
            }

            // A status of 400 or above makes getInputStream throw, so such replies reach the catch
            // block rather than the else branch.
            InputStream in = conn.getInputStream();
            int response = conn.getResponseCode();
            if (response == HttpURLConnection.HTTP_OK) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    BufferedReader br = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
                    StringBuilder result = new StringBuilder();
                    String content;
                    // readLine drops line breaks, so a multi-line reply is logged as one joined
                    // string.
                    while ((content = br.readLine()) != null) {
                        result.append(content);
                    }
                    LogUtils.logError("photoReport result=" + result.toString());
                }
            } else {
                LogUtils.logError("photoReport error=" + response);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logError("reportPhotoData error=" + e);
        } finally {
            // Runs after both success and failure, so the connection is released either way.
            if (conn != null) conn.disconnect();
        }
    }

    public static void reportPhotoAsync() {
        // Keeps the blocking connection off the calling thread, since Android throws when the
        // network is used on the main thread.
        ThreadPoolUtils.execute(() -> sendPhotoReport());
    }
}
