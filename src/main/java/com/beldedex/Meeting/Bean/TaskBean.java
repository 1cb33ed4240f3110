package com.beldedex.Meeting.Bean;

/**
 * A task given to me; status is kept as the server's string ("0" to "3").
 */
public class TaskBean {
    private String work_id;
    private String title;
    private String time;
    private String status;

    public TaskBean(String work_id, String title, String time, String status) {
        this.work_id = work_id;
        this.title = title;
        this.time = time;
        // The server string is kept as is, so compare with equals, e.g. "0".equals(getStatus()).
        this.status = status;
    }

    public String getWork_id() {
        return work_id;
    }

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    public String getStatus() {
        return status;
    }
}
