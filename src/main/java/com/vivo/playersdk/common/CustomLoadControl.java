/*
 * Implements ExoPlayer's LoadControl to decide when media keeps loading and when playback may
 * start or resume. shouldContinueLoading keeps a hysteresis flag, isBuffering: the flag turns on
 * below the minimum buffer and turns off above the maximum or once the allocator reaches the
 * target byte size. The same method reports buffer-level changes to an optional listener.
 * shouldStartPlayback compares the buffered playout duration with a start threshold.
 * updatePlaybackBufferUs can tune that threshold from the first packet's size, and after a
 * rebuffer isDownloadFast can lower it to one second. Both decision methods write
 * bufferedDurationUs, which updatePlaybackBufferUs and isDownloadFast later read.
 */
package com.vivo.playersdk.common;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.Renderer;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.upstream.Allocator;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.PriorityTaskManager;
import com.google.android.exoplayer2.util.Util;

public class CustomLoadControl implements LoadControl {


    /**
     * Handed to loaders through getAllocator. Its allocated byte total is compared with
     * targetBufferSize, and it is emptied only by onStopped and onReleased.
     */
    private final DefaultAllocator allocator;

    private long minBufferUs;
    private long maxBufferUs;
    /**
     * Start threshold for non-rebuffer starts. It begins as bufferForPlaybackMs and can be
     * overwritten by updatePlaybackBufferUs. currentBufferedPercent also divides by it.
     */
    private long playbackBufferUs;
    private final long bufferForPlaybackAfterRebufferUs;
    /**
     * Most recent buffered duration. shouldContinueLoading stores media time here, while
     * shouldStartPlayback stores playout time scaled by speed.
     */
    private long bufferedDurationUs;

    /**
     * Set to -1 to have onTracksSelected compute the target from the selected tracks. Any other
     * value is used as-is.
     */
    private final int fixedTargetBufferSize;

    private final boolean prioritizeTimeOverSize;
    private final PriorityTaskManager priorityTaskManager;

    /**
     * Starts as UNKNOWN, which getBufferLevelState never returns, so the first check made with a
     * listener set always fires the callback.
     */
    private Constants.BufferLevelState bufferLevelState = Constants.BufferLevelState.BUFFER_UNKNOWN;

    private int targetBufferSize;
    /**
     * Hysteresis flag. Between the two thresholds it keeps its previous value.
     */
    private boolean isBuffering;
    /**
     * Affects only the value shouldContinueLoading returns. isBuffering and the priority task are
     * still updated while loading is disabled.
     */
    private boolean loadingEnabled = true;
    /**
     * High-water mark returned by currentBufferedPercent. Only a call with isSeeking set clears
     * it.
     */
    private int maxBufferedPercent = 0;
    /**
     * Baseline pair for isDownloadFast. A time of 0 means no baseline has been taken yet.
     */
    private long lastCheckBufferedUs;
    private long lastCheckTimeMs;

    private BufferChangedListener bufferChangedListener;

    /**
     * Constructs a new instance with the default buffer settings.
     */
    public CustomLoadControl() {
        // Chains through the deprecated constructors down to their default durations, a computed
        // target size and time priority.
        this(new DefaultAllocator(true,
                C.DEFAULT_BUFFER_SEGMENT_SIZE));
    }

    /**
     * See {@link #CustomLoadControl(DefaultAllocator, int, int, int, int, int, boolean)}.
     */
    @Deprecated
    public CustomLoadControl(DefaultAllocator allocator) {
        // Defaults, in order: 15 s minimum, 50 s maximum, 1.5 s to start, 3 s after a rebuffer, -1
        // so the byte target is computed from tracks, and time preferred over size.
        this(
                allocator,
                15000,
                50000,
                1500,
                3000,
                -1,
                true);
    }

