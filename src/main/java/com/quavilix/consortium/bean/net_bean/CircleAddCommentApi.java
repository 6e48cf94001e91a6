/*
 * Adds a comment to a circle post. Both values are fixed when the object is constructed, because
 * the class has no setters.
 */
package com.quavilix.consortium.bean.net_bean;

import com.hjq.http.config.IRequestApi;

public class CircleAddCommentApi implements IRequestApi {

    private String circlesId;
    private String comMessage;


    public CircleAddCommentApi(String circlesId, String comMessage) {
        this.circlesId = circlesId;
        this.comMessage = comMessage;
    }

    @Override
    public String getApi() {
        return "api/discuss/addDiscuss";
    }
}
