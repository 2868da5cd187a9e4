/*
 * Report payload holding status or duration as strings; each constructor fills one field and
 * leaves the other null.
 */
package com.vivo.video.player.floating.floatreport;

import androidx.annotation.Keep;

@Keep
public class FloatingReportBean {
    public String status;
    public String duration;

    public FloatingReportBean(int status) {
        this.status = String.valueOf(status);
    }
    public FloatingReportBean(long duration) {
        this.duration = String.valueOf(duration);
    }
}
