/*
 * Has no fields: no user is passed here, only the path for the unread count.
 */
package com.quavilix.consortium.bean.net_bean;

import com.hjq.http.config.IRequestApi;

public class GUnreadCountByUserIdApi implements IRequestApi {
    @Override
    public String getApi() {
        return "api/userMessage/getUnreadCountByUserId";
    }
}
