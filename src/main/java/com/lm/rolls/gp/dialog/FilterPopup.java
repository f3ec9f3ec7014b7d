/*
 * Bottom popup with three tabs (films, frames and a collected list) whose item taps go to the
 * listener passed to the constructor. The PopupWindow and its views are built once, on the first
 * show, which also sets up the film list; the frame grid and collect list get adapters only the
 * first time their tab is opened. Each show displays the popup and then calls refresh, which
 * reloads data into whichever adapters exist. tabIndex drives which list is visible and, through
 * updateTabs, the title text and which tab icon is highlighted.
 */
package com.lm.rolls.gp.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.lm.rolls.gp.R;
import com.lm.rolls.gp.adapter.HomeFrameAdapter;
import com.lm.rolls.gp.adapter.HomeFilterAdapter;
import com.lm.rolls.gp.utils.DeviceUtils;
import com.lm.rolls.gp.utils.FilmFilterPresets;
import com.lm.rolls.gp.utils.FontUtil;
import com.lm.rolls.gp.utils.FrameRepository;
import com.lm.rolls.gp.utils.HomeFilterUtils;

/**
 * 主页底部 filter pop
 */
public class FilterPopup {

    /**
     * Replaced on every show and used by the lazily created collect list, so that list is built
     * with whichever activity was passed most recently.
     */
    private Activity activity;
    private HomeFilterAdapter.OnFilterItemClickListener itemListener;
    private PopupWindow popupWindow;
    /**
     * Starts at 0, so the film tab is the initial one and a first showFilmTab call does nothing.
     */
    private int tabIndex;// tab索引   0-胶卷  1-相框  2-收藏
    private TextView tabNameView;
    private ImageView reelIcon;
    private ImageView frameIcon;
    private ImageView collectIcon;
    private RecyclerView filterList;
    private GridView frameGrid;
    private RecyclerView collectList;
    private HomeFrameAdapter frameAdapter;
    private HomeFilterAdapter filterAdapter;
    private HomeFilterAdapter collectAdapter;

    public FilterPopup(HomeFilterAdapter.OnFilterItemClickListener itemListener) {
        this.itemListener = itemListener;
    }

    private void initCollectList() {
        collectAdapter = new HomeFilterAdapter(activity, true);
        collectList.setLayoutManager(new LinearLayoutManager(activity));
        collectAdapter.setOnItemClickListener(itemListener);
        // Filled at creation because the collect tab can be opened after the last refresh; later
        // refreshes reload it.
        collectAdapter.setList(HomeFilterUtils.getFilteredHomeFilters());
        collectList.setAdapter(collectAdapter);
    }

    private void initFrameGrid() {
        frameAdapter = new HomeFrameAdapter();
        // Frames are loaded only here; refresh just calls notifyDataSetChanged on this adapter and
        // never reloads them.
        frameAdapter.replaceAll(FrameRepository.getFrames());
        frameGrid.setAdapter(frameAdapter);
    }

    private void initPopup(Activity activity) {
        @SuppressLint("InflateParams") View popupView = LayoutInflater.from(activity).inflate(R.layout.popup_home_filter_frame, null);
        ButterKnife.bind(popupView);
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        popupWindow = new PopupWindow(popupView, width, height);
        // Focusable plus a background drawable lets outside touches and the back key dismiss the
        // popup.
        popupWindow.setFocusable(true);
        // 设置PopupWindow弹出窗体的背景
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popupWindow.setBackgroundDrawable(dw);
        // 0x00000000为透明状态，也可换成Color.Transparent
        popupWindow.setAnimationStyle(R.style.popWindowAnimStyle);// 设置加载动画
        // popupWindow View点击事件
        bindViews(activity, popupView);
    }

    private void initFilterList(Activity activity) {
        filterAdapter = new HomeFilterAdapter(activity, false);
        filterList.setLayoutManager(new LinearLayoutManager(activity));
        filterAdapter.setOnItemClickListener(itemListener);
        // No list is set here; the film list is filled by refresh, which show calls right after
        // the popup is first displayed.
        filterList.setAdapter(filterAdapter);
    }

