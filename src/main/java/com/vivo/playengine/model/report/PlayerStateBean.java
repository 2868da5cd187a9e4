/*
 * Gson-serializable state change record: a state string, optional extra text, and the time the
 * record was made.
 */
package com.vivo.playengine.model.report;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class PlayerStateBean {
    @SerializedName("state")
    public String state;

    @SerializedName("state_t")
    public String receiveStateTime;

    @SerializedName("extra")
    public String extra;

    public PlayerStateBean(String state) {
        this(state, null);
    }

    /**
     * The time comes from System.currentTimeMillis when the object is built and is stored as
     * decimal text, in milliseconds since the epoch.
     */
    public PlayerStateBean(String state, String extra) {
        this.state = "-1";
        this.receiveStateTime = "-1";
        this.state = state;
        this.extra = extra;
        long time = System.currentTimeMillis();
        this.receiveStateTime = String.valueOf(time);
    }
}
