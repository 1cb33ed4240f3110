/*
 * Holds one record with msg_id, title and add_time, plus sixteen more String fields and an int
 * status, all behind plain getters and setters with no derived values. Unlike AssignmentStaffBean
 * it does not implement Serializable, so it cannot be passed where a Serializable is required.
 */
package com.beldedex.Meeting.Bean;

public class AssignmentTaskBean {
    private String is_through;
    private String company_id;
    private String send_user_id;
    private String reply_time;
    private String remark;
    private String title;
    private String content;
    private String reply_content;
    private String reply_image;
    private String is_read;
    private String is_meeting;
    private String user_id;
    private String branch_id;
    /**
     * work_time2, time, signtime, reply_time and is_read_time are raw Strings with no parsing or
     * format check here.
     */
    private String work_time2;
    private String signtime;
    private String time;
    private String msg_id;
    private String is_read_time;
    /**
     * The constructor does not set status, so it reads 0 until setStatus is called. Code that
     * treats 0 as a real status cannot tell it apart from an unset one.
     */
    private int status;
    private String add_time;

    /**
     * Sets only msg_id, title and add_time; the sixteen other String fields stay null. For
     * example, new AssignmentTaskBean("5","t","x").getContent() returns null.
     */
    public AssignmentTaskBean(String msg_id, String title, String add_time) {
        this.msg_id = msg_id;
        this.title = title;
        this.add_time = add_time;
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

    public void setReply_time(String reply_time) {
        this.reply_time = reply_time;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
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

    public void setWork_time2(String work_time2) {
        this.work_time2 = work_time2;
    }

    public void setSigntime(String signtime) {
        this.signtime = signtime;
    }

    public void setTime(String time) {
        this.time = time;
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
     * Overwrites the add_time given to the constructor without any check.
     */
    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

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

    public String getReply_time() {
        return reply_time;
    }

    public String getRemark() {
        return remark;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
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

    public String getWork_time2() {
        return work_time2;
    }

    public String getSigntime() {
        return signtime;
    }

    public String getTime() {
        return time;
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

    public String getAdd_time() {
        return add_time;
    }

    public int getStatus() {
        return status;
    }
}
