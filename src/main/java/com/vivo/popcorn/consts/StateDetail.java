/*
 * Carries a numeric state code with a message and a Throwable. Every constructor fills all three
 * fields and creates a Throwable when none is given, so throwable() doesn't return null for
 * objects built here.
 */
package com.vivo.popcorn.consts;

import androidx.annotation.Keep;

import com.vivo.popcorn.base.Utils;

@Keep
public class StateDetail {
    private int code;
    private String message;
    private Throwable throwable;

    public StateDetail(int code) {
        this(code, "");
    }

    public int code() {
        return code;
    }

    public String message() {
        return message != null ? message : "";
    }

    public Throwable throwable() {
        return throwable;
    }

    @Override
    public String toString() {
        return code + ":" + message;
    }

    public StateDetail(int code, Throwable throwable) {
        this.code = code;
        // A null throwable becomes an empty Throwable with an empty message, so callers still get
        // both values.
        if (throwable == null) {
            this.throwable = new Throwable();
            message = "";
        } else {
            this.throwable = throwable;
            message = Utils.getTopStackTrace(throwable);
        }
    }

    @Override
    public StateDetail clone() {
        // Copies only the code and the message. The copy gets a fresh Throwable built from the
        // message, so the original stack trace and cause are not carried over.
        return new StateDetail(code, message);
    }

    public StateDetail(int code, String message) {
        this.code = code;
        this.throwable = new Throwable(message);
        this.message = message != null ? message : "";
    }
}
