/*
 * Gson-serializable live playback error record: integer what and extra codes, a string flag about
 * the error code, and an error message.
 */
package com.vivo.playengine.model.report;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class LiveVivoPlayerBean {

    @SerializedName("what")
    public int mWhat;

    @SerializedName("extra")
    public int mExtra;

    @SerializedName("is_vivo_error_code")
    public String mIsVivoErrorCode;

    @SerializedName("error_msg")
    public String mErrorMsg;
}
