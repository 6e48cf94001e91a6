/*
 * Parameterless request that points the HTTP library at the path marking all user messages as
 * read.
 */
package com.quavilix.consortium.bean.net_bean;

import com.hjq.http.config.IRequestApi;

//一键已读
public class ReadAllMessageApi implements IRequestApi {
    /**
     * 一键已读
     */
    @Override
    public String getApi() {
        return "api/userMessage/readAllMessage";
    }
}
