/*
 * Holds one message row, with getters for each field. The constructor sets every field except
 * status, which stays 0 until setStatus is called after construction.
 */
package com.beldedex.Meeting.Bean;

import java.io.Serializable;

/**
 * Serializable; is_meeting comes in twice, as an int (2 is a task) and as a string. status is
 * set only for tasks.
 */
public class MessageBean implements Serializable {
    private String title;
    private String time;
    private String msg_id;
    /**
     * Returned unchanged by getUnread.
     */
    private int is_read;
    private int isTask;
    private String url;
    private String user_name;
    private String prefix_name;
    private int status;

    /**
     * Argument order matters, since several parameters share a type: title, time and msg_id are
     * all Strings, and is_read and isTask are both ints. Swapping them compiles without error.
     */
    public MessageBean(String title, String time, String msg_id, int is_read, int isTask, String url, String user_name, String prefix_name, String is_meeting) {
        this.title = title;
        this.time = time;
        this.msg_id = msg_id;
        this.is_read = is_read;
        this.isTask = isTask;
        this.url = url;
        this.user_name = user_name;
        this.prefix_name = prefix_name;
    }

    /**
     * The only setter, and the only way status changes after construction.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    public String getMsg_id() {
        return msg_id;
    }

    public int getUnread() {
        return is_read;
    }

    public int getIsTask() {
        return isTask;
    }

    public String getUrl() {
        return url;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getPrefix_name() {
        return prefix_name;
    }
}
