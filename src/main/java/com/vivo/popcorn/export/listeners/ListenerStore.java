/*
 * Implements the method-less ListenerSet interface and keeps no fields.
 */
package com.vivo.popcorn.export.listeners;

import com.vivo.popcorn.export.listeners.store.ListenerSet;

import java.util.ArrayList;

class ListenerStore implements ListenerSet {

    ListenerStore() {
        new ArrayList<>();
    }
}
