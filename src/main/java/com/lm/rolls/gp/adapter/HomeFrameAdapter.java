/*
 * Fills the home screen's list of frames from HomeFrameBean items. getView inflates
 * item_home_frame once for each recycled view and stores a FrameViewHolder in its tag, and bind
 * sets the preview, name, lock label and selected mark for a position. A tap goes to selectFrame.
 * For an unlocked frame it stores the frame name as the chosen frame and rebinds all rows; for a
 * locked frame it opens FrameDetailActivity. bind and selectFrame share the chosen frame through
 * CameraPrefs under "use_frame_name".
 */
package com.lm.rolls.gp.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lm.rolls.gp.MyApp;
import com.lm.rolls.gp.R;
import com.lm.rolls.gp.activity.FrameDetailActivity;
import com.lm.rolls.gp.entity.HomeFrameBean;
import com.lm.rolls.gp.utils.AnalyticsUtils2;
import com.lm.rolls.gp.utils.AppUtils;
import com.lm.rolls.gp.utils.CameraPrefs;
import com.lm.rolls.gp.utils.DensityUtils;
import com.lm.rolls.gp.utils.FontUtil;

/**
 * A frame is usable when its unlockType is 1 or the user is Pro. Otherwise a tap opens the frame
 * detail screen.
 */
public class HomeFrameAdapter extends CollectionAdapter<HomeFrameBean> {

    /**
     * Holds one row's views. As an inner class it reads the adapter's items and count and calls
     * selectFrame directly.
     */
    public class FrameViewHolder {

        public RelativeLayout itemLayout;
        public ImageView imageView;
        public TextView nameText;
        public TextView unlockTypeText;
        public ImageView selectedIcon;

        public View createView(Context context) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_home_frame, null);
            itemLayout = view.findViewById(R.id.rl_item);
            imageView = view.findViewById(R.id.iv_img);
            nameText = view.findViewById(R.id.tv_name);
            unlockTypeText = view.findViewById(R.id.tv_unlock_type);
            selectedIcon = view.findViewById(R.id.iv_select);
            FontUtil.applyTt0173mFont(nameText);
            return view;
        }

        public void bind(int position) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) itemLayout.getLayoutParams();
            // Only the last row gets a 12dp bottom margin. The else branch resets the margin
            // because a recycled view may have been the last row before.
            if (position == getCount() - 1) {
                params.bottomMargin = DensityUtils.dpToPx(12.0F);
            } else {
                params.bottomMargin = 0;
            }

            // The listener is set again on every bind, so a recycled row always taps the bean it
            // now shows, not the one it showed before.
            HomeFrameBean bean = getItem(position);
            itemLayout.setOnClickListener(v -> {
                onClick(bean, v);
            });
            imageView.setImageResource(bean.framePreviewId);
            nameText.setText(bean.frameName);
            // 已解锁的相框显示选中图标
            if (bean.unlockType == 1 || AppUtils.isProUser()) {
                unlockTypeText.setVisibility(View.GONE);
                // The chosen frame is stored by name under "use_frame_name". When nothing is
                // stored, the frame named by photo_frame0 counts as chosen. Frame names must be
                // unique, or several rows show the selected icon.
                String useFrameName = CameraPrefs.getString("use_frame_name", MyApp.getContext().getString(R.string.photo_frame0));
                if (TextUtils.equals(bean.frameName, useFrameName)) {
                    selectedIcon.setVisibility(View.VISIBLE);
                } else {
                    selectedIcon.setVisibility(View.GONE);
                }
            } else {
                // A locked row never shows the selected icon, even when its name is the stored
                // choice, for example when isProUser has turned false.
                unlockTypeText.setVisibility(View.VISIBLE);
                selectedIcon.setVisibility(View.GONE);
            }
        }

        private void onClick(HomeFrameBean bean, View v) {
            selectFrame(v, bean);
        }

    }

    /**
     * i is the position. When the list passes back an old view it is reused, and its tag must then
     * be the FrameViewHolder set here.
     */
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        FrameViewHolder holder;
        if (view == null) {
            holder = new FrameViewHolder();
            view = holder.createView(viewGroup.getContext());
            view.setTag(holder);
        } else {
            holder = (FrameViewHolder) view.getTag();
        }
        holder.bind(i);
        return view;
    }

    private void selectFrame(View v, HomeFrameBean bean) {
        // This is the same unlock test as in bind. Keep the two in step so the lock label shown
        // matches what a tap does.
        if (bean.unlockType == 1 || AppUtils.isProUser()) {
            CameraPrefs.putValue("use_frame_name", bean.frameName);
            // Rebinding every row hides the old selected icon and shows the new one.
            notifyDataSetChanged();

            // Logs the event "PhotoFrame" with the frame name under "frameName". AnalyticsUtils2
            // writes it to the log.
            Bundle bundle = new Bundle();
            bundle.putString("frameName", bean.frameName);
            AnalyticsUtils2.logEventWithParams("PhotoFrame", bundle);
        } else {
            // 跳转到FrameDetailActivity
            Intent intent = new Intent(v.getContext(), FrameDetailActivity.class);
            // The detail screen receives the tapped frame by its name under this key.
            intent.putExtra("click_frame_item_name", bean.frameName);
            // The stored choice is left unchanged when a locked frame is tapped.
            v.getContext().startActivity(intent);
        }
    }
}
