package com.quavilix.consortium.bean;

/**
 * The server's answer envelope: code (1000000 is success), message, msg and the payload in data.
 */
public class HttpData<T> {
    private int code;
    private String message;
    private String msg; // sent beside message; not read by the app
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
