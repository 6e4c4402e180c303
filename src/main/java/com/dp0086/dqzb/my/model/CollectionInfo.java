package com.dp0086.dqzb.my.model;

import com.dp0086.dqzb.bean.ListReply;
import com.dp0086.dqzb.head.model.AllClass_OtherInfo;

/**
 * Reply of get_collection1: one page of the user's favourite tasks under content.
 */
public class CollectionInfo extends ListReply<CollectionInfo.ContentBean> {

    /**
     * One favourite task; identity is 1 for a taken task, 2 for an issued one.
     */
    public static class ContentBean extends AllClass_OtherInfo.ContentBean.HeadBean {

        private String wid;
        private int identity;
        private String pay_all;

        public String getWid() {
            return wid;
        }

        public int getIdentity() {
            return identity;
        }

        public String getPay_all() {
            return pay_all;
        }
    }
}
