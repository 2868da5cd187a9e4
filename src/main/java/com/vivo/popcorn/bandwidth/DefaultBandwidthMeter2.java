/*
 * Turns finished-transfer samples into a bitrate estimate. Each sample's speed goes into a
 * size-weighted sliding window, and once enough data has been seen the estimate becomes the
 * window's weighted median. Both methods are synchronized, so a read never sees a half-done
 * update.
 */
package com.vivo.popcorn.bandwidth;

import com.vivo.mediabase.LogEx;

public final class DefaultBandwidthMeter2 implements BandwidthMeter2 {
    private long bitrateEstimate;
    private final SlidingPercentile2 slidingPercentile;
    private long totalBytes;
    private long totalDurationMs;

    public DefaultBandwidthMeter2() {
        // The window's total weight is 2000, and the starting estimate is -1, which
        // getBitrateEstimate returns until the first refresh.
        this(2000, -1L);
    }

    public DefaultBandwidthMeter2(int maxTransferListSize, long initialBitrateEstimate) {
        this.slidingPercentile = new SlidingPercentile2(maxTransferListSize);
        this.bitrateEstimate = initialBitrateEstimate;
    }

    @Override
    public synchronized void onTransferEnded(BandwidthMeter2.TransferSample transferSample) {
        if (transferSample == null) {
            return;
        }
        this.totalDurationMs += transferSample.durationMs;
        this.totalBytes += transferSample.bytes;
        // Zero-length transfers still count toward the totals but add no sample, which avoids
        // dividing by zero.
        if (transferSample.durationMs > 0) {
            // bits per second of this transfer, weighted by the square root of its size
            float bitsPerSecond = (8000L * transferSample.bytes) / transferSample.durationMs;
            // Example: 1000 bytes in 100 ms gives 8000*1000/100 = 80000 bit/s with weight
            // (int)sqrt(1000) = 31; the division is done in long arithmetic before the float
            // conversion.
            this.slidingPercentile.addSample((int) Math.sqrt(transferSample.bytes), bitsPerSecond);
            // The totals are never reset, so once 2000 ms or 524288 bytes have accumulated, every
            // later timed sample refreshes the estimate.
            if (this.totalDurationMs >= 2000 || this.totalBytes >= 524288) {
                this.bitrateEstimate = (long) this.slidingPercentile.getPercentile(0.5f);
            }
        }
        LogEx.i("DefaultBandwidthMeter", " bitrateEstimate = " + this.bitrateEstimate + "bit/s  speed = " + ((this.bitrateEstimate / 8) / 1024) + "kB/s");
    }

    @Override
    public synchronized long getBitrateEstimate() {
        return this.bitrateEstimate;
    }
}
