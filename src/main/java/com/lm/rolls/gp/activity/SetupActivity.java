/*
 * Runs the settings screen: it shows account, membership, photo count and three camera switches
 * stored in CameraPrefs, and dispatches each tapped row to a handler. onCreate binds views, then
 * initUI fills the title, version, invite row and user name from online parameters and the
 * session. initData then shows pro status and switch states, and initRxBus subscribes to VIP and
 * login events so the screen refreshes when they are posted. Most handlers do nothing unless
 * AppUtils.passThrottle returns true, so rapid repeat taps can be rejected. Several actions post a
 * WatermarkChangedEvent or VipStateEvent for other listeners.
 */
package com.lm.rolls.gp.activity;

import event.EventBus;
import event.LoginEvent;
import event.VipStateEvent;
import event.WatermarkChangedEvent;

import permission.PermissionHelper;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lm.rolls.gp.R;
import com.lm.rolls.gp.adapter.WatermarkAdapter;
import com.lm.rolls.gp.base.BaseActivity;
import com.lm.rolls.gp.dialog.CommonDialog;
import com.lm.rolls.gp.dialog.LoadingHelper;
import com.lm.rolls.gp.dialog.WatermarkPopup;
import com.lm.rolls.gp.entity.WatermarkBean;
import com.lm.rolls.gp.utils.AppUtils;
import com.lm.rolls.gp.utils.CameraPrefs;
import com.lm.rolls.gp.utils.OnlineParams;
import com.lm.rolls.gp.utils.ShareUtils;
import com.lm.rolls.gp.utils.ShareUtils2;
import com.lm.rolls.gp.utils.ToastUtils;
import com.lm.rolls.gp.utils.UserSession;
import com.lm.rolls.gp.utils.WatermarkUtil;

import rx.android.schedulers.AndroidSchedulers;

public class SetupActivity extends BaseActivity {

    /**
     * Anchor view passed to the watermark popup's show call.
     */
    @BindView(R.id.ll_setup_root)
    public LinearLayout ll_root;

    @BindView(R.id.rl_title_bar)
    public View mTitleBarView;
    @BindView(R.id.tv_title_name)
    public TextView mTitleBarName;
    /**
     * Its visibility tracks the login state in both initUI and onLoginEvent.
     */
    @BindView(R.id.ll_logout)
    public View mLogoutView;
    @BindView(R.id.rl_invite_friends)
    public RelativeLayout mInviteFriendsRL;
    @BindView(R.id.tv_invite_desc)
    public TextView mInviteDescTV;
    @BindView(R.id.tv_invite_title)
    public TextView mInviteTitleTV;
    @BindView(R.id.tv_photo_count)
    public TextView mPhotoCount;
    @BindView(R.id.tv_userName)
    public TextView mUserName;
    @BindView(R.id.tv_version)
    public TextView mVersionTV;

    /**
     * The three switch icons are drawn by setSwitchUI from values in CameraPrefs, never from their
     * own state.
     */
    @BindView(R.id.iv_switch_grid)
    public ImageView mSwitchGrid;
    @BindView(R.id.iv_switch_save_origin_pic)
    public ImageView mSwitchSaveOriginPic;
    @BindView(R.id.iv_switch_take_photos_sound)
    public ImageView mSwitchTakePhotosSound;
    @BindView(R.id.tv_feedback)
    public TextView mFeedBackTV;

    @BindView(R.id.ll_pro_unlock_now)
    public LinearLayout mProUnlockNow;
    @BindView(R.id.ll_all_unlocked)
    public LinearLayout mAllUnlocked;

    @BindView(R.id.ll_switch_watermark)
    public LinearLayout mSwitchWatermarkLL;

    /**
     * Created on the first watermark tap and reused afterwards, so its item listener is set up
     * only once.
     */
    private WatermarkPopup mWatermarkPopupWindow;

