/*
 * Reads values from the application's manifest meta-data bundle. The typed getters cast or
 * stringify the one raw lookup in readMetaData. A failed lookup returns the string "null", which
 * getMetaString passes through and the casting getters cannot convert.
 */
package com.lm.rolls.gp.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class MetaDataUtils {

    public static int getMetaInt(Context context, String metaName){
        // An absent key gives null and fails on unboxing. A non-Integer value, including the
        // "null" string, fails the cast.
        return (int) readMetaData(context, metaName);
    }

    public static String getMetaString(Context context, String metaName){
        // Concatenation turns an absent key into "null" and numbers into their decimal text.
        return ("" + readMetaData(context, metaName));
    }

    public static Boolean getMetaBoolean(Context context, String metaName){
        return (Boolean) readMetaData(context, metaName);
    }
    public static Object getMeta(Context context, String metaName){
        return readMetaData(context, metaName);
    }


    /**
     * 取配置文件（原生）中自定义的meta数据
     *
     * @param metaName 为你缓存在manifest文件中meta-data的name属性
     * @return 对应name的value值
     */
    private static Object readMetaData(Context context, String metaName) {
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            return applicationInfo.metaData.get(metaName);
        } catch (PackageManager.NameNotFoundException e) {
            // Returned when the package lookup fails; it is a literal string, not a null
            // reference.
            return "null";
        }
    }
}