    /**
     * See {@link #CustomLoadControl(DefaultAllocator, int, int, int, int, int, boolean,
     * PriorityTaskManager)}.
     */
    @Deprecated
    public CustomLoadControl(
            DefaultAllocator allocator,
            int minBufferMs,
            int maxBufferMs,
            int bufferForPlaybackMs,
            int bufferForPlaybackAfterRebufferMs,
            int targetBufferBytes,
            boolean prioritizeTimeOverSizeThresholds) {
        // A null task manager means the loader never registers a playback priority.
        this(
                allocator,
                minBufferMs,
                maxBufferMs,
                bufferForPlaybackMs,
                bufferForPlaybackAfterRebufferMs,
                targetBufferBytes,
                prioritizeTimeOverSizeThresholds,
                null);
    }

    /**
     * @param allocator                         The {@link DefaultAllocator} used by the loader.
     * @param minBufferMs                       The minimum duration of media that the player will attempt to ensure is buffered at all
     *                                          times, in milliseconds.
     * @param maxBufferMs                       The maximum duration of media that the player will attempt to buffer, in milliseconds.
     * @param bufferForPlaybackMs               The duration of media that must be buffered for playback to start or resume following a
     *                                          user action such as a seek, in milliseconds.
     * @param bufferForPlaybackAfterRebufferMs  The default duration of media that must be buffered for
     *                                          playback to resume after a rebuffer, in milliseconds. A rebuffer is defined to be caused by
     *                                          buffer depletion rather than a user action.
     * @param targetBufferBytes                 The target buffer size in bytes. If set to {@link C#LENGTH_UNSET}, the target buffer size
     *                                          will be calculated based on the selected tracks.
     * @param prioritizeTimeOverSizeThresholds  Whether the load control prioritizes buffer time
     *                                          constraints over buffer size constraints.
     * @param priorityTaskManager               If not null, registers itself as a task with priority {@link
     *                                          C#PRIORITY_PLAYBACK} during loading periods, and unregisters itself during draining periods.
     */
    @Deprecated
    public CustomLoadControl(
            DefaultAllocator allocator,
            int minBufferMs,
            int maxBufferMs,
            int bufferForPlaybackMs,
            int bufferForPlaybackAfterRebufferMs,
            int targetBufferBytes,
            boolean prioritizeTimeOverSizeThresholds,
            PriorityTaskManager priorityTaskManager) {
        // Enforces 0 <= each start threshold <= minBufferMs <= maxBufferMs. A violation throws
        // IllegalArgumentException before any field is set.
        assertGreaterOrEqual(bufferForPlaybackMs, 0, "bufferForPlaybackMs", "0");
        assertGreaterOrEqual(
                bufferForPlaybackAfterRebufferMs, 0, "bufferForPlaybackAfterRebufferMs", "0");
        assertGreaterOrEqual(minBufferMs, bufferForPlaybackMs, "minBufferMs", "bufferForPlaybackMs");
        assertGreaterOrEqual(
                minBufferMs,
                bufferForPlaybackAfterRebufferMs,
                "minBufferMs",
                "bufferForPlaybackAfterRebufferMs");
        assertGreaterOrEqual(maxBufferMs, minBufferMs, "maxBufferMs", "minBufferMs");

        this.allocator = allocator;
        // Multiplying by 1000L does the millisecond-to-microsecond conversion in long arithmetic,
        // so large millisecond values cannot overflow an int.
        this.minBufferUs = minBufferMs * 1000L;
        this.maxBufferUs = maxBufferMs * 1000L;
        this.playbackBufferUs = bufferForPlaybackMs * 1000L;
        this.bufferForPlaybackAfterRebufferUs = bufferForPlaybackAfterRebufferMs * 1000L;
        this.bufferedDurationUs = 0;
        this.fixedTargetBufferSize = targetBufferBytes;
        this.prioritizeTimeOverSize = prioritizeTimeOverSizeThresholds;
        this.priorityTaskManager = priorityTaskManager;

        LogEx.i("CustomLoadControl", "construct.");

    }

    /**
     * Skips the constructor's ordering checks, so the caller must keep min <= max. The new values
     * apply from the next shouldContinueLoading or getBufferLevelState call.
     */
    public void setBufferDurationRange(int minBufferMs, int maxBufferMs) {
        LogEx.i("CustomLoadControl", "setBufferDurationRange, minBufferMs: " + minBufferMs + ", maxBufferMs: " + maxBufferMs);

        minBufferUs = minBufferMs * 1000L;
        maxBufferUs = maxBufferMs * 1000L;

    }


