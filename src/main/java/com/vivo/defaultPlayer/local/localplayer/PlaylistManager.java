/*
 * Process-wide holder, created lazily in getInstance, for two video lists: local videos and cached
 * videos. The setters keep the caller's list by reference. The getters return a new list that
 * copies only the LocalVideoBean elements, so callers can change what they get back without
 * affecting the stored lists. clear drops both references.
 */
package com.vivo.defaultPlayer.local.localplayer;

import com.vivo.defaultPlayer.local.model.LocalVideoBean;

import e.b.c.a.log.Logger;
import app.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class PlaylistManager {
    /**
     * Volatile so that the double-checked null test in getInstance sees a fully constructed
     * manager.
     */
    private static volatile PlaylistManager instance;
    private List<LocalVideoBean> localVideos = new ArrayList();
    private List<LocalVideoBean> cachedVideos = new ArrayList();

    public static PlaylistManager getInstance() {
        if (instance == null) {
            synchronized (PlaylistManager.class) {
                if (instance == null) {
                    instance = new PlaylistManager();
                }
            }
        }
        return instance;
    }

    public void clear() {
        // After clear, each getter returns an empty list. A null list either returns early or
        // throws inside the try, and the catch falls through to the fresh list in both cases.
        this.localVideos = null;
        this.cachedVideos = null;
    }

    public List<LocalVideoBean> getCachedVideos() {
        ArrayList arrayList = new ArrayList();
        try {
            if (CollectionUtils.isCollectionEmpty(this.cachedVideos)) {
                return arrayList;
            }
            // The instanceof test drops null elements as well as any element that is not a
            // LocalVideoBean.
            for (Object localVideoBean : this.cachedVideos) {
                if (localVideoBean instanceof LocalVideoBean) {
                    arrayList.add((LocalVideoBean) localVideoBean);
                }
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
        return arrayList;
    }

    public List<LocalVideoBean> getLocalVideos() {
        ArrayList arrayList = new ArrayList();
        try {
            if (CollectionUtils.isCollectionEmpty(this.localVideos)) {
                return arrayList;
            }
            for (Object localVideoBean : this.localVideos) {
                if (localVideoBean instanceof LocalVideoBean) {
                    arrayList.add((LocalVideoBean) localVideoBean);
                }
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
        return arrayList;
    }

    public void setCachedVideos(List<LocalVideoBean> list) {
        this.cachedVideos = list;
    }

    public void setLocalVideos(List<LocalVideoBean> list) {
        this.localVideos = list;
    }
}
