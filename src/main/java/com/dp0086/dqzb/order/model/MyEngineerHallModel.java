package com.dp0086.dqzb.order.model;

import com.dp0086.dqzb.head.model.EngineerHallModel;

import java.util.List;

/**
 * One page of the user's engineering cooperation posts ("project/my_release_project") or of the
 * posts the user replied to ("project/my_reply_project").
 */
public class MyEngineerHallModel {

    private List<ContentBean> content;

    public List<ContentBean> getData() {
        return content;
    }

    /**
     * A post as the hall lists it, plus its review state check_state: "1" awaits review, "3" was
     * rejected.
     */
    public static class ContentBean extends EngineerHallModel.ContentBean.ProjectBean {

        private String check_state;

        public String getCheck_state() {
            return check_state;
        }
    }
}
