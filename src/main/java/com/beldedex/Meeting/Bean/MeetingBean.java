package com.beldedex.Meeting.Bean;

import java.io.Serializable;

/**
 * Serializable, since it is passed to the meeting detail screen in an Intent.
 */
public class MeetingBean implements Serializable {
    private String time;
    private String title;
    private String msg_id;

    /**
     * All three fields are set only here; with no setters, the bean cannot change after it is
     * passed on.
     */
    public MeetingBean(String time, String title, String msg_id) {
        this.time = time;
        this.title = title;
        this.msg_id = msg_id;
    }

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public String getMsg_id() {
        return msg_id;
    }
}
