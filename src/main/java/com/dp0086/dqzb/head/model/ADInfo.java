package com.dp0086.dqzb.head.model;

/**
 * One page of a CycleViewPager: url is the picture shown, content the link a tap opens, id the
 * ad's id.
 */
public class ADInfo {

    private String id;
    private String url;
    private String content;

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
