package com.yy.anka.io.registry.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.yy.anka.io.registry.ProviderListener;
import com.yy.ent.clients.daemon.DaemonClient;
import com.yy.ent.clients.daemon.DaemonClientService;
import com.yy.ent.clients.daemon.DaemonConfig;
import com.yy.ent.clients.s2s.MetaServer;
import com.yy.ent.clients.s2s.S2SMeta;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class S2sRegistryTest {

    /**
     * Incremented once per registry() call, so every registry gets a fresh "test-N" name.
     * MetaServer.get keeps instances in a static map for the whole run, so a shared name would
     * leak entries and connected clients between tests.
     */
    private static int metaServers;

    private final InetSocketAddress direct = new InetSocketAddress("127.0.0.1", 9000);
    /**
     * Set by registry(), so registry() must run before publish() in a test.
     */
    private MetaServer metaServer;

    /** A registry on a meta server of its own, with daemon credentials "account" / the given key. */
    private S2sRegistry registry(String accessKey) {
        DaemonConfig config = new DaemonConfig();
        config.setMetaServer("test-" + metaServers++);
        config.setAccessAccount("account");
        config.setAccessKey(accessKey);
        metaServer = MetaServer.get(config.getMetaServer());
        S2sRegistry registry = new S2sRegistry();
        registry.setDaemonClientService(new DaemonClientService(new DaemonClient(config)));
        return registry;
    }

    private S2sProvider provider(S2sRegistry registry, String dst, int groupId, int type, InetSocketAddress... direct) {
        S2sProviderMeta meta = new S2sProviderMeta();
        meta.setDst(dst);
        meta.setGroupId(groupId);
        meta.setRegistryDataType(type);
        // No varargs becomes null rather than an empty array, so those providers have no direct
        // fallback at all.
        meta.setDirectAddress(direct.length == 0 ? null : direct);
        return (S2sProvider) registry.createProvider(meta);
    }

    private S2SMeta publish(String name, int groupId, int type) {
        S2SMeta s2SMeta = new S2SMeta();
        s2SMeta.setName(name);
        s2SMeta.setGroupId(groupId);
        s2SMeta.setType(type);
        metaServer.publish(s2SMeta);
        return s2SMeta;
    }

    private static class Recorder implements ProviderListener<S2SMeta> {
        final List<List<S2SMeta>> lists = new ArrayList<List<S2SMeta>>();

        @Override
        public void onRefresh(List<S2SMeta> targetList) {
            lists.add(targetList);
        }
    }

    private static Recorder listen(S2sProvider provider) {
        Recorder recorder = new Recorder();
        provider.setListeners(Arrays.<ProviderListener<S2SMeta>>asList(recorder));
        return recorder;
    }

    /**
     * Checks the single entry a provider builds from the direct address: it has no name, and its
     * data must equal these bytes exactly.
     */
    private static void assertDirect(List<S2SMeta> list) {
        assertEquals(1, list.size());
        assertNull(list.get(0).getName());
        assertArrayEquals(new byte[]{0, 1, 0, 0, 0, 0, 127, 0, 0, 1, 0x23, 0x28}, list.get(0).getData());
    }

    @Test
    public void createProviderCopiesTheMetaAndOverridesDaemonCredentials() {
        S2sRegistry registry = registry("daemon-key");
        // The registry's own account is blank, so the provider keeps the daemon's "account". The
        // non-blank registry key "own-key" replaces the daemon's "daemon-key".
        registry.setAccessAccount(" ");
        registry.setAccessKey("own-key");
        S2sProvider provider = provider(registry, "svc", 3, 4, direct);

        assertEquals("svc", provider.getDst());
        assertEquals(3, provider.getGroupId());
        assertEquals(4, provider.getRegistryDataType());
        assertArrayEquals(new InetSocketAddress[]{direct}, provider.getDirectAddress());
        assertEquals("account", provider.getAccessAccount());
        assertEquals("own-key", provider.getAccessKey());
        // A null meta gives no provider at all, unlike LocalRegistry, which gives a provider that
        // returns null.
        assertNull(registry.createProvider(null));
    }

    @Test
    public void provideFiltersTheClientEntriesThenFallsBackToDirectThenNull() {
        S2sRegistry registry = registry("key");
        S2SMeta match = publish("svc", 1, 2);
        S2SMeta otherType = publish("svc", 1, 3);
        publish("svc", 5, 2);
        publish("other", 1, 2);

        // Only the group 1, type 2 "svc" entry matches. The type 3 entry, the group 5 entry and
        // the "other" entry are all left out.
        assertEquals(Arrays.asList(match), provider(registry, "svc", 1, 2).provide());
        // Type 0 matches any type, so both group-1 "svc" entries come back, in publish order.
        assertEquals(Arrays.asList(match, otherType), provider(registry, "svc", 1, 0).provide());
        S2sProvider unmatched = provider(registry, "svc", 9, 0, direct);
        unmatched.start();
        // No entry is in group 9, so the started provider falls back to its direct address.
        assertDirect(unmatched.provide());
        // With neither a matching entry nor a direct address, provide returns null.
        assertNull(provider(registry, "svc", 9, 0).provide());
    }

    @Test
    public void provideWithoutCredentialsUsesTheDirectList() {
        // A null daemon key makes the provider ignore the published matching entry and serve only
        // its direct address.
        S2sRegistry registry = registry(null);
        publish("svc", 0, 0);
        S2sProvider provider = provider(registry, "svc", 0, 0, direct);
        provider.start();

        assertDirect(provider.provide());
    }

    @Test
    public void startPushesTheCurrentListToEachListener() {
        S2sRegistry registry = registry("key");
        // The entry is in group 7, yet the group-0 provider still gets it.
        S2SMeta entry = publish("svc", 7, 0);
        S2sProvider provider = provider(registry, "svc", 0, 0);
        Recorder recorder = new Recorder();
        provider.setListeners(Arrays.<ProviderListener<S2SMeta>>asList(new ProviderListener<S2SMeta>() {
            @Override
            public void onRefresh(List<S2SMeta> targetList) {
                throw new IllegalStateException("listener failure");
            }
        }, recorder));
        provider.start();
        // The first listener throws, yet the recorder after it still receives the list exactly
        // once, so one failing listener doesn't stop the rest.
        assertEquals(Arrays.asList(Arrays.asList(entry)), recorder.lists);

        S2sProvider blankDst = provider(registry, " ", 0, 0, direct);
        Recorder blankRecorder = listen(blankDst);
        blankDst.start();
        // A blank dst with a direct address pushes the direct entry on start.
        assertDirect(blankRecorder.lists.get(0));

        S2sProvider empty = provider(registry, " ", 0, 0);
        Recorder emptyRecorder = listen(empty);
        empty.start();
        // A blank dst with no direct address pushes nothing at all, not even null.
        assertTrue(emptyRecorder.lists.isEmpty());
    }

    @Test
    public void changesRefreshOnlyTheProvidersOfTheChangedName() {
        S2sRegistry registry = registry("key");
        S2sProvider svc = provider(registry, "svc", 0, 0);
        S2sProvider other = provider(registry, "other", 0, 0);
        Recorder svcRecorder = listen(svc);
        Recorder otherRecorder = listen(other);
        svc.start();
        other.start();

        S2SMeta entry = publish("svc", 0, 0);
        metaServer.remove(entry);

        // start pushes null because nothing is published yet; publish pushes the one entry; remove
        // leaves no entries and pushes null again.
        assertEquals(Arrays.asList(null, Arrays.asList(entry), null), svcRecorder.lists);
        // The "other" provider only ever gets its own start push.
        assertEquals(1, otherRecorder.lists.size());
    }

    @Test
    public void registeredHandBuiltProviderGetsChanges() {
        S2sRegistry registry = registry("key");
        // init is called here because this provider bypasses createProvider, and registedProvider
        // then hooks it up so changes reach it.
        registry.init();
        S2sProvider provider = new S2sProvider();
        provider.setS2sRegistry(registry);
        provider.setDst("svc");
        Recorder recorder = listen(provider);
        registry.registedProvider(provider);
        provider.start();

        S2SMeta entry = publish("svc", 0, 0);

        // Index 1 is used because index 0 holds the push made by start.
        assertEquals(Arrays.asList(entry), recorder.lists.get(1));
    }
}
