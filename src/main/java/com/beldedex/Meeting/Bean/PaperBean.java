/*
 * Holds one record with paper_id, paper_title, paper_add_time, an int is_write and a String
 * que_num, all set by the constructor. It is Serializable since its fields are Strings and an int.
 */
package com.beldedex.Meeting.Bean;

import java.io.Serializable;

public class PaperBean implements Serializable {
    private String paper_title;
    private String paper_id;
    private String que_num;
    private String paper_add_time;
    private int is_write;

    /**
     * Arguments come in the order paper_id, paper_title, paper_add_time, is_write, que_num. The
     * three leading Strings can be swapped without a compile error, while is_write and que_num
     * differ in type.
     */
    public PaperBean(String paper_id, String paper_title, String paper_add_time, int is_write, String que_num) {
        this.paper_id = paper_id;
        this.paper_title = paper_title;
        this.paper_add_time = paper_add_time;
        this.is_write = is_write;
        this.que_num = que_num;
    }

    public void setPaper_title(String paper_title) {
        this.paper_title = paper_title;
    }

    public void setQue_num(String que_num) {
        this.que_num = que_num;
    }

    public void setIs_write(int is_write) {
        this.is_write = is_write;
    }

    public void setPaper_id(String paper_id) {
        this.paper_id = paper_id;
    }

    public void setPaper_add_time(String paper_add_time) {
        this.paper_add_time = paper_add_time;
    }

    public String getPaper_title() {
        return paper_title;
    }

    public String getQue_num() {
        return que_num;
    }

    public int getIs_write() {
        return is_write;
    }

    public String getPaper_id() {
        return paper_id;
    }

    public String getPaper_add_time() {
        return paper_add_time;
    }
}
