package com.yy.ent.clients.daemon;

/**
 * Stand-in for the local daemon agent's service; it only hands on its client.
 */
public class DaemonClientService {

    private final DaemonClient client;

    public DaemonClientService(DaemonClient client) {
        this.client = client;
    }

    public DaemonClient getClient() {
        return client;
    }
}
