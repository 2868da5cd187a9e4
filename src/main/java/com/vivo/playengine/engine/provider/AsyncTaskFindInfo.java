/*
 * Holds one content query's uri, projection, selection, arguments, sort order and context as
 * public fields, handed from the asynchronous find to its background task.
 */
package com.vivo.playengine.engine.provider;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

public class AsyncTaskFindInfo {

    public Uri uri;
    public String[] projection;
    public String selection;
    public String[] selectionArgs;
    public String sortOrder;
    public Context context;

    /**
     * True when both are null, or when both have the same nonzero length and equal elements index
     * by index; any other pairing returns false.
     */
    private boolean isArrayEqual(String[] begain, String[] end) {
        if (begain == null && end == null) {
            return true;
        } else if (begain != null && end == null) {
            return false;
        } else if (begain != null) {
            if (begain.length != end.length) {
                return false;
            }
            for (int i = 0; i < end.length; i++) {
                if (!end[i].equals(begain[i])) {
                    return false;
                }
                if (i == end.length - 1) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean isStringEqual(String begain, String end) {
        return TextUtils.isEmpty(begain) && TextUtils.isEmpty(end);
    }
}
