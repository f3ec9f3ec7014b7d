/*
 * Lists the device's images in a grid, 20 at a time, with an edit mode for selecting and deleting
 * or saving photos, and a button that picks an image to open in FilterFrameActivity. Storage
 * permissions, chosen by API level, are requested on create; a grant loads the first page. Each
 * resume with permission granted clears the grid and reloads from the start. Deleting, copying and
 * existence checks run on ThreadPoolUtils and post their UI changes back through MyApp.post, while
 * mIsLoading and the offset check in loadData keep overlapping loads in order.
 */
package com.lm.rolls.gp.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lm.rolls.gp.MyApp;
import com.lm.rolls.gp.R;
import com.lm.rolls.gp.adapter.CollectionAdapter;
import com.lm.rolls.gp.adapter.PhotoAdapter;
import com.lm.rolls.gp.base.BaseActivity;
import com.lm.rolls.gp.dialog.CommonDialog;
import com.lm.rolls.gp.entity.PhotoBean;
import com.lm.rolls.gp.utils.AppUtils;
import com.lm.rolls.gp.utils.FileUtils;
import com.lm.rolls.gp.utils.MediaStoreUtils;
import com.lm.rolls.gp.utils.PhotoDataManager;
import com.lm.rolls.gp.utils.ThreadPoolUtils;
import com.lm.rolls.gp.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import permission.PermissionHelper;

