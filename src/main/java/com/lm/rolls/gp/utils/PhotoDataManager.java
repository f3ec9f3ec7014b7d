package com.lm.rolls.gp.utils;

import com.lm.rolls.gp.entity.PhotoBean;

import java.util.ArrayList;
import java.util.List;

public class PhotoDataManager {
    private static List<PhotoBean> photos;
    private static int selectedIndex;

    public static void clear(){
        if (photos != null){
            photos.clear();
        }
    }

    public static int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Never returns null. Before setPhotos runs, callers get a fresh empty list that is not kept
     * here.
     */
    public static List<PhotoBean> getPhotos() {
        return photos == null ? new ArrayList<>() : photos;
    }

    /**
     * Copies the items into the held list, so later changes to the argument are not seen. The copy
     * is taken first, so the held list itself may be passed back. A null photos argument throws.
     */
    public static void setPhotos(List<PhotoBean> photos, int selectedIndex) {
        photos = new ArrayList<>(photos);
        PhotoDataManager.selectedIndex = selectedIndex;
        if (PhotoDataManager.photos == null) {
            PhotoDataManager.photos = new ArrayList<>();
        } else {
            PhotoDataManager.photos.clear();
        }
        PhotoDataManager.photos.addAll(photos);
    }

}