    private void bindViews(Activity activity, View popupView) {

        // On tablets the content height is scaled to 390/375 of the screen width, e.g. a 750 px
        // wide screen gives (int)(750 / 375f * 390f) = 780 px.
        if (DeviceUtils.isPad()) {
            ViewGroup.LayoutParams viewGroup = popupView.findViewById(R.id.rl_content_parent).getLayoutParams();
            viewGroup.height = (int) (DeviceUtils.getScreenWidth() / 375f * 390f);
        }

        tabNameView = popupView.findViewById(R.id.tv_tab_name);
        FontUtil.applyTt0173mFont(tabNameView);
        reelIcon = popupView.findViewById(R.id.iv_reel);
        frameIcon = popupView.findViewById(R.id.iv_frame);
        collectIcon = popupView.findViewById(R.id.iv_collect);
        filterList = popupView.findViewById(R.id.filterRecyclerView);
        frameGrid = popupView.findViewById(R.id.frameGridView);
        collectList = popupView.findViewById(R.id.collectRecyclerView);
        popupView.findViewById(R.id.ll_close).setOnClickListener(this::onCloseClick);
        popupView.findViewById(R.id.rl_reel).setOnClickListener(this::onReelClick);
        popupView.findViewById(R.id.rl_frame).setOnClickListener(this::onFrameClick);
        popupView.findViewById(R.id.ll_collect).setOnClickListener(this::onCollectClick);
        initFilterList(activity);
        // Sets title and icons for the initial tab, because the showXTab methods skip all updates
        // when the tab is unchanged.
        updateTabs();
    }

    private void onCloseClick(View view) {
        popupWindow.dismiss();
    }

    private void onReelClick(View view) {
        showFilmTab();
    }

    private void onFrameClick(View view) {
        showFrameTab();
    }

    private void onCollectClick(View view) {
        showCollectTab();
    }

    private void showCollectTab() {
        // Selecting the current tab does nothing; otherwise the other two views are hidden and the
        // collect adapter is created on first use.
        if (tabIndex != 2) {
            tabIndex = 2;
            updateTabs();
            filterList.setVisibility(View.GONE);
            frameGrid.setVisibility(View.GONE);
            collectList.setVisibility(View.VISIBLE);
            if (null == collectAdapter) {
                initCollectList();
            }
        }
    }

    private void showFrameTab() {
        if (tabIndex != 1) {
            tabIndex = 1;
            updateTabs();
            filterList.setVisibility(View.GONE);
            frameGrid.setVisibility(View.VISIBLE);
            collectList.setVisibility(View.GONE);
            if (null == frameAdapter) {
                initFrameGrid();
            }
        }
    }

    private void showFilmTab() {
        if (tabIndex != 0) {
            tabIndex = 0;
            updateTabs();
            filterList.setVisibility(View.VISIBLE);
            frameGrid.setVisibility(View.GONE);
            collectList.setVisibility(View.GONE);
        }
    }

    private void updateTabs() {
        if (tabIndex == 0) {
            tabNameView.setText("- FILMS -");
            reelIcon.setImageResource(R.mipmap.ic_reel);
            frameIcon.setImageResource(R.mipmap.ic_photo_frame_dark);
            collectIcon.setImageResource(R.mipmap.ic_collect);
        } else if (tabIndex == 1) {
            tabNameView.setText("- FRAMES -");
            reelIcon.setImageResource(R.mipmap.ic_reel_dark);
            frameIcon.setImageResource(R.mipmap.ic_photo_frame);
            collectIcon.setImageResource(R.mipmap.ic_collect);
        } else {
            tabNameView.setText("- COLLECT -");
            reelIcon.setImageResource(R.mipmap.ic_reel_dark);
            frameIcon.setImageResource(R.mipmap.ic_photo_frame_dark);
            collectIcon.setImageResource(R.mipmap.ic_collect_white);
        }
    }

    /**
     * Each adapter is touched only if its tab has been built; the film and collect adapters reload
     * their collect state and lists, while the frame adapter only redraws.
     */
    public void refresh() {
        if (null != filterAdapter) {
            filterAdapter.refreshCollectModel();
            filterAdapter.setList(FilmFilterPresets.getFilters());
            filterAdapter.notifyDataSetChanged();
        }
        if (null != frameAdapter) {
            frameAdapter.notifyDataSetChanged();
        }
        if (null != collectAdapter) {
            collectAdapter.refreshCollectModel();
            collectAdapter.setList(HomeFilterUtils.getFilteredHomeFilters());
            collectAdapter.notifyDataSetChanged();
        }
    }

    public void show(Activity activity, View dropView) {
        this.activity = activity;
        // Built only once; later calls reuse the same views and listeners bound the first time.
        if (popupWindow == null) {
            initPopup(activity);
        }
        // 设置PopupWindow显示在底部
        popupWindow.showAtLocation(dropView, Gravity.BOTTOM, 0, 0);
        // Runs after showing so that the first show also fills the film list, which initFilterList
        // leaves empty.
        refresh();
    }
}
