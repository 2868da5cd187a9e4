package app.selector.opacity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SelectorDrawableTest {
    private static final int[] PRESSED = {android.R.attr.state_enabled, android.R.attr.state_pressed};
    private static final int[] RELEASED = {android.R.attr.state_enabled};

    @Before
    public void framesFollowTheClock() {
        ShadowChoreographer.setPaused(true);
    }

    /** The alpha of the press highlight drawn over the bounds, or 0 when none is drawn. */
    private static int highlightAlpha(SelectorDrawable drawable) {
        final int[] alpha = {0};
        drawable.draw(new Canvas() {
            @Override
            public void drawRect(Rect rect, Paint paint) {
                assertEquals(Color.RED & 0xFFFFFF, paint.getColor() & 0xFFFFFF);
                alpha[0] = paint.getAlpha();
            }
        });
        return alpha[0];
    }

    private static void advance(int ms) {
        for (int i = 0; i < ms; i += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    @Test
    public void pressShowsThePressColourAndReleaseFadesItOut() {
        SelectorDrawable drawable = new SelectorDrawable(RuntimeEnvironment.getApplication(), Color.RED);
        drawable.setBounds(0, 0, 100, 40);

        drawable.setState(PRESSED);
        advance(100);
        assertEquals(255, highlightAlpha(drawable));

        drawable.setState(RELEASED);
        advance(150);
        int fading = highlightAlpha(drawable);
        assertTrue("fading: " + fading, fading > 0 && fading < 255);
        advance(300);
        assertEquals(0, highlightAlpha(drawable));
    }

    @Test
    public void aQuickTapStillShowsTheHighlightForAbout100Ms() {
        SelectorDrawable drawable = new SelectorDrawable(RuntimeEnvironment.getApplication(), Color.RED);
        drawable.setBounds(0, 0, 100, 40);

        drawable.setState(PRESSED);
        advance(20);
        drawable.setState(RELEASED);
        advance(60);
        assertEquals(255, highlightAlpha(drawable));
    }
}
