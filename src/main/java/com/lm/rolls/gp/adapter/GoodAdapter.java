/*
 * Shows purchase offers in two kinds of row. A bean with isTop 1 becomes a header row with its
 * price, a struck-through original price, a badge and a running countdown. Any other bean becomes
 * a row holding a nested horizontal list, which ProPriceAdapter builds from all non-top beans.
 * Taps on the header or on a nested entry go to the listener set through setPayListener. One
 * CountDownHelper serves the adapter: when it finishes, it removes the header's bean from the
 * caller's list, and release cancels it.
 */
package com.lm.rolls.gp.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lm.rolls.gp.R;
import com.lm.rolls.gp.network.entity.GoodEntity;
import com.lm.rolls.gp.utils.CountDownHelper;

import java.util.ArrayList;
import java.util.List;

public class GoodAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 1;
    private static final int TYPE_ITEM = 2;
    private final List<GoodEntity.GoodBean> mItemList = new ArrayList<>();
    /**
     * Held by reference, not copied, so the countdown's removal changes the list the caller passed
     * in.
     */
    private final List<GoodEntity.GoodBean> mGoodList;
    private final Context mContext;
    private ProPriceAdapter mProPriceAdapter;
    private CountDownHelper mTimeCount;
    private PayListener mIPay;

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_hour, tv_minute, tv_second, tv_price, tv_origin_price, tv_badgeText;

        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_price = itemView.findViewById(R.id.tv_price);
            tv_origin_price = itemView.findViewById(R.id.tv_origin_price);
            // setFlags replaces the paint's earlier flags with strike-through alone, so
            // anti-aliasing is switched back on afterwards.
            tv_origin_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            tv_origin_price.getPaint().setAntiAlias(true);
            tv_hour = itemView.findViewById(R.id.tv_hour);
            tv_minute = itemView.findViewById(R.id.tv_minute);
            tv_second = itemView.findViewById(R.id.tv_second);
            tv_badgeText=itemView.findViewById(R.id.tv_badgeText);

        }
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public RecyclerView recyclerView;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.recyclerView);
        }
    }

    public GoodAdapter(Context context, List<GoodEntity.GoodBean> goodList) {
        this.mGoodList = goodList;
        this.mContext = context;
    }

    private void initProRecyclerView(RecyclerView recyclerView) {
        // The setup runs only on the first call, so only the RecyclerView passed then gets the
        // layout manager and the adapter. Non-top beans are collected into mItemList, so a click
        // at nested index i pays for mItemList.get(i).
        if (mProPriceAdapter == null) {
            LinearLayoutManager llm = new LinearLayoutManager(mContext);
            llm.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(llm);
            for (GoodEntity.GoodBean bean : mGoodList) {
                if (bean.isTop != 1) {
                    mItemList.add(bean);
                }
            }
            mProPriceAdapter = new ProPriceAdapter(mItemList);
            mProPriceAdapter.setOnItemClickListener(i -> {
                if (mIPay != null) {
                    mIPay.onPay(mItemList.get(i));
                }
            });
            recyclerView.setAdapter(mProPriceAdapter);
        }
    }


    private void startCountdown(HeaderViewHolder holder, int countDownTime, final int position) {
        // Skips a zero or negative duration, and any new start while a timer already exists, so
        // rebinding the header does not restart it. countDown is in seconds; it becomes
        // milliseconds with one tick per second.
        if (countDownTime <= 0 || mTimeCount != null) return;
        mTimeCount = new CountDownHelper(countDownTime * 1000L, 1000L);
        mTimeCount.setListener(new CountDownHelper.TickListener() {
            @Override
            public void onTick(long remainTime) {
                // A remainTime of 3725000 ms gives ttl 3725, shown as 1 hour, 3725 % 3600 / 60 = 2
                // minutes and 5 seconds.
                long ttl = remainTime / 1000;
                holder.tv_hour.setText(String.valueOf(ttl / 3600));
                holder.tv_minute.setText(String.valueOf(ttl % 3600 / 60));
                holder.tv_second.setText(String.valueOf(ttl % 60));
            }

            @Override
            public void onFinish() {
                // Removes the entry at the position captured when the countdown started, then
                // redraws every row.
                mGoodList.remove(position);
                notifyDataSetChanged();
            }

        });
        mTimeCount.start();
    }

    @Override
    public int getItemCount() {
        return mGoodList == null ? 0 : mGoodList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The row type depends only on the bean's isTop flag, so header rows and item rows can
        // appear at any position.
        if (mGoodList.get(position).isTop == 1) {
            return TYPE_HEADER;
        }
        return TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        int viewType = getItemViewType(position);
        final GoodEntity.GoodBean goodBean = mGoodList.get(position);
        if (viewType == TYPE_HEADER) {
            HeaderViewHolder h = (HeaderViewHolder) holder;
            h.tv_price.setText(goodBean.getPrice());
            h.tv_origin_price.setText(String.format("$%s", goodBean.getOriginPrice()));
            h.tv_badgeText.setText(goodBean.badgeText);
            h.itemView.setOnClickListener(v -> {
                if (mIPay != null) {
                    if (mProPriceAdapter != null) {
                        // Sets the nested adapter's click position to -1 before paying for the
                        // header's bean.
                        mProPriceAdapter.setClickPos(-1);
                    }
                    mIPay.onPay(goodBean);
                }
            });
            startCountdown(h, goodBean.countDown, position);
        } else {
            ItemViewHolder i = (ItemViewHolder) holder;
            initProRecyclerView(i.recyclerView);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return new HeaderViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_header_good, parent, false));
        }
        return new ItemViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_good, parent, false));
    }

    /**
     * Cancels and drops the timer. After this, a later header bind can start a new countdown from
     * countDown.
     */
    public void release() {
        if (mTimeCount != null) {
            mTimeCount.cancel();
            mTimeCount = null;
        }

    }

    public void setPayListener(PayListener listener) {
        mIPay = listener;
    }

    public interface PayListener {
        void onPay(GoodEntity.GoodBean goodBean);
    }
}