    public void setLoadingEnabled(boolean enabled) {
        this.loadingEnabled = enabled;
    }

    public boolean isLoadingEnabled() {
        return this.loadingEnabled;
    }

    /**
     * The listener is invoked synchronously on whichever thread calls shouldContinueLoading.
     */
    public void setBufferChangedListener(BufferChangedListener listener) {
        this.bufferChangedListener = listener;
    }

    public interface BufferChangedListener {
        void onBufferLevelChanged(Constants.BufferLevelState state);
    }

    /**
     * Both bounds are inclusive on the outer side. With 15 s and 50 s limits, 15 s gives LOW, 30 s
     * gives NORMAL and 50 s gives HIGH. The thresholds used here are never adjusted for playback
     * speed.
     */
    public Constants.BufferLevelState getBufferLevelState(long bufferDurationUs) {
        if (bufferDurationUs <= minBufferUs) {
            return Constants.BufferLevelState.BUFFER_LEVEL_LOW;
        }
        if (bufferDurationUs >= maxBufferUs) {
            return Constants.BufferLevelState.BUFFER_LEVEL_HIGH;
        }

        return Constants.BufferLevelState.BUFFER_LEVEL_NORMAL;
    }


    /**
     * 根据首包大小更新起播所需的缓存时长
     *
     * @param firstPackSize 首包大小，单位字节
     */
    public void updatePlaybackBufferUs(long firstPackSize) {
        // Leaves the threshold alone once the buffered duration already exceeds it, so a late
        // packet size cannot raise the bar for a start that is already satisfied.
        if (bufferedDurationUs > playbackBufferUs) {
            return;
        }

        // Larger first packets get a shorter threshold. For example, 300 KB (307,200 bytes) fails
        // the 256 KB test but passes the 512 KB test, giving 2.0 s.
        if (firstPackSize <= 128 * 1024) {
            playbackBufferUs = 2500000; //2.5s

        } else if (firstPackSize <= 256 * 1024) {
            playbackBufferUs = 2300000; //2.3s

        } else if (firstPackSize <= 512 * 1024) {
            playbackBufferUs = 2000000; //2.0s

        } else if (firstPackSize <= 1024 * 1024) {
            playbackBufferUs = 1800000; //1.8s

        } else if (firstPackSize <= 2048 * 1024) {
            playbackBufferUs = 1500000; //1.5s

        } else if (firstPackSize <= 4096 * 1024) {
            playbackBufferUs = 1000000; //1.0s

        } else {
            // Anything above 4 MiB needs only 0.25 s buffered.
            playbackBufferUs = 250000; //0.25s
        }
    }


    /**
     * Returns progress toward the start threshold. A seek uses the after-rebuffer threshold
     * instead and resets the high-water mark.
     */
    public int currentBufferedPercent(long bufferedDurationUs, boolean isSeeking) {
        long destBufferUs = isSeeking ? bufferForPlaybackAfterRebufferUs : playbackBufferUs;
        // A threshold of 0 or less reports 100 and avoids dividing by zero. With a 2,000,000 us
        // threshold and 500,000 us buffered, the result is 25.
        int currentPercent = destBufferUs > 0 ? (int) (bufferedDurationUs * 100 / destBufferUs) : 100;
        currentPercent = Math.min(currentPercent, 100);
        if (isSeeking) {
            maxBufferedPercent = 0;
            return currentPercent;
        }


        // Never goes backwards outside a seek. If buffered duration drops from 500,000 to 300,000
        // us, this still returns 25.
        maxBufferedPercent = Math.max(currentPercent, maxBufferedPercent);
        return maxBufferedPercent;
    }


    @Override
    public Allocator getAllocator() {
        return allocator;
    }

    @Override
    public void onPrepared() {
        // Prepare clears the thresholds' state but keeps allocated memory. Stop and release also
        // reset the allocator.
        resetState(false);
    }

