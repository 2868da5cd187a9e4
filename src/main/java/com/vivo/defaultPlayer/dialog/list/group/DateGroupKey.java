/*
 * Wraps a text label as a value key. equals and hashCode follow the text, with a null text hashing
 * to 0, and toString returns the text, so keys built from equal strings match in maps and sets.
 */
package com.vivo.defaultPlayer.dialog.list.group;

import com.vivo.video.baselibrary.ui.view.UiConstants;

public class DateGroupKey extends UiConstants {
    public String text;

    public DateGroupKey(String text) {
        this.text = text;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof DateGroupKey && ((DateGroupKey) obj).text.equals(this.text);
    }

    @Override
    public int hashCode() {
        return text == null ? 0 : text.hashCode();
    }

    @Override
    public String toString() {
        return text;
    }
}
