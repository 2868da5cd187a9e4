/*
 * Passes each TaskListener callback on to every registered listener, in the order they were added.
 * Because it is itself a TaskListener, callers can hold one object and reach every listener
 * through it.
 */
package com.vivo.popcorn.export.listeners;

import com.vivo.popcorn.export.proxycache.CacheTask;
import com.vivo.popcorn.export.proxycache.TaskListener;

import java.util.ArrayList;
import java.util.List;

class CompositeListener implements TaskListener {
    private List<TaskListener> listeners;

    CompositeListener() {
        listeners = new ArrayList<>();
    }

    public void addListener(TaskListener taskListener) {
        // Adding itself is skipped because each callback would then call itself again without end.
        // Duplicates are not checked, so a listener added twice is called twice.
        if (taskListener == null || taskListener == this) {
            return;
        }
        listeners.add(taskListener);
    }

    @Override
    public void onError(CacheTask task) {
        // If a listener throws, the loop stops, and later listeners miss that callback.
        for (TaskListener listener : listeners) {
            listener.onError(task);
        }
    }

    @Override
    public void onFinish(CacheTask task) {
        for (TaskListener listener : listeners) {
            listener.onFinish(task);
        }
    }

    @Override
    public void onProgressChanged(CacheTask task) {
        for (TaskListener listener : listeners) {
            listener.onProgressChanged(task);
        }
    }

    @Override
    public void onStart(CacheTask task) {
        for (TaskListener listener : listeners) {
            listener.onStart(task);
        }
    }

    @Override
    public void onStop(CacheTask task) {
        for (TaskListener listener : listeners) {
            listener.onStop(task);
        }
    }

    @Override
    public void onSuccess(CacheTask task) {
        for (TaskListener listener : listeners) {
            listener.onSuccess(task);
        }
    }
}
