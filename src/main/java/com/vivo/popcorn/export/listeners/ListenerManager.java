/*
 * Gives one app a CompositeListener that TaskListeners are registered on, and a ListenerStore
 * exposed as a ListenerSet. The appId argument is not kept.
 */
package com.vivo.popcorn.export.listeners;

import com.vivo.popcorn.export.listeners.store.ListenerSet;
import com.vivo.popcorn.export.proxycache.TaskListener;

public class ListenerManager {
    private ListenerStore store;
    private CompositeListener listener;

    public ListenerManager(String appId) {
        store = new ListenerStore();
        listener = new CompositeListener();
    }

    public TaskListener getListener() {
        // Returns the composite itself, so events sent to it reach every added listener.
        return listener;
    }

    public ListenerSet getStore() {
        return store;
    }

    public void addListener(TaskListener taskListener) {
        listener.addListener(taskListener);
    }
}
