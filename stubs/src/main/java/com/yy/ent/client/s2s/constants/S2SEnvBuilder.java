package com.yy.ent.client.s2s.constants;

/**
 * Stand-in for the S2S client's environment: names the meta server to use.
 */
public class S2SEnvBuilder {

    private String metaServer;

    public String getMetaServer() {
        return metaServer;
    }

    public void setMetaServer(String metaServer) {
        this.metaServer = metaServer;
    }
}
