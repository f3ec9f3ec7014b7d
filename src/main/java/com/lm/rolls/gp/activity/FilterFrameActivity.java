/*
 * Lets a user apply a colour lookup filter and a decorative frame to one image file, then save the
 * result to the photo album. The image path arrives in the launching intent. Oversized files are
 * first re-encoded into a cache file, whose path then replaces the original, and the pixel size of
 * whichever file is current is kept for coordinate mapping. Choosing a filter decodes the file and
 * runs a GPUImage lookup filter off the main thread, showing the result in a zoomable PhotoView.
 * Choosing a frame resizes and positions the photo view inside the free screen area and zooms the
 * picture to fill the frame's window. Saving needs a pro user and at least one of filter or frame;
 * it crops the visible picture, scales it into the frame bitmap's window, draws the frame over it
 * and writes a JPEG.
 */
package com.lm.rolls.gp.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.chrisbanes.photoview.PhotoView;
import com.lm.rolls.gp.MyApp;
import com.lm.rolls.gp.R;
import com.lm.rolls.gp.adapter.FilterAdapter;
import com.lm.rolls.gp.adapter.FrameAdapter;
import com.lm.rolls.gp.base.BaseActivity;
import com.lm.rolls.gp.dialog.CommonDialog;
import com.lm.rolls.gp.dialog.LoadingHelper;
import com.lm.rolls.gp.entity.HomeFilterBean;
import com.lm.rolls.gp.entity.HomeFrameBean;
import com.lm.rolls.gp.utils.AppUtils;
import com.lm.rolls.gp.utils.BitmapUtils;
import com.lm.rolls.gp.utils.DeviceUtils;
import com.lm.rolls.gp.utils.FileUtils;
import com.lm.rolls.gp.utils.ImageLoader;
import com.lm.rolls.gp.utils.LogUtils;
import com.lm.rolls.gp.utils.MediaStoreUtils;
import com.lm.rolls.gp.utils.StatusBarUtils;
import com.lm.rolls.gp.utils.ThreadPoolUtils;
import com.lm.rolls.gp.utils.ToastUtils;
import com.nanchen.compresshelper.CompressHelper;

import java.io.File;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLookupFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageTwoInputFilter;

/**
 * Work that decodes, compresses or filters a full-size bitmap runs on ThreadPoolUtils threads;
 * results reach the views only inside blocks handed back through MyApp.post.
 */
public class FilterFrameActivity extends BaseActivity {

    /**
     * Longest allowed side in pixels. A file with either side above it, or larger than 3 MB, is
     * re-encoded with the longer side limited to this value, so 8000 x 6000 gets limits of 4000 x
     * 3000.
     */
    private static final float WIDTH_HEIGHT_COMPRESS_BASE = 4000.0f;

    @BindView(R.id.rl_title_bar)
    public View mTitleBar;
    @BindView(R.id.reelRecyclerView)
    public RecyclerView mReelRecyclerView;
    @BindView(R.id.photoView)
    public PhotoView mPhotoView;
    @BindView(R.id.iv_reel_tab)
    public ImageView mReelTabIV;
    @BindView(R.id.iv_frame_tab)
    public ImageView mFrameTabIV;
    @BindView(R.id.iv_frame_photo)
    public ImageView mFramePhotoIV;
    @BindView(R.id.rl_pic_parent)
    public RelativeLayout mPicParentRL;
    @BindView(R.id.frameRecyclerView)
    public RecyclerView mFrameRecyclerView;
    @BindView(R.id.ll_tab_layout)
    public LinearLayout mTabLayoutLL;
    @BindView(R.id.rl_bottom_layout)
    public RelativeLayout mBottomLayoutRL;

    /**
     * Path that every later decode reads; it starts as the intent's path and is switched to the
     * compressed cache file once compression finishes.
     */
    private String mImagePath;
    /**
     * Set only when compression ran, so onDestroy deletes the cache copy and never the user's
     * original file.
     */
    private String mCompressImagePath;
    /**
     * Latest filtered result; it stays displayed in the photo view and is reused for every save
     * until another filter replaces it.
     */
    private Bitmap mFilterBitmap;
    /**
     * Lookup table bitmap handed to the current GPUImage filter.
     */
    private Bitmap mClutBitmap;

