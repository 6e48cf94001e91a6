// Stand-in for EasyHttp (com.hjq.http), which is not served here: a request class; its fields are the request's parameters.
package com.hjq.http.config;

public interface IRequestApi {

    /** The path of the request, joined onto the server's host. */
    String getApi();
}
