/*
 * Supplies S2SMeta entries for one service name, either from the S2SClient held by its S2sRegistry
 * or from fixed direct addresses encoded into S2SMeta. start first builds the direct list. It then
 * either subscribes the client to dst and pushes the current provide result to listeners, or,
 * lacking a client or a non-blank dst, pushes the direct list. provide reads the client's entries
 * for dst, filters them by group and type, and falls back to the direct list. S2sRegistry calls
 * onRefreshListen when its client reports a change for this dst.
 */
package com.yy.anka.io.registry.impl;

import com.google.common.base.Function;
import com.google.common.collect.Lists;
import com.yy.anka.io.registry.ListenableProvider;
import com.yy.anka.io.registry.ProviderListener;
import com.yy.ent.clients.s2s.S2SClient;
import com.yy.ent.clients.s2s.S2SMeta;
import com.yy.ent.clients.s2s.SubFilter;
import com.yy.ent.clients.s2s.codec.S2SEncoder;
import com.yy.ent.clients.s2s.util.IpUtils;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class S2sProvider implements ListenableProvider<S2SMeta> {

    private static final Logger logger = LoggerFactory.getLogger(S2sProvider.class);
    private String accessAccount;
    private String accessKey;

    /**
     * Service name to look up and subscribe to; null or blank switches to the direct list.
     */
    protected String dst;

    /**
     * Group filter in provide; 0 accepts every group.
     */
    protected int groupId;

    /**
     * Type filter in provide and type sent in the subscription; 0 accepts every type in provide.
     */
    protected int registryDataType;

    /**
     * Fallback addresses, encoded into directS2SMetaList by start.
     */
    protected InetSocketAddress[] directAddress;
    /**
     * Notified in list order; a listener that throws is logged and the rest still run.
     */
    protected List<ProviderListener<S2SMeta>> listeners;
    /**
     * Source of the client, read again on every provide call, so a client created later by the
     * registry is picked up.
     */
    protected S2sRegistry s2sRegistry;

    public String getDst() {
        return dst;
    }

    public void setDst(String dst) {
        this.dst = dst;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getRegistryDataType() {
        return registryDataType;
    }

    public void setRegistryDataType(int registryDataType) {
        this.registryDataType = registryDataType;
    }

    public InetSocketAddress[] getDirectAddress() {
        return directAddress;
    }

    public void setDirectAddress(InetSocketAddress[] directAddress) {
        this.directAddress = directAddress;
    }

    @Override
    public List<ProviderListener<S2SMeta>> getListeners() {
        return listeners;
    }

    @Override
    public void setListeners(List<ProviderListener<S2SMeta>> listeners) {
        this.listeners = listeners;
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

    public S2sRegistry getS2sRegistry() {
        return s2sRegistry;
    }

    public void setS2sRegistry(S2sRegistry s2sRegistry) {
        this.s2sRegistry = s2sRegistry;
    }

    /**
     * Built only in start; before start, provide has no fallback and returns null when the client
     * yields nothing.
     */
    private List<S2SMeta> directS2SMetaList;

    @Override
    public void start() {
        try {

            // An empty array skips building, leaving directS2SMetaList null.
            if (directAddress != null) {

                List<InetSocketAddress> addressList = Arrays.asList(directAddress);

                if (addressList != null && addressList.size() > 0) {

                    // Lists.transform returns a lazy view, so every read of an element encodes its
                    // address again into a new S2SMeta.
                    directS2SMetaList =   Lists.transform(addressList, new Function<InetSocketAddress, S2SMeta>() {
                        @Override
                        public S2SMeta apply(InetSocketAddress input) {
                            S2SEncoder en = new S2SEncoder();

                            // Each address is written as a single IP-map entry under key 0 plus
                            // its TCP port, and the encoded bytes become the meta's data.
                            Map<Integer, Long> ipMap = new HashMap<Integer, Long>();
                            ipMap.put(0, IpUtils.ipToLong(input.getAddress().getHostAddress()));
                            en.writeIpList(ipMap);
                            en.writeTcpPort(input.getPort());

                            S2SMeta s2SMeta = new S2SMeta();
                            s2SMeta.setData(en.endToByteArray());
                            return s2SMeta;
                        }
                    });
                }
            }

            S2SClient client = null;
            if (s2sRegistry != null) {
                client = s2sRegistry.getClient();
            }

            // The client path needs both a client and a non-blank dst. The filter carries name,
            // group and type, and listeners get the current provide result right after
            // subscribing.
            if (client != null && dst != null && !"".equals(dst.trim())) {

                List<SubFilter> subFilters = new ArrayList<SubFilter>();
                SubFilter subFilter = new SubFilter();
                subFilter.setInterestedName(dst);
                subFilter.setInterestedGroup(groupId);
                subFilter.setS2sType(registryDataType);
                subFilters.add(subFilter);
                client.subscribe(subFilters);
                onRefreshListen();

            }else{
                // Without the client path, listeners get the direct list once. The registry's
                // refresh callback cannot reach them later, because no client exists or a blank
                // dst never matches a refreshed name.
                logger.info("s2sclient or dst is empty, try to use direct s2s list");
                if (directS2SMetaList != null && directS2SMetaList.size() != 0){
                    onRefreshListener(directS2SMetaList);
                }else{
                    logger.error("S2sProvider init error, no provide list data");
                }

            }
        } catch (Exception e) {
            logger.error("S2sProvider start error, accessAccount: {}, dst: {}", new Object[]{accessAccount, dst, e});
        }
    }


    /**
     * Example: with groupId 3 and registryDataType 0, every entry of group 3 is kept whatever its
     * type. If none match, the direct list is returned, and null if that list is also empty or not
     * yet built.
     */
    @Override
    public List<S2SMeta> provide() {
        S2SClient client = null;
        if (s2sRegistry != null) {
            client = s2sRegistry.getClient();
        }

        if (client != null && dst != null && !"".equals(dst.trim())) {

            List<S2SMeta> list = client.getServicesByName(dst);

            List<S2SMeta> filterList = new LinkedList<S2SMeta>();
            if (list != null && list.size() > 0) {
                for (S2SMeta s2SMeta : list) {
                    if (groupId != 0 && groupId != s2SMeta.getGroupId()) {
                        continue;
                    }

                    if (registryDataType != 0 && registryDataType != s2SMeta.getType()) {
                        continue;
                    }

                    filterList.add(s2SMeta);
                }
            }

            if (filterList != null && filterList.size() > 0) {
                return filterList;
            } else {
                logger.debug("list from s2sclient with dst {} is empty, try to use directS2SMetaList", dst);
                if (directS2SMetaList != null && directS2SMetaList.size() > 0) {
                    return directS2SMetaList;
                }

                logger.debug("empty directS2SMetaList");
                return null;
            }

        } else {

            if (directS2SMetaList != null && directS2SMetaList.size() > 0) {
                return directS2SMetaList;
            } else {
                logger.debug("empty directS2SMetaList");
                return null;
            }
        }

    }

    /**
     * Called by S2sRegistry's client callback; it recomputes provide and pushes the result,
     * possibly null, to every listener.
     */
    public void onRefreshListen() {
        onRefreshListener(provide());
    }

    /**
     * Every listener receives the same list object.
     */
    private void onRefreshListener(List<S2SMeta> provide) {
        if (listeners != null) {
            for (ProviderListener<S2SMeta> listener : listeners) {
                try {
                    listener.onRefresh(provide);
                } catch (Exception e) {
                    logger.error("listener onRefresh error, listener: " + listener.getClass().getName(), e);
                }
            }
        }

    }

    /**
     * Leaves out credentials and listeners.
     */
    @Override
    public String toString() {
        return "S2sProvider{" +
                "dst='" + dst + '\'' +
                ", groupId=" + groupId +
                ", registryDataType=" + registryDataType +
                ", directAddress=" + Arrays.toString(directAddress) +
                '}';
    }
}
