/*
 * Lookups give an empty list before initialize, whose account and key go unused. A change fires
 * onRefresh once with that single entry, however many filters match, and no other callback method
 * is ever called.
 */
package com.yy.ent.clients.s2s;

import com.yy.ent.client.s2s.constants.S2SEnvBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the S2S client: reads the in-process MetaServer named by the env builder, and once
 * initialised calls onRefresh for each change that one of its filters matches.
 */
public class S2SClient {

    private final S2SCallback callback;
    private final MetaServer metaServer;
    private final List<SubFilter> filters = new CopyOnWriteArrayList<SubFilter>();
    private volatile boolean initialized;

    public S2SClient(S2SCallback callback, S2SEnvBuilder envBuilder) {
        this.callback = callback;
        this.metaServer = MetaServer.get(envBuilder.getMetaServer());
    }

    public void initialize(String accessAccount, String accessKey) {
        initialized = true;
        metaServer.connect(this);
    }

    public void subscribe(List<SubFilter> subFilters) {
        filters.addAll(subFilters);
    }

    public List<S2SMeta> getServicesByName(String name) {
        if (!initialized) {
            return new ArrayList<S2SMeta>();
        }
        return metaServer.getServicesByName(name);
    }

    void changed(S2SMeta s2SMeta) {
        for (SubFilter filter : filters) {
            if (filter.getInterestedName() != null && filter.getInterestedName().equals(s2SMeta.getName())
                    && (filter.getInterestedGroup() == 0 || filter.getInterestedGroup() == s2SMeta.getGroupId())
                    && (filter.getS2sType() == 0 || filter.getS2sType() == s2SMeta.getType())) {
                callback.onRefresh(new S2SMeta[]{s2SMeta});
                return;
            }
        }
    }
}
