/*
 * Holds a nick_name and a user_id from the constructor, plus branch_id and branch_name, which stay
 * null until their setters run.
 */
package com.beldedex.Meeting.Bean;

public class StaffBean {

    private String branch_id;
    private String user_id;

    /**
     * Takes nick_name first and user_id second, both Strings, so a swapped call still compiles.
     */
    public StaffBean(String nick_name, String user_id) {
        this.nick_name = nick_name;
        this.user_id = user_id;
    }

    public void setBranch_id(String branch_id) {
        this.branch_id = branch_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setBranch_name(String branch_name) {
        this.branch_name = branch_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getBranch_id() {
        return branch_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getBranch_name() {
        return branch_name;
    }

    public String getNick_name() {
        return nick_name;
    }

    private String branch_name;
    private String nick_name;

}
