/*
 * Has the same two public fields as AuditListBean: a msg string and a done flag.
 */
package com.beldedex.Meeting.Bean;

public class LoginBean {

    public String msg;
    public boolean done;

}
