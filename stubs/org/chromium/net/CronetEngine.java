package org.chromium.net;

import android.content.Context;

/**
 * Stand-in for Cronet's CronetEngine (Chromium's network stack, not served by Maven Central).
 * The builder takes the settings and the engine does no networking, so QUIC stays off: requests
 * go through OkHttp.
 */
public class CronetEngine {

    public static class Builder {

        public Builder(Context context) {
        }

        public Builder enableBrotli(boolean enable) {
            return this;
        }

        public Builder enableHttp2(boolean enable) {
            return this;
        }

        public Builder enableQuic(boolean enable) {
            return this;
        }

        public Builder setStoragePath(String path) {
            return this;
        }

        public Builder enableHttpCache(int cacheMode, long maxSize) {
            return this;
        }

        public Builder addQuicHint(String host, int port, int alternatePort) {
            return this;
        }

        /**
         * Ignores every setting, unlike Cronet's builder, which applies them.
         */
        public CronetEngine build() {
            return new CronetEngine();
        }
    }
}
