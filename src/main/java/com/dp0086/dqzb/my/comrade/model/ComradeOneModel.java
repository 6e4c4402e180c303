/*
 * Holds a reply made of a status string and a content object. That content carries one user's
 * profile, counts and amounts, plus a nested list of ComBean entries. The ComBean list is what
 * FirstComradeFragment.setData displays. Every class here is a plain holder with getters and
 * setters, and nothing checks, parses or copies the values it stores.
 */
package com.dp0086.dqzb.my.comrade.model;

import java.io.Serializable;
import java.util.List;

public class ComradeOneModel implements Serializable {

    private String status;
    /**
     * Read and written through getData and setData, not getContent and setContent.
     */
    private ContentBean content;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public ContentBean getData() {
        return content;
    }

    public void setData(ContentBean content) {
        this.content = content;
    }

    /**
     * One user's record, in which almost every value, counts and amounts included, is a String, so
     * callers must parse these values before comparing or adding them; is_bind is the only
     * primitive field.
     */
    public static class ContentBean {

        private String headimg;
        private String rank_no;
        private String mobile;
        private String create_time;
        /**
         * If nothing sets it, it stays at the Java default of 0, while the String fields stay
         * null.
         */
        private int is_bind;
        private String trank_no;
        private String oneall;
        private String twoall;
        private String onehg;
        private String twohg;
        private String ranks;
        private String ybranks;
        private String dev_bonus;
        private String bonus;
        private String url;
        /**
         * Nested entries for the list screen; FirstComradeFragment.setData treats a null list and
         * an empty one alike by showing its empty text.
         */
        private List<ComBean> com;

        public String getHeadimg() {
            return headimg;
        }

        public void setHeadimg(String headimg) {
            this.headimg = headimg;
        }

        public String getRank_no() {
            return rank_no;
        }

        public void setRank_no(String rank_no) {
            this.rank_no = rank_no;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public int getIs_bind() {
            return is_bind;
        }

        public void setIs_bind(int is_bind) {
            this.is_bind = is_bind;
        }

        public String getTrank_no() {
            return trank_no;
        }

        public void setTrank_no(String trank_no) {
            this.trank_no = trank_no;
        }

        public String getOneall() {
            return oneall;
        }

        public void setOneall(String oneall) {
            this.oneall = oneall;
        }

        public String getTwoall() {
            return twoall;
        }

        public void setTwoall(String twoall) {
            this.twoall = twoall;
        }

        public String getOnehg() {
            return onehg;
        }

        public void setOnehg(String onehg) {
            this.onehg = onehg;
        }

        public String getTwohg() {
            return twohg;
        }

        public void setTwohg(String twohg) {
            this.twohg = twohg;
        }

        public String getRanks() {
            return ranks;
        }

        public void setRanks(String ranks) {
            this.ranks = ranks;
        }

        public String getYbranks() {
            return ybranks;
        }

        public void setYbranks(String ybranks) {
            this.ybranks = ybranks;
        }

        public String getDev_bonus() {
            return dev_bonus;
        }

        public void setDev_bonus(String dev_bonus) {
            this.dev_bonus = dev_bonus;
        }

        public String getBonus() {
            return bonus;
        }

        public void setBonus(String bonus) {
            this.bonus = bonus;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * Returns the held list itself, so changes made through the result reach this object.
         */
        public List<ComBean> getCom() {
            return com;
        }

        /**
         * Stores the given list itself, so the caller and this object share it.
         */
        public void setCom(List<ComBean> com) {
            this.com = com;
        }

        /**
         * One entry of the com list. It has id, level_one_num and isrz, plus five fields also
         * found in ContentBean: headimg, rank_no, mobile, create_time and ranks. Every field is a
         * String.
         */
        public static class ComBean {

            private String id;
            private String headimg;
            private String rank_no;
            private String mobile;
            private String create_time;
            /**
             * Kept as a String like the other counts, so it must be parsed before use as a number.
             */
            private String level_one_num;
            private String ranks;
            private String isrz;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getHeadimg() {
                return headimg;
            }

            public void setHeadimg(String headimg) {
                this.headimg = headimg;
            }

            public String getRank_no() {
                return rank_no;
            }

            public void setRank_no(String rank_no) {
                this.rank_no = rank_no;
            }

            public String getMobile() {
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public String getCreate_time() {
                return create_time;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }

            public String getLevel_one_num() {
                return level_one_num;
            }

            public void setLevel_one_num(String level_one_num) {
                this.level_one_num = level_one_num;
            }

            public String getRanks() {
                return ranks;
            }

            public void setRanks(String ranks) {
                this.ranks = ranks;
            }

            public String getIsrz() {
                return isrz;
            }

            public void setIsrz(String isrz) {
                this.isrz = isrz;
            }
        }
    }
}
