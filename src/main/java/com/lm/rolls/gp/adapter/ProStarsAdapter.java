/*
 * Shows rows that pair a star rating with a progress bar. getView reuses a holder kept in the
 * view's tag; bind sets the star value from the ProStarsBean and picks the progress only from the
 * row position: 90 for the first row, 10 for the second and 0 for every later one.
 */
package com.lm.rolls.gp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.lm.rolls.gp.R;
import com.lm.rolls.gp.camera.StarRatingbar;
import com.lm.rolls.gp.entity.ProStarsBean;

public class ProStarsAdapter extends CollectionAdapter<ProStarsBean> {

    public class ProStarsViewHolder {

        public StarRatingbar ratingBar;

        public ProgressBar progressBar;

        /**
         * Inflates without a parent and caches both views so bind can skip the lookups.
         */
        public View createView(Context context) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_pro_stars, null);
            ratingBar = view.findViewById(R.id.rb_star);
            progressBar = view.findViewById(R.id.pb_star);
            return view;
        }

        public void bind(int position) {
            ProStarsBean bean = getItem(position);
            ratingBar.setStar(bean.starnumId);
            // 不允许点击评分
            ratingBar.setClickable(false);
            // 写死的进度值
            if(position==0){
                progressBar.setProgress(90);
            }else if(position==1){
                progressBar.setProgress(10);
            }else{
                // Every branch sets a value so a recycled row never keeps another row's progress.
                progressBar.setProgress(0);
            }
        }

    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ProStarsViewHolder holder;
        if (view == null) {
            holder = new ProStarsViewHolder();
            view = holder.createView(viewGroup.getContext());
            view.setTag(holder);
        } else {
            holder = (ProStarsViewHolder) view.getTag();
        }
        holder.bind(i);
        return view;
    }

}
