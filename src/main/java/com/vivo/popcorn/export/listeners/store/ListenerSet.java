/*
 * Interface with no methods; ListenerManager.getStore returns one.
 */
package com.vivo.popcorn.export.listeners.store;

public interface ListenerSet {
}