    @Override
    public void onTracksSelected(
            Renderer[] renderers, TrackGroupArray trackGroups, ExoTrackSelection[] trackSelections) {
        // After resetState sets the target to 0 and before tracks are selected, every allocation
        // counts as having reached the target.
        targetBufferSize =
                fixedTargetBufferSize == -1
                        ? calculateTargetBufferSize(renderers, trackSelections)
                        : fixedTargetBufferSize;
        allocator.setTargetBufferSize(targetBufferSize);
    }

    @Override
    public void onStopped() {
        resetState(true);
    }

    @Override
    public void onReleased() {
        resetState(true);
    }

    @Override
    public boolean retainBackBufferFromKeyframe() {
        return false;
    }

    @Override
    public boolean shouldContinueLoading(long playbackPositionUs, long bufferedDurationUs, float playbackSpeed) {
        // Measured before any state changes, against the byte target set in onTracksSelected.
        boolean targetBufferSizeReached = allocator.getTotalBytesAllocated() >= targetBufferSize;
        boolean wasBuffering = isBuffering;
        // Local copy, so speed scaling never changes the stored field. At 2x speed, 15 s of
        // playout becomes 30 s of media, capped at maxBufferUs.
        long minBufferUs = this.minBufferUs;
        this.bufferedDurationUs = bufferedDurationUs;
        if (playbackSpeed > 1) {
            // Convert the minimum buffer to media time for faster playback, capped at the maximum buffer.
            long mediaDurationMinBufferUs =
                    Util.getMediaDurationForPlayoutDuration(minBufferUs, playbackSpeed);
            minBufferUs = Math.min(mediaDurationMinBufferUs, maxBufferUs);
        }

        // Uses the unscaled field thresholds, not the speed-adjusted local minimum.
        Constants.BufferLevelState level = getBufferLevelState(bufferedDurationUs);
        if (bufferChangedListener != null && bufferLevelState != level) {
            bufferLevelState = level;
            bufferChangedListener.onBufferLevelChanged(level);
        }


        // Below the minimum, time priority keeps loading even after the byte target is reached.
        // Otherwise loading stops once the target is hit.
        if (bufferedDurationUs < minBufferUs) {
            isBuffering = prioritizeTimeOverSize || !targetBufferSizeReached;
        } else if (bufferedDurationUs > maxBufferUs || targetBufferSizeReached) {
            isBuffering = false;
        }

        // Adds or removes only on a transition, so each add on the shared task manager is matched
        // by one remove.
        if (priorityTaskManager != null && isBuffering != wasBuffering) {
            if (isBuffering) {
                priorityTaskManager.add(C.PRIORITY_PLAYBACK);
            } else {
                priorityTaskManager.remove(C.PRIORITY_PLAYBACK);
            }
        }

        return isBuffering && loadingEnabled;
    }

    @Override
    public long getBackBufferDurationUs() {
        return 0;
    }

    @Override
    public boolean shouldStartPlayback(long bufferedDuration, float playbackSpeed, boolean rebuffering, long targetLiveOffsetUs) {
        // Converts media time to playout time. For example, 3 s of media at 1.5x speed becomes 2
        // s.
        bufferedDurationUs = Util.getPlayoutDurationForMediaDuration(bufferedDuration, playbackSpeed);
        // A normal start uses playbackBufferUs. A rebuffer drops to 1 s when the download is
        // judged fast; otherwise it waits for the after-rebuffer duration (3 s by default).
        long minBufferDurationUs = rebuffering ? (isDownloadFast() ? 1000000 : bufferForPlaybackAfterRebufferUs) : playbackBufferUs;
        LogEx.d(
                "CustomLoadControl", "shouldStartPlayback, targetBufferSize: " + targetBufferSize + ", allocatedBufferSize: " + allocator.getTotalBytesAllocated() + ", minBufferDurationUs: " + minBufferDurationUs + ", bufferedDurationUs: " + bufferedDurationUs
                        + ", isBuffering: " + isBuffering);
        // A byte-target start is allowed only when size is prioritized over time.
        boolean shouldStartPlayback = minBufferDurationUs <= 0
                || bufferedDurationUs >= minBufferDurationUs
                || (!prioritizeTimeOverSize && allocator.getTotalBytesAllocated() >= targetBufferSize);
        // Clears the speed baseline whenever playback starts or the check is not a rebuffer, so
        // each rebuffer measures download speed from a fresh baseline.
        if (shouldStartPlayback || !rebuffering) {
            lastCheckBufferedUs = 0;
            lastCheckTimeMs = 0;
        }

        if (shouldStartPlayback) {
            LogEx.i("sdktest", " minBuff = " + minBufferDurationUs);
        }
        return shouldStartPlayback;
    }

