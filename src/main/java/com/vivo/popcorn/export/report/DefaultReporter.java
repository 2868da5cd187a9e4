/*
 * Reporter created per app id by PlayerSingletons; it keeps no fields.
 */
package com.vivo.popcorn.export.report;

public class DefaultReporter implements Reporter {
    public DefaultReporter(String appId) {
    }

    public void setDataReporter(Reporter reporter) {

    }
}
