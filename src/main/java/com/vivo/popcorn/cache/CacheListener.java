/*
 * Callbacks a cache fetch reports through its lifecycle, each given the Fetchable it concerns;
 * onError also gets the failure state.
 */
package com.vivo.popcorn.cache;

import com.vivo.popcorn.consts.StateDetail;

public interface CacheListener<T extends Fetchable> {

    void onError(T task, StateDetail error);

    void onFinish(T task);

    void onResume(T task);

    void onStart2(T task);

    void onSuccess(T task);
    
    void onStop(T task);

    void onProgress(T task);
    
    void onPrepare(T task);
}
