/*
 * Prints what a LocalRegistry provider returns for two fixed addresses. It then wires an
 * S2sRegistry to a daemon client whose config names the "example-meta" server and gives
 * credentials. A provider for "user_service" in group 1, with one direct fallback address, gets a
 * listener that prints each list it is handed, or "null". The provider is started, and then
 * entries are published and removed on the MetaServer of that same name. The MetaServer lookup
 * must use the exact name set in the daemon config, or the published entries reach a different
 * server instance.
 */
package com.yy.anka.io.registry.example;

import com.yy.anka.io.registry.ListenableProvider;
import com.yy.anka.io.registry.ProviderListener;
import com.yy.anka.io.registry.impl.LocalProviderMeta;
import com.yy.anka.io.registry.impl.LocalRegistry;
import com.yy.anka.io.registry.impl.S2sProviderMeta;
import com.yy.anka.io.registry.impl.S2sRegistry;
import com.yy.ent.clients.daemon.DaemonClient;
import com.yy.ent.clients.daemon.DaemonClientService;
import com.yy.ent.clients.daemon.DaemonConfig;
import com.yy.ent.clients.s2s.MetaServer;
import com.yy.ent.clients.s2s.S2SMeta;

import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.List;

/**
 * A caller's use of both registries, with entries published on the S2S meta server stand-in.
 */
public class RegistryExample {

    public static void main(String[] args) {
        LocalProviderMeta localMeta = new LocalProviderMeta();
        localMeta.setDirectAddress(new InetSocketAddress[]{
                new InetSocketAddress("127.0.0.1", 8001), new InetSocketAddress("127.0.0.1", 8002)});
        // The local provider returns the direct addresses as a list in the order they were set,
        // here port 8001 then 8002.
        System.out.println("local: " + new LocalRegistry().createProvider(localMeta).provide());

        DaemonConfig config = new DaemonConfig();
        config.setMetaServer("example-meta");
        config.setAccessAccount("example-account");
        config.setAccessKey("example-key");
        S2sRegistry registry = new S2sRegistry();
        // The registry takes the meta server name and the access account and key from this config.
        // The tests show that without a key, a provider serves only its direct address.
        registry.setDaemonClientService(new DaemonClientService(new DaemonClient(config)));

        S2sProviderMeta meta = new S2sProviderMeta();
        meta.setDst("user_service");
        meta.setGroupId(1);
        meta.setDirectAddress(new InetSocketAddress[]{new InetSocketAddress("127.0.0.1", 9000)});
        // The cast is needed because setListeners and start are called on the listenable type, not
        // on what createProvider declares.
        ListenableProvider<S2SMeta> provider = (ListenableProvider<S2SMeta>) registry.createProvider(meta);
        provider.setListeners(Arrays.<ProviderListener<S2SMeta>>asList(new ProviderListener<S2SMeta>() {
            @Override
            public void onRefresh(List<S2SMeta> targetList) {
                if (targetList == null) {
                    System.out.println("s2s: null");
                    return;
                }
                StringBuilder line = new StringBuilder("s2s:");
                for (S2SMeta s2SMeta : targetList) {
                    line.append(" [name=").append(s2SMeta.getName()).append(", group=").append(s2SMeta.getGroupId())
                            .append(", type=").append(s2SMeta.getType()).append(']');
                }
                System.out.println(line);
            }
        }));
        // Listeners are set before start because start pushes the current list to each listener
        // already registered.
        provider.start();

        // MetaServer.get keeps one instance per name, so "example-meta" here is the server the
        // registry's client reads.
        MetaServer metaServer = MetaServer.get("example-meta");
        S2SMeta inGroup = entry("user_service", 1);
        metaServer.publish(inGroup);
        // This entry has the right name but group 2, while the provider asked for group 1.
        metaServer.publish(entry("user_service", 2));
        // Removing the group-1 entry is a second change to the same name, after its publish.
        metaServer.remove(inGroup);
    }

    /**
     * Builds an unregistered entry with the given name and group and a fixed type of 1; callers
     * publish it themselves.
     */
    private static S2SMeta entry(String name, int groupId) {
        S2SMeta s2SMeta = new S2SMeta();
        s2SMeta.setName(name);
        s2SMeta.setGroupId(groupId);
        s2SMeta.setType(1);
        return s2SMeta;
    }
}
