/*
 * Profile response that reuses UserEntity.VipListDTO for its memberships.
 */
package com.lm.rolls.gp.network.entity;

import java.util.List;

public class UserInfoEntity  extends BaseEntity{

    public DataDTO data;

    public static class DataDTO {
        public String userId;
        public String userName;
        public String userImg;
        public String sex;
        public String userDesc;
        /**
         * A boxed Integer, so an absent count stays null, and unboxing it throws
         * NullPointerException.
         */
        public Integer fansNum;
        public Integer careNum;
        public List<UserEntity.VipListDTO> vipList;

    }
}
