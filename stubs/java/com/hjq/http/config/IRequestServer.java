// Stand-in for EasyHttp (com.hjq.http), which is not served here: the server the requests go to.
package com.hjq.http.config;

public interface IRequestServer {

    /** The base URL that every request path is joined onto. */
    String getHost();
}
