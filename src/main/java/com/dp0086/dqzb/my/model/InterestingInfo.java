package com.dp0086.dqzb.my.model;

import java.util.List;

/**
 * Reply of auth/get_type_list2 as the interest screens read it, through getData; the shape is
 * WorkTypeInfo's.
 */
public class InterestingInfo extends WorkTypeInfo {

    /**
     * getData reads the content field.
     */
    public List<ContentBean> getData() {
        return getContent();
    }
}
