/*
 * Builds its value once, on first get, using double-checked locking; a null from create is not
 * kept, so create runs again.
 */
package com.vivo.popcorn.base;

public abstract class LazyValue<T> {

    private volatile T value;

    public T get() {
        if (value == null) {
            synchronized (this) {
                if (value == null) {
                    value = create();
                }
            }
        }
        return value;
    }

    protected abstract T create() ;
}
