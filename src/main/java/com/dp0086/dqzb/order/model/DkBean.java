package com.dp0086.dqzb.order.model;

import java.util.List;

/**
 * The "work562/clock_record" reply: the taker's on-site clock-ins, newest first, read with
 * getContent().
 */
public class DkBean {

    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    /**
     * One day's record: date is "yyyy-MM-dd"; the exit fields stay null until the taker clocks
     * out.
     */
    public static class ContentBean {

        private String date;
        private String entry_time;
        private String entry_place;
        private String exit_time;
        private String exit_place;

        public String getDate() {
            return date;
        }

        public String getEntry_time() {
            return entry_time;
        }

        public String getEntry_place() {
            return entry_place;
        }

        public String getExit_time() {
            return exit_time;
        }

        public String getExit_place() {
            return exit_place;
        }
    }
}
