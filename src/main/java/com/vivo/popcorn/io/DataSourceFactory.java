/*
 * Static entry points that create an HTTP data source and an HTTP spec bound to an app id.
 */
package com.vivo.popcorn.io;

import androidx.annotation.Keep;

import com.vivo.popcorn.io.http.HttpDataSource;
import com.vivo.popcorn.io.http.HttpDataSpec;

@Keep
public class DataSourceFactory {

    private DataSourceFactory() {
    }

    /**
     * Each call constructs a new instance, and nothing is cached here.
     */
    public static HttpDataSource http() {
        return new HttpDataSource();
    }

    @Keep
    public static class Specs {

        public static HttpDataSpec http(String appId) {
            return new HttpDataSpec(appId);
        }
    }

}
