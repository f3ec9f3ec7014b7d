/*
 * Shows the pro-plan benefits from ProRightsRepository as rows with an icon, a title and a divider
 * line. The adapter holds no list of its own: the item count and each bound bean come from
 * ProRightsRepository.getProRights() on every call. That list must therefore keep the same size
 * while the RecyclerView shows it.
 */
package com.lm.rolls.gp.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lm.rolls.gp.MyApp;
import com.lm.rolls.gp.R;
import com.lm.rolls.gp.entity.ProRightsBean;
import com.lm.rolls.gp.utils.ProRightsRepository;

public class ProRightsRecyclerAdapter extends RecyclerView.Adapter<ProRightsRecyclerAdapter.ProRightViewHolder> {


    @Override
    public int getItemCount() {
        return ProRightsRepository.getProRights().size();
    }

    @Override
    public void onBindViewHolder(@NonNull ProRightViewHolder holder, int position) {
        ProRightsBean bean = ProRightsRepository.getProRights().get(position);
        holder.ivImg.setImageResource(bean.imgId);
        holder.tvTitle.setText(bean.titleId);

        // the last two items (the bottom row) have no divider line
        if (position == ProRightsRepository.getProRights().size() - 1 || position == ProRightsRepository.getProRights().size() - 2) {
            // With six rights, positions 4 and 5 reach this branch; with a single right, only
            // position 0 does.
            holder.vLine.setVisibility(View.GONE);
        } else {
            holder.vLine.setVisibility(View.VISIBLE);
        }
    }

    @NonNull
    @Override
    public ProRightViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with the application context from MyApp rather than the parent's, but still
        // against the parent for layout params and without attaching.
        View v = LayoutInflater.from(MyApp.getContext()).inflate(R.layout.item_pro_rights, parent, false);
        return new ProRightViewHolder(v);
    }

    public class ProRightViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivImg;
        public TextView tvTitle;
        public View vLine;

        public ProRightViewHolder(@NonNull View itemView) {
            super(itemView);
            // Views are looked up directly by id here instead of through ButterKnife.
            ivImg = itemView.findViewById(R.id.iv_img);
            tvTitle = itemView.findViewById(R.id.tv_title);
            vLine = itemView.findViewById(R.id.v_line);
        }
    }
}
