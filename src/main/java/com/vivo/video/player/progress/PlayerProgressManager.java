/*
 * Remembers a playback position per video in static maps shared by the whole process. saveProgress
 * stores a clone of the bean with currentPosition set, keyed by videoId in progressById. For
 * videos whose totalDuration is at least 30000, it also stores the clone in a per-sceneType map
 * that keeps at most 10 entries.
 */
package com.vivo.video.player.progress;

import com.vivo.video.player.PlayerBean;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class PlayerProgressManager {
    private static Map<String, PlayerBean> progressById = new HashMap<>();
    private static Map<Integer, LinkedHashMap<String, PlayerBean>> progressByType = new HashMap<>();
    private static final int PROGRESS_SIZE = 10;

    private static final int OPTIMUM_DURATION = 30 * 1000;

    static {
        new HashMap<>();
    }

    public static void saveProgress(PlayerBean data, int progress) {
        if (data == null) {
            return;
        }
        // A null result from clone ends the call without saving anything.
        PlayerBean item = (PlayerBean) data.clone();
        if (item == null) {
            return;
        }
        item.currentPosition = progress;
        progressById.put(data.videoId, item);

        int sceneType = data.sceneType;
        // Example: a totalDuration of 29999 is stored only by id, while 30000 also goes into the
        // scene map.
        if (data.totalDuration < OPTIMUM_DURATION) {
            return;
        }
        if (progressByType.containsKey(sceneType)) {
            progressByType.get(sceneType).put(data.videoId, item);
        } else {
            // Insertion-ordered map: putting an 11th distinct id evicts the earliest inserted one,
            // while putting an existing id again replaces its value without moving it.
            LinkedHashMap<String, PlayerBean> progressMap = new LinkedHashMap<String, PlayerBean>
                    (10) {
                    @Override
                    protected boolean removeEldestEntry(Map.Entry eldest) {
                        return size() > PROGRESS_SIZE;
                    }
                };
            progressMap.put(data.videoId, item);
            progressByType.put(sceneType, progressMap);
        }
    }
}
