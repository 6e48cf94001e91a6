/*
 * Holds an id string and an int articleDepartNumber with plain accessors; the int reads 0 and the
 * id null until set.
 */
package com.quavilix.consortium.bean.java_bean;

public class DepartBean {

    /**
     * articleDepartNumber : 1
     * id : 8a162b29648d73a601648d7537a30029
     */

    private int articleDepartNumber;
    private String id;

    public int getArticleDepartNumber() {
        return articleDepartNumber;
    }

    public void setArticleDepartNumber(int articleDepartNumber) {
        this.articleDepartNumber = articleDepartNumber;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
