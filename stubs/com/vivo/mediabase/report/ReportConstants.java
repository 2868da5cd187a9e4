package com.vivo.mediabase.report;

/**
 * Stand-in for the event names of the maker's analytics report service (see ReportManager).
 */
public class ReportConstants {
    public static final String REPORT_NAME_FIRST_FRAME = "first_frame";
}
