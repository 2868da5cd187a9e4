package com.vivo.popcorn.io.connect.okhttp;

import com.vivo.network.okhttp3.EventListener;
import com.vivo.popcorn.export.listeners.store.ListenerSet;

class OkHttpEventListener extends EventListener {

    public OkHttpEventListener(String url, ListenerSet listeners) {

    }
}
