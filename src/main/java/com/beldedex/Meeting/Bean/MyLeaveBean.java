/*
 * Holds a done flag, a msg string and a list of MyLeaveData rows, each made of four public
 * Strings.
 */
package com.beldedex.Meeting.Bean;

import java.util.ArrayList;

public class MyLeaveBean {

    public boolean done;
    public String msg;
    public ArrayList<MyLeaveData> data;

    public class MyLeaveData {

        public String up_time_remark;
        public String up_label;
        public String verify;
        public String time;
    }
}
