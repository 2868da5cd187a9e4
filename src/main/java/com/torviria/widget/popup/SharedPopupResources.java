/*
 * Holds a single process-wide PopupItemResources instance; getInstance creates it under a class
 * lock on the first call and returns that same object afterwards.
 */
package com.torviria.widget.popup;

public class SharedPopupResources extends PopupItemResources {
    private static volatile SharedPopupResources instance;

    private SharedPopupResources() {
    }

    public static SharedPopupResources getInstance() {
        synchronized (SharedPopupResources.class) {
            if (instance == null) {
                synchronized (SharedPopupResources.class) {
                    instance = new SharedPopupResources();
                }
            }
        }
        return instance;
    }
}
