/*
 * Contract for a meter that is fed one sample per finished transfer, holding its duration in
 * milliseconds and its byte count, and is asked for a bitrate estimate.
 */
package com.vivo.popcorn.bandwidth;

public interface BandwidthMeter2 {

    public static class TransferSample {
        public long durationMs;
        public long bytes;

        public TransferSample(long durationMs, long bytes) {
            this.durationMs = durationMs;
            this.bytes = bytes;
        }
    }

    long getBitrateEstimate();

    void onTransferEnded(TransferSample transferSample);
}
