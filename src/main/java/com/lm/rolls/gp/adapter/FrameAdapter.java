/*
 * Presents the frames from FrameRepository as a selectable list. Binding draws either a
 * placeholder, for entries with frameType 0, or the frame preview and name, with the entry at
 * mSelectPos highlighted. A click on a different entry moves the selection, rebinds all rows and
 * hands the frame bean to the registered listener. ButterKnife fills the holder's view fields when
 * the holder is built.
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
import com.lm.rolls.gp.entity.HomeFrameBean;
import com.lm.rolls.gp.utils.FrameRepository;

import java.util.ArrayList;
import java.util.List;

public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.MyViewHolder> {

    private List<HomeFrameBean> mListData = new ArrayList<>();

    /**
     * Selected index. It starts at 0, so index 0 counts as selected before any click.
     */
    private int mSelectPos;

    private FrameItemClickListener mOnItemClickListener;

    public FrameAdapter() {
        mListData.addAll(FrameRepository.getFrames());
    }

    @Override
    public int getItemCount() {
        return mListData.size();
    }

    public void setOnItemClickListener(FrameItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        HomeFrameBean bean = mListData.get(position);

        // Entries with frameType 0 show only the iv_disable icon, with no name and no highlight
        // even when selected. They still get the click handler below, so picking one is reported
        // like any other frame.
        if (bean.frameType == 0) {//disable
            holder.ivDisable.setVisibility(View.VISIBLE);
            holder.ivImg.setVisibility(View.GONE);
            holder.tvName.setText("");
            holder.tvName.setBackgroundResource(0);
        } else {
            holder.ivDisable.setVisibility(View.GONE);
            holder.ivImg.setVisibility(View.VISIBLE);
            holder.tvName.setText(bean.frameName);
            // Colour and background are set in both branches, so a recycled row never keeps a
            // previous row's look.
            if (mSelectPos == position) {
                holder.tvName.setTextColor(ContextCompat.getColor(holder.tvName.getContext(), R.color.item_title));
                holder.tvName.setBackgroundResource(R.drawable.shape_common_button_bg);
            } else {
                holder.tvName.setTextColor(ContextCompat.getColor(holder.tvName.getContext(), R.color.item_title2));
                holder.tvName.setBackgroundResource(0);
            }
            holder.ivImg.setImageResource(bean.framePreviewId);
            holder.tvName.setText(bean.frameName);
        }
        // A click on the current entry is ignored. Otherwise notifyDataSetChanged redraws all
        // rows, which clears the old highlight, before the listener is told.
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
        // Inflating with a null parent means the root's layout attributes in item_frame are not
        // applied at inflation.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_frame, null);
        return new MyViewHolder(v);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ll_item)
        public LinearLayout llItem;
        @BindView(R.id.iv_disable)
        public ImageView ivDisable;
        @BindView(R.id.iv_img)
        public ImageView ivImg;
        @BindView(R.id.tv_name)
        public TextView tvName;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface FrameItemClickListener {
        void onItemClick(HomeFrameBean bean);
    }
}
