/*
 * Turns a parameter map into a JsonRequestBody: the map's entries become top-level JSON fields,
 * then appInfo is added. buildPayloadA copies the map before adding uid, so the caller's map is
 * not changed. buildParams and buildRequestBody pass straight through to buildCommonParams.
 */
package com.lm.rolls.gp.network;

import com.lm.rolls.gp.network.converter.JsonRequestBody;
import com.lm.rolls.gp.utils.ReportUtils;
import com.lm.rolls.gp.utils.UserSession;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * Builds the JSON bodies of the ApiClient calls: the caller's map with the app info block
 * (ReportUtils.buildAppInfo) under "appInfo"; the goods and payment calls add the user id as "uid".
 */
public class ApiRequests {

    public static RequestBody buildCommonParams(Map<String, Object> params) {
        JSONObject json = new JSONObject(params);
        try {
            // An appInfo key in the caller's map is overwritten. If put throws, the body is sent
            // without it.
            json.put("appInfo", ReportUtils.buildAppInfo());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new JsonRequestBody(json.toString());
    }

    public static RequestBody buildParams(Map<String, Object> params) {
        return buildCommonParams(params);
    }

    public static RequestBody buildRequestBody(Map<String, Object> params) {
        return buildParams(params);
    }

    public static RequestBody buildPayloadA(Map<String, Object> params) {
        Map<String, Object> withUser = new HashMap<>(params);
        // Added after the copy, so a uid in params is replaced by the session's user id.
        withUser.put("uid", UserSession.getUserId());
        return buildCommonParams(withUser);
    }
}
