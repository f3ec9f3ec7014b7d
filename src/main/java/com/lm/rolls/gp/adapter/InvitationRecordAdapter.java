/*
 * Lists invitation records in a RecyclerView, one row per DataBean, each with a shortened display
 * name and a formatted creation date. setData swaps in a new list and redraws every row, and
 * onBindViewHolder is the only place the row text is built.
 */
package com.lm.rolls.gp.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lm.rolls.gp.R;
import com.lm.rolls.gp.network.entity.InvitationRecordEntity;
import com.lm.rolls.gp.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class InvitationRecordAdapter extends RecyclerView.Adapter<InvitationRecordAdapter.ViewHolder>{
    private List<InvitationRecordEntity.DataBean> mListData = new ArrayList<>();

    @Override
    public int getItemCount() {
        return mListData.size();
    }

    public void setData(List<InvitationRecordEntity.DataBean> dataBeans) {
        // The given list is kept by reference, not copied, and then all rows are redrawn.
        mListData = dataBeans;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        InvitationRecordEntity.DataBean dataBean = mListData.get(position);
        String showName = "";
        // An empty or null inviteId leaves the name blank. Ids over 8 characters are cut to their
        // first 8, so "abcdefghij" shows as the user label followed by "abcdefgh".
        if (!TextUtils.isEmpty(dataBean.inviteId)) {
            if (dataBean.inviteId.length() > 8) {
                 showName = holder.tvName.getContext().getString(R.string.user) + dataBean.inviteId.substring(0, 8);
            }else{
                showName = holder.tvName.getContext().getString(R.string.user) + dataBean.inviteId;
            }
        }
        holder.tvName.setText(showName);
        holder.tvDate.setText(DateUtils.formatDate(dataBean.createTime));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the row keeps the layout params
        // declared in its layout.
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_invitation_record, parent, false);
        return new ViewHolder(rootView);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_name)
        public TextView tvName;
        @BindView(R.id.tv_date)
        public TextView tvDate;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
