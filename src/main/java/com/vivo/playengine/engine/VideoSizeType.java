/*
 * Video sizing choices that setVideoDimension maps to custom view modes.
 */
package com.vivo.playengine.engine;

public enum VideoSizeType {
    FIT_XY, FIX_WIDTH, FIT_HEIGHT, FIT_DEFAULT
}
