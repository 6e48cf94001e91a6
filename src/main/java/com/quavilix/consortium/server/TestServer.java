/*
 * Resolves to the same host as ReleaseServer, including its server.host override.
 */
package com.quavilix.consortium.server;

/**
 *    desc   : 测试环境服务器
 */
public class TestServer extends ReleaseServer {

    @Override
    public String getHost() {
        return super.getHost();
    }
}
