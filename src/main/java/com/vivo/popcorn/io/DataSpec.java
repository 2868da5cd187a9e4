/*
 * The minimal description of what to fetch: the URL is the only thing this contract requires.
 */
package com.vivo.popcorn.io;

import androidx.annotation.Keep;

@Keep
public interface DataSpec {

    String url();
}
