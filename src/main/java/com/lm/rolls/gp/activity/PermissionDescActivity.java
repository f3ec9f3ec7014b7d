/*
 * Shows a static screen under a title bar whose title is the permission description text, and the
 * back button closes it.
 */
package com.lm.rolls.gp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lm.rolls.gp.R;
import com.lm.rolls.gp.base.BaseActivity;

/**
 * 权限说明页面
 */
public class PermissionDescActivity extends BaseActivity {


    @BindView(R.id.rl_title_bar)
    public View mTitleBarView;
    @BindView(R.id.tv_title_name)
    public TextView mTitleNameTV;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission_desc);
        ButterKnife.bind(this);
        setTitleBarMarginTop(mTitleBarView);
        mTitleNameTV.setVisibility(View.VISIBLE);
        mTitleNameTV.setText(R.string.permission_desc);
    }

    @OnClick({R.id.rl_back})
    public void OnClickView(View view) {
        // Only the back button is bound, so any other id does nothing.
        if (view.getId() == R.id.rl_back) {
            finish();
        }
    }

}
