package com.lm.rolls.gp.utils;

import android.app.Activity;
import android.net.Uri;

import com.lm.rolls.gp.MyApp;
import com.lm.rolls.gp.entity.PhotoBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Lists files in FileUtils.appDir on a worker thread, newest first, and hands one page back
 * through MyApp.post.
 */
public class PhotoLoader {
    public interface PhotoLoadCallback {
        void onPhotosLoaded(List<PhotoBean> photoBeans);
    }

    /**
     * offset is a start index into the sorted list. For example, offset 20 with pageSize 10
     * covers indices 20 to 29. activity is not used.
     */
    public static void loadPhotos(Activity activity, int offset, int pageSize, PhotoLoadCallback callback){
        ThreadPoolUtils.execute(() -> {
            queryPhotos(offset, pageSize, callback);
        });
    }

    private static void deliverPhotos(PhotoLoadCallback callback, List<PhotoBean> list) {
        callback.onPhotosLoaded(list);
    }

    public static final String JPG_EXT = ".jpg";
    public static final String MP4_EXT = ".mp4";
    private static void queryPhotos(int offset, int pageSize, PhotoLoadCallback callback) {
        List<PhotoBean> list = new ArrayList<>();
        try {
            File dir = new File(FileUtils.appDir);
            if (dir.isDirectory()) {
                File[] files = dir.listFiles();
                List<File> fileList = new ArrayList<>();

                // When the directory holds no more files than offset, nothing is added and the
                // callback gets an empty list.
                if (files != null && files.length > 0 && files.length > offset) {
                    for (int i = 0; i < files.length; i++) {
                        fileList.add(files[i]);
                    }

                    // 按修改时间从新到旧排序
                    Collections.sort(fileList, new Comparator<File>() {
                        @Override
                        public int compare(File o1, File o2) {
                            // Reversed comparison, so larger lastModified values, which are newer
                            // files, sort first.
                            if (o1.lastModified() < o2.lastModified()) {
                                return 1;
                            } else if (o1.lastModified() == o2.lastModified()){
                                return 0;
                            } else {
                                return -1;
                            }
                        }
                    });

                    int counts = fileList.size();
                    // Clamps the end index to the list size. With 25 files, offset 20 and pageSize
                    // 10, counts stays 25, so 5 entries are produced.
                    if (offset + pageSize < counts) {
                        counts = offset + pageSize;
                    }

                    for (int i = offset; i < counts; i++) {
                        PhotoBean photoBean = new PhotoBean();
                        photoBean.filePath = Uri.fromFile(fileList.get(i));
                        list.add(photoBean);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logError("getPhotos error: " + e);
        }
        // Also reached after an exception, so the callback still fires with whatever was
        // collected. A null callback is skipped.
        if (callback != null) MyApp.post(() -> deliverPhotos(callback, list));
    }
}
