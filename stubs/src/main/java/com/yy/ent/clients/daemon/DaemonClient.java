package com.yy.ent.clients.daemon;

/**
 * Stand-in for the local daemon agent's client; it only hands on its configuration.
 */
public class DaemonClient {

    private final DaemonConfig config;

    public DaemonClient(DaemonConfig config) {
        this.config = config;
    }

    public DaemonConfig getConfig() {
        return config;
    }
}
