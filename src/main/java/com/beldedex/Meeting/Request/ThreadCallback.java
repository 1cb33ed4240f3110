package com.beldedex.Meeting.Request;

/**
 * Receives the body of a DoPost reply on the main thread.
 */
public interface ThreadCallback {
    /**
     * Runs only for a reply whose status matched; it is never called on failure.
     */
    void callback(String back);
}
