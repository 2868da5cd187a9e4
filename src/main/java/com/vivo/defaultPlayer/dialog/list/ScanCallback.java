/*
 * Declares one callback, notifyChanged, which takes no arguments and returns nothing.
 */
package com.vivo.defaultPlayer.dialog.list;

public interface ScanCallback {
    void notifyChanged();
}
