/*
 * Holds six Strings: add_time, week, and an up and a down pair of time and label. The constructor
 * sets all six together, and getters and setters expose them; the class is Serializable since
 * every field is a String.
 */
package com.beldedex.Meeting.Bean;

import java.io.Serializable;

public class AttendHistoryModel implements Serializable {
    private String week;
    private String down_time;
    private String down_label;
    private String up_time;
    private String add_time;
    private String up_label;

    /**
     * The parameter order differs from the field declaration order: add_time first, week second,
     * then up_time, up_label, down_time, down_label. Since all six are Strings, swapping two
     * arguments still compiles but stores the values in the wrong fields.
     */
    public AttendHistoryModel(String add_time, String week, String up_time, String up_label, String down_time, String down_label) {
        this.add_time = add_time;
        this.week = week;
        this.up_time = up_time;
        this.up_label = up_label;
        this.down_time = down_time;
        this.down_label = down_label;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public void setDown_time(String down_time) {
        this.down_time = down_time;
    }

    public void setDown_label(String down_label) {
        this.down_label = down_label;
    }

    public void setUp_time(String up_time) {
        this.up_time = up_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public void setUp_label(String up_label) {
        this.up_label = up_label;
    }

    public String getWeek() {
        return week;
    }

    public String getDown_time() {
        return down_time;
    }

    public String getDown_label() {
        return down_label;
    }

    public String getUp_time() {
        return up_time;
    }

    public String getAdd_time() {
        return add_time;
    }

    public String getUp_label() {
        return up_label;
    }
}
