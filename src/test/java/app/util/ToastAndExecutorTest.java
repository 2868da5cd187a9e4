package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.vivo.defaultPlayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import app.core.GlobalContext;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ToastAndExecutorTest {

    @Test
    public void aResourceToastShowsItsText() {
        GlobalContext.setContext(RuntimeEnvironment.getApplication());

        ToastUtils.showResource(R.string.jump_failed);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Could not open the page", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theSerialExecutorRunsTasksOneAtATimeInOrder() throws Exception {
        final List<Integer> order = Collections.synchronizedList(new ArrayList<>());
        final AtomicInteger running = new AtomicInteger();
        final AtomicInteger maxRunning = new AtomicInteger();
        final CountDownLatch done = new CountDownLatch(12);
        for (int i = 0; i < 12; i++) {
            final int n = i;
            ExecutorUtils.getSerialExecutor().execute(() -> {
                maxRunning.accumulateAndGet(running.incrementAndGet(), Math::max);
                try {
                    Thread.sleep(5);
                } catch (InterruptedException ignored) {
                }
                order.add(n);
                running.decrementAndGet();
                done.countDown();
            });
        }

        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals(1, maxRunning.get());
        assertEquals(Arrays.asList(0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11), order);
    }
}
