/*
 * Bottom popup listing watermark options, where each WatermarkBean's markSwitch marks the chosen
 * one and the finish button writes that choice to CameraPrefs. show first syncs every bean's
 * markSwitch from the saved switch and number, then builds the popup on first use or redraws the
 * list, and displays it. Item taps are passed to the caller's listener, and applySelection reads
 * markSwitch from the shared list returned by WatermarkUtil.getWatermarkList.
 */
package com.lm.rolls.gp.dialog;

import event.EventBus;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.lm.rolls.gp.R;
import com.lm.rolls.gp.adapter.WatermarkAdapter;
import com.lm.rolls.gp.entity.WatermarkBean;
import com.lm.rolls.gp.utils.CameraPrefs;
import com.lm.rolls.gp.utils.DeviceUtils;
import com.lm.rolls.gp.utils.WatermarkUtil;

import event.WatermarkChangedEvent;

/**
 * 水印设置 pop
 */
public class WatermarkPopup {
    private WatermarkAdapter.OnItemClickListener itemListener;
    private PopupWindow popupWindow;
    private RecyclerView markList;
    private WatermarkAdapter markAdapter;
    private LinearLayout finishLayout;

    public WatermarkPopup(WatermarkAdapter.OnItemClickListener itemListener) {
        this.itemListener = itemListener;
    }


    private void initPopup(Activity activity) {
        @SuppressLint("InflateParams") View popupView = LayoutInflater.from(activity).inflate(R.layout.popup_setup_watermark, null);
        ButterKnife.bind(popupView);
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        popupWindow = new PopupWindow(popupView, width, height);
        popupWindow.setFocusable(true);
        // 设置PopupWindow弹出窗体的背景
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popupWindow.setBackgroundDrawable(dw);
        // 0x00000000为透明状态，也可换成Color.Transparent
        popupWindow.setAnimationStyle(R.style.popWindowAnimStyle);// 设置加载动画
        // popupWindow View点击事件
        bindViews(activity, popupView);
    }

    private void bindViews(Activity activity, View popupView) {

        if (DeviceUtils.isPad()) {
            ViewGroup.LayoutParams viewGroup = popupView.findViewById(R.id.rl_content_parent).getLayoutParams();
            // Same tablet sizing as the filter popup: 390/375 of screen width, e.g. 1200 px wide
            // gives 1248 px.
            viewGroup.height = (int) (DeviceUtils.getScreenWidth() / 375f * 390f);
        }

        finishLayout = popupView.findViewById(R.id.ll_setup_watermark_finish);
        finishLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applySelection();
            }
        });
        markList = popupView.findViewById(R.id.markRecyclerView);
        initMarkList(activity);
    }

    private void initMarkList(Activity activity) {
        markAdapter = new WatermarkAdapter(activity);
        markList.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        markAdapter.setOnItemClickListener(itemListener);
        markList.setAdapter(markAdapter);
    }

    /**
     * Every bean whose markSwitch is on is written in list order, so if several are on, the last
     * one's id ends up in watermark_num; if none are on, prefs are left unchanged and the popup
     * just closes.
     */
    private void applySelection() {
        for (WatermarkBean bean : WatermarkUtil.getWatermarkList()) {
            if (bean.markSwitch) {
                // Id 4 turns the watermark switch off instead of enabling it; no change event is
                // posted, but its id is still saved below.
                if (4 == bean.watermarkId) {
                    CameraPrefs.putValue("watermark_switch", false);
                } else {
                    CameraPrefs.putValue("watermark_switch", true);
                    // Other ids enable the watermark and set the lock flag; the event is posted
                    // before watermark_num is written.
                    CameraPrefs.putValue("is_watermark_lock", true);
                    EventBus.getInstance().post(new WatermarkChangedEvent());
                }
                CameraPrefs.putValue("watermark_num", bean.watermarkId);
            }
        }
        popupWindow.dismiss();
    }

    public void refreshList() {
        if (null != markAdapter) {
            markAdapter.notifyDataSetChanged();
        }
    }

    public void show(Activity activity, View dropView) {
        // With the switch off every bean is cleared; with it on, only the bean matching the saved
        // watermark_num is marked, e.g. a saved 2 marks the bean with id 2 and clears the rest.
        boolean isWatermarkOn = CameraPrefs.getBoolean("watermark_switch", false);
        if (isWatermarkOn) {//开关是开的才设置
            int num = CameraPrefs.getInt("watermark_num");
            for (WatermarkBean bean : WatermarkUtil.getWatermarkList()) {
                if (bean.watermarkId == num) {
                    bean.markSwitch = true;
                } else {
                    bean.markSwitch = false;
                }
            }
        } else {//默认全部关闭
            for (WatermarkBean bean : WatermarkUtil.getWatermarkList()) {
                bean.markSwitch = false;
            }
        }
        // A new popup builds a fresh adapter over the already-synced list; an existing one is
        // redrawn so it shows the reset markSwitch values.
        if (popupWindow == null) {
            initPopup(activity);
        } else {
            refreshList();
        }
        // 设置PopupWindow显示在底部
        popupWindow.showAtLocation(dropView, Gravity.BOTTOM, 0, 0);
    }
}
