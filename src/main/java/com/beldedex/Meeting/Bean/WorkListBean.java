/*
 * Holds a done flag, a msg string and a WorkListDataBean, which carries nowPage and a list of
 * RowsBean entries.
 */
package com.beldedex.Meeting.Bean;

import java.util.ArrayList;

public class WorkListBean {

    public WorkListDataBean data;
    public String msg;
    public boolean done;

    public class WorkListDataBean {

        public int nowPage;
        public ArrayList<RowsBean> rows;
    }

    /**
     * RowsBean is declared beside WorkListDataBean, not inside it, even though the rows field
     * holds its instances; as a non-static inner class, creating one directly needs an enclosing
     * WorkListBean.
     */
    public class RowsBean {

        public String timeTag;
        public String message;
        public String userId;
        public String type;
        public String photo;
        public String userName;
        public int cid;
        public String message_id;
        public ArrayList<String> messageSmallPics;
    }
}
