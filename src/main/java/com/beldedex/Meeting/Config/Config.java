/*
 * Holds public static strings shared across the app: one name and three dotted identifiers, all
 * reassignable since none is final.
 */
package com.beldedex.Meeting.Config;

public class Config {
    public static String SHARE_NAME = "Meeting";
    public static String MESSAGE_RECEIVER = "com.beldedex.meeting.message_receiver";
    public static String CHANGE_TABICON_RECEIVER = "com.beldedex.meeting.change_tabicon_receiver";
    public static String BROADCAST_NEW_ADVERT = "com.beldedex.meeting.advert_receiver";
}
