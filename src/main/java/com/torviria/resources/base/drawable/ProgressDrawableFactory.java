/*
 * Builds the layered drawable for a horizontal progress bar. It stacks a background rectangle, a
 * secondary-progress layer and a progress layer, each a single-colour GradientDrawable. The top
 * two layers are wrapped in left-anchored ScaleDrawables. The layer ids android.R.id.background,
 * secondaryProgress and progress are how a ProgressBar finds which layers to scale by level.
 */
package com.torviria.resources.base.drawable;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ScaleDrawable;
import android.view.Gravity;

import com.torviria.resources.base.MoveBoolButtonDimens;

public class ProgressDrawableFactory {
    protected static GradientDrawable createShapeDrawable(int width, int height, int color, float cornerRadius) {
        GradientDrawable drawable = new GradientDrawable();
        // A width or height of -1 skips setSize entirely. The factory always passes width -1, so
        // no layer gets a fixed size even though a height is supplied.
        if(width!=-1&&height!=-1) {
            drawable.setSize(width, height);
        }
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(cornerRadius);
        drawable.setColor(color);
        return drawable;
    }

    protected static LayerDrawable createProgressDrawable(Context context, int backColor, int progressColor, int secondColor, int progressHeight, boolean isRound) {
        // A height of zero or less falls back to the dimension resource, read in whole pixels.
        if (progressHeight <= 0) {
            progressHeight = context.getResources().getDimensionPixelSize(MoveBoolButtonDimens.torviria_vcomponents_vprogressbar_horizontal_height);
        }
        //背景
        GradientDrawable background = createShapeDrawable(-1, progressHeight, backColor, 0);
        // This applies backColor to the track. The same happens to section below.
        background.setColor(backColor);
        //二级进度
        GradientDrawable section = createShapeDrawable(-1, progressHeight, secondColor, 0);
        section.setColor(secondColor);
        // Width scale 1.0 makes the drawn width follow the level from the left edge; for example,
        // level 5000 of 10000 draws half the width. Height scale -1 leaves the height unscaled.
        ScaleDrawable sectionProgress = new ScaleDrawable(section, Gravity.LEFT, 1.0f, -1);
        //进度
        GradientDrawable progress = createShapeDrawable(-1, progressHeight, progressColor, 0);
        // With isRound, all three shapes get a corner radius equal to the full bar height, which
        // rounds their ends completely. Otherwise their corners stay square.
        if (isRound) {
            background.setCornerRadius(progressHeight);
            section.setCornerRadius(progressHeight);
            progress.setCornerRadius(progressHeight);
        }
        ScaleDrawable progressTemp = new ScaleDrawable(progress, Gravity.LEFT, 1.0f, -1);

        // Layer order decides drawing order: progress is drawn last, over secondary progress,
        // which is drawn over the background.
        Drawable[] layers = new Drawable[3];
        layers[0] = background;
        layers[1] = sectionProgress;
        layers[2] = progressTemp;
        LayerDrawable progressLayerDrawable = new LayerDrawable(layers);
        progressLayerDrawable.setId(0, android.R.id.background);
        progressLayerDrawable.setId(1, android.R.id.secondaryProgress);
        progressLayerDrawable.setId(2, android.R.id.progress);
        return progressLayerDrawable;
    }
}
