package app.responsive.grid;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemProperties;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResponsiveCalculatorTest {

    @After
    public void forgetDeviceType() {
        ResponsiveCalculator.initialized = false;
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-port")
    public void aPhoneWindowIsAPortraitPhoneOnTheFourColumnGrid() {
        ResponsiveState state = ResponsiveCalculator.getScreenInfo(Robolectric.setupActivity(Activity.class));

        assertEquals(1, state.getDevice());
        assertEquals(1, state.getWindow());
        assertEquals(2, state.getGridSystem().getLayout());
        // 360 px less two 24 dp margins and three 8 dp gutters, split over 4 columns.
        assertEquals(72, state.getGridSystem().getItemWidth());
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-land")
    public void aTabletWindowIsALandscapeTabletOnTheTwelveColumnGrid() {
        ShadowSystemProperties.override("ro.vivo.device.type", "tablet");
        ResponsiveState state = ResponsiveCalculator.getScreenInfo(Robolectric.setupActivity(Activity.class));

        assertEquals(2, state.getDevice());
        assertEquals(16, state.getWindow());
        assertEquals(8, state.getGridSystem().getLayout());
    }
}
