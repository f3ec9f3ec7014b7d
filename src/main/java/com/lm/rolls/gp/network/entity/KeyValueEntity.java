/*
 * Response that bundles three parts: key/value pairs in onlineParamList, a popup description, and
 * jump entries grouped by showLoc. The popup places its button and its hour, minute and second
 * readouts with the same x, y, w, h box type.
 */
package com.lm.rolls.gp.network.entity;

import java.util.List;

public class KeyValueEntity extends BaseEntity {
    public List<DataBean> onlineParamList;
    public PopupBean popup;
    public List<JumpLocBean> jumpLocList;

    public static class DataBean {
        public String key;
        public String value;
    }

    public static class JumpLocBean {

        public List<JumpListBean> jumpList;
        public String showLoc;

        public static class JumpListBean {
            public String img;
            public String title;
            public String jumpType;
            public String jumpId;
            public String showLoc;
            public String smallImg;
            public String jumpPath;
            public String schema;
            public String htmlType;

        }
    }

    public static class PopupBean {
        public int countdown;
        public String img;
        public String proImg;
        public String btnText;
        public ButtonPos btnPos;
        public TimeBean timePos;

    }

    /**
     * Used both for the button and for each time field, so any change here affects both.
     */
    public static class ButtonPos {
        public float x;
        public float y;
        public float w;
        public float h;
    }

    public static class TimeBean {
        public ButtonPos hour;
        public ButtonPos minute;
        public ButtonPos second;
        public int fontSize;
        public String fontColor;
    }
}
