/*
 * Estimates network bitrate for ExoPlayer as a weighted median of throughput samples, leaving out
 * time spent while transfers are marked suspended. ExoPlayer drives it through onTransferStart,
 * onBytesTransferred and onTransferEnd, which share one sample window across overlapping
 * transfers: the first start opens the window and each end closes it, reopening it if transfers
 * remain. setSuspendTransfer feeds updateSuspendTiming, and subtractSuspendTime removes the
 * accumulated suspend time at each transfer end. Mid-transfer estimates reach the listener on the
 * calling thread, while end-of-transfer ones are posted to the handler.
 */
package com.vivo.playersdk.common;

import android.os.Handler;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.Clock;
import com.google.android.exoplayer2.util.SlidingPercentile;

public final class CustomBandwidthMeter  implements BandwidthMeter, TransferListener{
    private final Handler eventHandler;
    private final BandwidthMeter.EventListener eventListener;
    private final SlidingPercentile slidingPercentile;
    private final Clock clock;
    /**
     * Sample-relative time of the last mid-transfer estimate; 0 means none yet in this sample,
     * which turns off the 10 ms throttle.
     */
    private int lastSampleElapsedMs = 0;
    private int activeTransfers;
    private long sampleStartTimeMs;
    private long sampleBytes;
    private int totalElapsedMs;
    private long totalBytes;
    private long bitrateEstimate;

    /**
     * C.TIME_UNSET means unset, and Long.MAX_VALUE marks the side that is still open: the resume
     * while suspended, or the suspend start after a resume.
     */
    private long lastSuspendStartMs = C.TIME_UNSET;
    private long lastResumeTimeMs = C.TIME_UNSET;
    private long accumulatedSuspendTimeMs = 0;
	private boolean suspendTransfer;

    /**
     * Suspending stamps the start. Resuming adds the closed interval, e.g. suspended at 1000 and
     * resumed at 1500 adds 500, but only if a real start was recorded, since C.TIME_UNSET is
     * negative and MAX_VALUE marks none.
     */
    private void updateSuspendTiming(boolean suspend){
        if(suspend){
            this.lastSuspendStartMs = this.clock.elapsedRealtime();
            this.lastResumeTimeMs = Long.MAX_VALUE;
        }else{
            this.lastResumeTimeMs = this.clock.elapsedRealtime();
            if(this.lastSuspendStartMs >= 0 && this.lastSuspendStartMs < Long.MAX_VALUE){
                this.accumulatedSuspendTimeMs += this.lastResumeTimeMs - this.lastSuspendStartMs;
            }
            this.lastSuspendStartMs = Long.MAX_VALUE;
        }

    }


    @Override
    public synchronized long getBitrateEstimate() {
        return this.bitrateEstimate;
    }



    @Deprecated
    public CustomBandwidthMeter(Handler eventHandler, BandwidthMeter.EventListener eventListener) {
        // Starts at 1048576 bits per second with a sliding-percentile total weight of 2000 and the
        // system clock.
        this(eventHandler, eventListener, 1048576L, 2000, Clock.DEFAULT);
    }

    @Override
    public synchronized void onBytesTransferred(DataSource source, DataSpec dataSpec, boolean isNetwork, int bytes) {
        this.sampleBytes += (long)bytes;

        int sampleElapsedTimeMs = (int)(this.clock.elapsedRealtime() - this.sampleStartTimeMs);
        int previousElapsedMs = lastSampleElapsedMs;
        // Limits estimates to one per 10 ms of sample time, e.g. last at 120 and now 125 returns
        // early, yet the bytes added above still count toward the next estimate; this elapsed time
        // is not reduced by suspend time.
        if (previousElapsedMs != 0 && sampleElapsedTimeMs - previousElapsedMs < 10) {
            return;
        }
        this.lastSampleElapsedMs = sampleElapsedTimeMs;
        // The listener is called on the transfer thread, not through eventHandler.
        if (this.updateBitrateEstimate((long)sampleElapsedTimeMs, this.sampleBytes)) {
            this.notifyBandwidthSample(sampleElapsedTimeMs, this.sampleBytes, this.bitrateEstimate);
        }

    }

    @Override
    public synchronized void onTransferEnd(DataSource source, DataSpec dataSpec, boolean isNetwork) {
        Assertions.checkState(this.activeTransfers > 0);

		long nowTimeMs = this.clock.elapsedRealtime();
        // The sample runs from sampleStartTimeMs to now, minus suspended time; the estimate then
        // uses running totals over all completed samples, not this sample alone.
        int sampleElapsedTimeMs = subtractSuspendTime((int)(nowTimeMs - this.sampleStartTimeMs));

        this.totalElapsedMs += sampleElapsedTimeMs;
        this.totalBytes += this.sampleBytes;
        this.updateBitrateEstimate((long)this.totalElapsedMs, this.totalBytes);
        this.postBandwidthSample(this.totalElapsedMs, this.totalBytes, this.bitrateEstimate);
        // With transfers still running, the next sample starts now; otherwise onTransferStart
        // restamps it.
        if (--this.activeTransfers > 0) {
            this.sampleStartTimeMs = nowTimeMs;
        }

        this.sampleBytes = 0L;
        this.lastSampleElapsedMs = 0;
    }

