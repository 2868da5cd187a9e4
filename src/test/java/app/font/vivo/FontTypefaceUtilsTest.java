package app.font.vivo;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Paint;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.core.GlobalContext;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FontTypefaceUtilsTest {

    @Test
    public void withoutTheSystemFontTheTextIsBoldenedByAStroke() {
        GlobalContext.setContext(RuntimeEnvironment.getApplication());
        TextView title = new TextView(RuntimeEnvironment.getApplication());

        FontTypefaceUtils.applyFont(title, 70, 1.2f);

        assertEquals(Paint.Style.FILL_AND_STROKE, title.getPaint().getStyle());
        assertEquals(1.2f, title.getPaint().getStrokeWidth(), 0f);
    }
}
