/*
 * Owns one shared S2SClient and the S2sProviders built on it. The first createProvider call runs
 * init, which builds the client with a callback and initializes it with credentials; each created
 * provider is kept in a copy-on-write list. When the client reports refreshed entries, the
 * callback collects their names and tells each provider whose dst matches to recompute and notify
 * its listeners. Non-blank credentials set on the registry override those from the daemon config,
 * both in init and for each provider.
 */
package com.yy.anka.io.registry.impl;

import com.yy.anka.io.registry.Provider;
import com.yy.anka.io.registry.Registry;
import com.yy.ent.client.s2s.constants.S2SEnvBuilder;
import com.yy.ent.clients.daemon.DaemonClientService;
import com.yy.ent.clients.daemon.DaemonConfig;
import com.yy.ent.clients.s2s.S2SCallback;
import com.yy.ent.clients.s2s.S2SClient;
import com.yy.ent.clients.s2s.S2SMeta;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class S2sRegistry implements Registry<S2SMeta, S2sProviderMeta> {

    private static final Logger logger = LoggerFactory.getLogger(S2sRegistry.class);
    /**
     * Built by init, replacing any client set earlier through setClient; providers read it through
     * getClient.
     */
    private S2SClient client;

    /**
     * Copy-on-write: the refresh callback iterates a snapshot, so providers added during a refresh
     * do not disturb the loop.
     */
    private List<S2sProvider> s2SProviderList = new CopyOnWriteArrayList<S2sProvider>();

    private DaemonClientService daemonClientService;
    private String accessAccount;
    private String accessKey;

    private int regSvPort;
    private int groupid;


    public S2SClient getClient() {
        return client;
    }

    public void setClient(S2SClient client) {
        this.client = client;
    }

    public DaemonClientService getDaemonClientService() {
        return daemonClientService;
    }

    public void setDaemonClientService(DaemonClientService daemonClientService) {
        this.daemonClientService = daemonClientService;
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


    public int getRegSvPort() {
        return regSvPort;
    }

    public void setRegSvPort(int regSvPort) {
        this.regSvPort = regSvPort;
    }

    public int getGroupid() {
        return groupid;
    }

    public void setGroupid(int groupid) {
        this.groupid = groupid;
    }

    /**
     * Adds a provider so refresh callbacks reach it; createProvider already adds the ones it
     * builds, so adding one of those again makes it refresh twice per callback.
     */
    public void registedProvider(S2sProvider s2sProvider) {
        s2SProviderList.add(s2sProvider);
    }


    @Override
    public Provider<S2SMeta> createProvider(S2sProviderMeta meta) {

        // The volatile flag skips the synchronized init after the first completed call.
        if (!init) {
            init();
        }

        S2sProvider s2sProvider = null;
        try {

            s2sProvider = new S2sProvider();
            s2sProvider.setS2sRegistry(this);
            s2sProvider.setDst(meta.getDst());
            s2sProvider.setDirectAddress(meta.getDirectAddress());
            s2sProvider.setGroupId(meta.getGroupId());
            s2sProvider.setRegistryDataType(meta.getRegistryDataType());

            // Daemon config credentials are applied first, then non-blank registry credentials
            // replace them.
            if (daemonClientService != null) {
                DaemonConfig daemonConfig = daemonClientService.getClient().getConfig();
                s2sProvider.setAccessAccount(daemonConfig.getAccessAccount());
                s2sProvider.setAccessKey(daemonConfig.getAccessKey());
            }

            if (accessAccount != null && !"".equals(accessAccount.trim())) {
                s2sProvider.setAccessAccount(accessAccount);
            }
            if (accessKey != null && !"".equals(accessKey.trim())) {
                s2sProvider.setAccessKey(accessKey);
            }

            // Registered before returning, so refresh callbacks reach the provider even before its
            // start runs.
            s2SProviderList.add(s2sProvider);

        } catch (Exception e) {
            logger.error("createProvider error", e);
            return null;
        }
        return s2sProvider;
    }


    /**
     * Set at the end of init whether or not setup succeeded, so a failed init is not run again.
     */
    private volatile boolean init;

    public synchronized void init() {
        // Checked again under the lock, so concurrent first calls build only one client.
        if (init) {
            return;
        }

        try {

            S2SEnvBuilder s2SEnvBuilder = new S2SEnvBuilder();
            if (daemonClientService != null) {
                DaemonConfig daemonConfig = daemonClientService.getClient().getConfig();
                s2SEnvBuilder.setMetaServer(daemonConfig.getMetaServer());
            }

            // onAdd, onBind and onRemove do nothing; only onRefresh drives the providers.
            client = new S2SClient(new S2SCallback() {
                @Override
                public void onAdd(S2SMeta s2SMeta) {
                }

                @Override
                public void onBind() {

                }

                @Override
                public void onRefresh(S2SMeta[] s2SMetas) {
                    // Null and blank names are dropped, so a provider with a null or blank dst
                    // never matches.
                    Set<String> changeSrvname = new HashSet<String>();
                    for (S2SMeta s2SMeta : s2SMetas) {
                        String srvname = s2SMeta.getName();
                        if (srvname != null && !"".equals(srvname.trim())) {
                            changeSrvname.add(srvname);
                        }
                    }
                    logger.info("onRefresh change srvname: {}", changeSrvname);

                    logger.info("s2s onRefresh triggered");

                    // Example: refreshed names {a, b} refresh providers with dst a or b but not c.
                    // A provider that throws is logged and the loop goes on.
                    for (S2sProvider s2sProvider : s2SProviderList) {
                        try {
                            if (changeSrvname.contains(s2sProvider.getDst())) {
                                s2sProvider.onRefreshListen();
                            }
                        } catch (Exception e) {
                            logger.error("onRefreshListen error, provider: {}", s2sProvider, e);
                        }

                    }

                }

                @Override
                public void onRemove(S2SMeta s2SMeta) {

                }
            }, s2SEnvBuilder);


            String accessAccount = null;
            String accessKey = null;

            if (daemonClientService != null) {
                DaemonConfig daemonConfig = daemonClientService.getClient().getConfig();
                accessAccount = daemonConfig.getAccessAccount();
                accessKey = daemonConfig.getAccessKey();
            }


            // Non-blank registry values override the daemon values.
            if (this.accessAccount != null && !"".equals(this.accessAccount.trim())) {
                accessAccount = this.accessAccount;
            }

            if (this.accessKey != null && !"".equals(this.accessKey.trim())) {
                accessKey = this.accessKey;
            }

            // Without both credentials the client stays built but uninitialized, and init still
            // completes.
            if (accessAccount == null || "".equals(accessAccount.trim()) || accessKey == null || "".equals(accessKey.trim())) {
                logger.error("can not init S2SClient since accessAccount or accessKey is null");
            } else {
                client.initialize(accessAccount, accessKey);
            }

        } catch (Exception e) {
            logger.error("S2sRegistry init error", e);
        }


        init = true;

    }


}
