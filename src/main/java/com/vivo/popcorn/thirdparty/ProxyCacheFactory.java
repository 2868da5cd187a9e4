/*
 * Response session that serves proxied requests from cached data by supplying a ProxyCacheStreamer
 * as its writer.
 */
package com.vivo.popcorn.thirdparty;

import com.vivo.popcorn.proxy.ResponseSession;
import com.vivo.popcorn.proxy.ResponseWriter;

/**
 * 缓存输出factory
 */

public class ProxyCacheFactory extends ResponseSession {

    @Override
    protected ResponseWriter createWriter() {
        return new ProxyCacheStreamer();
    }
}
