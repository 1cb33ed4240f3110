/*
 * Holds a done flag and a Msg object; Msg declares no members.
 */
package com.beldedex.Meeting.Bean;

public class WaiQinBean {
    public boolean done;
    public Msg msg;

    public class Msg {
    }
}
