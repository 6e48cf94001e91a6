// Plain stand-in for the U-Share sign-in service (not served here, and no such service can be reached): see UmengClient.
package com.quavilix.consortium.umeng;

/**
 * 第三方登录平台
 */
public enum Platform {
    WECHAT
}
