/*
 * Shows comments from CommentRepository as an endless list. The adapter reports Integer.MAX_VALUE
 * items, and onBindViewHolder maps each position back onto the repository list with a modulo, so
 * the rows repeat in a cycle. Each view holder looks up the photo, name and message views once,
 * when it is created.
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
import com.lm.rolls.gp.entity.CommentBean;
import com.lm.rolls.gp.utils.CommentRepository;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentViewHolder> {
    @Override
    public void onBindViewHolder(@NonNull CommentViewHolder holder, int position) {
        // Wraps the position into the list. With 3 comments, position 7 gives 7 % 3 = 1. An empty
        // repository list makes this modulo throw ArithmeticException.
        int index = position % CommentRepository.getComments().size();
        CommentBean checkBean = CommentRepository.getComments().get(index);
        holder.iv_photo.setImageResource(checkBean.photo);
        holder.tv_name.setText(checkBean.name);
        holder.tv_mesage.setText(checkBean.message);
    }

    @Override
    public int getItemCount() {
        // The count is effectively unbounded; all real content comes from the modulo in
        // onBindViewHolder.
        return Integer.MAX_VALUE;
    }

    @NonNull
    @Override
    public CommentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(MyApp.getContext()).inflate(R.layout.item_pro_comments, parent, false);
        return new CommentViewHolder(view);
    }

    public class CommentViewHolder extends RecyclerView.ViewHolder {

        private ImageView iv_photo;
        private TextView tv_name;
        private TextView tv_mesage;

        public CommentViewHolder(@NonNull View itemView) {
            super(itemView);

            iv_photo = itemView.findViewById(R.id.iv_photo);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_mesage = itemView.findViewById(R.id.tv_mesage);
        }
    }
}