    private void initUI() {
        setTitleBarMarginTop(mTitleBarView);

        mTitleBarName.setVisibility(View.VISIBLE);
        mVersionTV.setText("v" + AppUtils.getVersionName());

        // The invite row appears only when marketing is enabled and both the online title and
        // description are non-empty; any other case hides it.
        if (OnlineParams.isEnableMarketing()) {
            String inviteTitle = OnlineParams.getInviteTitle();
            String inviteDesc = OnlineParams.getInviteDesc();
            if (TextUtils.isEmpty(inviteTitle) || TextUtils.isEmpty(inviteDesc)) {
                mInviteFriendsRL.setVisibility(View.GONE);
            } else {
                mInviteFriendsRL.setVisibility(View.VISIBLE);
                mInviteTitleTV.setText(inviteTitle);
                mInviteDescTV.setText(inviteDesc);
            }
        } else {
            mInviteFriendsRL.setVisibility(View.GONE);
        }
        // When logged out, the logout row is hidden and the name falls back to the default_name
        // string.
        mLogoutView.setVisibility(UserSession.isLoggedIn() ? View.VISIBLE : View.GONE);
        mUserName.setText(UserSession.isLoggedIn() ? UserSession.getNickname() : getString(R.string.default_name));
    }

    private void initData() {
        // Exactly one of the two membership rows is visible: the unlock offer for non-pro users,
        // the unlocked badge for pro users.
        if (AppUtils.isProUser()) {
            mProUnlockNow.setVisibility(View.GONE);
            mAllUnlocked.setVisibility(View.VISIBLE);
        } else {
            mProUnlockNow.setVisibility(View.VISIBLE);
            mAllUnlocked.setVisibility(View.GONE);
        }
        int count = CameraPrefs.getInt("shoot_photo_count");
        mPhotoCount.setText(count + "");

        // 保存原图
        boolean saveOriginPic = CameraPrefs.getBoolean("save_origin_pic_switch", false);
        // Each switch defaults to off when its key has never been written, and its icon mirrors
        // the stored value.
        setSwitchUI(mSwitchSaveOriginPic, saveOriginPic);
        // 拍照声音
        boolean takePhotoSound = CameraPrefs.getBoolean("take_photos_sound_switch", false);
        setSwitchUI(mSwitchTakePhotosSound, takePhotoSound);
        // 九宫格
        boolean girding = CameraPrefs.getBoolean("gridding_switch", false);
        setSwitchUI(mSwitchGrid, girding);
    }

    private void initRxBus() {
        // VIP changes re-run initData and login changes run onLoginEvent; both subscriptions are
        // added to mSubList from BaseActivity.
        mSubList.add(EventBus.getInstance().toObservable(VipStateEvent.class)
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .subscribe(vipStateEvent -> onVipStateChange())
        );
        mSubList.add(EventBus.getInstance().toObservable(LoginEvent.class)
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .subscribe(loginEvent -> onLoginEvent(loginEvent))
        );
    }

