/*
 * get creates and caches one instance per address on first request. publish always appends, so
 * publishing an entry twice keeps two copies, and remove notifies clients only when it removed
 * one.
 */
package com.yy.ent.clients.s2s;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the S2S meta server: one in-process instance per address (null names the default
 * one), holding the published entries and pushing each change to the clients connected to it.
 */
public class MetaServer {

    private static final Map<String, MetaServer> servers = new HashMap<String, MetaServer>();

    private final List<S2SMeta> entries = new CopyOnWriteArrayList<S2SMeta>();
    private final List<S2SClient> clients = new CopyOnWriteArrayList<S2SClient>();

    public static synchronized MetaServer get(String address) {
        MetaServer server = servers.get(address);
        if (server == null) {
            server = new MetaServer();
            servers.put(address, server);
        }
        return server;
    }

    public void publish(S2SMeta s2SMeta) {
        entries.add(s2SMeta);
        changed(s2SMeta);
    }

    public void remove(S2SMeta s2SMeta) {
        if (entries.remove(s2SMeta)) {
            changed(s2SMeta);
        }
    }

    List<S2SMeta> getServicesByName(String name) {
        List<S2SMeta> list = new ArrayList<S2SMeta>();
        for (S2SMeta s2SMeta : entries) {
            if (s2SMeta.getName() != null && s2SMeta.getName().equals(name)) {
                list.add(s2SMeta);
            }
        }
        return list;
    }

    void connect(S2SClient client) {
        clients.add(client);
    }

    private void changed(S2SMeta s2SMeta) {
        for (S2SClient client : clients) {
            client.changed(s2SMeta);
        }
    }
}
