// Stand-in for EasyHttp (com.hjq.http), which is not served here: how a request's fields are sent.
package com.hjq.http.model;

public enum BodyType {
    /** Form fields (multipart where a field holds files). */
    FORM,
    /** The request object as a JSON body. */
    JSON
}
