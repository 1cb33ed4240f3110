/*
 * Holds a done flag and a list of NoticesBean entries, each pairing an int branch_id with a
 * branch_name.
 */
package com.beldedex.Meeting.Bean;

import java.util.ArrayList;

public class WorkAddBean {

    public boolean done;
    public ArrayList<NoticesBean> notices;

    public class NoticesBean {

        public int branch_id;
        public String branch_name;
    }
}
