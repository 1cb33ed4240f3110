/*
 * Holds a done flag and a list of UrlBean records.
 */
package com.beldedex.Meeting.Bean;

import java.util.ArrayList;

public class AppBean {

    public boolean done;
    /**
     * Starts as an empty list rather than null, unlike the list fields in the sibling beans.
     */
    public ArrayList<UrlBean> url=new ArrayList<>();

    public class UrlBean {

        public int model_id;
        public String url;
        public String model_name;
        public String id;
    }
}
