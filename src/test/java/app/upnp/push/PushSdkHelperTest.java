package app.upnp.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Looper;

import com.vivo.upnpserver.sdk.DeviceInfo;
import com.vivo.upnpserver.sdk.PositionInfo;
import com.vivo.upnpserver.sdk.UpnpSdkService;

import lib.video.dlna.listener.PlaybackListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Constructor;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import upnp.listener.BaseListener;
import upnp.listener.DeviceListener;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushSdkHelperTest {
    private final List<String> calls = new ArrayList<>();

    @Test
    public void serviceCallbacksReachTheListenersTheyAreNamedFor() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName name = new ComponentName("com.vivo.upnpserver", "com.vivo.upnpserver.sdk.UpnpSdkService");
        UpnpSdkService tv = new UpnpSdkService();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent().setComponent(name), name, tv);
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource("/sdcard/a.mp4"),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "60000");
        Constructor<PushSdkHelper> constructor = PushSdkHelper.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        PushSdkHelper helper = constructor.newInstance();
        Object listener = Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {BaseListener.class, DeviceListener.class, PlaybackListener.class}, (proxy, method, args) -> {
                    Object arg = args == null ? "" : args[0] instanceof DeviceInfo ? ((DeviceInfo) args[0]).a()
                            : args[0] instanceof PositionInfo ? ((PositionInfo) args[0]).getPosition() + "/" + ((PositionInfo) args[0]).getDuration() : args[0];
                    calls.add(method.getName() + " " + arg);
                    return null;
                });
        helper.setSessionListener((BaseListener) listener);
        helper.setDeviceListener((DeviceListener) listener);
        helper.setPlaybackListener((PlaybackListener) listener);

        helper.bindSdk(app, 1, 2);
        shadowOf(Looper.getMainLooper()).idle();
        helper.pushVideo("/sdcard/a.mp4");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        helper.triggerPlay();
        helper.seek(30);
        helper.changeDevice();
        tv.stop();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("onConnected ", "onSearchFinished ", "onDeviceAdded Living room TV",
                "onConnectResult true", "onSourceChanged ", "onPlayStateChanged true", "onPositionChanged 1/60",
                "onPlayStateChanged false", "onSeekResult true", "onPositionChanged 30/60",
                "onSearchFinished ", "onDeviceAdded Bedroom TV", "onStop "), calls);
        assertEquals("Bedroom TV", helper.queryConnectedDevice().a());
    }
}
