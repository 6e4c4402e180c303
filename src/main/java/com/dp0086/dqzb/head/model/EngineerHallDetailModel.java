/*
 * Holds the parsed detail reply: the top-level content object, reached through getData, carries
 * the post and one page of its replies. The classes have only getters, so their fields are filled
 * from outside them, by the parser of the reply. The delete flags reuse the list reply's
 * DeleteBean. Pictures and replies take their shapes from the order and message models, so a
 * change to those types changes this reply too.
 */
package com.dp0086.dqzb.head.model;

import com.dp0086.dqzb.my.model.CommitInfo;
import com.dp0086.dqzb.order.model.MySendTaskDetailModel;

import java.util.List;

/**
 * The "project/project_detail" reply: one cooperation post and a page of its replies.
 */
public class EngineerHallDetailModel {

    /**
     * Named after the reply's content object; getData is its only reader.
     */
    private ContentBean content;

    public ContentBean getData() {
        return content;
    }

    public static class ContentBean {

        private ProjectBean project;
        private List<ReplyBean> reply;

        public ProjectBean getProject() {
            return project;
        }

        public List<ReplyBean> getReply() {
            return reply;
        }

        /**
         * The post. check_state "3" is a rejected post whose reason is shown; voice is the URL of
         * an optional voice clip and time its length in seconds; type names the cooperation kinds.
         */
        public static class ProjectBean {

            private String headimg;
            private String check_state;
            private String reason;
            private String title;
            private String create_time;
            private String content;
            private String city;
            private String type;
            /**
             * The same DeleteBean as a post in the hall list, so a show of 1 offers deleting the
             * post here too.
             */
            private EngineerHallModel.ContentBean.ProjectBean.DeleteBean delete;
            private String voice;
            private String time;
            /**
             * The reply count as text, not a number, so callers parse it before any arithmetic.
             */
            private String reply_num;
            private List<PicsBean> pics;

            public String getHeadimg() {
                return headimg;
            }

            public String getCheck_state() {
                return check_state;
            }

            public String getReason() {
                return reason;
            }

            public String getTitle() {
                return title;
            }

            public String getCreate_time() {
                return create_time;
            }

            public String getContent() {
                return content;
            }

            public String getCity() {
                return city;
            }

            public String getType() {
                return type;
            }

            public EngineerHallModel.ContentBean.ProjectBean.DeleteBean getDelete() {
                return delete;
            }

            public String getVoice() {
                return voice;
            }

            public String getTime() {
                return time;
            }

            public String getReply_num() {
                return reply_num;
            }

            public List<PicsBean> getPics() {
                return pics;
            }

            /**
             * Adds nothing of its own: it takes every field of the order detail's picture type, so
             * the post's pictures follow that type.
             */
            public static class PicsBean extends MySendTaskDetailModel.ContentBean.DescribeBean.PicsBean {
            }
        }

        /**
         * One reply; uid is its author.
         */
        public static class ReplyBean extends CommitInfo.MessageBean {

            /**
             * The reply's own id, separate from the post it answers.
             */
            private String id;
            private String uid;
            /**
             * A per-reply delete flag, separate from the post's, so each reply can offer deleting
             * on its own.
             */
            private EngineerHallModel.ContentBean.ProjectBean.DeleteBean delete;

            public String getId() {
                return id;
            }

            public String getUid() {
                return uid;
            }

            public EngineerHallModel.ContentBean.ProjectBean.DeleteBean getDelete() {
                return delete;
            }
        }
    }
}
