/*
 * Builds and caches the six pro benefits, each a pair of image and string resource ids.
 * getProRights creates the list once through double-checked locking and returns the same list
 * object on every later call.
 */
package com.lm.rolls.gp.utils;

import com.lm.rolls.gp.R;
import com.lm.rolls.gp.entity.ProRightsBean;

import java.util.ArrayList;
import java.util.List;

public class ProRightsRepository {
    /**
     * volatile so threads reading outside the lock see the list only after it is complete.
     */
    private static volatile List<ProRightsBean> proRights;
    private static Object rightsLock = new Object();

    public static List<ProRightsBean> getProRights() {
        // Unlocked check; calls after the first build take no lock.
        if (proRights == null) {
            synchronized (rightsLock) {
                // Checked again under rightsLock so concurrent first callers build only one list.
                if (proRights == null) {
                    initProRights();
                }
            }
        }

        return proRights;
    }

    private static void initProRights() {
        // Display order follows insertion order: reels, frames, album import, no ads, watermarks,
        // updates.
        // Filled in a local list and only then published to the field, so a caller that skips the
        // lock never gets it part-filled.
        List<ProRightsBean> proRights = new ArrayList<>();
        {
            ProRightsBean proRightsBean = new ProRightsBean();
            // Only resource ids are stored, so building needs no Context, unlike the frame names;
            // resolving them is left to the caller.
            proRightsBean.imgId = R.mipmap.ic_unlock_all_reel;
            proRightsBean.titleId = R.string.unlock_all_reel_title;
            proRights.add(proRightsBean);
        }

        {
            ProRightsBean proRightsBean = new ProRightsBean();
            proRightsBean.imgId = R.mipmap.ic_unlock_all_frame;
            proRightsBean.titleId = R.string.unlock_all_frame_title;
            proRights.add(proRightsBean);
        }

        {
            ProRightsBean proRightsBean = new ProRightsBean();
            proRightsBean.imgId = R.mipmap.ic_unlock_import_album;
            proRightsBean.titleId = R.string.unlock_import_album_title;
            proRights.add(proRightsBean);
        }

        {
            ProRightsBean proRightsBean = new ProRightsBean();
            proRightsBean.imgId = R.mipmap.ic_unlock_no_ad;
            proRightsBean.titleId = R.string.unlock_no_ad_title;
            proRights.add(proRightsBean);
        }

        {
            ProRightsBean proRightsBean = new ProRightsBean();
            proRightsBean.imgId = R.mipmap.ic_unlock_all_mark;
            proRightsBean.titleId = R.string.unlock_all_water_mark;
            proRights.add(proRightsBean);
        }

        {
            ProRightsBean proRightsBean = new ProRightsBean();
            proRightsBean.imgId = R.mipmap.ic_unlock_follow_up_update;
            proRightsBean.titleId = R.string.unlock_update_title;
            proRights.add(proRightsBean);
        }
        // Until this assignment the field stays null, so an exception while filling the list
        // leaves the next call to try again.
        ProRightsRepository.proRights = proRights;
    }
}
