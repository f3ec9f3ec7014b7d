/*
 * Keeps the signed-in user's profile and VIP flags in CameraPrefs and runs the login flow against
 * the app's user API. A Google or Facebook sign-in result becomes a UserBean and goes to login,
 * which needs a live activity set through setActivity to show a loading dialog. A successful
 * response saves the profile; uploadUserId then fetches user info, and onUserInfoLoaded updates
 * VIP state and posts a login LoginEvent. logout signs out of Firebase, resets the stored fields
 * and posts a logout event. Getters read prefs with empty-string or false defaults, so they work
 * before any login.
 */
package com.lm.rolls.gp.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;

import com.facebook.Profile;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.lm.rolls.gp.R;
import com.lm.rolls.gp.dialog.LoadingHelper;
import com.lm.rolls.gp.entity.UserBean;
import com.lm.rolls.gp.network.ApiClient;
import com.lm.rolls.gp.network.ApiRequests;
import com.lm.rolls.gp.network.entity.UserEntity;
import com.lm.rolls.gp.network.entity.UserInfoEntity;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import event.EventBus;
import event.LoginEvent;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UserSession {
    private static final String FILE_PROVIDER_SUFFIX = ".fileprovider";
    public static final String KEY_ICON = "user_icon";
    public static final String KEY_DESC = "user_desc";
    public static final String KEY_USER_ID = "user_user_id";
    public static final String KEY_SEX = "user_sex";
    public static final String KEY_IS_LOGIN = "user_is_login";
    public static final String KEY_NICKNAME = "user_nickname";
    public static final String KEY_OPEN_ID = "user_open_id";
    public static final String KEY_UNION_ID = "user_union_id";
    public static final String KEY_LOGIN_TYPE = "user_login_type";
    public static final String KEY_VIP_CLOUD = "user_vip_cloud";
    public static final String KEY_HONOR = "user_honor";

    public static final String KEY_TEMP_HONOR = "user_temp_honor";
    public static final String KEY_VIP_MATERIAL = "user_vip_material";

    /**
     * Trial flags are stored as ints, and only the value 1 counts as a trial.
     */
    public static final String KEY_VIP_CLOUD_TRIAL = "user_vip_cloud_is_trial";
    public static final String KEY_VIP_MATERIAL_TRIAL = "user_vip_material_is_trial";
    public static final String KEY_SUPER_TRIAL = "USER_VIP_SUPER_IS_TRIAL";


    public static final String KEY_VIP_SUPER = "user_vip_super_vip";
    public static final String KEY_NOVICE_COUNTDOWN = "user_novice_countdown";
    public static final String KEY_ONLINE_VIP_CONFIG = "online_vip_config";

    public static boolean isVipMaterialTrial() {
        return CameraPrefs.getInt(KEY_VIP_MATERIAL_TRIAL) == 1;
    }

    public static boolean isOnlineVipConfig() {
        // Defaults to true when the key has never been written.
        return CameraPrefs.getBoolean(KEY_ONLINE_VIP_CONFIG, true);
    }

    public static boolean isSuperVip() {
        return CameraPrefs.getBoolean(KEY_VIP_SUPER, false);
    }

    public static boolean isSuperVipTrial() {
        return CameraPrefs.getInt(KEY_SUPER_TRIAL) == 1;
    }

    public static final String HONOR_URL = "https://app.example/h5/honor";

    @SuppressLint("StaticFieldLeak")
    private static WeakReference<Activity> activityRef;

    private static void onUserInfoLoaded(UserInfoEntity info) {
        // Only busCode "0" counts as success. On failure the server message is shown and no event
        // is posted, so listeners never hear of the login.
        if ("0".equals(info.busCode)) {
            updateVipStatus(info.data.vipList);
            ToastUtils.showToastResource(R.string.user_login_success);
            EventBus.getInstance().post(new LoginEvent(LoginEvent.AuthAction.login));
        } else {
            ToastUtils.showToast(info.busMsg);
        }
    }

    private static void onLoginResponse(AlertDialog dlg, UserEntity userEntity) {
        // The dialog is dismissed first, so it closes whatever the response contains.
        dlg.dismiss();
        if ("0".equals(userEntity.busCode)) {
            UserEntity.UserBean user = userEntity.data;
            // A success without a data object saves nothing and does not start the user-info
            // request.
            if (user != null) {
                saveUserInfo(user);
            }
        } else {
            ToastUtils.showToast(userEntity.busMsg);
        }
    }

    private static void onLoginError(AlertDialog dlg, Throwable t) {
        dlg.dismiss();
        t.printStackTrace();
    }

    public static void logout() {
        // Firebase is signed out before the stored data is wiped, and only then are listeners
        // told.
        FirebaseAuth.getInstance().signOut();
        clearUserData();
        EventBus.getInstance().post(new LoginEvent(LoginEvent.AuthAction.logout));
    }

    public static void login(UserBean userInfo)
    {
        // The loading dialog needs a window, so login proceeds only while the activity is alive
        // and not finishing; otherwise no request is sent.
        if (activityRef != null&&activityRef.get() != null&&!activityRef.get().isFinishing()&&!activityRef.get().isDestroyed()) {
            AlertDialog dlg = LoadingHelper.showLoadingMessage(activityRef.get(), activityRef.get().getString(R.string.login_ing));
            Map<String, Object> params = new HashMap<>();
            params.put("loginType", userInfo.loginType);
            params.put("openId", userInfo.openId);
            params.put("unionId", userInfo.unionId);
            params.put("nick", userInfo.nick);
            params.put("header", userInfo.header);
            params.put("sex", userInfo.sex);
            okhttp3.RequestBody body = ApiRequests.buildParams(params);

            ApiClient.getUserApi().login(body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(userEntity ->
                            onLoginResponse(dlg, userEntity), t ->
                            onLoginError(dlg, t)
                    );
        }else {
            LogUtils.logError("sContext is null");
        }
    }

    public static void clearActivity() {
        activityRef = null;
    }

    private static void saveUserInfo(UserEntity.UserBean user) {
        CameraPrefs.putValue(KEY_SEX, user.sex);
        CameraPrefs.putValue(KEY_ICON, user.userImg);
        CameraPrefs.putValue(KEY_DESC, user.userDesc);
        CameraPrefs.putValue(KEY_USER_ID, user.userId);
        CameraPrefs.putValue(KEY_NICKNAME, user.userName);
        // The login flag is set here, before user info arrives, so isLoggedIn turns true even if
        // the follow-up request fails.
        CameraPrefs.putValue(KEY_IS_LOGIN, true);
        // Starts the second request, which ends in onUserInfoLoaded.
        uploadUserId(user.userId);
    }

    public static void setActivity(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    public static void setVipCloud(boolean enable) {
        CameraPrefs.putValue(KEY_VIP_CLOUD, enable);
    }

    public static void setVipCloudTrial(int enable) {
        CameraPrefs.putValue(KEY_VIP_CLOUD_TRIAL, enable);
    }

    public static void setHonor(String url) {
        CameraPrefs.putValue(KEY_HONOR, url);
    }

    public static void setVipMaterial(boolean enable) {
        CameraPrefs.putValue(KEY_VIP_MATERIAL, enable);
    }

    public static void setVipMaterialTrial(int enable) {
        CameraPrefs.putValue(KEY_VIP_MATERIAL_TRIAL, enable);
    }

    public static void setNoviceCountdown(int countdown) {
        CameraPrefs.putValue(KEY_NOVICE_COUNTDOWN, countdown);
    }

    public static void setOnlineVipConfig(boolean enable) {
        CameraPrefs.putValue(KEY_ONLINE_VIP_CONFIG, enable);
    }

    public static void setSuperVip(boolean isSuperVip) {
        CameraPrefs.putValue(KEY_VIP_SUPER, isSuperVip);
    }

    public static void setSuperVipTrial(int enable) {
        CameraPrefs.putValue(KEY_SUPER_TRIAL, enable);
    }

    public static void setIcon(String icon) {
        CameraPrefs.putValue(KEY_ICON, icon);
    }

    public static void setNickname(String nickname) {
        CameraPrefs.putValue(KEY_NICKNAME, nickname);
    }

    private static void buildLoginParams(UserBean userBean) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", getUserId());
        params.put("loginType", userBean.loginType);
        params.put("openId", userBean.openId);
        params.put("unionId", userBean.unionId);
        params.put("nick", userBean.nick);
        params.put("header", userBean.header);
        params.put("sex", userBean.sex);
    }

    public static void updateVipStatus(List<UserEntity.VipListDTO> vipList) {
        // A stored expiry date takes priority: while one is set, the server vipList is ignored and
        // only expiry is checked.
        String expireTimeStr = (String) CameraPrefs.getValue("ExpireDate", "");
        if (!TextUtils.isEmpty(expireTimeStr)) {
            long expireTimeMs = parseExpireTime(expireTimeStr);
            // The date is parsed as the start of that day in the default time zone. An unparsable
            // date yields 0, so it counts as already expired and is cleared.
            if (new Date().getTime() > expireTimeMs) {
                CameraPrefs.putValue("is_pro", false);
                CameraPrefs.putValue("ExpireDate", "");
            }
        } else if (vipList != null && vipList.size() > 0) {
            // Each entry with vipType "vip" sets is_pro and overwrites the material trial flag, so
            // with several such entries the last one's isTrial is kept. A non-empty list with no
            // "vip" entry leaves is_pro unchanged.
            for (UserEntity.VipListDTO vip : vipList) {
                if (TextUtils.equals(vip.vipType, "vip")) {
                    CameraPrefs.putValue("is_pro", true);
                    setVipMaterialTrial(vip.isTrial);
                }
            }
        } else {
            // Reached when there is no stored expiry and the list is null or empty.
            CameraPrefs.putValue("is_pro", false);
        }
    }



    private static void clearUserData() {
        CameraPrefs.putValue(KEY_SEX, "");
        CameraPrefs.putValue(KEY_ICON, "");
        CameraPrefs.putValue(KEY_DESC, "");
        CameraPrefs.putValue(KEY_USER_ID, "");
        CameraPrefs.putValue(KEY_NICKNAME, "");
        CameraPrefs.putValue(KEY_IS_LOGIN, false);
        CameraPrefs.putValue(KEY_OPEN_ID, "");
        CameraPrefs.putValue(KEY_UNION_ID, "");
        CameraPrefs.putValue(KEY_HONOR, "");
        CameraPrefs.putValue("is_pro", false);
        // Also clears the VIP and trial flags through clearVipFlags, so isVip and isVipMaterial
        // return false afterwards.
        setNoviceCountdown(0);
        clearVipFlags();
    }

    public static void clearVipFlags() {
        CameraPrefs.putValue(KEY_VIP_CLOUD, false);
        CameraPrefs.putValue(KEY_VIP_MATERIAL, false);
        CameraPrefs.putValue(KEY_VIP_SUPER, false);
        clearTrialFlags();
    }

    private static void clearTrialFlags() {
        setVipMaterialTrial(0);
        setVipCloudTrial(0);
        setSuperVipTrial(0);
    }

    public static long parseExpireTime(String timeStr) {
        try {
            // SimpleDateFormat keeps mutable parsing state, so one is made per call rather than
            // shared.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            return sdf.parse(timeStr).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null or malformed input ends here, e.g. text with slashes instead of dashes.
        return 0;
    }

    public static String getHonor() {
        return (String) CameraPrefs.getValue(KEY_HONOR, "");
    }

    public static String getLoginType() {
        return (String) CameraPrefs.getValue(KEY_LOGIN_TYPE, "");
    }

    public static int getNoviceCountdown() {
        return CameraPrefs.getInt(KEY_NOVICE_COUNTDOWN);
    }

    public static String getOpenId() {
        return (String) CameraPrefs.getValue(KEY_OPEN_ID, "");
    }

    public static String getUnionId() {
        return (String) CameraPrefs.getValue(KEY_UNION_ID, "");
    }

    public static UserBean getUserBean() {
        // Built fresh from prefs on each call, with empty strings for fields never stored.
        return new UserBean(
                getLoginType(),
                getOpenId(),
                getUnionId(),
                getNickname(),
                getIcon(),
                getSex()
        );
    }

    public static String getUserId() {
        return (String) CameraPrefs.getValue(KEY_USER_ID, "");
    }

    public static String getIcon() {
        return (String) CameraPrefs.getValue(KEY_ICON, "");
    }

    public static String getNickname() {
        return (String) CameraPrefs.getValue(KEY_NICKNAME, "");
    }

    public static String getSex() {
        return (String) CameraPrefs.getValue(KEY_SEX, "");
    }

    private static void uploadUserId(String userId) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        okhttp3.RequestBody body = ApiRequests.buildParams(params);
        ApiClient.getUserApi().getUserInfo(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(UserSession::onUserInfoLoaded, Throwable::printStackTrace
                );
    }

    public static void loginWithFacebook(Profile profile, boolean buildParams) {
        if (profile != null) {
            UserBean userInfo = new UserBean();
            userInfo.loginType = LoginType.facebook.name();
            userInfo.nick = profile.getName();
            userInfo.openId = profile.getId();
            // The sex field is always the fixed value "2" here; the profile is not read for it.
            userInfo.sex = "2";
            // The picture URI is requested at 150 by 150 pixels.
            userInfo.header = profile.getProfilePictureUri(150, 150).toString();
            // When buildParams is true, nothing is stored and login is not called.
            if (buildParams) {
                buildLoginParams(userInfo);
            } else {
                // Open id and login type are stored before login, so getUserBean can return them
                // before the server answers.
                CameraPrefs.putValue(KEY_OPEN_ID, profile.getId());
                CameraPrefs.putValue(KEY_LOGIN_TYPE, userInfo.loginType);
                login(userInfo);
            }
        }
    }

    public static void loginWithGoogle(Task<GoogleSignInAccount> task, boolean buildParams) {
        try {
            // getResult throws ApiException when the sign-in task failed; the exception is only
            // printed, and no login starts.
            GoogleSignInAccount account = task.getResult(ApiException.class);
            UserBean userInfo = new UserBean();
            userInfo.loginType = LoginType.google.name();
            userInfo.nick = account.getDisplayName();
            userInfo.openId = account.getId();
            userInfo.sex = "2";
            // A Google account without a photo sends an empty header rather than null.
            userInfo.header = (account.getPhotoUrl() == null) ? "" : account.getPhotoUrl().toString();
            if (buildParams) {
                buildLoginParams(userInfo);
            } else {
                CameraPrefs.putValue(KEY_LOGIN_TYPE, userInfo.loginType);
                CameraPrefs.putValue(KEY_OPEN_ID, account.getId());
                login(userInfo);
            }
        } catch (ApiException e) {
            e.printStackTrace();
        }
    }

    public static boolean isVip() {
        // Either the cloud flag or the super flag is enough.
        return CameraPrefs.getBoolean(KEY_VIP_CLOUD, false) || CameraPrefs.getBoolean(KEY_VIP_SUPER, false);
    }

    public static boolean isVipCloudTrial() {
        return CameraPrefs.getInt(KEY_VIP_CLOUD_TRIAL) == 1;
    }

    public static boolean isLoggedIn() {
        return CameraPrefs.getBoolean(KEY_IS_LOGIN, false);
    }

    public static boolean isVipMaterial() {
        // Same rule for material: either its own flag or super VIP.
        return CameraPrefs.getBoolean(KEY_VIP_MATERIAL, false) || CameraPrefs.getBoolean(KEY_VIP_SUPER, false);
    }

    public enum LoginType {
        google, facebook
    }
}
