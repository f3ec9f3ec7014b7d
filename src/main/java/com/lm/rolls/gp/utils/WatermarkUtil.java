/*
 * Builds a fixed list of five watermark presets on first request and hands the same list to every
 * later caller. Creation uses double-checked locking: the volatile field is read without the lock,
 * and initWatermarks runs under the lock only while the field is still null.
 */
package com.lm.rolls.gp.utils;

import com.lm.rolls.gp.MyApp;
import com.lm.rolls.gp.R;
import com.lm.rolls.gp.entity.WatermarkBean;

import java.util.ArrayList;
import java.util.List;

public class WatermarkUtil {

    /**
     * Guards only the one-time creation; reading the finished list needs no lock.
     */
    private static Object lock = new Object();

    private static volatile List<WatermarkBean> watermarkList = null;

    public static List<WatermarkBean> getWatermarkList(){
        if(watermarkList==null){
            synchronized (lock){
                if(watermarkList==null){
                    initWatermarks();
                }
            }
        }
        return watermarkList;
    }

    private static void initWatermarks(){
        // Filled in a local list and only then published to the field, so a caller that skips the
        // lock never gets it part-filled.
        List<WatermarkBean> watermarkList = new ArrayList<>();
        //添加默认水印
        String dateStr = AppUtils.getFormattedDate();

        // Presets A to D pair two colors with two styles: textType 0 at size 23 and textType 1 at
        // size 20. watermarkId runs from 0 to 4 in list order, matching each preset's index.
        WatermarkBean watermarkBeanA = new WatermarkBean();
        watermarkBeanA.color = R.color.watermark_color1;
        watermarkBeanA.text = dateStr;
        watermarkBeanA.textSize = 23;
        watermarkBeanA.textType = 0;
        watermarkBeanA.watermarkId = 0;
        watermarkBeanA.markSwitch = false;

        WatermarkBean watermarkBeanB = new WatermarkBean();
        watermarkBeanB.color = R.color.watermark_color1;
        watermarkBeanB.text = dateStr;
        watermarkBeanB.textSize = 20;
        watermarkBeanB.textType = 1;
        watermarkBeanB.watermarkId = 1;
        watermarkBeanB.markSwitch = false;

        WatermarkBean watermarkBeanC = new WatermarkBean();
        watermarkBeanC.color = R.color.watermark_color2;
        watermarkBeanC.text = dateStr;
        watermarkBeanC.textSize = 23;
        watermarkBeanC.textType = 0;
        watermarkBeanC.watermarkId = 2;
        watermarkBeanC.markSwitch = false;

        WatermarkBean watermarkBeanD = new WatermarkBean();
        watermarkBeanD.color = R.color.watermark_color2;
        watermarkBeanD.text = dateStr;
        watermarkBeanD.textSize = 20;
        watermarkBeanD.textType = 1;
        watermarkBeanD.watermarkId = 3;
        watermarkBeanD.markSwitch = false;

        // The last preset shows the localized "off" string in white with textType 2 instead of a
        // date.
        WatermarkBean watermarkBeanE = new WatermarkBean();
        watermarkBeanE.color = R.color.white;
        watermarkBeanE.text = MyApp.getContext().getString(R.string.off);
        watermarkBeanE.textSize = 20;
        watermarkBeanE.textType = 2;
        watermarkBeanE.watermarkId = 4;
        watermarkBeanE.markSwitch = false;

        watermarkList.add(watermarkBeanA);
        watermarkList.add(watermarkBeanB);
        watermarkList.add(watermarkBeanC);
        watermarkList.add(watermarkBeanD);
        watermarkList.add(watermarkBeanE);
        WatermarkUtil.watermarkList = watermarkList;
    }
}
