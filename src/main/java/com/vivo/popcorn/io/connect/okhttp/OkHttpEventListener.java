/*
 * Per-request OkHttp event listener built with the URL and the app's listeners; it overrides no
 * callbacks.
 */
package com.vivo.popcorn.io.connect.okhttp;

import com.vivo.popcorn.export.listeners.store.ListenerSet;

import okhttp3.EventListener;

class OkHttpEventListener extends EventListener {

    public OkHttpEventListener(String url, ListenerSet listeners) {

    }
}