    @OnClick({R.id.rl_back,
            R.id.iv_switch_grid,
            R.id.iv_switch_save_origin_pic,
            R.id.iv_switch_take_photos_sound,
            R.id.tv_about,
            R.id.tv_feedback,
            R.id.tv_encourage,
            R.id.tv_microblog,
            R.id.tv_red_book,
            R.id.ll_pro_unlock_now,
            R.id.ll_all_unlocked,
            R.id.tv_share_app,
            R.id.rl_invite_friends,
            R.id.ll_switch_watermark, // 水印
            R.id.tv_exit_login,
            R.id.rl_login_view
    })
    public void OnClickView(View view) {
        // Both membership rows open the same unlock screen, and the login row acts only while no
        // user is logged in; unknown ids are ignored.
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_login_view:
                if (!UserSession.isLoggedIn()) {
                    BaseActivity.start(this, LoginActivity.class);
                }
                break;
            case R.id.iv_switch_grid:
                onClickGrid();
                break;
            case R.id.iv_switch_save_origin_pic:
                onClickSaveOriginPic();
                break;
            case R.id.iv_switch_take_photos_sound:
                onClickTakePhotosSound();
                break;
            case R.id.tv_feedback:
                onClickFeedback();
                break;
            case R.id.ll_pro_unlock_now:
            case R.id.ll_all_unlocked:
                onClickProUnlock();
                break;
            case R.id.ll_switch_watermark:
                onClickWatermarkDialog();
                break;
            case R.id.tv_about:
                onClickAbout();
                break;
            case R.id.tv_share_app:
                onClickShareApp();
                break;
            case R.id.tv_encourage:
                onClickEncourage();
                break;
            case R.id.tv_microblog:
                onClickMicroblog();
                break;
            case R.id.tv_red_book:
                onClickRedBook();
                break;
            case R.id.rl_invite_friends:
                showShareDialog();
                break;
            case R.id.tv_exit_login:
                exitLogin();
                break;
            default:
                break;
        }
    }

    private void onClickWatermarkDialog() {
        // Created lazily; the listener reads mWatermarkPopupWindow, which is already assigned by
        // the time any item can be clicked.
        if (mWatermarkPopupWindow == null) {
            mWatermarkPopupWindow = new WatermarkPopup(new WatermarkAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int pos) {
                    // Single selection: every watermark is switched off, then only the tapped one
                    // is switched on, so with three watermarks and pos 1 the result is off, on,
                    // off. pos must index into the list.
                    for (WatermarkBean watermarkBean : WatermarkUtil.getWatermarkList()) {
                        watermarkBean.markSwitch = false;
                    }
                    WatermarkUtil.getWatermarkList().get(pos).markSwitch = true;
                    // The popup redraws its list so the new selection shows.
                    mWatermarkPopupWindow.refreshList();
                }
            });
        }
        mWatermarkPopupWindow.show(this, ll_root);
    }

    private void onClickRedBook() {
        if (AppUtils.passThrottle()) {
            // The red-book and microblog rows open the same WebViewActivity, differing only in the
            // HTML string resource and the title passed as extras.
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("intent_web_html", getString(R.string.setup_xiaohongshu_html));
            intent.putExtra("intent_web_title_name", getString(R.string.red_book));
            startActivity(intent);
        }
    }

    private void onClickMicroblog() {
        if (AppUtils.passThrottle()) {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("intent_web_html", getString(R.string.setup_weibo_html));
            intent.putExtra("intent_web_title_name", getString(R.string.microblog));
            startActivity(intent);
        }
    }

    private void onClickEncourage() {
        if (AppUtils.passThrottle()) {
            AppUtils.openAppStore(this);

            // Only the first tap sets is_feedback_lock and posts WatermarkChangedEvent; later taps
            // just open the store. The flag is set whether or not the store actually opened.
            if (!CameraPrefs.getBoolean("is_feedback_lock", false)) {
                CameraPrefs.putValue("is_feedback_lock", true);
                EventBus.getInstance().post(new WatermarkChangedEvent());
            }
        }
    }

    private void onClickAbout() {
        if (AppUtils.passThrottle()) {
            startActivity(new Intent(this, AboutActivity.class));
        }
    }

    /**
     * Requests the storage or media permission that fits the running Android version, then on
     * grant shares the app link through ShareUtils2.
     */
    private void onClickShareAppBySystem() {
        if (AppUtils.passThrottle()) {
            String[] permissionArray;
            // Android 13 (TIRAMISU) and later asks for READ_MEDIA_IMAGES; earlier versions ask for
            // external storage write and read.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                permissionArray = new String[]{"android.permission.READ_MEDIA_IMAGES"};
            } else {
                permissionArray = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
            }
            PermissionHelper.requestPermissions(this, new PermissionHelper.PermissionCallback() {
                @Override
                public void onDenied() {
                    // A denial goes straight to PermissionHelper.openSettings rather than asking
                    // again.
                    PermissionHelper.openSettings(SetupActivity.this);
                }

                @Override
                public void onGranted() {
                    // The flag is set and listeners are told only when the share chooser started
                    // and the flag is still unset, so this happens at most once.
                    if (ShareUtils2.shareAppLink(SetupActivity.this) == 0 && !CameraPrefs.getBoolean("is_share_lock", false)) {
                        CameraPrefs.putValue("is_share_lock", true);

                        EventBus.getInstance().post(new WatermarkChangedEvent());
                    }
                }
            }, permissionArray);
        }
    }

    private void onClickShareApp() {
        if (AppUtils.passThrottle()) {
            ShareUtils.shareVia(this, ShareUtils.SHARE_URL);
        }
    }

    private void onClickFeedback() {
        if (AppUtils.passThrottle()) {
            AppUtils.sendFeedbackEmail(this);
        }
    }

    private void onClickProUnlock() {
        // Reached from both membership rows, whether or not the user is already pro.
        if (AppUtils.passThrottle()) {
            startActivity(new Intent(this, UnlockProActivity.class));
        }
    }

    private void onClickTakePhotosSound() {
        if (AppUtils.passThrottle()) {
            // Read, invert, store, then redraw: the icon is set from the value just written, so
            // screen and preferences stay in step.
            boolean takePhotoSound = CameraPrefs.getBoolean("take_photos_sound_switch", false);
            takePhotoSound = !takePhotoSound;

            CameraPrefs.putValue("take_photos_sound_switch", takePhotoSound);

            setSwitchUI(mSwitchTakePhotosSound, takePhotoSound);
        }
    }

    private void onClickSaveOriginPic() {
        if (AppUtils.passThrottle()) {
            boolean saveOriginPic = CameraPrefs.getBoolean("save_origin_pic_switch", false);
            saveOriginPic = !saveOriginPic;

            CameraPrefs.putValue("save_origin_pic_switch", saveOriginPic);

            setSwitchUI(mSwitchSaveOriginPic, saveOriginPic);
        }
    }

    private void onClickGrid() {
        if (AppUtils.passThrottle()) {
            boolean girding = CameraPrefs.getBoolean("gridding_switch", false);
            girding = !girding;

            // Both keys receive the same value, so a toggle from off writes true to
            // gridding_switch and is_gridding alike.
            CameraPrefs.putValue("gridding_switch", girding);
            CameraPrefs.putValue("is_gridding", girding);

            setSwitchUI(mSwitchGrid, girding);
        }
    }

    private void logoutAccount() {
        if (AppUtils.passThrottle()) {
            // An empty user id means no account, so the user only gets a not-logged-in toast and
            // no dialog.
            if (TextUtils.isEmpty(AppUtils.getUserId())) {
                ToastUtils.showToastResource(R.string.not_logged_in);
                return;
            }

            CommonDialog dialog = new CommonDialog(this);
            // Confirming runs requestLogOff, which shows a loading indicator.
            dialog.setConfirmListener(this::requestLogOff);
            dialog.show();
            dialog.setConfirmText(R.string.log_off);
            dialog.setTitleRes(R.string.log_off_tips);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup);
        // Views must be bound before the init methods below, since initUI and initData write to
        // the bound fields.
        ButterKnife.bind(this);

        initUI();
        initData();
        initRxBus();
    }

    private void requestLogOff() {
        LoadingHelper.showLoadingCancelable(this, false);
    }

    private void exitLogin() {
        if (AppUtils.passThrottle()) {
            CommonDialog dialog = new CommonDialog(this);
            // Confirming logs the user out and posts VipStateEvent, which among other effects
            // makes this screen re-run initData through its own subscription.
            dialog.setConfirmListener(() -> {
                UserSession.logout();
                EventBus.getInstance().post(new VipStateEvent());
                ToastUtils.showToastResource(R.string.logged_out);
            });
            dialog.show();
            dialog.setTitleRes(R.string.logout_tips);
        }
    }

    private void setSwitchUI(ImageView imageView, boolean switchAttribute) {
        // The on or off icon is chosen purely from the boolean; the switch state itself lives in
        // CameraPrefs.
        imageView.setImageResource(switchAttribute ? R.mipmap.ic_switch_on : R.mipmap.ic_switch_off);
    }

    private void onVipStateChange() {
        // A VIP change can flip pro status, so the membership rows and switch states are reloaded.
        initData();
    }

    private void onLoginEvent(LoginEvent event) {
        // initUI re-reads the session, so the user name and logout row follow the new login state;
        // it also re-applies the title bar margin and the invite row.
        mLogoutView.setVisibility(UserSession.isLoggedIn() ? View.VISIBLE : View.GONE);
        initUI();
    }

    private void showShareDialog() {
        if (AppUtils.passThrottle()) {
            // The invite row calls ShareUtils.share, while the share-app row sends SHARE_URL
            // through ShareUtils.shareVia.
            ShareUtils.share(this);
        }
    }
}
