package com.beldedex.Meeting.Bean;

import java.io.Serializable;

/**
 * One carousel slide; Serializable, since it is passed to AdvertActivity in an Intent.
 */
public class AdvertBean implements Serializable {
    private String title;
    private String url;
    private String image;

    /**
     * All three fields are set only here; with no setters, a slide cannot change after it is sent.
     */
    public AdvertBean(String title, String url, String image) {
        this.title = title;
        this.url = url;
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getImage() {
        return image;
    }
}
