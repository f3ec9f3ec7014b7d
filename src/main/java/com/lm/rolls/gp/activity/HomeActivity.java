/*
 * Runs the camera home screen. It sizes the preview to one of four aspect ratios, opens the camera
 * and attaches a live lookup filter, and turns each shot into a saved JPEG. The shot is flipped
 * for the front camera, then cropped, filtered, framed and watermarked on a worker thread. The
 * ratio index mClickRatioCount is shared state: getCameraRatio sizes the views from it, and the
 * size selectors read it to pick a capture size and store candidates that getBitmap and clipBitmap
 * later crop against, so a selector must have run before the crop happens. The file also drives
 * video recording, the countdown, flash, grid, reel selection with unlock rules, and a chain of
 * promotional dialogs. In that chain the VIP limited-time view, the new-content dialog and
 * showImportActiveUI hand off to one another.
 */
package com.lm.rolls.gp.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lm.rolls.gp.MyApp;
import com.lm.rolls.gp.R;
import com.lm.rolls.gp.adapter.HomeFilterAdapter;
import com.lm.rolls.gp.base.BaseActivity;
import com.lm.rolls.gp.broadcast.NetBroadcastReceiver;
import com.lm.rolls.gp.camera.LMCameraView;
import com.lm.rolls.gp.camera.LookupFilter;
import com.lm.rolls.gp.dialog.FilterPopup;
import com.lm.rolls.gp.dialog.ImportActiveDialog;
import com.lm.rolls.gp.dialog.NewContentDialog;
import com.lm.rolls.gp.dialog.ReelUnlockDialog;
import com.lm.rolls.gp.entity.HomeFilterBean;
import com.lm.rolls.gp.entity.HomeFrameBean;
import com.lm.rolls.gp.network.ApiClient;
import com.lm.rolls.gp.network.ApiRequests;
import com.lm.rolls.gp.network.entity.UserInfoEntity;
import com.lm.rolls.gp.utils.AppUtils;
import com.lm.rolls.gp.utils.AnalyticsUtils2;
import com.lm.rolls.gp.utils.BitmapUtils;
import com.lm.rolls.gp.utils.CameraPrefs;
import com.lm.rolls.gp.utils.DateUtils;
import com.lm.rolls.gp.utils.DensityUtils;
import com.lm.rolls.gp.utils.DeviceUtils;
import com.lm.rolls.gp.utils.EventManager;
import com.lm.rolls.gp.utils.FileUtils;
import com.lm.rolls.gp.utils.FilmFilterPresets;
import com.lm.rolls.gp.utils.FontUtil;
import com.lm.rolls.gp.utils.FrameRepository;
import com.lm.rolls.gp.utils.HeartbeatManager;
import com.lm.rolls.gp.utils.ImageLoader;
import com.lm.rolls.gp.utils.InviteUtils;
import com.lm.rolls.gp.utils.LogUtils;
import com.lm.rolls.gp.utils.MediaStoreUtils;
import com.lm.rolls.gp.utils.NavigationBarUtils;
import com.lm.rolls.gp.utils.OnlineParams;
import com.lm.rolls.gp.utils.PhotoLoader;
import com.lm.rolls.gp.utils.ReportUtils;
import com.lm.rolls.gp.utils.StatusBarUtils;
import com.lm.rolls.gp.utils.ThreadPoolUtils;
import com.lm.rolls.gp.utils.ToastUtils;
import com.lm.rolls.gp.utils.UserSession;
import com.lm.rolls.gp.widget.VipLimitTimeDialogView;
import com.otaliastudios.cameraview.BitmapCallback;
import com.otaliastudios.cameraview.CameraException;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraOptions;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.VideoResult;
import com.otaliastudios.cameraview.filter.MultiFilter;
import com.otaliastudios.cameraview.filter.NoFilter;
import com.otaliastudios.cameraview.size.Size;
import com.otaliastudios.cameraview.size.SizeSelector;

import event.CollectChangedEvent;
import event.EventBus;
import event.FilterUsedEvent;
import event.PopupHideEvent;
import event.PopupShowEvent;
import event.VipStateEvent;
import event.WatermarkChangedEvent;
import com.otaliastudios.cameraview.controls.Audio;
import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.controls.Flash;
import com.otaliastudios.cameraview.controls.Grid;
import com.otaliastudios.cameraview.controls.Mode;
import permission.PermissionHelper;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLookupFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageTwoInputFilter;

