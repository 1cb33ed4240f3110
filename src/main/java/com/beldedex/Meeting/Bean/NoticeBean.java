/*
 * Holds one record with board_id, edit_time, title, content and branch, plus user_id, add_time and
 * company_id, which only setters fill. The class is Serializable because every field is a String.
 */
package com.beldedex.Meeting.Bean;

import java.io.Serializable;

public class NoticeBean implements Serializable {

    private String user_id;
    private String edit_time;
    private String title;
    private String add_time;
    private String board_id;
    private String company_id;
    private String content;
    /**
     * Unlike the other fields, branch is public, so it can be changed directly as well as through
     * setBranch.
     */
    public String branch;

    /**
     * Sets five of the eight fields, so user_id, add_time and company_id stay null; getAdd_time
     * returns null even though edit_time was given. All five parameters are Strings, in the order
     * board_id, edit_time, title, content, branch, so swapping two still compiles.
     */
    public NoticeBean(String board_id, String edit_time, String title, String content,String branch) {
        this.board_id = board_id;
        this.edit_time = edit_time;
        this.title = title;
        this.content = content;
        this.branch = branch;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public void setEdit_time(String edit_time) {
        this.edit_time = edit_time;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setBoard_id(String board_id) {
        this.board_id = board_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCompany_id() {
        return company_id;
    }

    public void setBranch(String branch) {
        this.branch = branch;
    }

    public String getEdit_time() {
        return edit_time;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getBoard_id() {
        return board_id;
    }

    public String getTitle() {
        return title;
    }

    public String getAdd_time() {
        return add_time;
    }

    public String getContent() {
        return content;
    }

    public String getBranch() {
        return branch;
    }
}
