/*
 * Holds the ordered segment parts parsed from one m3u8 playlist; getParts returns the list itself,
 * not a copy.
 */
package com.vivo.defaultPlayer.local.model.m3u8;

import java.util.ArrayList;
import java.util.List;

public class M3u8Description {

    public List<M3u8Part> parts = new ArrayList<>();

    public List<M3u8Part> getParts() {
        return parts;
    }
}
