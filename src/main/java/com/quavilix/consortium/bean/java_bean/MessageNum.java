package com.quavilix.consortium.bean.java_bean;

/**
 * The unread message count, read as a top-level answer (its data is the count).
 */
public class MessageNum {
    private int data;

    public int getData() {
        return data;
    }
}
