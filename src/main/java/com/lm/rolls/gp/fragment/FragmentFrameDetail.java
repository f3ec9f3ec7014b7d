/*
 * Shows the detail page for one frame, picked by name from FrameRepository.getFrames().
 * newInstance stores the name in the arguments, and onCreateView reads it, binds the views, pushes
 * the big image below the status bar, fills the views and then subscribes to VipStateEvent. The
 * bottom unlock bar is hidden for frames with unlockType 1 or for pro users, and its unlock button
 * opens UnlockProActivity.
 */
package com.lm.rolls.gp.fragment;

import event.EventBus;
import event.VipStateEvent;

import android.content.Intent;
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
import com.lm.rolls.gp.activity.UnlockProActivity;
import com.lm.rolls.gp.base.BaseFragment;
import com.lm.rolls.gp.entity.HomeFrameBean;
import com.lm.rolls.gp.utils.AppUtils;
import com.lm.rolls.gp.utils.FontUtil;
import com.lm.rolls.gp.utils.FrameRepository;
import com.lm.rolls.gp.utils.StatusBarUtils;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class FragmentFrameDetail extends BaseFragment {
    private static final String KEY_FRAME_NAME = "key_frame_name";
    private String mFrameName;
    private HomeFrameBean mFrameBean;

    @BindView(R.id.iv_frame_big_img)
    public ImageView mFrameBigImgIV;
    @BindView(R.id.iv_frame)
    public ImageView mFrameImgIV;
    @BindView(R.id.tv_frame_name)
    public TextView mFrameNameTV;
    @BindView(R.id.tv_unlock_type)
    public TextView mUnlockTypeTV;
    @BindView(R.id.ll_bottom_layout)
    public View mBottomLayout;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Requires the arguments bundle from newInstance; a fragment created without arguments
        // gets null from getArguments() and throws here.
        mFrameName = getArguments().getString(KEY_FRAME_NAME);
        // Inflated with no parent, so the layout root's own layout_ attributes are ignored while
        // child views keep theirs.
        View view = inflater.inflate(R.layout.fragment_frame_detail, null);
        ButterKnife.bind(this, view);
        // 为状态栏留出空间
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mFrameBigImgIV.getLayoutParams();
        layoutParams.topMargin = StatusBarUtils.getStatusBarHeight(getActivity());
        // initData writes to the bound views, so it must run after ButterKnife.bind.
        initData();
        initRxBus();
        return view;
    }

    /**
     * Takes the first frame whose name equals mFrameName; if none matches it returns early,
     * leaving mFrameBean null and the views as inflated.
     */
    private void initData() {
        List<HomeFrameBean> homeFrames = FrameRepository.getFrames();
        for (HomeFrameBean frameBean : homeFrames) {
            if (TextUtils.equals(mFrameName, frameBean.frameName)) {
                mFrameBean = frameBean;
                break;
            }
        }
        if (mFrameBean == null) {
            return;
        }
        mFrameBigImgIV.setImageResource(mFrameBean.framePreviewBigId);
        mFrameImgIV.setImageResource(mFrameBean.framePreviewId);
        mFrameNameTV.setText(mFrameBean.frameName);
        // The label is always the pro text, whatever the frame's unlockType.
        mUnlockTypeTV.setText(getString(R.string.lock_type_pro));
        FontUtil.applyTt0173mFont(mFrameNameTV);
        // Example: a frame with unlockType 1 hides the bar for everyone; any other type hides it
        // only while AppUtils.isProUser() is true.
        if (mFrameBean.unlockType == 1 || AppUtils.isProUser()) {
            mBottomLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Every VipStateEvent re-runs onVipStateChange; the Subscription is kept in mSubList, a
     * BaseFragment field.
     */
    private void initRxBus() {
        mSubList.add(EventBus.getInstance().toObservable(VipStateEvent.class)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(vipStateEvent -> onVipStateChange()));
    }

    /**
     * Called through the debounced listener set up in FragmentFrameDetail_ViewBinding; the switch
     * has a single case.
     */
    @OnClick(R.id.tv_unlock)
    public void onClickView(View v) {
        switch (v.getId()) {
            case R.id.tv_unlock:
                onClickUnlock();
                break;
        }
    }

    /**
     * Puts the frame name in the arguments bundle, which the fragment framework keeps across
     * recreation, for onCreateView to read.
     */
    public static Fragment newInstance(String frameName) {
        Fragment fragment = new FragmentFrameDetail();
        Bundle args = new Bundle();
        args.putString(KEY_FRAME_NAME, frameName);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Opens UnlockProActivity only when AppUtils.passThrottle() returns true; otherwise the tap
     * does nothing.
     */
    private void onClickUnlock() {
        if (AppUtils.passThrottle()) {
            Intent intent = new Intent(getActivity(), UnlockProActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Shows or hides the bottom bar from the current pro status.
     */
    private void onVipStateChange() {
        if (AppUtils.isProUser()) {
            mBottomLayout.setVisibility(View.GONE);
        } else {
            mBottomLayout.setVisibility(View.VISIBLE);
        }
    }

}
