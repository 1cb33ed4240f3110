/*
 * Holds a done flag and a list of BoardBean entries, each with a board_id and a title.
 */
package com.beldedex.Meeting.Bean;

import java.util.ArrayList;

public class HomeNoticeBean {

    public boolean done;
    public ArrayList<BoardBean> board;

    public class BoardBean {

        public String board_id;
        public String title;
    }
}
