/*
 * Holds only a msg string and a done flag, with no list.
 */
package com.beldedex.Meeting.Bean;

public class AuditListBean {

    public String msg;
    public boolean done;
}
