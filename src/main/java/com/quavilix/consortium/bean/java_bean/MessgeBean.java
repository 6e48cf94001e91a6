package com.quavilix.consortium.bean.java_bean;

import java.util.List;

/**
 * A page of the user's messages.
 */
public class MessgeBean {
    private int total;
    private List<ListBean> list;

    public int getTotal() {
        return total;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One message; addTime is in ms.
     */
    public static class ListBean {
        private String message;
        private long addTime;

        public String getMessage() {
            return message;
        }

        public long getAddTime() {
            return addTime;
        }
    }
}
