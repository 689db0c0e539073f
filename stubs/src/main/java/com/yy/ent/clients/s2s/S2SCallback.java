package com.yy.ent.clients.s2s;

/**
 * Stand-in for the S2S client's change callback.
 */
public interface S2SCallback {

    void onAdd(S2SMeta s2SMeta);

    void onBind();

    void onRefresh(S2SMeta[] s2SMetas);

    void onRemove(S2SMeta s2SMeta);
}
