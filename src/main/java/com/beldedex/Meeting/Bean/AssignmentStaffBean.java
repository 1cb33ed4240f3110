/*
 * Holds one record with user name, user id, msg_id and an int status, plus fifteen more String
 * fields. Every field is read and written only through plain getters and setters. Nothing here
 * derives, parses or validates any value.
 */
package com.beldedex.Meeting.Bean;

import java.io.Serializable;

/**
 * Serializable works because every field is a String or an int. No serialVersionUID is declared,
 * so adding, removing or retyping a field changes the computed id, and copies serialized earlier
 * will then fail to read back.
 */
public class AssignmentStaffBean implements Serializable {
    private String is_through;
    private String company_id;
    private String send_user_id;
    private String user_name;
    /**
     * reply_time, signtime and is_read_time are kept as raw Strings; nothing here parses them, so
     * any format checking falls to callers.
     */
    private String reply_time;
    private String remark;
    private String title;
    private String reply_content;
    private String reply_image;
    private String is_read;
    private String is_meeting;
    private String user_id;
    private String branch_id;
    private String nick_name;
    private String signtime;
    private String tel;
    private String msg_id;
    private String is_read_time;
    /**
     * This is the only int field; the is_* fields are Strings, so code that tests them must
     * compare with equals rather than ==.
     */
    private int status;

    /**
     * Only these four fields are set here; the other fifteen stay null until their setters run.
     * For example, new AssignmentStaffBean("a","7","12",1).getTel() returns null.
     */
    public AssignmentStaffBean(String user_name, String user_id, String msg_id, int status) {
        this.user_name = user_name;
        this.user_id = user_id;
        this.msg_id = msg_id;
        this.status = status;
    }

    public void setIs_through(String is_through) {
        this.is_through = is_through;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public void setSend_user_id(String send_user_id) {
        this.send_user_id = send_user_id;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setReply_time(String reply_time) {
        this.reply_time = reply_time;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setReply_image(String reply_image) {
        this.reply_image = reply_image;
    }

    public void setIs_read(String is_read) {
        this.is_read = is_read;
    }

    public void setIs_meeting(String is_meeting) {
        this.is_meeting = is_meeting;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setBranch_id(String branch_id) {
        this.branch_id = branch_id;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public void setSigntime(String signtime) {
        this.signtime = signtime;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setReply_content(String reply_content) {
        this.reply_content = reply_content;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public void setIs_read_time(String is_read_time) {
        this.is_read_time = is_read_time;
    }

    /**
     * Accepts any int; no range is enforced.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public String getIs_through() {
        return is_through;
    }

    public String getCompany_id() {
        return company_id;
    }

    public String getSend_user_id() {
        return send_user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getReply_time() {
        return reply_time;
    }

    public String getRemark() {
        return remark;
    }

    public String getTitle() {
        return title;
    }

    public String getReply_image() {
        return reply_image;
    }

    public String getIs_read() {
        return is_read;
    }

    public String getIs_meeting() {
        return is_meeting;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getBranch_id() {
        return branch_id;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getSigntime() {
        return signtime;
    }

    public String getTel() {
        return tel;
    }

    public String getReply_content() {
        return reply_content;
    }

    public String getMsg_id() {
        return msg_id;
    }

    public String getIs_read_time() {
        return is_read_time;
    }

    public int getStatus() {
        return status;
    }
}