public class PhotoActivity extends BaseActivity {
    @BindView(R.id.tv_title_right)
    public TextView mTitleRightTV;
    @BindView(R.id.ll_edit_layout)
    public LinearLayout mEditLayoutLL;
    @BindView(R.id.ll_empty_layout)
    public View mEmptyLayout;
    @BindView(R.id.gridView)
    public GridView mGridView;
    @BindView(R.id.rl_title_bar)
    public RelativeLayout mTitleBarRL;
    /**
     * Number of images asked for per page; a page shorter than this tells the adapter there is
     * nothing more to load.
     */
    private int mPageSize = 20;
    /**
     * True while a page request is in flight; loadData returns at once while it is set.
     */
    private boolean mIsLoading;
    /**
     * Edit mode flag, flipped only by setEditState.
     */
    private boolean mIsEditState;
    private PhotoAdapter mPhotoAdapter;
    /**
     * Set in initRequestPermission before any permission check reads it.
     */
    private String[] mPermissions;
    /**
     * Created on first use and reused for every later confirmation.
     */
    private CommonDialog mCommonDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);
        ButterKnife.bind(this);
        setTitleBarMarginTop(mTitleBarRL);
        // Order matters: mPermissions must exist before checkPermission, and the adapter from
        // initUI must exist before the load that a grant triggers.
        initRequestPermission();
        initUI();
        checkPermission();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (checkPermissionGranted()) {
            // Clearing first makes loadData start again at offset 0, so images added or removed
            // while the screen was away show up.
            mPhotoAdapter.clear();
            loadData();
            checkPhotoExists();
        }
    }

    private void checkPermission() {
        PermissionHelper.requestPermissions(this, new PermissionHelper.PermissionCallback() {
            @Override
            public void onDenied() {
                PermissionHelper.showDeniedTip(PhotoActivity.this);
            }

            @Override
            public void onGranted() {
                loadData();
            }
        }, mPermissions);
    }

    private boolean checkPermissionGranted() {
        return PermissionHelper.hasPermissions(this, mPermissions);
    }

    /**
     * Does nothing when the adapter is missing or empty. On a worker thread it copies the current
     * items and drops each one whose file no longer exists. Only if something was dropped does it
     * post replaceAll to the adapter.
     */
    private void checkPhotoExists() {
        if (mPhotoAdapter == null || mPhotoAdapter.getCount() == 0) {
            return;
        }
        CollectionAdapter<PhotoBean> adapter = mPhotoAdapter;
        ThreadPoolUtils.execute(() -> {
            List<PhotoBean> lists = new ArrayList<>();
            lists.addAll(adapter.getItems());
            boolean refresh = false;
            Iterator<PhotoBean> iterator = lists.iterator();
            while (iterator.hasNext()) {
                PhotoBean bean = iterator.next();
                File file = new File(bean.filePath.getPath());
                if (!file.exists()) {
                    iterator.remove();
                    refresh = true;
                }
            }
            if (refresh) {
                MyApp.post(() -> adapter.replaceAll(lists));
            }
        });
    }

    /**
     * Deletes each selected file through MediaStore on a worker thread. Then, on the main thread,
     * it removes them from the grid, toggles edit mode, and shows the empty view if nothing is
     * left.
     */
    private void deletePhoto(List<PhotoBean> lists) {
        ThreadPoolUtils.execute(() -> {
            for (PhotoBean bean : lists) {
                MediaStoreUtils.deleteMedia(this, bean.filePath);
            }
            MyApp.post(() -> {
                mPhotoAdapter.removeAll(lists);
                ToastUtils.showToastResource(R.string.delete_success);
                setEditState();
                if (mPhotoAdapter.getCount() == 0) {
                    mGridView.setVisibility(View.GONE);
                    mEmptyLayout.setVisibility(View.VISIBLE);
                }
            });
        });
    }

    private void initRequestPermission() {
        // API 33 and later use the media-image read permission; older versions ask for both
        // storage permissions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mPermissions = new String[]{
                    Manifest.permission.READ_MEDIA_IMAGES
            };
        } else {
            mPermissions = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
            };
        }
    }

    private void initUI() {
        // The edit toggle in the title is hidden on API 30 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            mTitleRightTV.setVisibility(View.GONE);
        } else {
            mTitleRightTV.setVisibility(View.VISIBLE);
        }
        mPhotoAdapter = new PhotoAdapter();
        mGridView.setAdapter(mPhotoAdapter);
        // Reaching the end of the grid asks for the next page from the current count.
        mPhotoAdapter.setLoadMoreListener(this::loadData);
        mPhotoAdapter.setSelectListener((position) -> {
            // The tapped position and the full item list go to PhotoDataManager before
            // BigPicActivity starts.
            if (AppUtils.passThrottle()) {
                Intent i = new Intent(this, BigPicActivity.class);
                PhotoDataManager.setPhotos(mPhotoAdapter.getItems(), position);
                startActivity(i);
            }
        });
    }

    /**
     * Opens the filter/frame screen with the path under "intent_image_path", but only when that
     * file exists.
     */
    private void intentFilterAndFrameActivity(String photoPath) {

        File file = new File(photoPath);
        if (!file.exists()) {
            return;
        }

        Intent intent = new Intent(this, FilterFrameActivity.class);
        intent.putExtra("intent_image_path", photoPath);
        startActivity(intent);
    }

    private void loadData() {
        if (mIsLoading) {
            return;
        }
        mIsLoading = true;
        // Pages are read from the current item count: the first call asks for offset 0, and after
        // 20 images arrive the next call asks for offset 20.
        int offset = mPhotoAdapter.getCount();
        MediaStoreUtils.loadImagePageWithPermission(this, offset, mPageSize,
                result -> {
                    // A page asked for before the list changed (onResume clears it) is dropped,
                    // and loading starts again from the current count.
                    if (offset != mPhotoAdapter.getCount()) {
                        mIsLoading = false;
                        loadData();
                        return;
                    }
                    mPhotoAdapter.addAll(result);
                    // For example, 20 results keep load-more on, while 13 turn it off.
                    mPhotoAdapter.setHasMore(result.size() >= mPageSize);
                    // Shows the grid when it has items and the empty view otherwise, so a first
                    // page of zero images shows the empty view.
                    if (mPhotoAdapter.getCount() > 0) {
                        mGridView.setVisibility(View.VISIBLE);
                        mEmptyLayout.setVisibility(View.GONE);
                    } else {
                        mGridView.setVisibility(View.GONE);
                        mEmptyLayout.setVisibility(View.VISIBLE);
                    }
                    mIsLoading = false;
                });
    }

    private void onClickAddPhoto() {

        // Without storage permission, only the denied tip is shown.
        if (!checkPermissionGranted()) {
            PermissionHelper.showDeniedTip(this);
            return;
        }

        if (AppUtils.passThrottle()) {
            Intent i = new Intent();
            i.setAction(Intent.ACTION_PICK);
            i.setType("image/*");
            registerForActivityResult(i, result -> {
                // On RESULT_OK with data, the picked content Uri is turned into a file path; an
                // empty path ends the flow here.
                if (result.getResultCode() == RESULT_OK && result.getData() != null) {
                    Intent data = result.getData();
                    Uri contentUri = data.getData();
                    String photoPath = FileUtils.getPathFromUri(this, contentUri);
                    if (!TextUtils.isEmpty(photoPath)) {
                        intentFilterAndFrameActivity(photoPath);
                    }
                }
            });
        }
    }

    /**
     * Gathers the selected items. With none selected, a toast asks for a selection; otherwise the
     * confirm dialog decides what happens next.
     */
    private void onClickDownloadOrDelete(boolean isDelete) {
        if (!AppUtils.passThrottle() || !checkPermissionGranted()) {
            return;
        }
        List<PhotoBean> lists = new ArrayList<>();
        List<PhotoBean> data = mPhotoAdapter.getItems();
        for (PhotoBean bean : data) {
            if (bean.isSelect) {
                lists.add(bean);
            }
        }
        if (lists.isEmpty()) {
            ToastUtils.showToastResource(R.string.please_select_a_photo);
            return;
        }
        showSavePhotoDialog(lists, isDelete);
    }

    /**
     * On a worker thread, copies each selected image to a new album path and collects the new
     * paths for a gallery refresh. Then, on the main thread, it shows a toast and toggles edit
     * mode.
     */
    private void savePhoto(List<PhotoBean> lists) {
        ThreadPoolUtils.execute(() -> {
            String[] fileNames = new String[lists.size()];
            for (int i = 0; i < lists.size(); i++) {

                PhotoBean photoBean = lists.get(i);

                File desFile = new File(FileUtils.createAlbumFilePath());
                FileUtils.copyFile(new File(photoBean.filePath.getPath()), desFile);

                fileNames[i] = desFile.getPath();
            }
            //刷新系统相册
            AppUtils.refreshGallery(fileNames);

            MyApp.post(() -> {
                ToastUtils.showToastResource(R.string.saved_to_album);
                setEditState();
            });
        });
    }

    /**
     * Toggles edit mode unless AppUtils.passThrottle rejects the call; leaving edit mode clears
     * every item's selection and redraws the grid.
     */
    private void setEditState() {
        if (AppUtils.passThrottle()) {
            mIsEditState = !mIsEditState;
            mTitleRightTV.setText(getString(mIsEditState ? R.string.cancel : R.string.edit));
            mEditLayoutLL.setVisibility(mIsEditState ? View.VISIBLE : View.GONE);
            mPhotoAdapter.setSelectMode(mIsEditState);
            if (!mIsEditState) {
                List<PhotoBean> data = mPhotoAdapter.getItems();
                for (PhotoBean bean : data) {
                    bean.isSelect = false;
                }
                mPhotoAdapter.notifyDataSetChanged();
            }
        }
    }

    private void showSavePhotoDialog(List<PhotoBean> lists, boolean isDelete) {
        if (mCommonDialog == null) {
            mCommonDialog = new CommonDialog(this);
        }
        // The listener is replaced on every call, so the reused dialog acts on this list and this
        // mode.
        mCommonDialog.setConfirmListener(() -> {
            if (isDelete) {
                deletePhoto(lists);
            } else {
                savePhoto(lists);
            }
        });
        mCommonDialog.show();

        if (isDelete) {
            mCommonDialog.setTitleRes(R.string.delete_photo_tip);
        } else {
            mCommonDialog.setTitleRes(R.string.save_photo_tip);
        }
    }

    @OnClick({R.id.rl_back, R.id.tv_title_right, R.id.rl_delete, R.id.iv_add_photo})
    public void OnClickView(View view) {
        // rl_delete takes the delete path through the selection check and dialog, and
        // tv_title_right toggles edit mode.
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_title_right:
                setEditState();
                break;
            case R.id.rl_delete:
                onClickDownloadOrDelete(true);
                break;
            case R.id.iv_add_photo:
                onClickAddPhoto();
                break;
        }
    }
}
