/*
 * Holds a product list response and turns each item's raw values into display text or stored
 * flags. Prices arrive as integers in hundredths and are shown with two decimals. goodsType
 * becomes a per-period suffix, and goodsModule chooses which local membership flag setVip sets.
 */
package com.lm.rolls.gp.network.entity;

import android.app.Activity;
import android.text.TextUtils;

import com.lm.rolls.gp.R;
import com.lm.rolls.gp.utils.CameraPrefs;
import com.lm.rolls.gp.utils.UserSession;

import java.text.DecimalFormat;
import java.util.List;

public class GoodEntity {
    public String busCode;
    public String busMsg;
    public List<GoodBean> list;

    public static class GoodBean {
        public int price;
        public int originPrice;
        public String goodsCode;
        public String goodsName;
        public String goodsType;
        public String outCode;
        public String productId;
        public String goodsImg;
        public String productType;
        public int countDown;
        public int trialDay;
        public int isTop;
        public int isTrial;
        public int isTimeLimit;
        public String timeLimitType;
        public String badgeText;
        public String goodsModule;

        public String getPrice() {

            // Divides by 100 in float and formats to two decimals, so 1999 gives "19.99" and 5
            // gives "0.05". DecimalFormat takes its decimal separator from the default locale.
            return new DecimalFormat("0.00").format((float) price / (float) 100);
        }

        public String getOriginPrice() {
            // Zero or a negative value means there is no original price and gives an empty string.
            // Any other value is formatted the same way as getPrice.
            if (originPrice <= 0) {
                return "";
            } else {
                return new DecimalFormat("0.00").format((float) originPrice / (float) 100);
            }

        }

        public String getGoodsType(Activity activity) {
            if (TextUtils.isEmpty(goodsType)) {
                return "";
            } else {
                // Substrings are checked in the order year, quarter, month, and any match gives
                // "/" plus the R.string.month text. A null, empty or unmatched goodsType gives "".
                if (goodsType.contains("year")) {
                    return "/" + activity.getString(R.string.month);
                } else if (goodsType.contains("quarter")) {
                    return "/" + activity.getString(R.string.month);
                } else if (goodsType.contains("month")) {
                    return "/" + activity.getString(R.string.month);
                }
                return "";
            }

        }

        public void setVip() {
            // Matches exactly against the same strings as UserEntity's VIP_TYPE constants. Each
            // match only sets a flag to true, and any other value changes nothing.
            if (TextUtils.equals(goodsModule, "cloud")) {
                UserSession.setVipCloud(true);
            } else if (TextUtils.equals(goodsModule, "svip")) {
                UserSession.setSuperVip(true);
            } else if (TextUtils.equals(goodsModule, "vip")) {
                CameraPrefs.putValue("is_pro", true);
            }

        }
    }

}
