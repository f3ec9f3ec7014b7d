/*
 * Shows the detail page for one film filter, chosen by position from either the collect list or
 * the preset list, with a button to use it. setUseText decides the button label, whether it is
 * enabled and whether a tap needs unlocking, from the saved chosen model, the filter's unlockType,
 * saved unlock flags, the saved shot count and pro status. A tap either opens ReelUnlockDialog or
 * saves this filter as chosen and posts FilterUsedEvent. FilterUsedEvent and VipStateEvent both
 * re-run setUseText, so each subscribed page refreshes its button when the choice or pro status
 * changes.
 */
package com.lm.rolls.gp.fragment;

import event.EventBus;
import event.FilterUsedEvent;
import event.VipStateEvent;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lm.rolls.gp.R;
import com.lm.rolls.gp.base.BaseFragment;
import com.lm.rolls.gp.dialog.ReelUnlockDialog;
import com.lm.rolls.gp.entity.HomeFilterBean;
import com.lm.rolls.gp.utils.AnalyticsUtils2;
import com.lm.rolls.gp.utils.AppUtils;
import com.lm.rolls.gp.utils.CameraPrefs;
import com.lm.rolls.gp.utils.FilmFilterPresets;
import com.lm.rolls.gp.utils.FontUtil;
import com.lm.rolls.gp.utils.HomeFilterUtils;
import com.lm.rolls.gp.utils.StatusBarUtils;

import rx.android.schedulers.AndroidSchedulers;

public class FragmentReelDetail extends BaseFragment {
    private static final String KEY_POS = "key_pos";
    private static final String KEY_IS_COLLECT = "key_is_collect";

    @BindView(R.id.iv_reel_big_img)
    public ImageView mReelBigImgIV;
    @BindView(R.id.tv_reel_name)
    public TextView mReelNameTV;
    @BindView(R.id.tv_reel_desc)
    public TextView mReelDescTV;
    @BindView(R.id.iv_reel)
    public ImageView mReelIV;
    @BindView(R.id.tv_reel_model)
    public TextView mReelModelTV;
    @BindView(R.id.tv_use)
    public TextView mUseTV;
    @BindView(R.id.tv_lock_type)
    public TextView mLockTypeTV;

