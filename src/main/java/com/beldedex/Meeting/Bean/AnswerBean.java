/*
 * Holds a que string and an answer_id string, both set by the constructor and each replaceable
 * through its own setter; it has no other state or logic.
 */
package com.beldedex.Meeting.Bean;

public class AnswerBean {
    private String que;

    public void setQue(String que) {
        this.que = que;
    }

    public void setAnswer_id(String answer_id) {
        this.answer_id = answer_id;
    }

    private String answer_id;

    public AnswerBean(String que, String answer_id) {
        this.que = que;
        this.answer_id = answer_id;
    }

    public String getQue() {
        return que;
    }

    public String getAnswer_id() {
        return answer_id;
    }

}
