/*
 * Holds a done flag, a msg string and a list of AuditLeaveBean rows, each made of public String
 * fields.
 */
package com.beldedex.Meeting.Bean;

import java.util.ArrayList;

public class AuditBean {

    public boolean done;
    public String msg;
    /**
     * Stays null until it is assigned.
     */
    public ArrayList<AuditLeaveBean> leave;

    public class AuditLeaveBean {

        public String up_time_remark;
        public String nick_name;
        public String leave_id;
        public String up_label;
        public String verify;
        public String up_time;
        public String time;
    }
}
