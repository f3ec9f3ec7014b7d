/*
 * Lists the film filter presets as a picker with one selected entry. The constructor copies
 * FilmFilterPresets into a local list. onBindViewHolder draws each preset's image and shortened
 * name and highlights the entry at mSelectPos. A click on another entry moves the selection,
 * redraws every row and reports the preset to the registered listener. ButterKnife fills the
 * holder's view fields in the holder constructor.
 */
package com.lm.rolls.gp.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lm.rolls.gp.R;
import com.lm.rolls.gp.entity.HomeFilterBean;
import com.lm.rolls.gp.utils.DensityUtils;
import com.lm.rolls.gp.utils.FilmFilterPresets;

import java.util.ArrayList;
import java.util.List;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.MyViewHolder> {

    private List<HomeFilterBean> mListData = new ArrayList<>();

    /**
     * Index of the highlighted entry. It starts at 0, so the first preset shows as selected before
     * any click.
     */
    private int mSelectPos;

    private FilterItemClickListener mOnItemClickListener;

    public FilterAdapter() {
        mListData.addAll(FilmFilterPresets.getFilters());
    }

    @Override
    public int getItemCount() {
        return mListData.size();
    }

    public void setOnItemClickListener(FilterItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        HomeFilterBean bean = mListData.get(position);
        // The cast requires ll_item's layout params to be margin params. Only the first item gets
        // a 15dp left margin, and the else branch resets it because recycled views keep their old
        // params.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.llItem.getLayoutParams();
        if (position == 0) {
            layoutParams.leftMargin = DensityUtils.dp2px(15.0F);
        } else {
            layoutParams.leftMargin = 0;
        }
        holder.ivImg.setImageResource(bean.reelId);

        // Names of three or more words drop their first word, so "alpha beta gamma" becomes "beta
        // gamma". Names of one or two words are shown unchanged.
        String[] nameStrs = bean.reelModel.split(" ");
        String name;
        if (nameStrs != null && nameStrs.length > 2) {
            name = "";
            for (int i = 1, len = nameStrs.length; i < len; i++) {
                if (i != len - 1) {
                    name = name + nameStrs[i] + " ";
                } else {
                    name = name + nameStrs[i];
                }
            }
        } else {
            name = bean.reelModel;
        }
        holder.tvName.setText(name);
        // Background and colour are set in both branches, because a recycled holder may still
        // carry the other state.
        if (mSelectPos == position) {
            holder.tvName.setBackgroundResource(R.drawable.shape_common_button_bg);
            holder.tvName.setTextColor(ContextCompat.getColor(holder.tvName.getContext(), R.color.item_title));
        } else {
            holder.tvName.setBackgroundResource(0);
            holder.tvName.setTextColor(ContextCompat.getColor(holder.tvName.getContext(), R.color.item_title2));
        }
        // The lambda captures this binding's position and bean. notifyDataSetChanged rebinds every
        // row, which clears the old highlight. Clicking the entry that is already selected does
        // nothing.
        holder.llItem.setOnClickListener(v -> {
            if (mSelectPos != position) {
                mSelectPos = position;
                notifyDataSetChanged();
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(bean);
                }
            }
        });
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_filter, null);
        return new MyViewHolder(v);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ll_item)
        public LinearLayout llItem;
        @BindView(R.id.iv_img)
        public ImageView ivImg;
        @BindView(R.id.tv_name)
        public TextView tvName;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface FilterItemClickListener {
        void onItemClick(HomeFilterBean bean);
    }
}
