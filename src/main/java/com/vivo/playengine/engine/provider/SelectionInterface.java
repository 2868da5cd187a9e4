/*
 * Supplies a selection string when an asynchronous find was given none.
 */
package com.vivo.playengine.engine.provider;

public interface SelectionInterface {
    public String initSelection();
}
