/*
 * Shows reel details as full-page swipeable fragments in a ViewPager2, opening at the item the
 * caller tapped. The launching intent supplies the start position and a flag that chooses between
 * the collected filter list and the preset list. That flag is stored before the adapter is set
 * because the adapter reads it for both the page count and each page's fragment. The back button
 * just finishes the activity.
 */
package com.lm.rolls.gp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lm.rolls.gp.R;
import com.lm.rolls.gp.base.BaseActivity;
import com.lm.rolls.gp.fragment.FragmentReelDetail;
import com.lm.rolls.gp.utils.FilmFilterPresets;
import com.lm.rolls.gp.utils.HomeFilterUtils;

public class ReelDetailActivity extends BaseActivity {

    @BindView(R.id.rl_title_bar)
    public RelativeLayout mTitleBarRL;
    @BindView(R.id.viewPager)
    public ViewPager2 mViewPager;

    /**
     * Defaults to false when the extra is absent, which selects the preset list.
     */
    private boolean mIsCollect;

    @OnClick({R.id.rl_back})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reel_detail);
        ButterKnife.bind(this);
        setTitleBarMarginTop(mTitleBarRL);
        initViewPager2();
    }

    private void initViewPager2() {
        int position = getIntent().getIntExtra("click_reel_item_pos", 0);
        mIsCollect = getIntent().getBooleanExtra("intent_reel_is_collect", false);
        mViewPager.setAdapter(new MyAdapter(this));
        // A ViewPager2's first child is its internal RecyclerView; switching off its over-scroll
        // removes the edge effect, and if that child is missing the exception is only printed.
        try {
            View childAt = mViewPager.getChildAt(0);
            childAt.setOverScrollMode(View.OVER_SCROLL_NEVER);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Called after the adapter is set so the page exists; false jumps there without a scroll
        // animation, and a missing extra opens page 0.
        mViewPager.setCurrentItem(position, false);
    }

    public class MyAdapter extends FragmentStateAdapter {

        public MyAdapter(@NonNull FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            return FragmentReelDetail.newInstance(position, mIsCollect);
        }

        @Override
        public int getItemCount() {
            if (mIsCollect) {
                return HomeFilterUtils.getFilteredHomeFilters().size();
            } else {
                // One page fewer than there are presets, so 10 presets give 9 pages.
                return FilmFilterPresets.getFilters().size() - 1;
            }
        }
    }

}