    /**
     * 1 selects the filter list and 2 the frame list; onClickTab treats any value other than 1 as
     * the frame tab.
     */
    private int mTabState = 1;
    private boolean mIsUseFilter;
    private boolean mIsUseFrame;

    /**
     * Size of the free screen area the framed picture may occupy, worked out once in getExtras.
     */
    private int mPicMaxWidth;
    private int mPicMaxHeight;

    /**
     * Pixel size of the file at mImagePath, read with a bounds-only decode; getResultBitmap and
     * setPicScale map between view and bitmap coordinates with these, so they must match the
     * bitmap being saved.
     */
    private int mPicBitmapWidth;
    private int mPicBitmapHeight;
    /**
     * Zoom re-applied to the photo view whenever a new image is set, since PhotoView resets its
     * zoom on a new drawable; setPicScale keeps it between 1 and 3.
     */
    private float mPicScale = 1.0f;
    /**
     * The width/height ratio of the free picture area.
     */
    private float mPicMaxRatio;

    /**
     * Last frame chosen, including the entry with frameType 0 that removes the frame.
     */
    private HomeFrameBean mFrameBean;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_filter_frame);
        // Views must be bound before setTitleBarMarginTop and getExtras read their layout
        // parameters.
        ButterKnife.bind(this);
        setTitleBarMarginTop(mTitleBar);

        getExtras();
        initReelRecyclerView();
        initFrameRecyclerView();
    }

    @OnClick({R.id.rl_back, R.id.rl_reel_tab, R.id.rl_frame_tab, R.id.rl_download})
    public void OnClickView(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_reel_tab:
                mTabState = 1;
                onClickTab();
                break;
            case R.id.rl_frame_tab:
                mTabState = 2;
                onClickTab();
                break;
            case R.id.rl_download:
                onClickDownload();
                break;
            default:
                break;
        }
    }

    /**
     * Re-encodes the oversized source on a pool thread at quality 95 into the cache directory,
     * naming the file after the current time in milliseconds. It then points mImagePath at the new
     * file, re-reads its pixel size and shows it. The loading dialog stays up until that last
     * step.
     */
    private void compressOriginImage() {
        Dialog loadingDialog = LoadingHelper.showLoadingWithOptions(this, getString(R.string.big_pic_compress_tips), false);
        ThreadPoolUtils.execute(() -> {
            // Downscale so that the longer side fits within WIDTH_HEIGHT_COMPRESS_BASE
            float scale = Math.max(mPicBitmapWidth, mPicBitmapHeight) / WIDTH_HEIGHT_COMPRESS_BASE;
            LogUtils.logError("scale = " + scale);

            // Both sides are divided by the same factor, which keeps the aspect ratio: for 6000 x
            // 4500, scale = 6000 / 4000 = 1.5 and the limits become 4000 x 3000.
            File compressedFile = new CompressHelper.Builder(this)
                    .setMaxWidth(mPicBitmapWidth / scale)
                    .setMaxHeight(mPicBitmapHeight / scale)
                    .setQuality(95)
                    .setDestinationDirectoryPath(FileUtils.getCachePath())
                    .setFileName(System.currentTimeMillis() + "")
                    .build()
                    .compressToFile(new File(mImagePath));
            // Both fields take the new path, so later decodes read the smaller file and onDestroy
            // knows which file to delete.
            mImagePath = mCompressImagePath = compressedFile.getPath();

            BitmapFactory.Options options = new BitmapFactory.Options();
            // inJustDecodeBounds fills only outWidth and outHeight without allocating pixels, so
            // even a large file's size is read cheaply.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(mImagePath, options);
            mPicBitmapWidth = options.outWidth;
            mPicBitmapHeight = options.outHeight;

            LogUtils.logError("压缩后Size=" + FileUtils.FileSizeUtils.getFormattedSize(mImagePath));
            LogUtils.logError("compressWidth=" + options.outWidth);
            LogUtils.logError("compressHeight=" + options.outHeight);

            // View work must run on the main thread, so dismissal and display are posted back from
            // the pool thread.
            MyApp.post(() -> {
                loadingDialog.dismiss();
                ImageLoader.loadImageDefault(mImagePath, mPhotoView);
            });
        });
    }

    /**
     * Reads the image path from the intent, decides whether the file needs compressing, and
     * measures the free area for framed layouts. It must run after ButterKnife.bind because it
     * reads the bound views' layout parameters.
     */
    private void getExtras() {
        mImagePath = getIntent().getStringExtra("intent_image_path");

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(mImagePath, options);
        mPicBitmapWidth = options.outWidth;
        mPicBitmapHeight = options.outHeight;

        LogUtils.logError("originWidth=" + options.outWidth);
        LogUtils.logError("originHeight=" + options.outHeight);
        // The value is treated as megabytes here: it is logged with an MB suffix and compared with
        // 3 below.
        double originSizeMB = FileUtils.FileSizeUtils.getSizeInUnit(mImagePath, 3);
        LogUtils.logError("原图Size=" + originSizeMB + "MB");

        // When compression starts, the image is loaded only after the pool thread finishes; until
        // then the size fields still hold the original dimensions.
        if (originSizeMB > 3 || mPicBitmapWidth > WIDTH_HEIGHT_COMPRESS_BASE || mPicBitmapHeight > WIDTH_HEIGHT_COMPRESS_BASE) {
            compressOriginImage();
        } else {
            ImageLoader.loadImageDefault(mImagePath, mPhotoView);
        }

        ViewGroup.MarginLayoutParams picParentLayoutParams = (ViewGroup.MarginLayoutParams) mPicParentRL.getLayoutParams();
        // Width left after the picture container's side margins; for example, a 1080 px screen
        // with 16 px margins on each side gives 1048.
        mPicMaxWidth = DeviceUtils.getScreenWidth() - picParentLayoutParams.leftMargin - picParentLayoutParams.rightMargin;

        int statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
        int titleBarHeight = mTitleBar.getLayoutParams().height;

        ViewGroup.MarginLayoutParams tabLayoutLP = (ViewGroup.MarginLayoutParams) mTabLayoutLL.getLayoutParams();
        int tabLayoutHeight = tabLayoutLP.height + tabLayoutLP.topMargin + tabLayoutLP.bottomMargin;

        ViewGroup.MarginLayoutParams bottomLayoutLP = (ViewGroup.MarginLayoutParams) mBottomLayoutRL.getLayoutParams();
        int bottomLayoutHeight = bottomLayoutLP.height + bottomLayoutLP.topMargin + bottomLayoutLP.bottomMargin;

        // Height left after the status bar, the title bar, and the tab and bottom bars with their
        // margins. These layout heights must be fixed sizes, since match_parent or wrap_content
        // would come through as the negative constants -1 or -2.
        mPicMaxHeight = DeviceUtils.getScreenHeight() - statusBarHeight - titleBarHeight - tabLayoutHeight - bottomLayoutHeight;

        // For a 1048 x 1600 free area the ratio is 0.655; setPicWidthHeight compares each frame's
        // ratio against it.
        mPicMaxRatio = mPicMaxWidth * 1f / mPicMaxHeight;
    }

    /**
     * Crops the part of bgBitmap visible in the photo view and composes it into the current frame
     * image. bgBitmap is expected to measure mPicBitmapWidth x mPicBitmapHeight. It is never
     * recycled here, and it is returned unchanged when the photo view reports no display rect.
     */
    private Bitmap getResultBitmap(Bitmap bgBitmap) {
        RectF rectF = mPhotoView.getDisplayRect();
        if (rectF != null) {
            LogUtils.logError("rectLeft=" + rectF.left);
            LogUtils.logError("rectTop=" + rectF.top);
            LogUtils.logError("rectRight=" + rectF.right);
            LogUtils.logError("rectBottom=" + rectF.bottom);

            // The display rect is where the picture lies in view coordinates, so its negated left
            // and top give how far the picture extends past the view's left and top edges.
            int left = (int) -rectF.left;
            int top = (int) -rectF.top;
            // Dividing by the displayed size turns view pixels into bitmap pixels. With rect left
            // -100 and right 900 (1000 px shown) on a 4000 px wide bitmap, x = 100 / 1000 * 4000 =
            // 400, and a 500 px wide view gives width = 500 / 1000 * 4000 = 2000.
            int x = (int) ((left * 1f / (rectF.right - rectF.left)) * mPicBitmapWidth);
            int y = (int) ((top * 1f / (rectF.bottom - rectF.top)) * mPicBitmapHeight);
            int width = (int) ((mPhotoView.getLayoutParams().width * 1f / (rectF.right - rectF.left)) * mPicBitmapWidth);
            int height = (int) ((mPhotoView.getLayoutParams().height * 1f / (rectF.bottom - rectF.top)) * mPicBitmapHeight);
            LogUtils.logError("scale=" + mPhotoView.getScale());
            LogUtils.logError("left=" + left);
            LogUtils.logError("top=" + top);
            LogUtils.logError("x=" + x);
            LogUtils.logError("y=" + y);
            LogUtils.logError("width=" + width);
            LogUtils.logError("height=" + height);

            int rx = 0, ry = 0;
            // A negative x means the picture is narrower than the view and sits inside it with
            // empty space. The whole width is then taken, and the offset is kept in rx to shrink
            // the frame window below.
            if (x < 0) {
                rx = x;
                x = 0;
                width = bgBitmap.getWidth();
            }
            if (y < 0) {
                ry = y;
                y = 0;
                height = bgBitmap.getHeight();
            }

            // Clamping keeps the crop inside bgBitmap, since Bitmap.createBitmap throws when the
            // rectangle passes its edges, as rounding in the mapping can cause.
            if (x + width > bgBitmap.getWidth()) {
                width = bgBitmap.getWidth() - x;
            }
            if (y + height > bgBitmap.getHeight()) {
                height = bgBitmap.getHeight() - y;
            }
            Bitmap croppedBitmap = Bitmap.createBitmap(bgBitmap, x, y, width, height);
            // The frame bean's coordinates are in units of totalWidth x totalHeight and are
            // rescaled to the decoded frame bitmap. For totalWidth 1000, contentWidth 800, x 100
            // and a 2000 px wide frame bitmap, copyWidth = 1600 and frameX = 200.
            Bitmap frameBitmap = BitmapFactory.decodeResource(getResources(), mFrameBean.frameImgId);

            int copyWidth = (int) ((mFrameBean.contentWidth * 1f / mFrameBean.totalWidth) * frameBitmap.getWidth());
            int copyHeight = (int) ((mFrameBean.contentHeight * 1f / mFrameBean.totalHeight) * frameBitmap.getHeight());
            int frameX = (int) ((mFrameBean.x * 1f / mFrameBean.totalWidth) * frameBitmap.getWidth());
            int frameY = (int) ((mFrameBean.y * 1f / mFrameBean.totalHeight) * frameBitmap.getHeight());

            LogUtils.logError("copyWidth=" + copyWidth + ", copyHeight=" + copyHeight);
            LogUtils.logError("frameX=" + frameX + ", frameY=" + frameY);

            // When the picture does not cover the view, shrink the frame's content area accordingly
            if (rx < 0) {
                // The empty margin is divided by 3 / scale, taken as a share of the bitmap width
                // and applied to the window width. It is added to frameX and removed twice from
                // copyWidth, so equal gaps stay on both sides. With rx = -400, scale 1.5, bitmap
                // width 4000 and copyWidth 1600: 400 / 2 = 200, then 200 / 4000 * 1600 = 80, so
                // frameX grows by 80 and copyWidth becomes 1440.
                int offsetWidth = (int) ((Math.abs(rx) / (3f / mPhotoView.getScale())) / mPicBitmapWidth * copyWidth);
                LogUtils.logError("offsetWidth=" + offsetWidth);

                frameX = frameX + offsetWidth;
                copyWidth = copyWidth - offsetWidth * 2;
            }
            if (ry < 0) {
                // Same margin handling as the width case, applied to the vertical offset and the
                // window height.
                int offsetHeight = (int) ((Math.abs(ry) / (3f / mPhotoView.getScale())) / mPicBitmapHeight * copyHeight);
                LogUtils.logError("offsetHeight=" + offsetHeight);

                frameY = frameY + offsetHeight;
                copyHeight = copyHeight - offsetHeight * 2;
            }

            LogUtils.logError("copyWidth2=" + copyWidth + ", copyHeight2=" + copyHeight);

            // The crop is stretched to exactly the window size, so its aspect ratio changes
            // wherever it differs from the window's.
            Bitmap copyBitmap = Bitmap.createScaledBitmap(croppedBitmap, copyWidth, copyHeight, true);

            Bitmap resultBitmap = Bitmap.createBitmap(frameBitmap.getWidth(), frameBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas resultCanvas = new Canvas(resultBitmap);
            resultCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            // The picture is drawn first and the frame image over it with the default source-over
            // blending, so the picture shows only where the frame image is transparent or
            // translucent.
            resultCanvas.drawBitmap(copyBitmap, frameX, frameY, null);
            resultCanvas.drawBitmap(frameBitmap, 0, 0, null);
            resultCanvas.save();
            resultCanvas.restore();

            // Only the intermediate bitmaps are released; bgBitmap is left to the caller.
            recycleBitmap(croppedBitmap, frameBitmap, copyBitmap);
            return resultBitmap;
        }

        return bgBitmap;
    }

    /**
     * Horizontal list of frames; a tap passes the chosen bean to setFrame.
     */
    private void initFrameRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mFrameRecyclerView.setLayoutManager(linearLayoutManager);
        FrameAdapter adapter = new FrameAdapter();
        adapter.setOnItemClickListener((bean) -> {
            setFrame(bean);
        });
        mFrameRecyclerView.setAdapter(adapter);
    }

    /**
     * Horizontal list of filters; a tap passes the chosen bean to setFilter.
     */
    private void initReelRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mReelRecyclerView.setLayoutManager(linearLayoutManager);
        FilterAdapter adapter = new FilterAdapter();
        adapter.setOnItemClickListener((bean) -> {
            setFilter(bean);
        });
        mReelRecyclerView.setAdapter(adapter);
    }

    /**
     * Saves the edited picture to the album. Taps are throttled by AppUtils.passThrottle, and
     * users who are not pro are sent to the unlock screen. With neither filter nor frame applied,
     * only a tip dialog is shown. Any exception is logged and nothing is saved.
     */
    private void onClickDownload() {
        try {
            if (AppUtils.passThrottle()) {
                if (AppUtils.isProUser()) {
                    if (!mIsUseFilter && !mIsUseFrame) {
                        CommonDialog commonDialog = new CommonDialog(this);
                        commonDialog.show();
                        commonDialog.hideCancelAndDivider();
                        commonDialog.setTitleRes(R.string.filter_save_tip);
                        return;
                    }

                    // Without a filter the file is decoded again at full size, so the source
                    // matches mPicBitmapWidth x mPicBitmapHeight as getResultBitmap expects.
                    Bitmap saveBitmap = mIsUseFilter ? mFilterBitmap : BitmapFactory.decodeFile(mImagePath);
                    if (mIsUseFrame && mFrameBean != null) {
                        Bitmap frameSource = saveBitmap;
                        saveBitmap = getResultBitmap(saveBitmap);
                        // A decoded source that the frame replaced is no longer needed.
                        if (frameSource != mFilterBitmap && frameSource != saveBitmap) {
                            frameSource.recycle();
                        }
                    }
                    // Written as a JPEG into the filter directory under a generated file name.
                    MediaStoreUtils.saveBitmapAsJpeg(this, saveBitmap, FileUtils.getFilterDirectory(),
                            FileUtils.createImageFileName());
                    ToastUtils.showToastResource(R.string.saved_to_album);
                    // The filtered bitmap is still shown in the photo view
                    if (saveBitmap != mFilterBitmap) {
                        saveBitmap.recycle();
                    }
                } else {
                    startActivity(new Intent(this, UnlockProActivity.class));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logError("saveFail = " + e);
        }
    }

    /**
     * Highlights the selected tab icon, darkens the other, and shows only the matching list.
     */
    private void onClickTab() {
        if (mTabState == 1) {
            mReelTabIV.setImageResource(R.mipmap.ic_reel);
            mFrameTabIV.setImageResource(R.mipmap.ic_photo_frame_dark);
            mReelRecyclerView.setVisibility(View.VISIBLE);
            mFrameRecyclerView.setVisibility(View.GONE);
        } else {
            mReelTabIV.setImageResource(R.mipmap.ic_reel_dark);
            mFrameTabIV.setImageResource(R.mipmap.ic_photo_frame);
            mReelRecyclerView.setVisibility(View.GONE);
            mFrameRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Skips null and already recycled entries, so fields that were never filled or were released
     * earlier can be passed without checks.
     */
    private void recycleBitmap(Bitmap... bitmaps) {
        if (bitmaps != null && bitmaps.length > 0) {
            for (Bitmap bitmap : bitmaps) {
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        }
    }

    private void setFilter(HomeFilterBean bean) {
        try {
            if (TextUtils.isEmpty(bean.filterUri)) {
                mIsUseFilter = false;
                // mFilterBitmap is kept here rather than released; it is freed by the next filter
                // or in onDestroy.
                ImageLoader.loadImageDefault(mImagePath, mPhotoView);
                // Setting a new image resets PhotoView's zoom, so the frame-fitting zoom is
                // re-applied from the view's queue after the image change.
                mPhotoView.post(() -> {
                    mPhotoView.setScale(mPicScale);
                });
            } else {
                mIsUseFilter = true;

                AlertDialog loadingDialog = LoadingHelper.showLoading(this);
                ThreadPoolUtils.execute(() -> {
                    GPUImage gpuImage = new GPUImage(this);

                    // A fresh full decode each time, so every filter is applied to the unfiltered
                    // picture and never stacked on the previous result.
                    Bitmap bitmap = BitmapFactory.decodeFile(mImagePath);
                    gpuImage.setImage(bitmap);

                    // The lookup filter takes the CLUT as its second input and remaps each colour
                    // of the picture through it.
                    GPUImageTwoInputFilter filter = new GPUImageLookupFilter();

                    // Only one CLUT and one filtered result are held at a time. The previous CLUT
                    // is released before replacement, the previous result once the photo view no
                    // longer shows it. onDestroy releases the last of each.
                    recycleBitmap(mClutBitmap);
                    mClutBitmap = BitmapUtils.loadBitmap(bean.filterUri);
                    filter.setBitmap(mClutBitmap);

                    gpuImage.setFilter(filter);

                    Bitmap oldFilterBitmap = mFilterBitmap;
                    // getBitmapWithFilterApplied renders off screen into a new bitmap, which
                    // becomes the displayed and saved result.
                    mFilterBitmap = gpuImage.getBitmapWithFilterApplied();

                    // Releases the image GPUImage holds once its output has been taken.
                    gpuImage.deleteImage();
                    MyApp.post(() -> {
                        loadingDialog.dismiss();
                        mPhotoView.setImageBitmap(mFilterBitmap);
                        recycleBitmap(oldFilterBitmap);
                        mPhotoView.post(() -> {
                            mPhotoView.setScale(mPicScale);
                        });
                    });
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logError("setFilter error=" + e);
        }
    }

    /**
     * Switches to the chosen frame. frameType 0 removes the frame: both containers go back to
     * match_parent, the overlay is hidden and the current zoom is captured. Any other type shows
     * the frame image over the picture, then sizes the layout to the frame and computes the zoom.
     */
    private void setFrame(HomeFrameBean bean) {
        try {
            mFrameBean = bean;
            if (bean.frameType == 0) {
                mIsUseFrame = false;
                mPicParentRL.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                mPicParentRL.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                // A fresh LayoutParams also drops the margins setPicWidthHeight put on the photo
                // view, and the layout request it triggers applies the parent's edited sizes too.
                mPhotoView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));

                mFramePhotoIV.setVisibility(View.GONE);
                mPhotoView.post(() -> {
                    // Read after the layout pass, so mPicScale keeps the zoom the user sees
                    // without a frame; setFilter restores it after reloading.
                    mPicScale = mPhotoView.getScale();
                });
            } else {
                mIsUseFrame = true;

                mFramePhotoIV.setVisibility(View.VISIBLE);
                mFramePhotoIV.setImageResource(bean.frameImgId);

                setPicWidthHeight(bean);
                setPicScale(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logError("setFrame error=" + e);
        }
    }

    /**
     * Zoom that makes the picture cover the frame's window. The picture-to-window aspect ratio is
     * compared both ways and the larger is taken. For a 4000 x 3000 picture in an 800 x 800
     * window, hwScale = 1.333 / 1 = 1.333 and whScale = 0.75 / 1 = 0.75, so the scale is 1.333,
     * which lifts the fitted picture's height from 0.75 of the window to all of it. The result is
     * capped at 3.
     */
    private void setPicScale(HomeFrameBean bean) {
        float bmWH = mPicBitmapWidth * 1f / mPicBitmapHeight;
        float frameWH = bean.contentWidth * 1f / bean.contentHeight;
        float hwScale = bmWH / frameWH;

        float bmHW = mPicBitmapHeight * 1f / mPicBitmapWidth;
        float frameHW = bean.contentHeight * 1f / bean.contentWidth;
        float whScale = bmHW / frameHW;

        mPicScale = Math.max(hwScale, whScale);
        if (mPicScale < 1.0f) {
            mPicScale = 1.0f;
        }
        if (mPicScale > 3.0f) {
            mPicScale = 3.0f;
        }

        // Posted so the zoom is applied after the photo view's queued layout and image work.
        mPhotoView.post(() -> {
            mPhotoView.setScale(mPicScale);
        });
    }

    /**
     * Sizes the picture container to the frame's full aspect ratio inside the free area, then
     * places the photo view over the frame's window in the same proportions.
     */
    private void setPicWidthHeight(HomeFrameBean bean) {
        float totalWidthHeight = (bean.totalWidth * 1f / bean.totalHeight);
        ViewGroup.LayoutParams picParentLp = mPicParentRL.getLayoutParams();
        // A frame wider than the free area is limited by width, otherwise by height. With a 1048 x
        // 1600 area (0.655) and a 1000 x 800 frame (1.25), the container becomes 1048 wide and 838
        // high.
        if (mPicMaxRatio < totalWidthHeight) {
            picParentLp.width = mPicMaxWidth;
            picParentLp.height = (int) (picParentLp.width / totalWidthHeight);
        } else {
            picParentLp.height = mPicMaxHeight;
            picParentLp.width = (int) (picParentLp.height * totalWidthHeight);
        }

        ViewGroup.MarginLayoutParams photoViewLayoutParams = (ViewGroup.MarginLayoutParams) mPhotoView.getLayoutParams();
        // Window measures are scaled from frame units to the container: content 800 x 600 at (100,
        // 100) in a 1000 x 800 frame, with a 1048 x 838 container, gives 838 x 628 at margins 104
        // and 104.
        photoViewLayoutParams.width = (int) ((bean.contentWidth * 1f / bean.totalWidth) * picParentLp.width);
        photoViewLayoutParams.height = (int) ((bean.contentHeight * 1f / bean.totalHeight) * picParentLp.height);
        photoViewLayoutParams.leftMargin = (int) ((bean.x * 1f / bean.totalWidth) * picParentLp.width);
        photoViewLayoutParams.topMargin = (int) ((bean.y * 1f / bean.totalHeight) * picParentLp.height);
    }

    /**
     * Releases the last CLUT and filtered bitmap and deletes the compressed cache copy, if one was
     * made.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        recycleBitmap(mClutBitmap, mFilterBitmap);
        if (!TextUtils.isEmpty(mCompressImagePath)) {
            FileUtils.deleteFile(mCompressImagePath);
        }
    }
}
