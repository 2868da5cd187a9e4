/*
 * Provides one instance, created when the class loads and returned by get(). The private
 * constructor allows no other.
 */
package com.vivo.popcorn.trace;

import androidx.annotation.Keep;

@Keep
public class UserTraceManager {

    private static final UserTraceManager sInstance = new UserTraceManager();

    private UserTraceManager() {}

    public static UserTraceManager get() {
        return sInstance;
    }

}
