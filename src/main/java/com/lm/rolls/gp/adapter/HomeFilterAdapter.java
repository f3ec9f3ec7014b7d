/*
 * Fills a RecyclerView with film filter cards. Each card shows its reel image, sample image and
 * name, a use button styled as chosen, usable or locked, and a favourite toggle. Items arrive
 * through setList, favourites are read from HomeFilterUtils at construction and on
 * refreshCollectModel, and the chosen filter and unlock progress are read from CameraPrefs on
 * every bind. Taps go to an OnFilterItemClickListener. A favourite toggle does not change the
 * adapter; it writes to FavoriteStore and posts a CollectChangedEvent.
 */
package com.lm.rolls.gp.adapter;

import event.CollectChangedEvent;
import event.EventBus;
import dao.FavoriteStore;
import model.FavoriteItem;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lm.rolls.gp.R;
import com.lm.rolls.gp.entity.HomeFilterBean;
import com.lm.rolls.gp.utils.AppUtils;
import com.lm.rolls.gp.utils.CameraPrefs;
import com.lm.rolls.gp.utils.DensityUtils;
import com.lm.rolls.gp.utils.DeviceUtils;
import com.lm.rolls.gp.utils.FilmFilterPresets;
import com.lm.rolls.gp.utils.FontUtil;
import com.lm.rolls.gp.utils.HomeFilterUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeFilterAdapter extends RecyclerView.Adapter<HomeFilterAdapter.FilterViewHolder> {

    /**
     * Reel model names marked as favourites: a snapshot that changes only when refreshCollectModel
     * runs.
     */
    private List<String> mReelCollectModel = new ArrayList<>();

    private List<HomeFilterBean> mListData = new ArrayList<>();

    private Activity mActivity;

    private OnFilterItemClickListener mOnItemClickListener;

    /**
     * When true, a tap on a card is reported as onCollectClick instead of onItemClick.
     */
    private boolean mIsCollect;


    public HomeFilterAdapter(Activity activity, boolean isCollect) {
        mActivity = activity;
        mIsCollect = isCollect;
        refreshCollectModel();
    }

    @Override
    public int getItemCount() {
        if (null == mListData) {
            return 0;
        }
        return mListData.size();
    }

    /**
     * Replaces the snapshot; rows already on screen keep their old icon until they are bound
     * again.
     */
    public void refreshCollectModel() {
        mReelCollectModel = HomeFilterUtils.getSelectedReelModels();
    }

    /**
     * Copies the items into the adapter's own list but does not notify the RecyclerView, so the
     * caller has to trigger the redraw.
     */
    public void setList(List<HomeFilterBean> listData) {
        mListData.clear();
        mListData.addAll(listData);
    }


    public void setOnItemClickListener(OnFilterItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull FilterViewHolder holder, int position) {
        HomeFilterBean bean = mListData.get(position);
        holder.ivReel.setImageResource(bean.reelId);
        holder.ivImg.setImageResource(bean.imgId);
        holder.tvName.setText(bean.reelModel);

        // With no stored choice, the first preset's reel model counts as in use, so on a fresh
        // start that card shows as chosen.
        String useModel = CameraPrefs.getString("use_reel_model", FilmFilterPresets.getFilters().get(0).reelModel);
        boolean isUsed = TextUtils.equals(bean.reelModel, useModel);

        holder.ivUsed.setVisibility(isUsed ? View.VISIBLE : View.GONE);
        if (isUsed) {
            holder.tvUse.setBackgroundResource(R.drawable.shape_home_filter_has_chosen_bg);
            holder.tvUse.setText(mActivity.getString(R.string.has_chosen));
            holder.tvUse.setTextColor(ContextCompat.getColor(mActivity, R.color.item_title));
        } else {
            setUnlock(holder, bean);
        }

        setClickListener(holder, position);

        setCollectUI(holder, bean);

    }

    @NonNull
    @Override
    public FilterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_filter, null);
        return new FilterViewHolder(rootView);
    }

    /**
     * The lambdas capture the position from this bind, so a click reports the position the row had
     * when it was last bound.
     */
    private void setClickListener(FilterViewHolder holder, int position) {
        holder.tvUse.setOnClickListener(v -> {
            if (null != mOnItemClickListener) {
                mOnItemClickListener.onUseClick(mListData.get(position));
            }
        });
        holder.llItem.setOnClickListener(v -> {
            if (mIsCollect) {
                mOnItemClickListener.onCollectClick(position);
            } else {
                mOnItemClickListener.onItemClick(position);
            }
        });
    }

    private void setCollectUI(FilterViewHolder holder, HomeFilterBean bean) {
        // The favourite control is hidden for filters with no large image (bigImgId of 0).
        holder.llCollect.setVisibility(bean.bigImgId == 0 ? View.GONE : View.VISIBLE);
        if (null != mReelCollectModel && mReelCollectModel.contains(bean.reelModel)) {
            holder.ivCollect.setImageResource(R.mipmap.ic_collected);
        } else {
            holder.ivCollect.setImageResource(R.mipmap.ic_collect_white);
        }
        holder.llCollect.setOnClickListener(v -> {
            // The toggle decides from the cached snapshot: a model already in it is removed from
            // FavoriteStore, otherwise it is added. The snapshot is not touched here, so the icon
            // changes only after refreshCollectModel and a rebind.
            if (null != mReelCollectModel && mReelCollectModel.contains(bean.reelModel)) {
                FavoriteStore.remove(bean.reelModel);
            } else {
                FavoriteStore.add(new FavoriteItem(bean.reelModel));
            }
            EventBus.getInstance().post(new CollectChangedEvent());
        });
    }

    /**
     * Decides from unlockType whether a filter that is not in use may be used, then styles the
     * button as use or unlock. Type 1 is always open. Types 2, 4 and 5 open for pro users or when
     * their stored flag is true, and type 13 opens only for pro users. Types 3 and 6 to 12 open
     * for pro users or once shoot_photo_count reaches 3, 10, 39, 106, 199, 369, 699 or 1099 in
     * turn. For example, a count of 40 opens type 7 but not type 8.
     */
    private void setUnlock(FilterViewHolder holder, HomeFilterBean bean) {
        boolean unlock = false;
        // Read once per bind and shared by every count-based case; the stored value is cast to
        // int.
        int shootPhotoCount = (int) CameraPrefs.getValue("shoot_photo_count", 0);
        switch (bean.unlockType) {
            case 1:
                unlock = true;
                break;

            case 2:
                unlock = AppUtils.isProUser() || CameraPrefs.getBoolean("is_watermark_lock", false);
                break;

            case 3:
                unlock = shootPhotoCount >= 3 || AppUtils.isProUser();
                break;

            case 4:
                unlock = AppUtils.isProUser() || CameraPrefs.getBoolean("is_share_lock", false);
                break;

            case 5:
                unlock = AppUtils.isProUser() || CameraPrefs.getBoolean("is_feedback_lock", false);
                break;

            case 6:
                unlock = shootPhotoCount >= 10 || AppUtils.isProUser();
                break;

            case 7:
                unlock = shootPhotoCount >= 39 || AppUtils.isProUser();
                break;

            case 8:
                unlock = shootPhotoCount >= 106 || AppUtils.isProUser();
                break;

            case 9:
                unlock = shootPhotoCount >= 199 || AppUtils.isProUser();
                break;

            case 10:
                unlock = shootPhotoCount >= 369 || AppUtils.isProUser();
                break;

            case 11:
                unlock = shootPhotoCount >= 699 || AppUtils.isProUser();
                break;

            case 12:
                unlock = shootPhotoCount >= 1099 || AppUtils.isProUser();
                break;

            case 13:
                unlock = AppUtils.isProUser();
                break;

            // Unknown types leave unlock false, so they show as locked.
            default:
                break;
        }

        if (unlock) {
            holder.tvUse.setBackgroundResource(R.drawable.shape_common_button_bg);
            holder.tvUse.setText(mActivity.getString(R.string.use));
            holder.tvUse.setTextColor(ContextCompat.getColor(mActivity, R.color.item_title));
        } else {
            holder.tvUse.setBackgroundResource(R.drawable.shape_home_filter_unlock_bg);
            holder.tvUse.setText(mActivity.getString(R.string.unlock));
            holder.tvUse.setTextColor(ContextCompat.getColor(mActivity, R.color.white));
        }
    }

    /**
     * Card taps go to onItemClick or onCollectClick depending on the isCollect flag, and
     * use-button taps go to onUseClick with the whole bean.
     */
    public interface OnFilterItemClickListener {
        void onItemClick(int pos);
        void onUseClick(HomeFilterBean item);
        void onCollectClick(int pos);
    }


    public class FilterViewHolder extends RecyclerView.ViewHolder {


        @BindView(R.id.ll_item)
        public LinearLayout llItem;
        @BindView(R.id.rl_reel)
        public RelativeLayout rlReel;
        @BindView(R.id.iv_reel)
        public ImageView ivReel;
        @BindView(R.id.iv_used)
        public ImageView ivUsed;
        @BindView(R.id.iv_img)
        public ImageView ivImg;
        @BindView(R.id.tv_name)
        public TextView tvName;
        @BindView(R.id.tv_use)
        public TextView tvUse;
        @BindView(R.id.ll_collect)
        public LinearLayout llCollect;
        @BindView(R.id.iv_collect)
        public ImageView ivCollect;

        public FilterViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            FontUtil.applyTt0173mFont(tvName);

            ViewGroup.MarginLayoutParams llItemLp = (ViewGroup.MarginLayoutParams) llItem.getLayoutParams();
            // Usable width is the screen minus the card's horizontal margins and a further 15 dp.
            int screenWidth = DeviceUtils.getScreenWidth() - llItemLp.leftMargin - llItemLp.rightMargin - DensityUtils.dpToPx(15.0f);
            // The reel area takes 85/327.5 of that width, and the card height follows the reel at
            // 115:85. For example, a usable width of 655 px gives a 170 px wide reel and a 230 px
            // tall card.
            rlReel.getLayoutParams().width = (int) (screenWidth / 327.5f * 85);
            llItemLp.height = (int) (rlReel.getLayoutParams().width / 85f * 115);
        }
    }
}