    /**
     * 获取当前的下载速度是否不低于1.1倍的媒体播放速度
     */
    private boolean isDownloadFast() {
        // The first call only records a start time and reports slow. Buffered growth is then
        // measured from 0, not from the current buffer.
        if (lastCheckTimeMs == 0) {
            lastCheckTimeMs = System.currentTimeMillis();
            lastCheckBufferedUs = 0;
            return false;
        }

        long bufferDur = bufferedDurationUs - lastCheckBufferedUs;


        // Needs at least 0.5 s of growth before judging. The baseline stays put, so growth
        // accumulates across calls until this passes.
        if (bufferDur < 500000) {
            return false;
        }

        long currentTimeMs = System.currentTimeMillis();
        long timeDur = (currentTimeMs - lastCheckTimeMs);

        // After the 0.5 s check passes, the baseline moves to now even if the result is false.
        lastCheckTimeMs = currentTimeMs;
        lastCheckBufferedUs = bufferedDurationUs;

        // Milliseconds times 1100 compared with microseconds means the buffer must grow at least
        // 1.1 times faster than wall time. Over 1000 ms, growth of 1,200,000 us passes; growth of
        // 1,000,000 us fails.
        if (timeDur <= 0 || timeDur * 1100 > bufferDur) {
            return false;
        }

        return true;
    }


    /**
     * Calculate target buffer size in bytes based on the selected tracks. The player will try not to
     * exceed this target at times when the buffer duration is less than {@link #minBufferUs}. The
     * actual buffer size may exceed the target at other times.
     */
    protected int calculateTargetBufferSize(
            Renderer[] renderers, ExoTrackSelection[] trackSelectionArray) {
        // Indexes both arrays in step, so the track selection array must be at least as long as
        // the renderer array. Renderers with no selection add nothing.
        int targetBufferSize = 0;
        for (int i = 0; i < renderers.length; i++) {
            if (trackSelectionArray[i] != null) {
                targetBufferSize += getDefaultBufferSize(renderers[i].getTrackType());
            }
        }
        return targetBufferSize;
    }

    private static int getDefaultBufferSize(int trackType) {
        switch (trackType) {
            case C.TRACK_TYPE_DEFAULT:
                return DefaultLoadControl.DEFAULT_MUXED_BUFFER_SIZE;
            case C.TRACK_TYPE_AUDIO:
                return DefaultLoadControl.DEFAULT_AUDIO_BUFFER_SIZE;
            case C.TRACK_TYPE_VIDEO:
                return DefaultLoadControl.DEFAULT_VIDEO_BUFFER_SIZE;
            case C.TRACK_TYPE_TEXT:
                return DefaultLoadControl.DEFAULT_TEXT_BUFFER_SIZE;
            case C.TRACK_TYPE_METADATA:
                return DefaultLoadControl.DEFAULT_METADATA_BUFFER_SIZE;
            case C.TRACK_TYPE_CAMERA_MOTION:
                return DefaultLoadControl.DEFAULT_CAMERA_MOTION_BUFFER_SIZE;
            default:
                // Unrecognized track types contribute 0 bytes.
                return 0;
        }
    }

    private void resetState(boolean resetAllocator) {
        targetBufferSize = 0;
        // Removes the priority only if it was added, keeping adds and removes balanced.
        if (priorityTaskManager != null && isBuffering) {
            priorityTaskManager.remove(C.PRIORITY_PLAYBACK);
        }
        isBuffering = false;
        if (resetAllocator) {
            allocator.reset();
        }
    }

    private static void assertGreaterOrEqual(int value1, int value2, String name1, String name2) {
        // Assertions.checkArgument throws IllegalArgumentException with this message when the
        // check fails.
        Assertions.checkArgument(value1 >= value2, name1 + " cannot be less than " + name2);
    }


}
