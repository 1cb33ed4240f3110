/*
 * Holds one page of NoticesData entries, with nowPage and totalPage counters and a done flag.
 */
package com.beldedex.Meeting.Bean;

import java.util.ArrayList;

public class TaskListBean {

    public ArrayList<NoticesData> notices;
    public int nowPage;
    public int totalPage;
    public boolean done;

    public class NoticesData {

        public String reply_image;
        public String add_time;
        public String msg_id;
        public String reply_content;
        public String title;
        public String nick_name;
        public String meeting_qrcode;
        /**
         * Here status is a String, unlike the int status in AssignmentStaffBean and
         * AssignmentTaskBean.
         */
        public String status;
        public String user_id;
    }
}
