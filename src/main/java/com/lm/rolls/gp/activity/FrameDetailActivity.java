/*
 * Shows frames of type 1 from FrameRepository as swipeable pages, with one FragmentFrameDetail per
 * frame name. onCreate binds the views, fills mListData and then builds the ViewPager2. The
 * adapter reads that list on demand, and the first page shown is the one whose name equals the
 * click_frame_item_name extra.
 */
package com.lm.rolls.gp.activity;

import android.os.Bundle;
import android.text.TextUtils;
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
import com.lm.rolls.gp.entity.HomeFrameBean;
import com.lm.rolls.gp.fragment.FragmentFrameDetail;
import com.lm.rolls.gp.utils.FrameRepository;

import java.util.ArrayList;
import java.util.List;

public class FrameDetailActivity extends BaseActivity {

    @BindView(R.id.rl_title_bar)
    public RelativeLayout mTitleBarRL;
    @BindView(R.id.viewPager)
    public ViewPager2 mViewPager;

    /**
     * Holds the frames of type 1 in repository order. The adapter's page count and each page's
     * frame name come from this list.
     */
    private List<HomeFrameBean> mListData = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame_detail);
        ButterKnife.bind(this);
        setTitleBarMarginTop(mTitleBarRL);

        initData();
        initViewPager2();
    }

    private void initData() {
        for (HomeFrameBean bean : FrameRepository.getFrames()) {
            if (bean.frameType == 1) {
                mListData.add(bean);
            }
        }
    }

    private void initViewPager2() {
        String firstName = getIntent().getStringExtra("click_frame_item_name");

        // 设置适配器
        MyAdapter adapter = new MyAdapter(this);
        mViewPager.setAdapter(adapter);

        // getChildAt(0) is the pager's internal RecyclerView. A failure here is only printed, so
        // the page still opens.
        try {
            // 取消滑动到边缘时的阴影效果
            mViewPager.getChildAt(0).setOverScrollMode(View.OVER_SCROLL_NEVER);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 滑动到指定条目
        for (int i=0;i<mListData.size();i++) {
            // The first match wins. With names A, B, C and the extra B, the pager jumps to index 1
            // without animation. With no match it stays on page 0.
            if (TextUtils.equals(firstName, mListData.get(i).frameName)) {
                mViewPager.setCurrentItem(i, false);
                break;
            }
        }
    }

    /**
     * Only the back area is wired to this handler, and it closes the screen.
     */
    @OnClick({R.id.rl_back})
    public void onClickView (View view) {
        int id = view.getId();
        if (id == R.id.rl_back) {
            finish();
        }
    }

    /**
     * Inner class that reads the activity's mListData, both for the page count and for each page's
     * frame name.
     */
    public class MyAdapter extends FragmentStateAdapter {

        public MyAdapter(@NonNull FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            return FragmentFrameDetail.newInstance(mListData.get(position).frameName);
        }

        @Override
        public int getItemCount() {
            return mListData.size();
        }
    }
}
