package com.dp0086.dqzb.my.model;

import com.dp0086.dqzb.bean.ListReply;
import com.dp0086.dqzb.order.model.MySendTaskDetailModel;

import java.util.List;

/**
 * Reply of work/work_comment: the comment of each side of a task under content, with its
 * pictures.
 */
public class CommitInfo extends ListReply<CommitInfo.ContentBean> {

    /**
     * What someone wrote, with their head image and name, the time and the pictures: a comment
     * here, a reply to an engineering post in EngineerHallDetailModel.
     */
    public static class MessageBean {

        private String headimg;
        private String name;
        private String content;
        private String create_time;
        private List<PicsBean> pics;

        public String getHeadimg() {
            return headimg;
        }

        public String getName() {
            return name;
        }

        public String getContent() {
            return content;
        }

        public String getCreate_time() {
            return create_time;
        }

        public List<PicsBean> getPics() {
            return pics;
        }

        public static class PicsBean extends MySendTaskDetailModel.ContentBean.DescribeBean.PicsBean {
        }
    }

    /**
     * One comment; assess is the number of stars.
     */
    public static class ContentBean extends MessageBean {

        private int assess;

        public int getAssess() {
            return assess;
        }
    }
}
