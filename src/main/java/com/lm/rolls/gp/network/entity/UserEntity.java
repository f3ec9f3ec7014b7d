/*
 * User profile response with honor, a membership list and noviceCountDown. The VIP_TYPE constants
 * hold the same strings that GoodBean.setVip compares with goodsModule.
 */
package com.lm.rolls.gp.network.entity;

import java.util.List;

public class UserEntity extends BaseEntity {


    public static final String VIP_TYPE_CLOUD = "cloud";
    public static final String VIP_TYPE_S_VIP = "svip";
    public static final String VIP_TYPE_MATERIAL = "vip";


    public static class UserBean {
        public HonorBean honor;
        public String userId;
        public String sex;
        public String userName;
        public String userImg;
        public String userDesc;
        public int noviceCountDown;
        public List<VipListDTO> vipList;
    }

    public static class HonorBean {
        public String frameImg;
        public String honorId;
        public String honorName;
    }

    /**
     * UserInfoEntity also uses this class for its vipList, so a field change affects both
     * responses.
     */
    public static class VipListDTO {
        public String vipType;
        public int rechargeNum;
        public int isForever;
        public long startTime;
        public long endTime;
        public int isTrial;

    }

    public UserBean data;

}
