/*
 * Builds and caches the photo frame list as HomeFrameBean entries, each with preview image ids, a
 * name resolved through MyApp's context, a frame type, an unlock type and pixel geometry: the x,y
 * offset and size of the content area within a totalWidth by totalHeight frame image. getFrames
 * builds the list once through double-checked locking and returns the same list object after that.
 * Ten entries are always added; up to two more depend on the count stored in CameraPrefs under
 * new_content_dialog_num at the moment of the build.
 */
package com.lm.rolls.gp.utils;

import com.lm.rolls.gp.MyApp;
import com.lm.rolls.gp.R;
import com.lm.rolls.gp.entity.HomeFrameBean;

import java.util.ArrayList;
import java.util.List;

public class FrameRepository {
    /**
     * volatile so a thread that reads the field without taking frameLock sees the list only once
     * it is complete.
     */
    private static volatile List<HomeFrameBean> frames;
    private static Object frameLock = new Object();

    public static List<HomeFrameBean> getFrames(){
        // Unlocked check; after the first build, calls return without locking.
        if (frames == null){
            synchronized (frameLock){
                // Rechecked under frameLock so concurrent first callers build the list only once.
                if (frames == null){
                    // initFrames calls MyApp.getContext() for every name and reads CameraPrefs, so
                    // the first call needs both to be ready.
                    initFrames();
                }
            }
        }

        return frames;
    }

