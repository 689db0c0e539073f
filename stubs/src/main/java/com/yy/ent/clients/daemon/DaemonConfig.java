/*
 * Holds the meta server address and access credentials as plain settable fields.
 */
package com.yy.ent.clients.daemon;

/**
 * Stand-in for the local daemon agent's configuration.
 */
public class DaemonConfig {

    private String metaServer;
    private String accessAccount;
    private String accessKey;

    public String getMetaServer() {
        return metaServer;
    }

    public void setMetaServer(String metaServer) {
        this.metaServer = metaServer;
    }

    public String getAccessAccount() {
        return accessAccount;
    }

    public void setAccessAccount(String accessAccount) {
        this.accessAccount = accessAccount;
    }

    public String getAccessKey() {
        return accessKey;
    }

    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }
}
