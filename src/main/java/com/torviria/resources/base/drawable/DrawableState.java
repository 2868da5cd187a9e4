/*
 * A plain holder for a drawable and two int values, with protected accessors. It does no checks,
 * and both ints read 0 until they are set.
 */
package com.torviria.resources.base.drawable;

import android.graphics.drawable.Drawable;

class DrawableState {
    private Drawable drawable;
    private int primaryValue;
    private int secondaryValue;

    protected Drawable getDrawable() {
        return drawable;
    }

    protected int getPrimaryValue() {
        return primaryValue;
    }

    protected int getSecondaryValue() {
        return secondaryValue;
    }

    protected void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    protected void setSecondaryValue(int secondColor) {
        this.secondaryValue = secondColor;
    }

    protected void setPrimaryValue(int progressColor) {
        this.primaryValue = progressColor;
    }
}