    private static void initFrames(){
        // Filled in a local list and only then published to the field, so a caller that skips the
        // lock never gets it part-filled.
        List<HomeFrameBean> frames = new ArrayList<>();

        {
            // The first entry sets no frameImgId, framePreviewBigId, totalWidth or totalHeight, so
            // those keep HomeFrameBean's defaults; it is also the only entry with frameType 0.
            HomeFrameBean homeFrameBean = new HomeFrameBean();
            homeFrameBean.framePreviewId = R.mipmap.f0_preview;
            homeFrameBean.frameName = MyApp.getContext().getString(R.string.photo_frame0);
            homeFrameBean.frameType = 0;
            // unlockType 1 appears only in this entry and the next; every later entry uses 2.
            homeFrameBean.unlockType = 1;
            // Same content box as the next entry: offset 66,138 and size 949 by 1273.
            homeFrameBean.x = 66;
            homeFrameBean.y = 138;
            homeFrameBean.contentWidth = 949;
            homeFrameBean.contentHeight = 1273;
            frames.add(homeFrameBean);
        }

        {
            HomeFrameBean homeFrameBean = new HomeFrameBean();
            homeFrameBean.frameImgId = R.mipmap.f1;
            homeFrameBean.framePreviewId = R.mipmap.f1_preview;
            homeFrameBean.framePreviewBigId = R.mipmap.f1_preview_big;
            homeFrameBean.frameName = MyApp.getContext().getString(R.string.photo_frame1);
            homeFrameBean.frameType = 1;
            homeFrameBean.unlockType = 1;
            // The content box ends at x 66+949=1015 and y 138+1273=1411 inside the 1080 by 1716
            // frame, leaving 65 px on the right and 305 px below.
            homeFrameBean.x = 66;
            homeFrameBean.y = 138;
            homeFrameBean.contentWidth = 949;
            homeFrameBean.contentHeight = 1273;
            // Every entry that sets totalWidth sets it to 1080; only the heights differ.
            homeFrameBean.totalWidth = 1080;
            homeFrameBean.totalHeight = 1716;
            frames.add(homeFrameBean);
        }

        {
            HomeFrameBean homeFrameBean = new HomeFrameBean();
            homeFrameBean.frameImgId = R.mipmap.f2;
            homeFrameBean.framePreviewId = R.mipmap.f2_preview;
            homeFrameBean.framePreviewBigId = R.mipmap.f2_preview_big;
            homeFrameBean.frameName = MyApp.getContext().getString(R.string.photo_frame2);
            homeFrameBean.frameType = 1;
            homeFrameBean.unlockType = 2;
            // Box spans x 42 to 1040 and y 54 to 913 of the 1080 by 965 frame.
            homeFrameBean.x = 42;
            homeFrameBean.y = 54;
            homeFrameBean.contentWidth = 998;
            homeFrameBean.contentHeight = 859;
            homeFrameBean.totalWidth = 1080;
            homeFrameBean.totalHeight = 965;
            frames.add(homeFrameBean);
        }

        {
            HomeFrameBean homeFrameBean = new HomeFrameBean();
            homeFrameBean.frameImgId = R.mipmap.f3;
            homeFrameBean.framePreviewId = R.mipmap.f3_preview;
            homeFrameBean.framePreviewBigId = R.mipmap.f3_preview_big;
            homeFrameBean.frameName = MyApp.getContext().getString(R.string.photo_frame3);
            homeFrameBean.frameType = 1;
            homeFrameBean.unlockType = 2;
            homeFrameBean.x = 55;
            homeFrameBean.y = 42;
            homeFrameBean.contentWidth = 965;
            homeFrameBean.contentHeight = 993;
            homeFrameBean.totalWidth = 1080;
            homeFrameBean.totalHeight = 1296;
            frames.add(homeFrameBean);
        }

        {
            HomeFrameBean homeFrameBean = new HomeFrameBean();
            homeFrameBean.frameImgId = R.mipmap.f4;
            homeFrameBean.framePreviewId = R.mipmap.f4_preview;
            homeFrameBean.framePreviewBigId = R.mipmap.f4_preview_big;
            homeFrameBean.frameName = MyApp.getContext().getString(R.string.photo_frame4);
            homeFrameBean.frameType = 1;
            homeFrameBean.unlockType = 2;
            // A tall box: it reaches x 87+804=891 and y 41+1284=1325 in a 1080 by 1362 frame,
            // leaving 189 px free on the right.
            homeFrameBean.x = 87;
            homeFrameBean.y = 41;
            homeFrameBean.contentWidth = 804;
            homeFrameBean.contentHeight = 1284;
            homeFrameBean.totalWidth = 1080;
            homeFrameBean.totalHeight = 1362;
            frames.add(homeFrameBean);
        }

        {
            HomeFrameBean homeFrameBean = new HomeFrameBean();
            homeFrameBean.frameImgId = R.mipmap.f5;
            homeFrameBean.framePreviewId = R.mipmap.f5_preview;
            homeFrameBean.framePreviewBigId = R.mipmap.f5_preview_big;
            homeFrameBean.frameName = MyApp.getContext().getString(R.string.photo_frame5);
            homeFrameBean.frameType = 1;
            homeFrameBean.unlockType = 2;
            homeFrameBean.x = 68;
            homeFrameBean.y = 131;
            homeFrameBean.contentWidth = 938;
            homeFrameBean.contentHeight = 1264;
            homeFrameBean.totalWidth = 1080;
            homeFrameBean.totalHeight = 1667;
            frames.add(homeFrameBean);
        }

        {
            HomeFrameBean homeFrameBean = new HomeFrameBean();
            homeFrameBean.frameImgId = R.mipmap.f6;
            homeFrameBean.framePreviewId = R.mipmap.f6_preview;
            homeFrameBean.framePreviewBigId = R.mipmap.f6_preview_big;
            homeFrameBean.frameName = MyApp.getContext().getString(R.string.photo_frame6);
            homeFrameBean.frameType = 1;
            homeFrameBean.unlockType = 2;
            homeFrameBean.x = 40;
            homeFrameBean.y = 66;
            homeFrameBean.contentWidth = 1003;
            // Widest aspect in the list: 1003 by 637, about 1.57 to 1.
            homeFrameBean.contentHeight = 637;
            homeFrameBean.totalWidth = 1080;
            homeFrameBean.totalHeight = 847;
            frames.add(homeFrameBean);
        }

        {
            HomeFrameBean homeFrameBean = new HomeFrameBean();
            homeFrameBean.frameImgId = R.mipmap.f7;
            homeFrameBean.framePreviewId = R.mipmap.f7_preview;
            homeFrameBean.framePreviewBigId = R.mipmap.f7_preview_big;
            homeFrameBean.frameName = MyApp.getContext().getString(R.string.photo_frame7);
            homeFrameBean.frameType = 1;
            homeFrameBean.unlockType = 2;
            homeFrameBean.x = 113;
            homeFrameBean.y = 66;
            homeFrameBean.contentWidth = 860;
            homeFrameBean.contentHeight = 953;
            homeFrameBean.totalWidth = 1080;
            // This frame image is square, 1080 by 1080.
            homeFrameBean.totalHeight = 1080;
            frames.add(homeFrameBean);
        }

        {
            HomeFrameBean homeFrameBean = new HomeFrameBean();
            homeFrameBean.frameImgId = R.mipmap.f8;
            homeFrameBean.framePreviewId = R.mipmap.f8_preview;
            homeFrameBean.framePreviewBigId = R.mipmap.f8_preview_big;
            homeFrameBean.frameName = MyApp.getContext().getString(R.string.photo_frame8);
            homeFrameBean.frameType = 1;
            homeFrameBean.unlockType = 2;
            homeFrameBean.x = 45;
            homeFrameBean.y = 142;
            homeFrameBean.contentWidth = 980;
            homeFrameBean.contentHeight = 656;
            homeFrameBean.totalWidth = 1080;
            // Shares its 1080 by 965 frame size with the third entry, but the content box sits
            // lower, at y 142.
            homeFrameBean.totalHeight = 965;
            frames.add(homeFrameBean);
        }

        {
            HomeFrameBean homeFrameBean = new HomeFrameBean();
            homeFrameBean.frameImgId = R.mipmap.f9;
            homeFrameBean.framePreviewId = R.mipmap.f9_preview;
            homeFrameBean.framePreviewBigId = R.mipmap.f9_preview_big;
            homeFrameBean.frameName = MyApp.getContext().getString(R.string.photo_frame9);
            homeFrameBean.frameType = 1;
            homeFrameBean.unlockType = 2;
            homeFrameBean.x = 74;
            homeFrameBean.y = 91;
            homeFrameBean.contentWidth = 945;
            homeFrameBean.contentHeight = 937;
            homeFrameBean.totalWidth = 1080;
            homeFrameBean.totalHeight = 1309;
            frames.add(homeFrameBean);
        }

        // Read once per build; because the result is cached, a later change to this count does not
        // add or remove frames, and nothing here rebuilds the list.
        int newContentDialogNum = CameraPrefs.getInt("new_content_dialog_num");
        // A count of 4 adds only this frame, giving 11 entries; a count of 3 or less leaves the
        // list at 10.
        if (newContentDialogNum > 3){
            HomeFrameBean homeFrameBean = new HomeFrameBean();
            homeFrameBean.frameImgId = R.mipmap.f10;
            homeFrameBean.framePreviewId = R.mipmap.f10_preview;
            homeFrameBean.framePreviewBigId = R.mipmap.f10_preview_big;
            homeFrameBean.frameName = MyApp.getContext().getString(R.string.photo_frame10);
            homeFrameBean.frameType = 1;
            homeFrameBean.unlockType = 2;
            homeFrameBean.x = 53;
            homeFrameBean.y = 65;
            homeFrameBean.contentWidth = 975;
            homeFrameBean.contentHeight = 1002;
            homeFrameBean.totalWidth = 1080;
            homeFrameBean.totalHeight = 1319;
            frames.add(homeFrameBean);
        }

        // Not nested in the check above, but any count over 4 is also over 3, so f11 only ever
        // follows f10, and a count of 5 or more gives 12 entries.
        if (newContentDialogNum > 4){
            HomeFrameBean homeFrameBean = new HomeFrameBean();
            homeFrameBean.frameImgId = R.mipmap.f11;
            homeFrameBean.framePreviewId = R.mipmap.f11_preview;
            homeFrameBean.framePreviewBigId = R.mipmap.f11_preview_big;
            homeFrameBean.frameName = MyApp.getContext().getString(R.string.photo_frame11);
            homeFrameBean.frameType = 1;
            homeFrameBean.unlockType = 2;
            homeFrameBean.x = 76;
            homeFrameBean.y = 122;
            homeFrameBean.contentWidth = 930;
            homeFrameBean.contentHeight = 1257;
            homeFrameBean.totalWidth = 1080;
            homeFrameBean.totalHeight = 1674;
            frames.add(homeFrameBean);
        }
        // The field is set only after the optional frames are decided, so a reader never sees 10
        // entries that later grow to 12.
        FrameRepository.frames = frames;
    }
}
