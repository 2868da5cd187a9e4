/*
 * Interface with no methods, taken by NetClient.addConnectionListener.
 */
package com.vivo.popcorn.export.listeners.store;

public interface Callback {
}
