// Stand-in for EasyHttp (com.hjq.http), which is not served here: a request class that chooses its body type.
package com.hjq.http.config;

import com.hjq.http.model.BodyType;

public interface IRequestType {

    BodyType getType();
}
