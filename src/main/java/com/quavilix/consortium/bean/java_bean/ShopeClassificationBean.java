/*
 * Holds one public boolean, isCheck, reachable directly or through its two accessors.
 */
package com.quavilix.consortium.bean.java_bean;

public class ShopeClassificationBean {
    public boolean isCheck;

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }
}
