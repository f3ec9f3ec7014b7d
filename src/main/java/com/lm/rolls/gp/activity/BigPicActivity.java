/*
 * Full-screen pager over the photo list that PhotoDataManager holds. onCreate reads the list and
 * the selected index, and the ViewPager2 adapter builds one match-parent ImageView per page and
 * loads each item's filePath through ImageLoader. The shared list must be filled before this
 * activity starts. It is cleared in onDestroy only when the activity is finishing, so an activity
 * recreated after a configuration change still finds it.
 */
package com.lm.rolls.gp.activity;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.lm.rolls.gp.R;
import com.lm.rolls.gp.base.BaseActivity;
import com.lm.rolls.gp.entity.PhotoBean;
import com.lm.rolls.gp.utils.ImageLoader;
import com.lm.rolls.gp.utils.PhotoDataManager;

import java.util.List;

/**
 * Pages full screen through the album items that PhotoActivity handed to PhotoDataManager, opening
 * on the tapped one.
 */
public class BigPicActivity extends BaseActivity {

    /**
     * Read once in onCreate. The adapter indexes it directly, so its size is the page count.
     */
    private List<PhotoBean> mPhotos;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_big_pic);
        setTitleBarMarginTop(findViewById(R.id.rl_title_bar));
        findViewById(R.id.rl_back).setOnClickListener(v -> finish());

        mPhotos = PhotoDataManager.getPhotos();
        ViewPager2 viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new PicAdapter());
        // Passing false jumps straight to the page without animating a scroll through the pages
        // before it.
        viewPager.setCurrentItem(PhotoDataManager.getSelectedIndex(), false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // isFinishing separates a real exit from a recreation. Clearing on a recreation would drop
        // the photos that the new instance reads in its onCreate.
        if (isFinishing()) {
            PhotoDataManager.clear();
        }
    }

    private class PicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageView imageView = new ImageView(parent.getContext());
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // The anonymous subclass is needed because RecyclerView.ViewHolder is abstract. The
            // item view itself is the ImageView.
            return new RecyclerView.ViewHolder(imageView) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ImageLoader.loadUri(mPhotos.get(position).filePath, (ImageView) holder.itemView);
        }

        @Override
        public int getItemCount() {
            return mPhotos.size();
        }
    }
}