    @Override
    public synchronized void onTransferStart(DataSource source, DataSpec dataSpec, boolean isNetwork){

        // Only the first of overlapping transfers opens the sample window and re-seeds suspend
        // timing from the current flag, so a suspend set while idle takes effect here.
        if (this.activeTransfers == 0) {
			this.sampleStartTimeMs = this.clock.elapsedRealtime();

            this.lastSuspendStartMs = C.TIME_UNSET;
            this.updateSuspendTiming(this.suspendTransfer);
        }

        ++this.activeTransfers;

    }

    @Override
    public void onTransferInitializing(DataSource source, DataSpec dataSpec, boolean isNetwork) {
    }

    @Override
    public TransferListener getTransferListener() {
        return this;
    }

    /**
     * Samples go to the one listener given at construction, so these two do nothing.
     */
    @Override
    public void addEventListener(Handler eventHandler, BandwidthMeter.EventListener eventListener) {
    }

    @Override
    public void removeEventListener(BandwidthMeter.EventListener eventListener) {
    }

    /**
     * The source argument is ignored; every source gets the same flag.
     */
    public synchronized boolean shouldSuspendTransfer(Object source){
        return this.suspendTransfer;
    }

    private CustomBandwidthMeter(Handler eventHandler, BandwidthMeter.EventListener eventListener, long initialBitrateEstimate, int maxWeight, Clock clock) {
        this.eventHandler = eventHandler;
        this.eventListener = eventListener;
        this.slidingPercentile = new SlidingPercentile(maxWeight);
        this.clock = clock;
        this.bitrateEstimate = initialBitrateEstimate;
    }

    public  synchronized void setSuspendTransfer(boolean suspendTransfer){

        LogEx.d("CustomBandwidthMeter","setSuspendTransfer, suspendTransfer:" + suspendTransfer + ", this.suspendTransfer: " + this.suspendTransfer);

        if(this.suspendTransfer == suspendTransfer){
            return;
        }

        this.suspendTransfer = suspendTransfer;

        // While idle, only the flag is stored; onTransferStart applies it when the next transfer
        // begins.
        if(this.activeTransfers < 1){
            return;
        }

        this.updateSuspendTiming(suspendTransfer);
    }



    private void notifyBandwidthSample(final int elapsedMs, final long bytes, final long bitrate) {
        if (this.eventListener != null) {
            this.eventListener.onBandwidthSample(elapsedMs, bytes, bitrate);
        }

    }

    public synchronized boolean isSuspendTransfer(){
        return this.suspendTransfer;
    }

    // Removes the time spent suspended from the sample's elapsed time and resets the suspend bookkeeping.
    private int subtractSuspendTime(int sampleElapsedTimeMs){
        LogEx.d("CustomBandwidthMeter","befor substract the suspend time, sampleElapsedTimeMs: " + sampleElapsedTimeMs);

        // After onTransferStart one of these two fields is always Long.MAX_VALUE, so this branch
        // runs. An open suspend is subtracted too: 3000 ms elapsed, suspended 200 ms ago, with 500
        // accumulated, gives 3000 - 200 - 500 = 2300.
        if(this.lastSuspendStartMs == Long.MAX_VALUE || lastResumeTimeMs == Long.MAX_VALUE){
           if(this.lastResumeTimeMs == Long.MAX_VALUE ){
               long timeFromLastSuspend = (this.clock.elapsedRealtime() - this.lastSuspendStartMs);
               LogEx.d("CustomBandwidthMeter","we have suspended or resumed some times, but the last suspend was not closed(i.e. been resumed), timeFromLastSuspend: " + timeFromLastSuspend);
               sampleElapsedTimeMs -=  timeFromLastSuspend;
           }

            LogEx.d("CustomBandwidthMeter","accumulatedSuspendTime: " + this.accumulatedSuspendTimeMs);

            sampleElapsedTimeMs -= this.accumulatedSuspendTimeMs;

            // Resets and re-seeds from the current flag so that a remaining overlapping transfer
            // counts suspension from now on.
            this.lastSuspendStartMs = C.TIME_UNSET;
            this.lastResumeTimeMs = C.TIME_UNSET;
            this.accumulatedSuspendTimeMs = 0;

            this.updateSuspendTiming(this.suspendTransfer);

        }

        LogEx.d("CustomBandwidthMeter","after substraction, sampleElapsedTimeMs: " + sampleElapsedTimeMs);

        return sampleElapsedTimeMs;

    }
    private boolean updateBitrateEstimate(long elapsedMs, long bytes) {
        // Skips samples with no elapsed time, and small ones under 200 ms with fewer than 4096
        // bytes, e.g. 150 ms and 3000 bytes.
        if (elapsedMs <= 0L) {
            return false;
        } else if(elapsedMs < 200 && bytes < 4*1024){
            return false;
        }else {
            // E.g. 100000 bytes over 500 ms gives 1600000 bits per second, added with weight
            // sqrt(100000) = 316; the estimate becomes the weighted median.
            float bitsPerSecondFloat = (float)(bytes * 8L * 1000L) / elapsedMs;
            this.slidingPercentile.addSample((int)Math.sqrt(bytes), bitsPerSecondFloat);
            this.bitrateEstimate = (long)this.slidingPercentile.getPercentile(0.5F);
            return true;
        }
    }

    private void postBandwidthSample(final int elapsedMs, final long bytes, final long bitrate) {
        // Without a handler, end-of-transfer samples reach no listener.
        if (this.eventHandler != null && this.eventListener != null) {
            this.eventHandler.post(new Runnable() {
                @Override
                public void run() {
                    eventListener.onBandwidthSample(elapsedMs, bytes, bitrate);
                }
            });
        }

    }
}
