package com.quavilix.consortium.server;

import com.hjq.http.config.IRequestServer;

/**
 *    desc   : 发布环境服务器
 */
public class ReleaseServer implements IRequestServer {

    @Override
    public String getHost() {
        // EasyHttp uses this as the base URL for requests while this server is configured;
        // the setting "server.host" points it elsewhere (the replacement server in runs and tests).
        return System.getProperty("server.host", "https://api.shop-server.example/");
    }
}
