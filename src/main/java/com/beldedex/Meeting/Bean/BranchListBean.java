/*
 * Nests two levels: each BranchBean has an indexTitle and a list of DataBean items that carry only
 * a branch_name.
 */
package com.beldedex.Meeting.Bean;

import java.util.ArrayList;

public class BranchListBean {

    public boolean done;
    public ArrayList<BranchBean> branch;

    public class BranchBean {

        public String indexTitle;
        public ArrayList<DataBean> data;
    }

    public class DataBean {

        public String branch_name;
    }
}
