/*
 * Shows purchasable plans as single-select cards in a RecyclerView. Each bind writes the name, the
 * price and the struck-through original price, picks a badge for a free trial or a limited-time
 * offer, and highlights the card whose position equals mClickPos. A tap moves mClickPos to that
 * row, redraws every row and then notifies the OnPriceItemClickListener. setClickPos lets the
 * caller preselect a row the same way.
 */
package com.lm.rolls.gp.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lm.rolls.gp.R;
import com.lm.rolls.gp.network.entity.GoodEntity;
import com.lm.rolls.gp.utils.DensityUtils;
import com.lm.rolls.gp.utils.DeviceUtils;
import com.lm.rolls.gp.utils.FontUtil;

import java.util.List;

public class ProPriceAdapter extends RecyclerView.Adapter<ProPriceAdapter.ViewHolder> {

    private List<GoodEntity.GoodBean> mGoodList;
    /**
     * Taken from the parent in onCreateViewHolder and used by onBindViewHolder for string
     * resources, so it is set only once a holder has been created.
     */
    private Context mContext;
    /**
     * A value of -1 means no card is selected, so every card gets the plain background.
     */
    private int mClickPos = -1;
    private OnPriceItemClickListener mOnItemClickListener;



    public ProPriceAdapter(List<GoodEntity.GoodBean> list) {
        mGoodList = list;
    }

    @Override
    public int getItemCount() {
        if (null == mGoodList) {
            return 0;
        }
        return mGoodList.size();
    }

    public interface OnPriceItemClickListener {
        void onItemClick(int pos);
    }

    public int getClickPos() {
        return mClickPos;
    }

    public void setClickPos(int clickPos) {
        mClickPos = clickPos;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnPriceItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        GoodEntity.GoodBean goodBean = mGoodList.get(position);
        holder.tvName.setText(goodBean.goodsName);
        holder.tvPrice.setText(goodBean.getPrice());

        holder.tvOriginalPrice.setText(String.format("$%s", goodBean.getOriginPrice()));
        // The trial badge wins when both flags are 1. With neither flag set, the badge is hidden
        // so a recycled holder does not keep an old one.
        if (goodBean.isTrial == 1) {//是否展示免费试用
            holder.tvDiscount.setVisibility(View.VISIBLE);
            holder.tvDiscount.setText(String.format(mContext.getString(R.string.free_trial_day), goodBean.trialDay));
        } else if (goodBean.isTimeLimit == 1) {//是否是优惠价
            holder.tvDiscount.setVisibility(View.VISIBLE);
            holder.tvDiscount.setText(goodBean.badgeText);
        } else {
            holder.tvDiscount.setVisibility(View.GONE);
        }

        if (position == mClickPos) {
            holder.rlItemBg.setBackgroundResource(R.drawable.shape_pro_price_item_select_bg);
            holder.ivSelect.setVisibility(View.VISIBLE);
        } else {
            holder.rlItemBg.setBackgroundResource(R.drawable.shape_pro_price_item_bg);
            holder.ivSelect.setVisibility(View.GONE);
        }

        holder.rlItem.setOnClickListener(v -> {
            // Selection uses the holder's current adapter position; the callback below receives
            // the position from the last bind.
            mClickPos = holder.getAdapterPosition();
            // A full refresh is used so the previously selected card loses its highlight as well.
            notifyDataSetChanged();
            if (null != mOnItemClickListener) {
                mOnItemClickListener.onItemClick(position);
            }
        });

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.item_pro_price, parent, false);
        return new ViewHolder(rootView);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ll_root)
        public LinearLayout llRoot;
        @BindView(R.id.rl_item)
        public RelativeLayout rlItem;
        @BindView(R.id.rl_item_bg)
        public RelativeLayout rlItemBg;
        @BindView(R.id.tv_name)
        public TextView tvName;
        @BindView(R.id.tv_price)
        public TextView tvPrice;
        @BindView(R.id.tv_original_price)
        public TextView tvOriginalPrice;
        @BindView(R.id.tv_discount)
        public TextView tvDiscount;
        @BindView(R.id.iv_select)
        public ImageView ivSelect;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // setFlags replaces all paint flags with strike-through, so anti-aliasing is turned
            // back on afterwards.
            tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            tvOriginalPrice.getPaint().setAntiAlias(true);

            FontUtil.applyTt0173mFont(tvPrice);

            // Three cards share the screen width minus 44 dp. If dpToPx(44) is 132 px on a 1080 px
            // screen, each card gets 316 px.
            int screenWidth = DeviceUtils.getScreenWidth() - DensityUtils.dpToPx(44.0f);
            int itemWidth = screenWidth / 3;
            llRoot.getLayoutParams().width = itemWidth;

            // Cards narrower than 110 dp get an inner item 5 dp narrower than the card. Taking 110
            // dp as 330 px and 5 dp as 15 px, the 316 px card gives a 301 px item.
            if (itemWidth < DensityUtils.dpToPx(110.0f)) {
                rlItem.getLayoutParams().width = itemWidth - DensityUtils.dpToPx(5.0f);
            }
        }
    }
}
