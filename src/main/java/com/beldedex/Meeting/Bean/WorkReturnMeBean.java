/*
 * Holds one record with report_id, title, time, type, nick_name, report_content and three image
 * strings, plus uid and branch_id. All fields are Strings behind plain getters and setters. Unlike
 * NoticeBean it is not Serializable.
 */
package com.beldedex.Meeting.Bean;

public class WorkReturnMeBean {
    /**
     * The three images are fixed fields rather than a list, so a fourth would need a new field,
     * getter, setter and constructor parameter.
     */
    private String report_image1;
    private String report_image3;
    private String report_image2;
    private String report_title;
    private String uid;
    private String report_time;
    private String branch_id;
    private String report_id;
    private String nick_name;
    private String report_content;
    private String report_type;

    /**
     * Takes eight Strings in the order report_time, report_title, report_type, nick_name,
     * report_id, report_image1, report_image2, report_image3, so any two can be swapped without a
     * compile error. uid, branch_id and report_content are left null, so getReport_content returns
     * null until setReport_content runs.
     */
    public WorkReturnMeBean(String report_time, String report_title, String report_type, String nick_name, String report_id, String report_image1, String report_image2, String report_image3) {
        this.report_id = report_id;
        this.report_image1 = report_image1;
        this.report_image2 = report_image2;
        this.report_image3 = report_image3;
        this.report_time = report_time;
        this.report_title = report_title;
        this.report_type = report_type;
        this.nick_name = nick_name;
    }

    public void setReport_image1(String report_image1) {
        this.report_image1 = report_image1;
    }

    public void setReport_title(String report_title) {
        this.report_title = report_title;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setReport_image3(String report_image3) {
        this.report_image3 = report_image3;
    }

    public void setReport_image2(String report_image2) {
        this.report_image2 = report_image2;
    }

    public void setReport_time(String report_time) {
        this.report_time = report_time;
    }

    public void setBranch_id(String branch_id) {
        this.branch_id = branch_id;
    }

    public void setReport_id(String report_id) {
        this.report_id = report_id;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public void setReport_content(String report_content) {
        this.report_content = report_content;
    }

    public void setReport_type(String report_type) {
        this.report_type = report_type;
    }

    public String getReport_image1() {
        return report_image1;
    }

    public String getReport_title() {
        return report_title;
    }

    public String getUid() {
        return uid;
    }

    public String getReport_image3() {
        return report_image3;
    }

    public String getReport_image2() {
        return report_image2;
    }

    public String getReport_time() {
        return report_time;
    }

    public String getBranch_id() {
        return branch_id;
    }

    public String getReport_id() {
        return report_id;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getReport_content() {
        return report_content;
    }

    public String getReport_type() {
        return report_type;
    }
}
