/*
 * Lists pro-rights entries, each showing an icon and a title taken from resource ids in a
 * ProRightsBean. getView reuses a holder kept in the view's tag, and bind hides the divider under
 * the last row only.
 */
package com.lm.rolls.gp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lm.rolls.gp.R;
import com.lm.rolls.gp.entity.ProRightsBean;

public class ProRightsAdapter extends CollectionAdapter<ProRightsBean> {

    public class ProRightsViewHolder {

        public ImageView iconView;
        public TextView titleText;
        public TextView extraText;
        public View dividerView;

        public View createView(Context context) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_pro_rights, null);
            iconView = view.findViewById(R.id.iv_img);
            titleText = view.findViewById(R.id.tv_title);
            dividerView = view.findViewById(R.id.v_line);
            return view;
        }

        public void bind(int position) {
            ProRightsBean bean = getItem(position);
            // imgId is a drawable resource id.
            iconView.setImageResource(bean.imgId);
            // The int overload of setText treats titleId as a string resource id.
            titleText.setText(bean.titleId);

            // Both branches are needed: a recycled row that was last could otherwise keep its
            // divider hidden in a middle position.
            if (position == getCount() - 1) {
                dividerView.setVisibility(View.GONE);
            } else {
                dividerView.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ProRightsViewHolder holder;
        if (view == null) {
            holder = new ProRightsViewHolder();
            view = holder.createView(viewGroup.getContext());
            view.setTag(holder);
        } else {
            holder = (ProRightsViewHolder) view.getTag();
        }
        holder.bind(i);
        return view;
    }

}
