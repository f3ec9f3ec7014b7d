/*
 * Shows the current user's invitation records. onCreate binds the views, sets the title, attaches
 * an InvitationRecordAdapter to a vertical list and then requests the records for UserSession's
 * uid. The response either fills the adapter or shows the empty-state layout, and failures appear
 * as toasts.
 */
package com.lm.rolls.gp.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lm.rolls.gp.R;
import com.lm.rolls.gp.adapter.InvitationRecordAdapter;
import com.lm.rolls.gp.base.BaseActivity;
import com.lm.rolls.gp.network.ApiClient;
import com.lm.rolls.gp.network.ApiRequests;
import com.lm.rolls.gp.utils.ToastUtils;
import com.lm.rolls.gp.utils.UserSession;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 邀请记录
 */
public class InvitationRecordActivity extends BaseActivity {

    @BindView(R.id.rl_title_bar)
    public View mTitleBarView;
    @BindView(R.id.tv_title_name)
    public TextView mTitleNameTV;
    @BindView(R.id.recyclerView)
    public RecyclerView mRecyclerView;
    @BindView(R.id.ll_non_invitation_record)
    public LinearLayout mNonInvitationRecordLL;

    /**
     * Created in initRecyclerView, which must run before loadInvitationRecords because the success
     * callback writes into this adapter.
     */
    private InvitationRecordAdapter mInvitationRecordAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitation_record);
        ButterKnife.bind(this);
        setTitleBarMarginTop(mTitleBarView);

        initUI();
        initRecyclerView();
        loadInvitationRecords();
    }

    private void initUI() {
        mTitleNameTV.setText(R.string.invitation_record);
        mTitleNameTV.setVisibility(View.VISIBLE); // 显示邀请记录标题
    }

    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mInvitationRecordAdapter = new InvitationRecordAdapter();
        mRecyclerView.setAdapter(mInvitationRecordAdapter);
    }

    /**
     * Lists the user's invitation records from the server, or shows the empty view when there
     * are none.
     */
    private void loadInvitationRecords() {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", UserSession.getUserId());
        // The request runs on the IO scheduler and the result is delivered on the main thread, so
        // both callbacks may touch views directly.
        ApiClient.getUserApi().getInvitationRecords(ApiRequests.buildParams(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // busCode "0" marks success. Any other code shows the server's busMsg and
                    // leaves the list and the empty view unchanged.
                    if (TextUtils.equals("0", entity.busCode)) {
                        // A null or empty list counts as no records: the adapter keeps its current
                        // data and the empty view is shown. With, say, three records, the adapter
                        // gets all three and the empty view is hidden.
                        boolean none = entity.list == null || entity.list.isEmpty();
                        if (!none) {
                            mInvitationRecordAdapter.setData(entity.list);
                        }
                        mNonInvitationRecordLL.setVisibility(none ? View.VISIBLE : View.GONE);
                    } else {
                        ToastUtils.showToast(entity.busMsg);
                    }
                }, throwable -> {
                    // Any error from the request stream ends here and only shows the no-network
                    // tip. The empty view keeps its layout visibility.
                    throwable.printStackTrace();
                    ToastUtils.showNoNetworkTip();
                });
    }

    @OnClick({R.id.rl_back})
    public void OnClickView (View view) {
        int id = view.getId();
        if (id == R.id.rl_back) {
            finish();
        }
    }
}
