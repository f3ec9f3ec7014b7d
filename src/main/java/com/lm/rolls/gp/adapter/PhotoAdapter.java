/*
 * Shows photo and video thumbnails as square grid cells and handles selecting them. getView reuses
 * a holder stored in the view's tag, and bind fills it from the PhotoBean at that position: a
 * duration badge for videos, the image load, the selection overlay and a click handler. Binding
 * the last row also asks the listener for more data while hasMore is set, and gives that row an
 * extra bottom margin. The selectMode flag decides whether a click toggles the bean's isSelect in
 * place or reports the position to selectListener.
 */
package com.lm.rolls.gp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lm.rolls.gp.R;
import com.lm.rolls.gp.entity.PhotoBean;
import com.lm.rolls.gp.utils.AppUtils;
import com.lm.rolls.gp.utils.DateUtils;
import com.lm.rolls.gp.utils.DensityUtils;
import com.lm.rolls.gp.utils.DeviceUtils;
import com.lm.rolls.gp.utils.ImageLoader;

public class PhotoAdapter extends CollectionAdapter<PhotoBean> {

    public class PhotoViewHolder {

        public View itemLayout;
        public ImageView imageView;
        public LinearLayout videoLayout;
        public TextView timeText;
        public View selectView;

        public View createView(Context context) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_photo, null);
            itemLayout = view.findViewById(R.id.rl_item);
            // Three equal columns after 80dp of horizontal space is removed; e.g. a 1080px screen
            // at density 3 loses 240px, leaving (1080 - 240) / 3 = 280px per cell, used for both
            // width and height.
            int width = (DeviceUtils.getScreenWidth() - DensityUtils.dpToPx(80.0F)) / 3;
            itemLayout.getLayoutParams().width = width;
            itemLayout.getLayoutParams().height = width;
            imageView = view.findViewById(R.id.iv_img);
            selectView = view.findViewById(R.id.v_select);
            videoLayout = view.findViewById(R.id.ll_video);
            timeText = view.findViewById(R.id.tv_time);
            return view;
        }

        public void bind(int position) {
            PhotoBean bean = getItem(position);
            // The video check and the duration lookup both run from the file path on every bind.
            boolean isVideo = AppUtils.isVideoFile(bean.filePath.getPath());
            if (isVideo) {
                videoLayout.setVisibility(View.VISIBLE);
                long mDuration = AppUtils.getVideoDurationMs(bean.filePath.getPath());
                timeText.setText("" + DateUtils.formatDuration(mDuration));
            } else {
                videoLayout.setVisibility(View.GONE);
            }
            ImageLoader.loadUri(bean.filePath, imageView);
            // Fires each time the last row is bound while hasMore is true, so the listener can be
            // called more than once for the same page.
            triggerLoadMore(position);
            updateBottomMargin(itemLayout, position);
            // Set on every bind because a recycled view may still show the previous bean's
            // overlay.
            selectView.setVisibility(bean.isSelect ? View.VISIBLE : View.GONE);
            // Reinstalled on each bind so the click uses this row's bean and position rather than
            // those of the view's earlier row.
            itemLayout.setOnClickListener(v -> {
                onItemClick(bean, position, v);
            });
        }

        /**
         * In select mode the bean flag and overlay change directly without notifyDataSetChanged;
         * outside it the click only forwards the position.
         */
        private void onItemClick(PhotoBean bean, int position, View v) {
            if (selectMode) {
                bean.isSelect = !bean.isSelect;
                selectView.setVisibility(bean.isSelect ? View.VISIBLE : View.GONE);
            } else {
                if (selectListener != null) {
                    selectListener.onSelect(position);
                }
            }
        }

    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        PhotoViewHolder holder;
        if (view == null) {
            holder = new PhotoViewHolder();
            view = holder.createView(viewGroup.getContext());
            view.setTag(holder);
        } else {
            holder = (PhotoViewHolder) view.getTag();
        }
        holder.bind(i);
        return view;
    }

    private void updateBottomMargin(View view, int position) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // Only the last row gets the 20dp bottom margin; every other row is reset to 0 because
        // views are recycled.
        if (position == getCount() - 1) {
            params.bottomMargin = DensityUtils.dpToPx(20.0F);
        } else {
            params.bottomMargin = 0;
        }
    }

    private void triggerLoadMore(int position) {
        if (position == getCount() - 1 && hasMore) {
            if (loadMoreListener != null) {
                loadMoreListener.onLoadMore();
            }
        }
    }

    /**
     * These are read at bind and click time, so changing them does not redraw rows already on
     * screen.
     */
    private boolean selectMode;
    private boolean hasMore;
    private LoadMoreListener loadMoreListener;
    private PhotoClickListener selectListener;

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setSelectListener(PhotoClickListener selectListener) {
        this.selectListener = selectListener;
    }

    public interface LoadMoreListener {
        void onLoadMore();
    }

    public interface PhotoClickListener {
        void onSelect(int position);
    }

}
