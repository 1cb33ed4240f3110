package com.beldedex.Meeting.Bean;

/**
 * Filled by Gson from the User/index answer; user_info is null unless done is true.
 */
public class UserBean {

    public boolean done;
    public UserInfo user_info;
    /**
     * Private with no setters, so only Gson fills these fields, by reflection.
     */
    private String photo_url;
    private String username;

    public String getPhoto_url() {
        return photo_url;
    }

    public String getUsername() {
        return username;
    }

    public class UserInfo {

        public String portrait;
        public String user_name;
    }
}
