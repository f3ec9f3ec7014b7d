/*
 * Response holding a list of records, each an inviteId with its createTime stored as a long.
 */
package com.lm.rolls.gp.network.entity;

import java.util.List;

public class InvitationRecordEntity extends BaseEntity{


    public List<DataBean> list;

    public static class DataBean {

        public String inviteId;
        public long createTime;

    }
}
