/*
 * A RecyclerView adapter for watermark choices, reading the list from
 * WatermarkUtil.getWatermarkList() on every count and bind, so the adapter holds no copy of its
 * own. Each row shows the bean's text with a font picked by textType, a size in sp and a colour
 * resource, plus an icon that is visible when markSwitch is set. Row clicks report the bound
 * position to the listener set with setOnItemClickListener. Holder fields are filled by
 * ButterKnife in the holder's constructor, before any bind.
 */
package com.lm.rolls.gp.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.ColorStateList;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lm.rolls.gp.R;
import com.lm.rolls.gp.entity.WatermarkBean;
import com.lm.rolls.gp.utils.FontUtil;
import com.lm.rolls.gp.utils.WatermarkUtil;

public class WatermarkAdapter extends RecyclerView.Adapter<WatermarkAdapter.WatermarkViewHolder> {

    /**
     * Used only to resolve colour resources while binding.
     */
    private Activity mActivity;
    private OnItemClickListener mOnItemClickListener;

    public WatermarkAdapter(Activity activity) {
        this.mActivity = activity;
    }

    private void setClickListener(WatermarkViewHolder holder, int position) {
        // The lambda captures the position at bind time, and rebinding replaces the listener.
        holder.rl_item.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return WatermarkUtil.getWatermarkList().size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(@NonNull WatermarkViewHolder holder, int position) {
        WatermarkBean watermarkBean = WatermarkUtil.getWatermarkList().get(position);
        holder.tv_text.setText(watermarkBean.text);
        // Type 0 gets the LCD font and 1 the LED font; any other value leaves whatever typeface
        // the view already had.
        switch (watermarkBean.textType) {
            case 0:
                FontUtil.applyLcdFont(holder.tv_text);
                break;
            case 1:
                FontUtil.applyLedFont(holder.tv_text);
                break;
        }
        holder.tv_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, watermarkBean.textSize);
        // color is a colour resource id, resolved through the Activity's resources.
        ColorStateList colorStateList = mActivity.getResources().getColorStateList(watermarkBean.color);
        holder.tv_text.setTextColor(colorStateList);
        // INVISIBLE keeps the icon's space, so the row layout does not shift between on and off.
        holder.iv_img.setVisibility(watermarkBean.markSwitch ? View.VISIBLE : View.INVISIBLE);
        setClickListener(holder, position);
    }

    @NonNull
    @Override
    public WatermarkViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attach set to false keeps the XML layout params without adding
        // the view to the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_setup_watermark, parent, false);
        return new WatermarkViewHolder(view);
    }

    public class WatermarkViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.rl_item)
        public RelativeLayout rl_item;
        @BindView(R.id.tv_text)
        public TextView tv_text;
        @BindView(R.id.iv_img)
        public ImageView iv_img;

        public WatermarkViewHolder(@NonNull View itemView) {
            super(itemView);
            // Fills the three annotated fields from itemView, which onBindViewHolder relies on.
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
