/*
 * Maps each track key of a player's track table to the "language" string of that track's format.
 * The keys and values are copied into parallel lists in a single pass, then paired by position
 * into a new map; an empty input gives an empty map.
 */
package com.vivo.playengine.engine.util;

import com.vivo.playersdk.model.MediaTrackInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SoundtrackUtils {

    public static Map<Integer, String> soundTrackName(HashMap<Integer, MediaTrackInfo> infoMap) {
        List<Integer> keysList = new ArrayList<>();
        List<MediaTrackInfo> valuesList = new ArrayList<>();
        Map<Integer, String> trackMap = new HashMap<>();
        Set<Integer> keys = infoMap.keySet();
        // Both lists are filled in the same iteration, so index i in each list refers to the same
        // entry.
        for (Integer key : keys) {
            keysList.add(key);
            valuesList.add(infoMap.get(key));
        }
        if (valuesList.size() != 0) {
            for (int i = 0; i < valuesList.size(); i++) {
                trackMap.put(keysList.get(i), valuesList.get(i).getTrackFormat().getString("language"));
            }

        }
        return trackMap;
    }
}
