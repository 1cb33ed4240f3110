/*
 * Holds one work report row. All six fields are set once by the constructor and exposed only
 * through getters.
 */
package com.beldedex.Meeting.Bean;

/**
 * One report row; the images are full URLs.
 */
public class WorkBean {
    private String time;
    private String title;
    private String id;
    private String image1;
    private String image2;
    private String image3;

    /**
     * All six arguments are Strings, so callers must keep the order time, title, id, image1,
     * image2, image3; a swap compiles without error.
     */
    public WorkBean(String time, String title, String id, String image1, String image2, String image3) {
        this.time = time;
        this.title = title;
        this.id = id;
        this.image1 = image1;
        this.image2 = image2;
        this.image3 = image3;
    }

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public String getId() {
        return id;
    }

    public String getImage1() {
        return image1;
    }

    public String getImage2() {
        return image2;
    }

    public String getImage3() {
        return image3;
    }
}
