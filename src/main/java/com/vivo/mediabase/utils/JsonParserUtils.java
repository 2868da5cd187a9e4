package com.vivo.mediabase.utils;

import org.json.JSONObject;

/**
 * Lenient reads of JSON fields.
 */
public class JsonParserUtils {

    /**
     * Returns -1 when the object is null or the field is missing or not a number.
     */
    public static int getInt(String name, JSONObject object) {
        // optInt also converts numeric strings, so "5" reads as 5.
        return object != null ? object.optInt(name, -1) : -1;
    }
}
