package cn.com.tx.aus.advert.dao;

import java.io.Serializable;

/**
 * One advert. Tag 2 opens linkUrl in a web view; any other tag downloads it.
 */
public class AdvertsDo implements Serializable {
    private String id;
    private int tag;
    private String name;
    private String imageUrl;
    private String linkUrl;

    public String getId() {
        return id;
    }

    public int getTag() {
        return tag;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }
}