import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The activity keeps all camera, countdown and dialog state in its own fields. onCreate wires
 * views, layout, camera listener, event subscriptions and the network receiver. onResume
 * reattaches the preview filter and reopens the camera, and onPause closes the camera and drops
 * the filter and pending countdown callbacks.
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class HomeActivity extends BaseActivity {

    /**
     * Root layout: checkNavigationBar posts its layout check to it, and the reel popup is shown
     * anchored to it.
     */
    @BindView(R.id.rl_root)
    public RelativeLayout mRootRL;
    @BindView(R.id.ll_top_layout)
    public LinearLayout mTopLayoutLL;
    /**
     * Settings icon; its on-screen position anchors both the setup hint and the import-active
     * icon.
     */
    @BindView(R.id.iv_setting)
    public ImageView mSettingIV;
    @BindView(R.id.iv_flash)
    public ImageView mFlashIV;
    @BindView(R.id.iv_delay)
    public ImageView mDelayIV;
    @BindView(R.id.iv_ratio)
    public ImageView mRatioIV;
    @BindView(R.id.iv_switch_camera)
    public ImageView mSwitchCameraIV;
    @BindView(R.id.iv_setup_msg)
    public ImageView mSetupMsgIV;//设置提示语
    @BindView(R.id.tv_delay)
    public TextView mDelayTV;
    @BindView(R.id.rl_camera_parent)
    public RelativeLayout mCameraParentRL;// 作用用于设置宽高
    /**
     * Preview surface. showSwitchView makes it invisible while the ratio changes, and
     * onClickCamera ignores shutter taps until mCameraRun shows it again.
     */
    @BindView(R.id.cameraView)
    public LMCameraView mCameraView;
    @BindView(R.id.ll_video)
    public LinearLayout mVideoLL;//显示录像时间的LL
    @BindView(R.id.iv_video)
    public ImageView mVideoIV;
    @BindView(R.id.tv_video_time)
    public TextView mVideoTime;
    /**
     * Thumbnail of the newest capture, filled by setImgData on start and by processPicture or
     * onVideoTaken after each shot; tapping it opens PhotoActivity.
     */
    @BindView(R.id.iv_img)
    public ImageView mImgIV;
    /**
     * Shows the icon of the reel chosen by setCameraFilter; tapping it opens the reel popup.
     */
    @BindView(R.id.iv_reel)
    public ImageView mReelIV;
    @BindView(R.id.iv_camera)
    public ImageView mCameraIV;
    @BindView(R.id.ll_attr_layout)
    public LinearLayout mAttrLayoutLL;
    @BindView(R.id.iv_video_msg)
    public ImageView mVideoMsgIV;
    /**
     * In-layout VIP limited-time panel. Its visibility makes the back key close it instead of
     * exiting, and while it is shown showImportActiveUI does nothing.
     */
    @BindView(R.id.vipLimitTimeDialogView)
    public VipLimitTimeDialogView mVipLimitTimeDialogView;
    @BindView(R.id.iv_import_active_icon)
    public ImageView mImportActiveIconIV;
    /**
     * Container for the import-active icon; showImportActiveIconUI places it 88 dp above the
     * settings icon and the close button hides it for the rest of the day.
     */
    @BindView(R.id.ll_import_active_icon)
    public LinearLayout mImportActiveIconLL;

    /**
     * Countdown lengths in seconds: readDelayStatus uses the minimum for the first countdown step
     * and the maximum for the second.
     */
    private static final int DELAY_MIN_SECOND = 3;
    private static final int DELAY_MAX_SECOND = 10;

    /**
     * Created lazily on the first reel tap. setCameraFilter and refreshFilterOrFrameData refresh
     * it only once it exists.
     */
    private FilterPopup mFilterFramePopupWindow;
    /**
     * Camera-only permission set, used for the daily startup request, the granted check in
     * onResume and the channel-specific shutter and switch paths.
     */
    private String[] mCameraPermissions = {Manifest.permission.CAMERA};

    /**
     * Filled by initRequestPermission according to SDK level, so that call must run in onCreate
     * before any permission check reads these arrays.
     */
    private String[] mTakePhotoPermissions;
    private String[] mAllPermissions;
    /**
     * Largest preview height available between the top bar and the bottom controls, set by
     * initCameraLayout; getCameraRatio caps every ratio except 1:1 to it.
     */
    private int mCameraParentHeight;
    /**
     * Ratio index 0 to 3, meaning 2:3, 1:1, 3:5 and 9:16. onClickRatio cycles it, and
     * getCameraRatio, both size selectors, getBitmap, clipBitmap and the ratio hint all read it.
     */
    private int mClickRatioCount = 0;//选择比例
    /**
     * True while the front camera is active; processPicture mirrors the shot when it is set.
     */
    private boolean mSwitchCameraStatus;// 当前切换状态
    private boolean mGridStatus;//是否开启网格
    private boolean mFlashStatus;// 当前闪光状态
    private NetBroadcastReceiver mNetBroadcastReceiver;
    /**
     * Cycles 0, 1, 2 on each countdown tap; readDelayStatus turns it into mDelayStatus and
     * mCurrDelaySecond.
     */
    private int mClickDelayCount;//点击倒计时次数
    private boolean mDelayStatus;//是否开启倒计时
    /**
     * mCurrDelaySecond is the configured countdown length, and mCurrDelayCount is the running
     * value that takePicture loads from it and mDelayRun counts down.
     */
    private int mCurrDelaySecond;//当前倒计时
    private int mCurrDelayCount;//当前倒计时
    private boolean mIsVideo;//记录是否处于视频模式
    /**
     * Elapsed recording seconds; mVideoRun advances it once per second and onClickCamera resets it
     * to 0 when recording stops.
     */
    private int mVideoCount;//视频录制时间
    private boolean mIsDelayTaking;//记录是否在倒计时中
    /**
     * Icon rotation last applied by startupIconAnim, always one of 0, 90, 180 or 270, and the
     * start angle of the next animation.
     */
    private int mLastDegrees;
    /**
     * Lookup-table location for the current reel, set on the main thread by setCameraFilter and
     * read by processPicture on a worker thread.
     */
    private String mFilterUri;//滤镜uri
    /**
     * Capture-size candidates written by the size selectors: the Size1 fields serve every ratio
     * but 1:1 and the Size2 fields serve 1:1. They stay null until the camera has run a selector
     * for that facing, and processPicture then skips cropping.
     */
    private Size mBackSize1;
    private Size mFrontSize1;
    private Size mBackSize2;
    private Size mFrontSize2;
    /**
     * Every call to getBackSizeSelector or getFrontSizeSelector stores the selector it returns
     * here.
     */
    private SizeSelector mSizeSelector;
    private NewContentDialog mNewDialog;
    private ImportActiveDialog mImportActiveDialog;
    /**
     * True from showNewDialog until that dialog is dismissed; while set, showImportActiveUI
     * returns without showing anything.
     */
    private boolean mIsShowNewDialog;
    /**
     * Set on every camera open. When OnlineParams.isCheckingChannel() is true, onResume reopens
     * the camera only if it has opened before in this activity.
     */
    private boolean mIsCameraOpenedByVIVO;
    private ReelUnlockDialog mReelUnlockDialog;
    /**
     * Live-preview lookup filter shared across reel changes; setCameraFilter loads a new table
     * into it and onDestroy releases it.
     */
    private LookupFilter mLookupFilter = new LookupFilter();
    /**
     * Preview filter chain of NoFilter plus mLookupFilter. resetCameraFilter destroys it and
     * builds a new one around the same mLookupFilter.
     */
    private MultiFilter mMultiFilter = new MultiFilter(new NoFilter(), mLookupFilter);
    /**
     * Doubles as the cooldown between accepted ratio taps and the time the ratio hint stays
     * visible.
     */
    private static final long RATIO_CHANGE_INTERVAL = 2000L;//2 秒冷却
    private long mLastChangeRatioTime;
    /**
     * A new listener is created and enabled on each onResume and disabled in onPause.
     */
    private OrientationEventListener mOrientationListener;
    /**
     * Kept so processPicture, which runs off the main thread inside an anonymous listener, can
     * pass the activity to MediaStoreUtils.
     */
    private Activity mActivity;

    /**
     * Time of the last back press that showed the exit toast; a second press within 1500 ms
     * finishes the activity.
     */
    private long mLastOnKeyDownTime;

    // 上次新内容弹窗的时间
    private long mDialogTime;

    // 后置摄像头的图片尺寸选择器
    private SizeSelector getBackSizeSelector() {
        // The selector is stored and handed to setPictureSize. It reads mClickRatioCount when the
        // camera invokes it, not when it is created, which is why showSwitchView and switchCamera
        // set it before reopening the camera.
        return mSizeSelector = new SizeSelector() {
            @NonNull
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public List<Size> select(@NonNull List<Size> list) {
                // Sorts ascending by getWidth(), with ties broken by getHeight(), so the largest entries sit at
                // the end of the list. The comparator only uses the sign of each difference.
                Collections.sort(list, new Comparator<Size>() {
                    @Override
                    public int compare(Size o1, Size o2) {
                        // Example: 4000 x 2250 against 4000 x 3000 has equal widths and a height
                        // difference of -750, so it returns -1 and 4000 x 2250 sorts first.
                        if (o1.getWidth() - o2.getWidth() == 0) {
                            if (o1.getHeight() - o2.getHeight() == 0) {
                                return 0;
                            } else if (o1.getHeight() - o2.getHeight() > 0) {
                                return 1;
                            } else {
                                return -1;
                            }
                        } else {
                            if (o1.getWidth() - o2.getWidth() > 0) {
                                return 1;
                            } else {
                                return -1;
                            }
                        }
                    }
                });
                // mBackSize2 is the candidate for 1:1 mode and mBackSize1 the one for every other
                // ratio. mBackSize1 is the fourth entry from the end, or the third when its getHeight()
                // equals its getWidth(). The list needs at least four entries or get throws.
                mBackSize2 = getSuitableSize(list, 1, 1);
                mBackSize1 = list.get(list.size() - 4);
                if (mBackSize1.getHeight() == mBackSize1.getWidth()) {
                    mBackSize1 = list.get(list.size() - 3);
                }
                // The camera receives a one-element list, so exactly one picture size is offered,
                // and it is mBackSize2 only when mClickRatioCount is 1. Both stored sizes are
                // checked by processPicture before it crops.
                list.clear();
                if (mClickRatioCount != 1) {
                    list.add(mBackSize1);
                } else {
                    list.add(mBackSize2);
                }
                return list;
            }
        };
    }

    // 前置摄像头的图片尺寸选择器
    private SizeSelector getFrontSizeSelector() {
        // Same selection as the back selector, but it writes mFrontSize1 and mFrontSize2;
        // switchCamera and showSwitchView install it whenever the facing is FRONT.
        return mSizeSelector = new SizeSelector() {
            @NonNull
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public List<Size> select(@NonNull List<Size> list) {
                // Ascending by width, then by height, so the largest sizes end up last, exactly as
                // in the back selector.
                Collections.sort(list, new Comparator<Size>() {
                    @Override
                    public int compare(Size o1, Size o2) {
                        if (o1.getWidth() - o2.getWidth() == 0) {
                            if (o1.getHeight() - o2.getHeight() == 0) {
                                return 0;
                            } else if (o1.getHeight() - o2.getHeight() > 0) {
                                return 1;
                            } else {
                                return -1;
                            }
                        } else {
                            if (o1.getWidth() - o2.getWidth() > 0) {
                                return 1;
                            } else {
                                return -1;
                            }
                        }
                    }
                });
                // mFrontSize2 is the 1:1 candidate and mFrontSize1 the fourth entry from the end,
                // or the third when that one is square; the list must hold at least four entries.
                mFrontSize2 = getSuitableSize(list, 1, 1);
                mFrontSize1 = list.get(list.size() - 4);
                if (mFrontSize1.getHeight() == mFrontSize1.getWidth()) {
                    mFrontSize1 = list.get(list.size() - 3);
                }
                // Only one size is offered back to the camera, mFrontSize2 when mClickRatioCount
                // is 1 and mFrontSize1 otherwise.
                list.clear();
                if (mClickRatioCount != 1) {
                    list.add(mFrontSize1);
                } else {
                    list.add(mFrontSize2);
                }
                return list;
            }
        };
    }

    // 获取高度大于1500且宽高比最接近 w/h 的尺寸，比例误差需小于0.5，否则返回倒数第二个尺寸
    private Size getSuitableSize(List<Size> list, int w, int h) {
        // Only entries whose getHeight() exceeds 1500 are considered, and a candidate must differ from the
        // target ratio by less than 0.5. w / h is integer division; with the only call's 1 and 1
        // the target is 1.0, so an entry with getWidth() and getHeight() both 3000 has error 0 and wins. Because
        // the test is strict, ties keep the earliest entry.
        float minError = 0.5f;
        Size suitableSize = null;
        for (Size size : list) {
            if (size.getHeight() <= 1500) {
                continue;
            }
            // Example: 4000 x 3000 has error |1 - 1.333| = 0.333, below 0.5, so it becomes the
            // candidate until a closer one appears; 1920 x 1080 is skipped outright because its
            // height is not above 1500.
            float rectification = Math.abs(w / h - size.getWidth() * 1f / size.getHeight());
            if (rectification < minError) {
                minError = rectification;
                suitableSize = size;
            }
        }
        // With no candidate, the second entry from the end is returned as is. The list must then
        // hold at least two entries and is expected to be sorted by the caller. A found candidate
        // comes back as a new Size built from getWidth() then getHeight().
        if (suitableSize == null) {
            //没有合适比例时，取倒数第二个图片尺寸
            return list.get(list.size() - 2);
        } else {
            return new Size(suitableSize.getWidth(), suitableSize.getHeight());
        }
    }

    /**
     * Subscribes to six bus events and keeps each subscription in mSubList. A filter change
     * reloads the preview filter; watermark, VIP and collection changes only refresh the reel
     * popup; a popup-show event tries the VIP limited-time panel; a popup-hide event continues to
     * the import-active UI.
     */
    private void initRxBus() {
        // 切换滤镜通知
        mSubList.add(EventBus.getInstance().toObservable(FilterUsedEvent.class)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> setCameraFilter()));

        // 水印开关通知
        mSubList.add(EventBus.getInstance().toObservable(WatermarkChangedEvent.class)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> refreshFilterOrFrameData()));

        //vip状态的通知
        mSubList.add(EventBus.getInstance().toObservable(VipStateEvent.class)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> refreshFilterOrFrameData()));

        // showVipLimitedTimeDialog itself falls through to showImportActiveUI whenever the panel
        // is not shown, so this event always ends in one of the two.
        mSubList.add(EventBus.getInstance().toObservable(PopupShowEvent.class)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> showVipLimitedTimeDialog()));

        mSubList.add(EventBus.getInstance().toObservable(CollectChangedEvent.class)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> refreshFilterOrFrameData()));

        // vip限时弹窗关闭弹下一个对话框
        mSubList.add(EventBus.getInstance().toObservable(PopupHideEvent.class)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> showImportActiveUI()));

    }

    /**
     * Posts the stored user id to the user-info endpoint, with the call on the IO scheduler and
     * the result on the main thread. busCode "0" replaces the VIP status with data.vipList; any
     * other code only shows busMsg as a toast, and a network error is only printed.
     */
    private static void getVipInfo() {
        Map<String, Object> requestParams = new HashMap<>();
        requestParams.put("uid", UserSession.getUserId());
        RequestBody param = ApiRequests.buildRequestBody(requestParams);
        ApiClient.getUserApi().getUserInfo(param).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe((UserInfoEntity entity) -> {
                    if ("0".equals(entity.busCode)) {
                        UserSession.updateVipStatus(entity.data.vipList);
                    } else {
                        ToastUtils.showToast(entity.busMsg);
                    }
                }, Throwable::printStackTrace);
    }

    private void checkNavigationBar() {
        // Posted so it runs after the first layout pass, when the root's measured height is known.
        // If NavigationBarUtils reports a height change, the preview is recomputed with the
        // navigation bar subtracted, and the hint is then placed against the final layout.
        mRootRL.post(() -> {
            if (NavigationBarUtils.isViewHeightChanged(mRootRL)) {
                initCameraLayout(true);
            }
            initSetupMessageUI();
            initVideoMessageUI();
        });
    }

    private void initRequestPermission() {
        // From API 33 the media permissions replace WRITE_EXTERNAL_STORAGE. The photo set pairs
        // camera with image access, and the video set adds RECORD_AUDIO for recording with sound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mTakePhotoPermissions = new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_MEDIA_IMAGES};
            mAllPermissions = new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.READ_MEDIA_VIDEO
            };
        } else {
            mTakePhotoPermissions = new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE};
            mAllPermissions = new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
        }
    }

    private void initSetupMessageUI() {
        // The hint shows only until the user first opens settings, because onClickSetup stores
        // false under this key.
        if (!CameraPrefs.getBoolean("is_show_setup_msg", true)) {
            return;
        }
        // Posted so the settings icon already has a window position and size when the hint is
        // placed.
        mSettingIV.post(() -> {
            // 获取图标在窗口中的位置
            int[] location = new int[2];
            mSettingIV.getLocationInWindow(location);
            // 设置提示信息视图的位置
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mSetupMsgIV.getLayoutParams();
            //设置距离顶部距离
            layoutParams.topMargin = location[1] - (mSettingIV.getHeight() / 2 - DensityUtils.dpToPx(13.0F));
            //设置距离左边距离
            layoutParams.leftMargin = location[0] + mSettingIV.getWidth() / 2;
            mSetupMsgIV.setVisibility(View.VISIBLE);
        });
    }

    private void initVideoMessageUI() {
        CameraPrefs.getBoolean("is_show_video_msg", true);
    }

    /**
     * The camera is closed and the live filter dropped before resizing, and the size selector for
     * the current facing is set before reopening. The preview stays invisible until mCameraRun
     * shows it 700 ms later.
     */
    private void showSwitchView() {
        pauseCamera();
        resetCameraFilter();
        mCameraView.setVisibility(View.INVISIBLE);
        // The parent gets a background so the preview area stays filled while the camera view is
        // invisible.
        mCameraParentRL.setBackground(getDrawable(R.drawable.shape_home_camerview_bg));
        // getCameraRatio has already written the new size into the parent's params; the same width
        // and height are copied to the camera view so both match.
        ViewGroup.MarginLayoutParams cameraRatio = getCameraRatio();
        ViewGroup.LayoutParams layoutParams = mCameraView.getLayoutParams();
        layoutParams.width = cameraRatio.width;
        layoutParams.height = cameraRatio.height;
        mCameraView.setLayoutParams(layoutParams);

        ViewGroup.LayoutParams cameraParentLayoutParams = mCameraParentRL.getLayoutParams();
        cameraParentLayoutParams.width = cameraRatio.width;
        cameraParentLayoutParams.height = cameraRatio.height;
        mCameraParentRL.setLayoutParams(cameraParentLayoutParams);
        // The selector for the current facing is installed so the sizes stored for the crop belong
        // to the lens that will shoot.
        if (mCameraView.getFacing() == Facing.BACK) {
            mCameraView.setPictureSize(getBackSizeSelector());
        } else {
            mCameraView.setPictureSize(getFrontSizeSelector());
        }
        startCamera();
        // The filter is attached again after startCamera because resetCameraFilter removed it
        // before the resize.
        setCameraFilter();
        // onClickRatio removes any pending mCameraRun before calling here, so only the latest
        // switch reveals the preview.
        MyApp.postDelay(mCameraRun, 700L);
    }

    /**
     * 等比例变化图片宽高(拍摄)
     */
    private ViewGroup.MarginLayoutParams getCameraRatio() {
        // Width is the screen width less 30 dp, and the height follows mClickRatioCount (0 2:3, 1
        // 1:1, 2 3:5, 3 9:16). When that height exceeds mCameraParentHeight, the height is capped
        // and the width recomputed from it; the 1:1 case is never capped. Example: a 1080 px
        // screen at 3x density gives a width of 990 and a 2:3 height of 1485; with
        // mCameraParentHeight 1300 the result is 866 x 1300. It writes into and returns
        // mCameraParentRL's own layout params object.
        int screenWidth = DeviceUtils.getScreenWidth();
        int cameraWidth = screenWidth - DensityUtils.dpToPx(30.0F);

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mCameraParentRL.getLayoutParams();
        layoutParams.width = cameraWidth;
        switch (mClickRatioCount) {
            case 1:
                // 1:1
                layoutParams.height = cameraWidth;
                return layoutParams;
            case 2:
                // 设置图片为 3:5 的比例,比例用来设置屏幕宽高
                int heightOfThreeToFive = (int) (cameraWidth / 3f * 5);
                if (heightOfThreeToFive <= mCameraParentHeight) {
                    layoutParams.height = heightOfThreeToFive;
                } else {
                    layoutParams.height = mCameraParentHeight;
                    layoutParams.width = (int) (mCameraParentHeight / 5f * 3);
                }
                return layoutParams;
            case 3:
                // 设置图片为 9:16 的比例
                int heightOfNineToSixteen = (int) (cameraWidth / 9f * 16);
                if (heightOfNineToSixteen <= mCameraParentHeight) {
                    layoutParams.height = heightOfNineToSixteen;
                } else {
                    layoutParams.height = mCameraParentHeight;
                    layoutParams.width = (int) (mCameraParentHeight / 16f * 9);
                }
                return layoutParams;
            default:
                // 2:3
                // 设置图片为 2:3 的比例,比例用来设置屏幕宽高
                int heightOfTwoToThree = (int) (cameraWidth / 2f * 3);
                if (heightOfTwoToThree <= mCameraParentHeight) {
                    layoutParams.height = heightOfTwoToThree;
                } else {
                    layoutParams.height = mCameraParentHeight;
                    layoutParams.width = (int) (mCameraParentHeight / 3f * 2);
                }
                return layoutParams;
        }
    }

    private void initCameraLayout(boolean isHaveNavigationBar) {
        // The top bar is pushed below the status bar. The preview may use the screen height minus
        // the status bar and 198 dp of bottom controls, and minus the navigation bar when the flag
        // is set. Example: 2400 px screen, 80 px status bar, density 3: 2400 - 80 - 594 = 1726.
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mTopLayoutLL.getLayoutParams();
        layoutParams.topMargin = statusBarHeight;
        int bottomSize = DensityUtils.dpToPx(198.0F);
        mCameraParentHeight = DeviceUtils.getScreenHeight() - statusBarHeight - bottomSize;
        // onCreate passes false; checkNavigationBar calls again with true once layout shows the
        // navigation bar took space.
        if (isHaveNavigationBar) {
            int navigationBar = NavigationBarUtils.getNavigationBarHeight();
            mCameraParentHeight = mCameraParentHeight - navigationBar;
        }
        ViewGroup.MarginLayoutParams cameraRatio = getCameraRatio();
        ViewGroup.LayoutParams layoutParamsAttr = mAttrLayoutLL.getLayoutParams();
        // The attribute row is made as wide as the sized preview parent.
        layoutParamsAttr.width = cameraRatio.width;
    }

    private void initCameraView() {
        // 没有录音权限，设置OFF
        if (!checkAudioPermissionGranted()) {
            // Audio stays off until checkAudioPermission or checkCameraPermission switches it on
            // and reopens the camera.
            mCameraView.setAudio(Audio.OFF);
        }

        // 设置拍摄照片的尺寸选择器
        mCameraView.setPictureSize(getBackSizeSelector());

        // 添加相机事件监听
        mCameraView.addCameraListener(new CameraListener() {
            @Override
            public void onCameraOpened(@NonNull CameraOptions cameraOptions) {
                super.onCameraOpened(cameraOptions);
                // The flag is set on every open and is never cleared, so onResume's
                // channel-checking path can reopen after the first success.
                mIsCameraOpenedByVIVO = true;
            }

            @Override
            public void onPictureTaken(@NonNull PictureResult result) {
                super.onPictureTaken(result);
                // After a countdown shot the label shows the configured length again; mDelayRun
                // hid it on the zero tick.
                if (mDelayStatus) {
                    resetDelayText();
                }
                result.toBitmap(new BitmapCallback() {
                    @Override
                    public void onBitmapReady(@Nullable Bitmap bitmap) {
                        try {
                            // A null bitmap is dropped without counting the shot. A live one is
                            // processed on ThreadPoolUtils, so cropping, filtering and saving stay
                            // off the main thread.
                            if (bitmap == null) return;
                            if (!bitmap.isRecycled()) {
                                ThreadPoolUtils.execute(() -> processPicture(bitmap));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtils.logError("onPictureTaken error=" + e);
                        }
                    }
                });
            }

            // Counts the shot, mirrors front-camera shots, optionally saves the unedited image,
            // then crops, applies the lookup filter, frame and watermark in that order. It saves
            // the result, recycles the intermediates and posts the thumbnail and report work back.
            private void processPicture(Bitmap bitmap) {
                //记录拍摄图片次数
                int photoNum = CameraPrefs.getInt("shoot_photo_count");
                // The shot count feeds the reel unlock thresholds in isCanUse and the VIP panel
                // gate; it is incremented before any processing, so it counts shots whose save
                // later fails.
                CameraPrefs.putValue("shoot_photo_count", photoNum + 1);

                // 前置摄像头时翻转图片
                Bitmap correctBitmap;
                // For the front camera the shot is mirrored with BitmapUtils.flipHorizontal and
                // the unmirrored input is recycled right away.
                if (mSwitchCameraStatus) {
                    correctBitmap = BitmapUtils.flipHorizontal(bitmap);
                    recycleBitmap(bitmap);
                } else {
                    correctBitmap = bitmap;
                }
                // 保存原图
                saveOriginPic(correctBitmap);
                Bitmap newBitmap;
                // Cropping needs both stored sizes for the current facing; if the selector has not
                // filled them, the shot keeps its captured shape.
                if (mCameraView.getFacing() == Facing.BACK) {
                    if (mBackSize1 != null && mBackSize2 != null) {
                        newBitmap = getBitmap(correctBitmap);
                    } else {
                        newBitmap = correctBitmap;
                    }
                } else {
                    if (mFrontSize1 != null && mFrontSize2 != null) {
                        newBitmap = getBitmap(correctBitmap);
                    } else {
                        newBitmap = correctBitmap;
                    }
                }
                //先添加滤镜，再添加相框，最后添加水印
                if (!TextUtils.isEmpty(mFilterUri)) {
                    // 创建 GPUImage 实例
                    GPUImage gpuImage = new GPUImage(HomeActivity.this);
                    gpuImage.setImage(newBitmap);

                    //创建查找表滤镜
                    GPUImageTwoInputFilter filter = new GPUImageLookupFilter();
                    filter.setBitmap(BitmapUtils.loadBitmap(mFilterUri));

                    gpuImage.setFilter(filter);

                    newBitmap = gpuImage.getBitmapWithFilterApplied();
                }
                // getFrameBitmap and addWatermark each recycle their input once they have produced
                // a new bitmap; on no-op or failure they return the input itself.
                newBitmap = getFrameBitmap(newBitmap);
                Bitmap newBitmap2 = addWatermark(newBitmap);
                //保存滤镜图
                File cacheDir = FileUtils.getFilterDirectory();
                String fileName = FileUtils.createImageFileName();
                // Saved as JPEG under the filter directory with a generated name; the returned
                // object is passed straight to ImageLoader for the thumbnail.
                Object imageFile = MediaStoreUtils.saveBitmapAsJpeg(mActivity, newBitmap2, cacheDir, fileName);
                // 原图、滤镜图内存回收
                recycleBitmap(newBitmap2, correctBitmap);
                // 在主线程显示缩略图
                MyApp.post(() -> showImage(imageFile));

                // 更新上报拍摄图片数量
                int i = (int) CameraPrefs.getValue("reported_photo_num", 0) + 1;
                if (i % 5 == 0) {
                    ReportUtils.initReport();
                }
                CameraPrefs.putValue("reported_photo_num", i);
            }

            private void showImage(Object imageFile) {
                ImageLoader.loadImageDefault(imageFile, mImgIV);
            }

            @Override
            public void onCameraError(@NonNull CameraException error) {
                super.onCameraError(error);
                // A camera error also restores the countdown label, so a failed timed shot leaves
                // the configured length on screen.
                LogUtils.logError("camera error : " + error.toString());
                if (mDelayStatus) {
                    resetDelayText();
                }
            }

            @Override
            public void onVideoTaken(@NonNull VideoResult result) {
                super.onVideoTaken(result);
                // 通知媒体库扫描视频文件
                File videoFile = result.getFile();
                AppUtils.scanMediaFiles(new String[]{videoFile.getPath()});
                MyApp.post(() -> {
                    showThumbnail(videoFile);
                });
            }

            private void showThumbnail(File videoFile) {
                ImageLoader.loadImageDefault(videoFile, mImgIV);
            }
        });
    }

    /**
     * Centre-crops to widthRatio:heightRatio for portrait bitmaps, or the transposed shape for
     * landscape ones, and scales by the matrix; the crop divisions are integer. Example, 3000 x 4000
     * with 2:3: 3000 / 2 * 3 = 4500 exceeds 4000, so the width is cropped to 4000 / 3 * 2 = 2666
     * starting at x 167. A 4000 x 3000 bitmap becomes 4000 x 2666 starting at y 167. Square
     * bitmaps, and those already at the ratio, come back unchanged and unscaled.
     */
    private Bitmap clipBitmap(Bitmap correctBitmap, int widthRatio, int heightRatio) {
        //剪切到设定的比例
        Facing facing = mCameraView.getFacing();
        float scale;
        // The scale is the stored capture height divided by the actual bitmap height; example: a
        // stored height of 3000 on a 4000 px tall bitmap gives 0.75, so the crop is also shrunk to
        // three quarters.
        if (mClickRatioCount != 1) {
            if (facing == Facing.BACK) {
                scale = (float) mBackSize1.getHeight() / correctBitmap.getHeight();
            } else {
                scale = (float) mFrontSize1.getHeight() / correctBitmap.getHeight();
            }
        } else {
            if (facing == Facing.BACK) {
                scale = (float) mBackSize2.getHeight() / correctBitmap.getHeight();
            } else {
                scale = (float) mFrontSize2.getHeight() / correctBitmap.getHeight();
            }
        }

        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);

        Bitmap originalBitmap = correctBitmap;
        // Branches are tried in order and at most one runs; each needs one side strictly longer
        // than the other, so a square bitmap matches none.
        if (originalBitmap.getHeight() > (originalBitmap.getWidth() / widthRatio) * heightRatio &&
                originalBitmap.getHeight() > originalBitmap.getWidth()) {
            // 需要裁剪高度
            int cropHeight = (originalBitmap.getWidth() / widthRatio) * heightRatio;
            int startY = (originalBitmap.getHeight() - cropHeight) / 2;
            correctBitmap = Bitmap.createBitmap(originalBitmap, 0, startY, originalBitmap.getWidth(), cropHeight, matrix, true);
        } else if (originalBitmap.getHeight() < (originalBitmap.getWidth() / widthRatio) * heightRatio && originalBitmap.getHeight() > originalBitmap.getWidth()) {
            // 需要裁剪宽度
            int cropWidth = (originalBitmap.getHeight() / heightRatio) * widthRatio;
            int startX = (originalBitmap.getWidth() - cropWidth) / 2;
            correctBitmap = Bitmap.createBitmap(originalBitmap, startX, 0, cropWidth, originalBitmap.getHeight(), matrix, true);
        } else if (originalBitmap.getWidth() > (originalBitmap.getHeight() / widthRatio) * heightRatio && originalBitmap.getWidth() > originalBitmap.getHeight()) {
            // 需要裁剪宽度
            int cropWidth = (originalBitmap.getHeight() / widthRatio) * heightRatio;
            int startX = (originalBitmap.getWidth() - cropWidth) / 2;

            correctBitmap = Bitmap.createBitmap(originalBitmap, startX, 0, cropWidth, originalBitmap.getHeight(), matrix, true);
        } else if (originalBitmap.getWidth() < (originalBitmap.getHeight() / widthRatio) * heightRatio && originalBitmap.getWidth() > originalBitmap.getHeight()) {
            // 需要裁剪高度
            int cropHeight = (originalBitmap.getWidth() / heightRatio) * widthRatio;
            int startY = (originalBitmap.getHeight() - cropHeight) / 2;
            correctBitmap = Bitmap.createBitmap(originalBitmap, 0, startY, originalBitmap.getWidth(), cropHeight, matrix, true);
        }
        return correctBitmap;
    }

    /**
     * In 1:1 mode the centre square of the shorter side is kept, so 3000 x 4000 becomes 3000 x
     * 3000 from y 500. Other ratios go to clipBitmap, which builds its own matrix. Only called
     * once the selector has stored both sizes for the current facing.
     */
    private Bitmap getBitmap(Bitmap correctBitmap) {
        //剪切到设定的比例
        Facing facing = mCameraView.getFacing();
        float scale;
        // Same scale choice as in clipBitmap, but only the 1:1 branch below uses this matrix.
        if (mClickRatioCount != 1) {
            if (facing == Facing.BACK) {
                scale = (float) mBackSize1.getHeight() / correctBitmap.getHeight();
            } else {
                scale = (float) mFrontSize1.getHeight() / correctBitmap.getHeight();
            }
        } else {
            if (facing == Facing.BACK) {
                scale = (float) mBackSize2.getHeight() / correctBitmap.getHeight();
            } else {
                scale = (float) mFrontSize2.getHeight() / correctBitmap.getHeight();
            }
        }

        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);

        Bitmap originalBitmap = correctBitmap;
        switch (mClickRatioCount) {
            case 1:
                // 1:1
                if (originalBitmap.getHeight() > originalBitmap.getWidth()) {
                    int cropHeight = originalBitmap.getWidth();
                    int startY = (originalBitmap.getHeight() - cropHeight) / 2;
                    correctBitmap = Bitmap.createBitmap(originalBitmap, 0, startY, originalBitmap.getWidth(), cropHeight, matrix, true);
                } else if (originalBitmap.getHeight() < originalBitmap.getWidth()) {
                    int cropHeight = originalBitmap.getHeight();
                    int cropWidth = originalBitmap.getHeight();
                    int startX = (originalBitmap.getWidth() - cropWidth) / 2;
                    correctBitmap = Bitmap.createBitmap(originalBitmap, startX, 0, cropWidth, cropHeight, matrix, true);
                }
                break;
            case 2:
                correctBitmap = clipBitmap(correctBitmap, 3, 5);
                break;
            case 3:
                correctBitmap = clipBitmap(correctBitmap, 9, 16);
                break;
            default:
                correctBitmap = clipBitmap(correctBitmap, 2, 3);
                break;
        }
        return correctBitmap;
    }

    private void saveOriginPic(Bitmap correctBitmap) {
        // The original is saved only when the save-original switch is on, into a separate origin
        // directory.
        boolean saveOriginPicSwitch = CameraPrefs.getBoolean("save_origin_pic_switch", false);
        if (saveOriginPicSwitch) {
            File originCacheDir = FileUtils.getOriginDirectory();
            MediaStoreUtils.saveBitmapAsJpeg(this, correctBitmap, originCacheDir, FileUtils.createImageFileName());
        }
    }

    // 给图片添加当前使用的相框
    private Bitmap getFrameBitmap(Bitmap correctBitmap) {
        try {
            // The frame is found by the name stored under use_frame_name; the first matching entry
            // wins. No match, or a frameType of 0, returns the photo untouched.
            String useFrameName = CameraPrefs.getString("use_frame_name", "");
            List<HomeFrameBean> frameList = FrameRepository.getFrames();
            HomeFrameBean homeFrameBean = null;
            for (HomeFrameBean frameBean : frameList) {
                if (TextUtils.equals(useFrameName, frameBean.frameName)) {
                    homeFrameBean = frameBean;
                    break;
                }
            }
            if (homeFrameBean == null || homeFrameBean.frameType == 0) return correctBitmap;

            // 获取底板、底板宽高
            Bitmap frameBitmap = BitmapFactory.decodeResource(getResources(), homeFrameBean.frameImgId);
            // The frame's content window is given in the bean's total-size units and scaled to the
            // decoded frame's pixels. Example: contentWidth 800 of totalWidth 1000 on a 2000 px
            // frame gives 1600 px.
            int width = (int) ((1.0f * homeFrameBean.contentWidth / homeFrameBean.totalWidth) * frameBitmap.getWidth());
            int height = (int) ((1.0f * homeFrameBean.contentHeight / homeFrameBean.totalHeight) * frameBitmap.getHeight());

            // 等比例居中裁剪
            int centerCrop_Width, centerCrop_Height, centerCrop_LeftX, centerCrop_LeftY;
            float homeAspectRatio = 1.0f * width / height;
            // The photo is centre-cropped to the window's aspect ratio. Example: a 3000 x 4000
            // photo with a square window gives a 3000 high crop, which fits, so it starts at y
            // 500. If the computed height overflows, the full height is kept and the width is
            // derived from it instead.
            centerCrop_Height = (int) (correctBitmap.getWidth() / homeAspectRatio);
            if (centerCrop_Height <= correctBitmap.getHeight()) {
                centerCrop_LeftX = 0;
                centerCrop_LeftY = (correctBitmap.getHeight() - centerCrop_Height) / 2;
                centerCrop_Width = correctBitmap.getWidth();
            } else {
                centerCrop_LeftY = 0;
                centerCrop_Height = correctBitmap.getHeight();
                centerCrop_Width = (int) (centerCrop_Height / (1.0f * height / width));
                centerCrop_LeftX = (correctBitmap.getWidth() - centerCrop_Width) / 2;
            }

            // 等比例缩放出当前底板尺寸
            Bitmap croppedBitmap = Bitmap.createBitmap(correctBitmap, centerCrop_LeftX, centerCrop_LeftY, centerCrop_Width, centerCrop_Height);
            // The crop is scaled to exactly the window size, and the incoming photo is recycled
            // here, before the composition is drawn.
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(croppedBitmap, width, height, true);
            recycleBitmap(correctBitmap);

            // The window's top-left offset is scaled from bean units to frame pixels with the same
            // ratios as its size.
            int x = (int) ((1.0f * homeFrameBean.x / homeFrameBean.totalWidth) * frameBitmap.getWidth());
            int y = (int) ((1.0f * homeFrameBean.y / homeFrameBean.totalHeight) * frameBitmap.getHeight());
            // 创建与相框同尺寸的新 Bitmap
            correctBitmap = Bitmap.createBitmap(frameBitmap.getWidth(), frameBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            // 使用 Canvas 绘制子图和宿主图片
            Canvas canvas = new Canvas(correctBitmap);
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            // 绘制子图
            canvas.drawBitmap(scaledBitmap, x, y, null);
            // 绘制宿主图片
            canvas.drawBitmap(frameBitmap, 0, 0, null);
            canvas.save();
            canvas.restore();

            //回收
            recycleBitmap(frameBitmap, croppedBitmap, scaledBitmap);
            return correctBitmap;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logError("getFrameBitmap error=" + e);
        }
        // On an exception, whatever bitmap correctBitmap holds at that moment is returned.
        return correctBitmap;
    }

    // 添加水印
    private Bitmap addWatermark(Bitmap bitmap) {
        try {
            // With the switch off the input comes back unchanged. Otherwise the photo is copied
            // onto a same-size canvas and the formatted date is drawn 10 dp from the left edge,
            // with its baseline 15 dp above the bottom.
            boolean watermarkSwitch = CameraPrefs.getBoolean("watermark_switch", false);
            if (!watermarkSwitch) return bitmap;

            // 创建一个新的位图，尺寸与原位图相同
            Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
            Canvas canvas = new Canvas(result);
            // 设置画布过滤
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            // 绘制原位图
            canvas.drawBitmap(bitmap, 0, 0, null);
            // 设置水印参数
            Paint paint = new Paint();
            paint.setTextSize(DensityUtils.spToPx(this, 25.0F));
            int watermarkNum = CameraPrefs.getInt("watermark_num");
            // watermark_num values 0 and 1 use the first colour and every other value the second.
            if (watermarkNum == 0 || watermarkNum == 1) {
                paint.setColor(ContextCompat.getColor(this, R.color.watermark_color1));
            } else {
                paint.setColor(ContextCompat.getColor(this, R.color.watermark_color2));
            }
            paint.setTypeface(FontUtil.getWatermarkTypeface());
            // 水印文字
            String watermark = AppUtils.getFormattedDate();

            // 添加水印
            canvas.drawText(watermark, DensityUtils.dpToPx(10.0F), result.getHeight() - DensityUtils.dpToPx(15.0F), paint);
            canvas.save();
            canvas.restore();
            // The input is recycled only after the copy succeeds; after an exception the untouched
            // input is returned.
            recycleBitmap(bitmap);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logError("addWatermark error:" + e);
        }
        return bitmap;
    }

    private void startupIconAnim(int rotation, View... views) {
        // Example: a device reading of 95 falls in 70 to 110 and maps to 270. Readings in the
        // gaps, such as 30 or 140, return early so icons do not flip near a boundary; -1 is the
        // listener's unknown-orientation value.
        if (views == null || rotation == -1) return;
        int currentDegrees = 0;
        if (rotation >= 70 && rotation <= 110) {
            currentDegrees = 270;
        } else if (rotation >= 160 && rotation <= 200) {
            currentDegrees = 180;
        } else if (rotation >= 250 && rotation <= 290) {
            currentDegrees = 90;
        } else {
            if (rotation >= 340 || rotation <= 20) {
                currentDegrees = 0;
            } else {
                return;
            }
        }
        if (mLastDegrees == currentDegrees) return;
        int to = currentDegrees;
        for (View view : views) {
            RotateAnimation rotateAnimation;
            // 走最短的旋转方向
            if (mLastDegrees == 0 && currentDegrees == 270) {
                to = -90;
            } else if (mLastDegrees == 270 && currentDegrees == 0) {
                to = 360;
            }
            // An unmeasured view has no centre to pivot on, so the whole update stops and
            // mLastDegrees keeps its old value.
            if (view.getWidth() == 0 || view.getHeight() == 0) return;
            float pivotX = view.getWidth() / 2;
            float pivotY = view.getHeight() / 2;
            rotateAnimation = new RotateAnimation(mLastDegrees, to, pivotX, pivotY);

            // fillAfter keeps each icon at the end angle, because the animation does not change
            // the view's rotation property.
            rotateAnimation.setFillAfter(true);
            //动画持续时间
            rotateAnimation.setDuration(200);
            view.startAnimation(rotateAnimation);
        }
        mLastDegrees = currentDegrees;
    }

    private void startOrientationChangeListener() {
        // Each change passes the device reading to startupIconAnim for the eight toolbar and
        // bottom icons.
        mOrientationListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int rotation) {
                startupIconAnim(rotation, mFlashIV, mDelayIV, mRatioIV, mSwitchCameraIV, mSettingIV, mReelIV, mCameraIV, mImgIV);
            }
        };
        mOrientationListener.enable();
    }

    private void unregisterOrientationListener() {
        if (mOrientationListener != null) {
            mOrientationListener.disable();
        }
    }

    private void setCameraFilter() {
        // The stored reel model defaults to the first preset. The loop has no break, so the last
        // matching preset sets mFilterUri and the icon.
        String useReelModel = CameraPrefs.getString("use_reel_model", FilmFilterPresets.getFilters().get(0).reelModel);
        int reelIconId = 0;
        for (HomeFilterBean bean : FilmFilterPresets.getFilters()) {
            if (TextUtils.equals(useReelModel, bean.reelModel)) {
                mFilterUri = bean.filterUri;
                reelIconId = bean.reelId;
            }
        }
        // The first preset is used only while mFilterUri is still empty, since the field is not
        // cleared before the loop.
        if (TextUtils.isEmpty(mFilterUri)) {
            //兜底默认滤镜
            mFilterUri = FilmFilterPresets.getFilters().get(0).filterUri;
            reelIconId = FilmFilterPresets.getFilters().get(0).reelId;
        }
        //展示滤镜图标
        mReelIV.setImageResource(reelIconId);

        // The previous table is released before loading the new one. If the bitmap cannot be
        // loaded the preview falls back to NoFilter; otherwise the multi filter carrying the table
        // is attached.
        if (mLookupFilter != null) mLookupFilter.release();
        Bitmap bitmap = BitmapUtils.loadBitmap(mFilterUri);
        if (bitmap == null) {
            mCameraView.setFilter(new NoFilter());
        } else {
            mLookupFilter.setLookupBitmap(bitmap);
            mCameraView.setFilter(mMultiFilter);
        }
        if (mFilterFramePopupWindow != null) {
            mFilterFramePopupWindow.refresh();
        }
    }

    private void resetCameraFilter() {
        // The camera is moved to NoFilter before the chain is destroyed, and a new MultiFilter is
        // built around the same mLookupFilter so setCameraFilter can attach it again.
        mCameraView.setFilter(new NoFilter());
        mMultiFilter.onDestroy();

        mLookupFilter.release();
        mMultiFilter = new MultiFilter(new NoFilter(), mLookupFilter);
    }

    private void setImgData() {
        // Asks for one image from offset 0, the most recent, and shows it, or the default icon
        // when none is found.
        MediaStoreUtils.queryRecentPhotos(HomeActivity.this, 0, 1, imageList -> {
            if (imageList != null && imageList.size() > 0) {
                Uri filePath = imageList.get(0).filePath;
                ImageLoader.loadUri(filePath, mImgIV);
            } else {
                mImgIV.setImageResource(R.mipmap.ic_def_img);
            }
        });
    }

    private void requestPermission() {
        // Requests camera permission only. A grant opens the camera and loads the thumbnail; a
        // denial does nothing here.
        PermissionHelper.requestPermissions(this, new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                startCamera();
                setImgData();
            }

            @Override
            public void onDenied() {
            }
        }, mCameraPermissions);
    }

    private void checkPermissionRequest() {
        // 距离上次申请超过一天时再次申请权限
        long lastTime = CameraPrefs.getLong("last_show_permission_time");
        // The interval is 86,400,000 ms; example: a request stored 23 hours ago is skipped, one
        // stored 25 hours ago requests again and restarts the interval.
        if (System.currentTimeMillis() - lastTime > 24 * 60 * 60 * 1000) {
            CameraPrefs.putValue("last_show_permission_time", System.currentTimeMillis());
            requestPermission();
        }
    }

    private void startCamera() {
        // Guarded so open is not called on a camera that is already open.
        if (mCameraView != null && !mCameraView.isOpened()) {
            mCameraView.open();
        }
    }

    private boolean checkPermissionGranted() {
        return PermissionHelper.hasPermissions(this, mCameraPermissions);
    }

    private boolean checkAudioPermissionGranted() {
        return PermissionHelper.hasPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO});
    }

    private void showDefectPermissionDialog() {

        PermissionHelper.showPermissionDeniedDialog(this);

    }

    public void shootSound() {
        AudioManager audioManager = (AudioManager) MyApp.getContext().getSystemService(Context.AUDIO_SERVICE);
        int volume = audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
        // The click plays only when the notification stream is not muted. A new player is created
        // per shot and releases itself on completion.
        if (volume != 0) {
            MediaPlayer player = MediaPlayer.create(MyApp.getContext(), Uri.parse("file:///system/media/audio/ui/camera_click.ogg"));
            if (player != null) {
                player.setOnCompletionListener(MediaPlayer::release);
                player.start();
            }
        }
    }

    /**
     * ButterKnife.bind must come before anything touching views. initCameraLayout sets
     * mCameraParentHeight before the size selector and layout code use it. HeartbeatManager.startHeartbeat
     * is paired with stopHeartbeat in onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        mActivity = this;
        ButterKnife.bind(this);
        // The permission arrays must exist before checkPermissionRequest and the camera listener
        // can read them.
        initRequestPermission();
        initCameraLayout(false);
        initCameraView();
        // Requests camera permission at most once per day; otherwise onResume opens the camera
        // only when the permission already exists.
        checkPermissionRequest();
        initRxBus();
        HeartbeatManager.startHeartbeat();
        checkNavigationBar();
        EventManager.getInstance().init(this);
        mNetBroadcastReceiver = new NetBroadcastReceiver();
        // Registered here and unregistered through unregisterReceiver in onDestroy.
        registerReceiver(mNetBroadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // checkVip also applies the grid setting and starts the new-content dialog schedule.
        checkVip();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // The grid preference is read again on restart, so a change saved while the activity was
        // stopped takes effect.
        applyGridSetting();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The preview filter is attached again because onPause removed it with resetCameraFilter.
        setCameraFilter();
        startOrientationChangeListener();
        InviteUtils.checkInviteOnStart(this);
        boolean isPlaySound = CameraPrefs.getBoolean("take_photos_sound_switch", false);
        mCameraView.setPlaySounds(isPlaySound);
        // The usual path opens the camera only when permission is already granted. While
        // OnlineParams.isCheckingChannel() is true it opens only after a first successful open.
        if (!OnlineParams.isCheckingChannel()) {
            if (checkPermissionGranted()) {
                startCamera();
                setImgData();
            }
        } else {
            if (mIsCameraOpenedByVIVO) {
                startCamera();
                setImgData();
            }
        }
        // Each resume starts the dialog chain: the VIP panel if it is due, otherwise the
        // import-active UI.
        showVipLimitedTimeDialog();
    }

    @Override
    public void onPause() {
        // Pending countdown and ratio-hint callbacks are removed and mIsDelayTaking is cleared, so
        // a later shutter press is not ignored; the ratio button a countdown disabled works again.
        super.onPause();
        // The camera is closed before the filter chain is destroyed, so the camera no longer
        // renders through it.
        pauseCamera();
        resetCameraFilter();
        unregisterOrientationListener();
        MyApp.remove(mDelayRun);
        MyApp.remove(mRatioRun);
        mIsDelayTaking = false;
        mRatioIV.setOnClickListener(v -> onClickRatio());
    }

    public void pauseCamera() {
        if (mCameraView != null) {
            mCameraView.close();
        }
    }

    @Override
    public void onDestroy() {
        // HeartbeatManager.stopHeartbeat is paired with startHeartbeat in onCreate, and the lookup filter is
        // released last.
        super.onDestroy();
        destroyCamera();
        unregisterReceiver();
        HeartbeatManager.stopHeartbeat();
        if (mLookupFilter != null) mLookupFilter.release();
    }

    public void destroyCamera() {
        if (mCameraView != null) {
            mCameraView.destroy();
        }
    }

    private void unregisterReceiver() {
        if (mNetBroadcastReceiver != null) {
            unregisterReceiver(mNetBroadcastReceiver);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // While the VIP panel is visible, back hides it and continues the dialog chain instead
            // of starting the exit sequence.
            if (mVipLimitTimeDialogView.getVisibility() == View.VISIBLE) {
                mVipLimitTimeDialogView.hide();
                showImportActiveUI();
                return true;
            }
            long nowTime = System.currentTimeMillis();
            // 1.5秒内连按两次返回键退出
            if ((nowTime - mLastOnKeyDownTime) < 1500L) {
                finish();
                return true;
            } else {
                mLastOnKeyDownTime = nowTime;
                ToastUtils.showToastResource(R.string.home_exit_app_tips);
                return true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            // Volume keys act as the shutter and are consumed, so they do not change the volume
            // here.
            onClickCamera();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Compares against the mDialogTime loaded by checkNewDialog and shows the dialog once
     * dialogTime days have passed.
     */
    private void showNewDialogIfDaysPassed(int dialogTime) {
        if (DateUtils.daysSince(mDialogTime) >= dialogTime) {
            showNewDialog();
        }
    }

    private void saveDialogTime() {
        // Stores the current time and increments the show counter; case 0 of checkNewDialog uses
        // this to set the starting point without showing anything.
        CameraPrefs.putValue("new_content_dialog_time", System.currentTimeMillis());
        int futureTiming = (int) CameraPrefs.getValue("new_content_dialog_num", 0) + 1;
        CameraPrefs.putValue("new_content_dialog_num", futureTiming);
    }

    private void showNewDialog() {
        // The flag is set before showing and cleared on dismiss, which then continues to the
        // import-active UI.
        mIsShowNewDialog = true;
        if (mNewDialog == null) {
            mNewDialog = new NewContentDialog(this);
        }
        mNewDialog.setOnDismissListener(dialog -> {
            mIsShowNewDialog = false;
            showImportActiveUI();
        });
        mNewDialog.show();
        saveDialogTime();
    }

    // 首次：3天后，第二次：5天后，之后两次：7天后（新内容）
    private void checkNewDialog() {
        // Trace: the first launch moves the counter from 0 to 1 and records the time. After 3 days
        // the dialog shows and the counter becomes 2, then again after 5 days and twice more after
        // 7, so it shows at most four times. A counter of 1 with no stored time shows at once.
        mDialogTime = CameraPrefs.getLong("new_content_dialog_time");
        int newContentDialogNum = (int) CameraPrefs.getValue("new_content_dialog_num", 0);
        switch (newContentDialogNum) {
            case 0:
                saveDialogTime();
                break;
            case 1:
                if (mDialogTime == 0L) {
                    showNewDialog();
                } else {
                    showNewDialogIfDaysPassed(3);
                }
                break;
            case 2:
                showNewDialogIfDaysPassed(5);
                break;
            case 3:
            case 4:
                showNewDialogIfDaysPassed(7);
                break;
            default:
                break;
        }
    }

    private void checkVip() {
        // Logged-in users fetch VIP status from the server; otherwise the status is cleared with
        // null.
        if (UserSession.isLoggedIn()) {
            getVipInfo();
        } else {
            UserSession.updateVipStatus(null);
        }
        applyGridSetting();
        checkNewDialog();
    }

    private void showVipLimitedTimeDialog() {
        // Pro users, and users who already saw the panel today, go straight to the import-active
        // UI.
        if (AppUtils.isProUser()) {
            //是vip用户，调用后展示其他对话框
            showImportActiveUI();
            return;
        }
        // 获取当天是否显示过会员限时弹窗
        long lastShowVipLimitTimeDialogTime = CameraPrefs.getLong("last_show_vip_limit_time_dialog_time");
        boolean isShowVipLimitedTimeDialog = DateUtils.isToday(lastShowVipLimitTimeDialogTime);
        if (isShowVipLimitedTimeDialog) {
            LogUtils.logError("vip limited time is showed");
            showImportActiveUI();
            return;
        }

        // 没有拍摄过照片时不显示
        LogUtils.logError("count=" + CameraPrefs.getInt("shoot_photo_count"));
        // The panel is shown only when the remote popup config exists with a positive countdown
        // and at least one photo has been shot; the show time is stored so it appears at most once
        // per day.
        if (OnlineParams.getPopupData() != null && OnlineParams.getPopupData().countdown > 0 && CameraPrefs.getInt("shoot_photo_count") > 0) {
            CameraPrefs.putValue("last_show_vip_limit_time_dialog_time", System.currentTimeMillis());
            mVipLimitTimeDialogView.show();
            mVipLimitTimeDialogView.setOnButtonClickListener(new VipLimitTimeDialogView.OnButtonClickListener() {
                @Override
                public void onCloseClick() {
                    mVipLimitTimeDialogView.hide();
                }

                @Override
                public void onBuyClick() {
                    // Buying opens UnlockProActivity and hides the panel through hideDialog(true)
                    // rather than hide.
                    Intent intent = new Intent(HomeActivity.this, UnlockProActivity.class);
                    startActivity(intent);
                    mVipLimitTimeDialogView.hideDialog(true);
                }
            });
        } else {
            showImportActiveUI();
        }
    }

    private void showImportActiveUI() {
        // Nothing is shown while the new-content dialog or the VIP panel is up, or when no active
        // popup config exists.
        if (mIsShowNewDialog || mVipLimitTimeDialogView.isShown() || OnlineParams.getActivePopupJump() == null) {
            return;
        }
        showImportActiveDialog();
        showImportActiveIconUI();
    }

    // 同一天内同一活动只弹一次
    private void showImportActiveDialog() {
        long lastShowImportActiveDialogTime = CameraPrefs.getLong("last_show_import_active_time");
        boolean isShowImportActiveDialog = DateUtils.isToday(lastShowImportActiveDialogTime);
        // 同一活动只展示一次
        boolean isShowImportActiveDialogOther = TextUtils.equals(CameraPrefs.getString("last_show_popup_id", ""), OnlineParams.getActivePopupJump().jumpId);
        if (isShowImportActiveDialog && isShowImportActiveDialogOther) return;

        if (mImportActiveDialog == null) {
            mImportActiveDialog = new ImportActiveDialog(this);
        }
        // The dialog instance is reused and is not shown again while it is already on screen.
        if (!mImportActiveDialog.isShowing()) {
            mImportActiveDialog.show();
        }
    }

    private void showImportActiveIconUI() {
        long lastCloseImportActiveIcon = CameraPrefs.getLong("last_close_import_active_icon_time");
        // Closing the icon hides it for the rest of the day, because the close tap stores the
        // current time under this key.
        if (DateUtils.isToday(lastCloseImportActiveIcon)) return;
        mSettingIV.post(() -> {
            // 获取图标在窗口中的位置
            int[] location = new int[2];
            mSettingIV.getLocationInWindow(location);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mImportActiveIconLL.getLayoutParams();
            //设置距离顶部距离
            layoutParams.topMargin = location[1] - DensityUtils.dpToPx(88.0F);
            mImportActiveIconLL.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(this, OnlineParams.getActivePopupJump().smallImg, mImportActiveIconIV);
        });
    }

    @OnClick({R.id.iv_setting, R.id.iv_flash, R.id.iv_img, R.id.iv_delay, R.id.iv_camera,
            R.id.iv_ratio, R.id.iv_video, R.id.iv_switch_camera, R.id.iv_reel, R.id.iv_import_active_icon, R.id.iv_import_active_icon_close})
    public void OnClickView(View view) {
        // Routes each bound view to its handler; the video button goes through
        // checkAudioPermission before switching modes.
        switch (view.getId()) {
            case R.id.iv_setting:
                onClickSetup();
                break;
            case R.id.iv_delay:
                onClickDelay();
                break;
            case R.id.iv_ratio:
                onClickRatio();
                break;
            case R.id.iv_reel:
                onClickReel();
                break;
            case R.id.iv_switch_camera:
                onClickSwitchCamera();
                break;
            case R.id.iv_flash:
                onClickFlash();
                break;
            case R.id.iv_img:
                onClickImg();
                break;
            case R.id.iv_camera:
                onClickCamera();
                break;
            case R.id.iv_video:
                checkAudioPermission();
                break;
            case R.id.iv_import_active_icon:
                // This tap builds a new ImportActiveDialog, independent of mImportActiveDialog.
                ImportActiveDialog dialog = new ImportActiveDialog(this);
                dialog.show();
                break;
            case R.id.iv_import_active_icon_close:
                mImportActiveIconLL.setVisibility(View.GONE);
                CameraPrefs.putValue("last_close_import_active_icon_time", System.currentTimeMillis());
                break;
            default:
                break;
        }
    }

    private void onClickCamera() {
        //没有拍照权限，获取拍照权限
        if (this.checkCameraPermission()) return;
        if (mIsVideo) {
            if (mCameraView.isTakingVideo()) {
                mCameraView.stopVideo();
                // Stopping cancels the timer, resets the count and shows 00:00 again.
                MyApp.remove(mVideoRun);
                mVideoCount = 0;
                setVideoTime();
            } else {
                // The timer is posted before recording starts, so its first tick shows 00:00 and
                // the count rises once per second.
                MyApp.post(mVideoRun);
                takeVideo();
            }
            return;
        }

        boolean takePhotosSoundSwitch = CameraPrefs.getBoolean("take_photos_sound_switch", false);
        if (takePhotosSoundSwitch) shootSound();

        // The preview is invisible for 700 ms after a ratio change, so shutter taps in that window
        // are ignored.
        if (mCameraView.getVisibility() != View.VISIBLE) return;
        if (!AppUtils.passThrottle()) return;
        // For the channel tested here, each shutter tap runs a camera permission request, and the
        // picture is taken in its grant callback.
        if (TextUtils.equals("vivo", AppUtils.getChannel())) {
            onClickCameraByVIVO();
            return;
        }
        if (!mCameraView.isOpened() && !checkPermissionGranted()) {
            showDefectPermissionDialog();
            return;
        }

        takePicture();
    }

    private void takePicture() {
        // Presses during a running countdown are ignored. Otherwise a countdown starts from
        // mCurrDelaySecond, or the picture is taken at once.
        if (mIsDelayTaking) return;
        if (mDelayStatus) {
            mCurrDelayCount = mCurrDelaySecond;
            MyApp.post(mDelayRun);
        } else {
            mCameraView.takePicture();
        }
    }

    private void checkAudioPermission() {
        // 当前为拍照模式时，切换到视频模式前先检查录音权限
        if (!mIsVideo) {
            if (!checkAudioPermissionGranted()) {
                // 没有录音权限，则向用户请求权限
                PermissionHelper.requestPermissions(this, new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        // 获取到权限，开启音频并切换到视频模式
                        mCameraView.setAudio(Audio.ON);
                        mCameraView.close();
                        mCameraView.open();
                        onClickVideo();
                    }

                    @Override
                    public void onDenied() {
                    }
                }, mAllPermissions);
            } else {
                // 已经获取到录音权限，开启音频并切换到视频模式
                if (mCameraView.getAudio() == Audio.OFF) {
                    mCameraView.setAudio(Audio.ON);
                    mCameraView.close();
                    mCameraView.open();
                }
                onClickVideo();
            }
        } else {
            onClickVideo();
        }

    }

    private boolean checkCameraPermission() {
        // Video mode needs the full video permission set and photo mode the photo set; when either
        // is missing a request starts and true is returned so the caller aborts.
        if (mIsVideo) {
            // 视频拍摄权限检查：同时请求音频和摄像头权限
            if (!PermissionHelper.hasPermissions(this, mAllPermissions)) {
                PermissionHelper.requestPermissions(this, new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        // 如果录音还没开启，开启它
                        if (mCameraView.getAudio() == Audio.OFF) {
                            mCameraView.setAudio(Audio.ON);
                            mCameraView.close();
                            mCameraView.open(); // 重新开启相机
                        }
                    }

                    @Override
                    public void onDenied() {

                    }
                }, mAllPermissions);
                return true;
            }
        } else {
            // 拍照权限检查
            if (!PermissionHelper.hasPermissions(this, mTakePhotoPermissions)) {
                PermissionHelper.requestPermissions(this, new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onGranted() {

                    }

                    @Override
                    public void onDenied() {
                        showDefectPermissionDialog();
                    }
                }, mTakePhotoPermissions);
                return true;
            }
        }
        return false;
    }

    private void takeVideo() {
        // Videos go into the same directory as filtered photos, named by the current milliseconds
        // plus the MP4 extension.
        mCameraView.takeVideo(new File(FileUtils.getFilterDirectory(), System.currentTimeMillis() + PhotoLoader.MP4_EXT));
    }

    private void onClickCameraByVIVO() {
        // Requests camera permission on every call; on grant the camera is opened if needed and
        // takePicture runs, with its countdown handling.
        PermissionHelper.requestPermissions(this, new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                startCamera();
                takePicture();
            }

            @Override
            public void onDenied() {
                showDefectPermissionDialog();
            }
        }, mCameraPermissions);
    }

    private void onClickVideo() {
        if (!AppUtils.passThrottle()) return;
        // Toggles between video and picture mode. Entering video shows the timer row with the
        // current count; leaving hides it.
        mIsVideo = !mIsVideo;
        if (mIsVideo) {
            mVideoLL.setVisibility(View.VISIBLE);
            setVideoTime();
            mCameraView.setMode(Mode.VIDEO);
            mVideoIV.setImageResource(R.mipmap.ic_picture_dark);
        } else {
            mVideoLL.setVisibility(View.GONE);
            mCameraView.setMode(Mode.PICTURE);
            mVideoIV.setImageResource(R.mipmap.ic_video_dark);
        }
    }

    private void setVideoTime() {
        // Example: 125 s gives "02:05". Minutes are taken modulo 60, so 3725 s gives minute 62 and
        // shows "02:05".
        int minute = mVideoCount / 60;
        int second = mVideoCount % 60;
        String time = String.format("%02d:%02d", minute % 60, second);
        mVideoTime.setText(time);
    }


    /**
     * Shows the current count, then increments and reposts itself every 1000 ms; only
     * onClickCamera removes it when recording stops.
     */
    public Runnable mVideoRun = new Runnable() {
        @Override
        public void run() {
            setVideoTime();
            mVideoCount++;
            MyApp.postDelay(mVideoRun, 1000L);
        }
    };

    private void onClickImg() {
        if (!AppUtils.passThrottle()) return;
        intentPhotoActivity();
    }

    // 跳转到图片列表
    private void intentPhotoActivity() {
        Intent intent = new Intent(this, PhotoActivity.class);
        startActivity(intent);
    }

    private void onClickFlash() {
        // Flash only toggles between ON and OFF, with the icon following.
        mFlashStatus = !mFlashStatus;
        if (mFlashStatus) {
            mFlashIV.setImageResource(R.mipmap.ic_lighting);
            mCameraView.setFlash(Flash.ON);
        } else {
            mFlashIV.setImageResource(R.mipmap.ic_lighting_dark);
            mCameraView.setFlash(Flash.OFF);
        }
    }

    /**
     * Each tap cycles mClickDelayCount through 0, 1, 2: off, DELAY_MIN_SECOND, DELAY_MAX_SECOND.
     * Any pending countdown or ratio hint is cancelled first, and the ratio button works again.
     */
    private void onClickDelay() {
        //重置计时器
        MyApp.remove(mRatioRun);
        MyApp.remove(mDelayRun);
        //重置倒计时状态
        mIsDelayTaking = false;
        mRatioIV.setOnClickListener(v -> onClickRatio());
        mClickDelayCount++;
        // Example: counts 0, 1, 2 map to off, 3 s and 10 s, and a fourth tap returns to 0.
        if (mClickDelayCount > 2) mClickDelayCount = 0;
        readDelayStatus();
        if (mDelayStatus) {
            mDelayIV.setImageResource(R.mipmap.ic_delay);
            //倒计时显示
            resetDelayText();
        } else {
            mDelayTV.setVisibility(View.GONE);
            mDelayIV.setImageResource(R.mipmap.ic_delay_dark);
        }
    }

    private void resetDelayText() {
        // The label is the count_down string, a line break, then the configured seconds.
        String delay = getString(R.string.count_down) + "\n" + mCurrDelaySecond;
        mDelayTV.setText(delay);
        mDelayTV.setVisibility(View.VISIBLE);
    }

    private void onClickRatio() {
        // 检查是否在冷却时间内
        if (System.currentTimeMillis() - mLastChangeRatioTime < RATIO_CHANGE_INTERVAL) {
            return; // 不处理点击
        }
        // 更新最后一次切换时间
        mLastChangeRatioTime = System.currentTimeMillis();
        // Cycles 0, 1, 2, 3, then back to 0, before showSwitchView resizes and reopens the camera.
        mClickRatioCount++;
        if (mClickRatioCount > 3) mClickRatioCount = 0;
        MyApp.remove(mRatioRun);
        MyApp.remove(mCameraRun);
        showSwitchView();
        // Without a countdown the label is hidden, then mRatioRun shows the ratio for
        // RATIO_CHANGE_INTERVAL and hides it. With a countdown the label keeps showing the
        // countdown length instead.
        if (!mDelayStatus) {
            mDelayTV.setVisibility(View.GONE);
            switch (mClickRatioCount) {
                case 1:
                    mDelayTV.setText("1:1");
                    break;
                case 2:
                    mDelayTV.setText("3:5");
                    break;
                case 3:
                    mDelayTV.setText("9:16");
                    break;
                default:
                    mDelayTV.setText("2:3");
                    break;
            }
            //显示当前比例提示
            MyApp.post(mRatioRun);
        } else {
            resetDelayText();
        }
    }

    // 显示比例提示，并在间隔后隐藏
    public Runnable mRatioRun = new Runnable() {
        @Override
        public void run() {
            // The first run shows the current ratio and schedules itself again; the second run
            // finds the label visible and hides it.
            if (mDelayTV.getVisibility() == View.VISIBLE) {
                mDelayTV.setVisibility(View.GONE);
            } else {
                mDelayTV.setVisibility(View.VISIBLE);
                switch (mClickRatioCount) {
                    case 1:
                        mDelayTV.setText("1:1");
                        break;
                    case 2:
                        mDelayTV.setText("3:5");
                        break;
                    case 3:
                        mDelayTV.setText("9:16");
                        break;
                    default:
                        mDelayTV.setText("2:3");
                        break;
                }
                MyApp.postDelay(mRatioRun, RATIO_CHANGE_INTERVAL);
            }
        }
    };

    private void readDelayStatus() {
        // Count 0 turns the countdown off, 1 selects DELAY_MIN_SECOND, and any other value selects
        // DELAY_MAX_SECOND.
        if (mClickDelayCount == 0) {
            mDelayStatus = false;
        } else if (mClickDelayCount == 1) {
            mDelayStatus = true;
            mCurrDelaySecond = DELAY_MIN_SECOND;
        } else {
            mDelayStatus = true;
            mCurrDelaySecond = DELAY_MAX_SECOND;
        }
    }

    /**
     * Posted 700 ms after showSwitchView reopens the camera, so the preview appears only after the
     * resize.
     */
    private Runnable mCameraRun = new Runnable() {
        @Override
        public void run() {
            mCameraView.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Countdown tick. takePicture posts it at once, and it reposts itself every 1000 ms. With
     * mCurrDelaySecond 3 it shows "3", "2", "1", "0" at about 0, 1, 2 and 3 s and shoots on the
     * "0" tick, after which mCurrDelayCount ends at -1. The ratio button loses its click listener
     * while counting, so the preview size cannot change mid-countdown, and gets a listener back
     * right after the shot, or when onClickDelay or onPause cancels the countdown.
     */
    public Runnable mDelayRun = new Runnable() {
        @Override
        public void run() {
            mRatioIV.setOnClickListener(null);
            mIsDelayTaking = true;
            mDelayTV.setText("" + mCurrDelayCount);
            if (mCurrDelayCount == 0) {
                mDelayTV.setVisibility(View.GONE);
                mIsDelayTaking = false;
                mCameraView.takePicture();
                mRatioIV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickRatio();
                    }
                });
            } else {
                MyApp.postDelay(mDelayRun, 1000L);
            }
            mCurrDelayCount--;
        }
    };

    private void applyGridSetting() {
        // The grid preference draws a 3x3 grid in the white_80 colour, or turns the grid off.
        mGridStatus = CameraPrefs.getBoolean("is_gridding", false);
        if (mGridStatus) {
            mCameraView.setGrid(Grid.DRAW_3X3);
            //设置网格为白色
            mCameraView.setGridColor(ContextCompat.getColor(this, R.color.white_80));
        } else {
            mCameraView.setGrid(Grid.OFF);
        }
    }

    private void onClickReel() {
        // The popup and its listener are built once and reused. Item position 0 opens nothing,
        // other item positions are shifted down by one, and collect clicks pass the position
        // unchanged with isCollect true.
        if (mFilterFramePopupWindow == null) {
            mFilterFramePopupWindow = new FilterPopup(new HomeFilterAdapter.OnFilterItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    //跳转到详情页
                    if (position == 0) return;
                    intentReelDetail(position - 1, false);
                }

                @Override
                public void onUseClick(HomeFilterBean bean) {
                    onClickUse(bean);
                }

                @Override
                public void onCollectClick(int position) {
                    //跳转到详情页
                    intentReelDetail(position, true);
                }
            });
        }
        mFilterFramePopupWindow.show(this, mRootRL);
    }

    private void intentReelDetail(int position, boolean isCollect) {
        // The detail screen gets the position and whether it came from the collect action.
        Intent intent = new Intent(this, ReelDetailActivity.class);
        intent.putExtra("click_reel_item_pos", position);
        intent.putExtra("intent_reel_is_collect", isCollect);
        startActivity(intent);
    }

    private void onClickUse(HomeFilterBean bean) {
        if (!AppUtils.passThrottle()) return;
        // Choosing the reel already in use does nothing. An unlocked reel is stored, applied to
        // the preview and logged as a "Film" event with its model; a locked one opens the unlock
        // dialog.
        String useReelModel = CameraPrefs.getString("use_reel_model", "");
        if (TextUtils.equals(useReelModel, bean.reelModel)) {
            return;
        }
        // 是否已解锁该滤镜
        boolean isCanUse = isCanUse(bean);

        if (isCanUse) {
            CameraPrefs.putValue("use_reel_model", bean.reelModel);
            setCameraFilter();
            //埋点
            Bundle params = new Bundle();
            params.putString("reelModel", bean.reelModel);
            AnalyticsUtils2.logEventWithParams("Film", params);
        } else {
            showUnlockDialog(bean);
        }
    }

    private boolean isCanUse(HomeFilterBean bean) {
        boolean isCanUse = false;
        int shootPhotoCount = CameraPrefs.getInt("shoot_photo_count");
        // Example: type 7 with 38 shots is locked and with 39 is unlocked; pro users unlock every
        // type from 2 to 13, type 1 is always free, and an unknown type stays locked.
        switch (bean.unlockType) {
            // 免费解锁
            case 1:
                isCanUse = true;
                break;
            // 水印解锁
            case 2:
                isCanUse = CameraPrefs.getBoolean("is_watermark_lock", false) || AppUtils.isProUser();
                break;
            // 用户拍摄 3 次数解锁
            case 3:
                isCanUse = shootPhotoCount >= 3 || AppUtils.isProUser();
                break;
            // 分享解锁
            case 4:
                isCanUse = CameraPrefs.getBoolean("is_share_lock", false) || AppUtils.isProUser();
                break;
            // 反馈解锁
            case 5:
                isCanUse = CameraPrefs.getBoolean("is_feedback_lock", false) || AppUtils.isProUser();
                break;
            // 按拍摄次数解锁
            case 6:
                isCanUse = shootPhotoCount >= 10 || AppUtils.isProUser();
                break;
            case 7:
                isCanUse = shootPhotoCount >= 39 || AppUtils.isProUser();
                break;
            case 8:
                isCanUse = shootPhotoCount >= 106 || AppUtils.isProUser();
                break;
            case 9:
                isCanUse = shootPhotoCount >= 199 || AppUtils.isProUser();
                break;
            case 10:
                isCanUse = shootPhotoCount >= 369 || AppUtils.isProUser();
                break;
            case 11:
                isCanUse = shootPhotoCount >= 699 || AppUtils.isProUser();
                break;
            case 12:
                isCanUse = shootPhotoCount >= 1099 || AppUtils.isProUser();
                break;
            // 购买
            case 13:
                isCanUse = AppUtils.isProUser();
                break;
        }
        return isCanUse;
    }

    private void showUnlockDialog(HomeFilterBean bean) {
        if (mReelUnlockDialog == null) {
            mReelUnlockDialog = new ReelUnlockDialog(this);
        }
        // The dialog instance is reused; it is shown first and then bound to the chosen reel.
        mReelUnlockDialog.show();
        mReelUnlockDialog.bindFilter(bean);
    }

    private void onClickSwitchCamera() {
        // An open camera switches at once. A closed camera without permission triggers a request,
        // and a closed camera with permission does nothing.
        if (!AppUtils.passThrottle()) return;
        if (TextUtils.equals("vivo", AppUtils.getChannel())) {
            onClickSwitchCameraByVIVO();
            return;
        }
        if (mCameraView.isOpened()) {
            switchCamera();
        } else if (!checkPermissionGranted()) {
            requestPermission();
        }
    }

    private void onClickSwitchCameraByVIVO() {
        PermissionHelper.requestPermissions(this, new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                switchCamera();
            }

            @Override
            public void onDenied() {

            }
        }, mCameraPermissions);
    }


    private void onClickSetup() {
        if (!AppUtils.passThrottle()) return;
        if (mSetupMsgIV.getVisibility() == View.VISIBLE) {
            mSetupMsgIV.setVisibility(View.GONE);
            CameraPrefs.putValue("is_show_setup_msg", false);
        }
        startActivity(new Intent(this, SetupActivity.class));
    }

    private void switchCamera() {
        // Order: close the camera, drop the filter, flip facing and install the matching size
        // selector, attach the filter again, then reopen.
        pauseCamera();
        resetCameraFilter();
        mSwitchCameraStatus = !mSwitchCameraStatus;
        if (mSwitchCameraStatus) {
            mSwitchCameraIV.setImageResource(R.mipmap.ic_switch_camera);
            mCameraView.setFacing(Facing.FRONT);
            mCameraView.setPictureSize(getFrontSizeSelector());
        } else {
            mSwitchCameraIV.setImageResource(R.mipmap.ic_switch_camera_dark);
            mCameraView.setFacing(Facing.BACK);
            mCameraView.setPictureSize(getBackSizeSelector());
        }
        setCameraFilter();
        startCamera();
    }

    private void recycleBitmap(Bitmap... bitmaps) {
        // Null and already recycled entries are skipped, so passing the same bitmap twice recycles
        // it only once.
        if (bitmaps == null || bitmaps.length <= 0) {
            return;
        }
        for (Bitmap bitmap : bitmaps) {
            if (bitmap == null || bitmap.isRecycled()) {
                continue;
            }
            bitmap.recycle();
        }
    }

    private void refreshFilterOrFrameData() {
        // Refreshes only once the reel popup has been created; otherwise the event is ignored.
        if (mFilterFramePopupWindow != null) {
            mFilterFramePopupWindow.refresh();
        }
    }
}