    /**
     * Index into whichever list mIsCollect selects; initData applies an offset for the preset
     * list.
     */
    private int mPos;
    private HomeFilterBean mFilterBean;
    /**
     * Set by setUseText and read by onClickUse; true sends a tap to the unlock dialog instead of
     * useFilter.
     */
    private boolean mIsNeedUnlock;
    /**
     * Created on the first locked tap and reused afterwards.
     */
    private ReelUnlockDialog mReelUnlockDialog;
    /**
     * True picks HomeFilterUtils.getFilteredHomeFilters(), false picks
     * FilmFilterPresets.getFilters().
     */
    private boolean mIsCollect;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Both values come from newInstance; without arguments getArguments() returns null and
        // this throws.
        mPos = getArguments().getInt(KEY_POS);
        mIsCollect = getArguments().getBoolean(KEY_IS_COLLECT);
        View view = inflater.inflate(R.layout.fragment_reel_detail, null);
        ButterKnife.bind(this, view);
        // 为状态栏留出空间
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mReelBigImgIV.getLayoutParams();
        layoutParams.topMargin = StatusBarUtils.getStatusBarHeight(getActivity());
        // initData must come first, because setUseText and the event handlers dereference
        // mFilterBean.
        initData();
        setUseText();
        initRxBus();
        return view;
    }

    private void initData() {
        // Collect positions index the filtered list directly, while preset positions are shifted
        // by one, so pos 0 reads preset entry 1; a position past the list end throws
        // IndexOutOfBoundsException.
        if (mIsCollect) {
            mFilterBean = HomeFilterUtils.getFilteredHomeFilters().get(mPos);
        } else {
            mFilterBean = FilmFilterPresets.getFilters().get(mPos + 1);
        }
        mReelBigImgIV.setImageResource(mFilterBean.bigImgId);
        // Wraps the resolved name in hash marks, e.g. a name Foo shows as #Foo#.
        mReelNameTV.setText("#" + getString(mFilterBean.reelNameId) + "#");
        // The int overload of setText loads a string resource, so reelDescId here and unlockTypeId
        // below must be string resource ids.
        mReelDescTV.setText(mFilterBean.reelDescId);
        mReelIV.setImageResource(mFilterBean.reelId);
        mReelModelTV.setText(mFilterBean.reelModel);
        FontUtil.applyTt0173mFont(mReelModelTV);
        mLockTypeTV.setText(mFilterBean.unlockTypeId);
    }

    /**
     * Both events only refresh the button state; neither reloads the filter.
     */
    private void initRxBus() {
        mSubList.add(EventBus.getInstance().toObservable(VipStateEvent.class)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(vipStateEvent -> setUseText()));

        mSubList.add(EventBus.getInstance().toObservable(FilterUsedEvent.class)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(filterUsedEvent -> setUseText()));
    }

    /**
     * Stores the position and the list choice in the arguments for onCreateView.
     */
    public static Fragment newInstance(int pos, boolean isCollect) {
        Fragment fragment = new FragmentReelDetail();
        Bundle args = new Bundle();
        args.putInt(KEY_POS, pos);
        args.putBoolean(KEY_IS_COLLECT, isCollect);
        fragment.setArguments(args);
        return fragment;
    }

    @OnClick(R.id.tv_use)
    public void OnClickView(View v) {
        switch (v.getId()) {
            case R.id.tv_use:
                onClickUse();
                break;
        }
    }

    /**
     * Uses mIsNeedUnlock from the last setUseText call, so the tap follows the label the button
     * currently shows.
     */
    private void onClickUse() {
        if (mIsNeedUnlock) {
            showUnlockDialog();
        } else {
            useFilter();
        }
    }

    /**
     * If this filter is the saved chosen model, the button shows has_chosen and is disabled.
     * Otherwise it starts as unlock with mIsNeedUnlock true, and the unlockType case may switch
     * both to use; an unlockType outside 1 to 13 stays locked even for pro users.
     */
    private void setUseText() {
        final String usedReelModel = CameraPrefs.getString("use_reel_model", "");
        if (TextUtils.equals(usedReelModel, mFilterBean.reelModel)) {
            mUseTV.setText(R.string.has_chosen);
            // A disabled button gets no clicks, so onClickUse is not reached while this filter is
            // the chosen one and mIsNeedUnlock is left as it was.
            mUseTV.setEnabled(false);
        } else {
            mUseTV.setEnabled(true);
            // Read once here for the shot-count cases 3 and 6 to 12.
            int shootPhotoCount = CameraPrefs.getInt("shoot_photo_count");
            int useTextResId = R.string.unlock;
            mIsNeedUnlock = true;
            // Pro status unlocks every case from 2 to 13, and case 1 needs nothing. Shot-count
            // example: with unlockType 6 and 9 saved shots a non-pro user sees unlock; at 10 shots
            // the same filter shows use.
            switch (mFilterBean.unlockType) {
                case 1://免费
                    useTextResId = R.string.use;
                    mIsNeedUnlock = false;
                    break;
                case 2://水印
                    // The saved boolean flags default to false, so a flag never written keeps the
                    // filter locked for non-pro users.
                    if (CameraPrefs.getBoolean("is_watermark_lock", false)
                            || AppUtils.isProUser()) {
                        useTextResId = R.string.use;
                        mIsNeedUnlock = false;
                    }
                    break;
                case 3://拍摄
                    if (shootPhotoCount >= 3 || AppUtils.isProUser()) {
                        useTextResId = R.string.use;
                        mIsNeedUnlock = false;
                    }
                    break;
                case 4://分享
                    if (CameraPrefs.getBoolean("is_share_lock", false)
                            || AppUtils.isProUser()) {
                        useTextResId = R.string.use;
                        mIsNeedUnlock = false;
                    }
                    break;
                case 5://反馈
                    if (CameraPrefs.getBoolean("is_feedback_lock", false)
                            || AppUtils.isProUser()) {
                        useTextResId = R.string.use;
                        mIsNeedUnlock = false;
                    }
                    break;
                case 6://拍摄10张照片胶片
                    if (shootPhotoCount >= 10 || AppUtils.isProUser()) {
                        useTextResId = R.string.use;
                        mIsNeedUnlock = false;
                    }
                    break;
                case 7://拍摄39张照片胶片
                    if (shootPhotoCount >= 39 || AppUtils.isProUser()) {
                        useTextResId = R.string.use;
                        mIsNeedUnlock = false;
                    }
                    break;
                case 8://拍摄106张照片胶片
                    if (shootPhotoCount >= 106 || AppUtils.isProUser()) {
                        useTextResId = R.string.use;
                        mIsNeedUnlock = false;
                    }
                    break;
                case 9://拍摄199张照片胶片
                    if (shootPhotoCount >= 199 || AppUtils.isProUser()) {
                        useTextResId = R.string.use;
                        mIsNeedUnlock = false;
                    }
                    break;
                case 10://拍摄369张照片胶片
                    if (shootPhotoCount >= 369 || AppUtils.isProUser()) {
                        useTextResId = R.string.use;
                        mIsNeedUnlock = false;
                    }
                    break;
                case 11://拍摄699张照片胶片
                    if (shootPhotoCount >= 699 || AppUtils.isProUser()) {
                        useTextResId = R.string.use;
                        mIsNeedUnlock = false;
                    }
                    break;
                case 12://拍摄1099张照片胶片
                    if (shootPhotoCount >= 1099 || AppUtils.isProUser()) {
                        useTextResId = R.string.use;
                        mIsNeedUnlock = false;
                    }
                    break;
                case 13://Pro
                    if (AppUtils.isProUser()) {
                        useTextResId = R.string.use;
                        mIsNeedUnlock = false;
                    }
                    break;
            }
            mUseTV.setText(useTextResId);
        }
    }

    /**
     * Reuses one dialog per fragment and rebinds it to this filter on each show; bindFilter runs
     * after show().
     */
    private void showUnlockDialog() {
        if (mReelUnlockDialog == null) {
            mReelUnlockDialog = new ReelUnlockDialog(getActivity());
        }
        mReelUnlockDialog.show();
        mReelUnlockDialog.bindFilter(mFilterBean);
    }

    /**
     * Saves this filter as chosen, then posts FilterUsedEvent so subscribed pages, this one
     * included, re-run setUseText: this button turns to has_chosen and the page of the previous
     * choice re-enables. Finally logs a Film analytics event carrying reelModel.
     */
    private void useFilter() {
        CameraPrefs.putValue("use_reel_model", mFilterBean.reelModel);
        EventBus.getInstance().post(new FilterUsedEvent());
        Bundle bundle = new Bundle();
        bundle.putString("reelModel", mFilterBean.reelModel);
        AnalyticsUtils2.logEventWithParams("Film", bundle);
    }

}
