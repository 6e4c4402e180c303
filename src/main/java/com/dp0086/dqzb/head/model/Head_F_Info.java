package com.dp0086.dqzb.head.model;

import com.dp0086.dqzb.issue.TaskIcon;

import java.io.Serializable;
import java.util.List;

/**
 * The "index/home" reply: the home screen's banner, notices, income ranking and task types.
 */
public class Head_F_Info {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {

        private List<BannerBean> banner;
        private List<NoticeBean> notice;
        private List<IncomeBean> income;
        private List<TypeBean> type;

        public List<BannerBean> getBanner() {
            return banner;
        }

        public List<NoticeBean> getNotice() {
            return notice;
        }

        public List<IncomeBean> getIncome() {
            return income;
        }

        public List<TypeBean> getType() {
            return type;
        }

        /**
         * One banner: url is the picture, target the link ("news:" and a news id, or a web page).
         */
        public static class BannerBean {

            private String url;
            private String target;

            public String getUrl() {
                return url;
            }

            public String getTarget() {
                return target;
            }
        }

        /**
         * One line of the scrolling "电圈公告" notices.
         */
        public static class NoticeBean {

            private String title;

            public String getTitle() {
                return title;
            }
        }

        /**
         * One place of the income ranking. The list goes to PhbActivity as an Intent extra.
         */
        public static class IncomeBean implements Serializable {

            private String sort;
            private String name;
            private String total_money;

            public String getSort() {
                return sort;
            }

            public String getName() {
                return name;
            }

            public String getTotal_money() {
                return total_money;
            }
        }

        /**
         * A task type of the home grid; the same shape as the publish screen's types.
         */
        public static class TypeBean extends TaskIcon.ContentBean {
        }
    }
}
