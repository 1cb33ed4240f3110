/*
 * Pairs a title with pos, both Strings set by the constructor and publicly writable.
 */
package com.beldedex.Meeting.Bean;

public class MarqueeEntity {

    public String title;
    public String pos;

    public MarqueeEntity(String title, String pos) {
        this.title = title;
        this.pos = pos;
    }

}
