/*
 * Interface with no methods, implemented by DefaultReporter and accepted by setDataReporter.
 */
package com.vivo.popcorn.export.report;

public interface Reporter {
}
