/*
 * Sends one payment report to the app's server on a worker from ThreadPoolUtils. The request is a
 * JSON POST to the server_url string resource plus a fixed path, with a body built by
 * ReportUtils.buildHeartRequest. The reply is only logged, and every failure is caught and logged
 * rather than passed back to the caller.
 */
package com.lm.rolls.gp.utils;

import com.lm.rolls.gp.MyApp;
import com.lm.rolls.gp.R;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class PayReporter {

    public static void reportPaymentInBackground() {
        ThreadPoolUtils.execute(() -> {
            postPaymentReport();
        });
    }

    private static void postPaymentReport() {
        String url = MyApp.getContext().getString(R.string.server_url) + "report/count/virtual/payment";
        InputStream is;
        BufferedReader br;
        HttpURLConnection http = null;
        try {
            int respCode;
            URL httpUrl = new URL(url);
            http = (HttpURLConnection) httpUrl.openConnection();
            http.setDoInput(true);
            http.setDoOutput(true);
            http.setRequestMethod("POST");
            http.setUseCaches(false);
            // Both timeouts are 5000 ms, so an unresponsive server holds the worker for about five
            // seconds per phase at most.
            http.setReadTimeout(5000);
            http.setConnectTimeout(5000);
            http.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            http.setRequestProperty("Charset","utf-8");
            http.connect();
            // StandardCharsets exists only from API 19, so on older versions no body is written.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(http.getOutputStream(), StandardCharsets.UTF_8));
                bw.write(ReportUtils.buildHeartRequest().toString());
                bw.close();
            }
            is = http.getInputStream();
            respCode = http.getResponseCode();
            if (respCode == HttpURLConnection.HTTP_OK) {
                if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                    br = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8));
                    String line;
                    StringBuilder builder = new StringBuilder();
                    // Response lines are joined without their line breaks before logging.
                    while((line = br.readLine())!=null){
                        builder.append(line);
                    }
                    LogUtils.logError("payReport result="+builder.toString());
                }
            }else{
                LogUtils.logError("payReport error="+respCode);
            }
        } catch (Exception e){
            e.printStackTrace();
            LogUtils.logError("reportPayData error="+e);
        } finally {
            // Runs both on success and after any exception, releasing the connection.
            if (http != null) http.disconnect();
        }
    }
}
