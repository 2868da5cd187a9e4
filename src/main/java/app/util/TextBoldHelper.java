/*
 * Makes bold text render as a stroked fill. installFontFactory hooks view inflation so each
 * inflated TextView goes through applyBoldIfNeeded, which picks a stroke width of 0.5 for a bold
 * typeface or 0 otherwise. applyStrokeWidth then sets the paint and may switch in a shared
 * fallback typeface.
 */
package app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.LayoutInflaterCompat;

import app.font.vivo.FallbackTypefaceHolder;

public class TextBoldHelper {

    public static void installFontFactory(AppCompatActivity activity) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        // A LayoutInflater accepts only one factory, so this must run before another factory is
        // set on the activity's inflater.
        LayoutInflaterCompat.setFactory2(inflater, new LayoutInflater.Factory2() {

            @SuppressLint("SwitchIntDef")
            @Override
            public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
                // Delegates creation to AppCompat so its widget substitution still happens; a null
                // result passes through untouched.
                View view = activity.getDelegate().createView(parent, name, context, attrs);
                if (view instanceof TextView) {
                    applyBoldIfNeeded((TextView) view);
                }
                return view;
            }

            @Override
            public View onCreateView(String name, Context context, AttributeSet attrs) {
                // Returning null here lets the inflater create the view in its default way.
                return null;
            }
        });
    }

    public static void applyBoldStroke(TextView tv) {
        applyStrokeWidth(tv, 0.5f);
    }

    public static void clearBoldStroke(TextView tv) {
        applyStrokeWidth(tv, 0);
    }

    public static void applyBoldIfNeeded(TextView tv) {

        if (tv == null) {
            return;
        }
        int style = 0; //0：Typeface.NORMAL
        Typeface typeface = tv.getTypeface();
        if (typeface != null) {
            style = typeface.getStyle();
        }
        // Only plain BOLD matches; BOLD_ITALIC (style 3) has its stroke cleared.
        if (style == Typeface.BOLD) {//1：Typeface.BOLD
            applyBoldStroke(tv);
        } else {
            clearBoldStroke(tv);
        }
    }

    public static void applyStrokeWidth(TextView tv, float strokeWidth) {

        if (tv == null) {
            return;
        }

        Paint paint = tv.getPaint();
        if (paint != null) {
            // FILL_AND_STROKE is set only above SDK 27 or when SystemUtils.isDefaultFontType is
            // true; the stroke width itself is set either way.
            if (shouldApplyStroke()) {
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
            }

            paint.setStrokeWidth(strokeWidth);
        }

        // Every call, bold or not, also swaps in the shared FallbackTypefaceHolder typeface when one is
        // set.
        Typeface typeface = FallbackTypefaceHolder.getTypeface();
        if (typeface == null) {
            return;
        }
        tv.setTypeface(typeface);
    }

    private static boolean shouldApplyStroke() {
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1 || SystemUtils.isDefaultFontType();
    }

}
