/*
 * Process-wide holder of one bandwidth meter that forwards finished-transfer samples into it and
 * reads its bitrate estimate back. Because the public meter field may be replaced or set to null,
 * each method reads it once into a local and skips the call, or returns 0, when it is null.
 */
package com.vivo.popcorn.bandwidth;

public class BandwidthManager {
    private static volatile BandwidthManager instance = null;

    public BandwidthMeter2 meter = new DefaultBandwidthMeter2();

    private BandwidthManager() {
    }

    public static BandwidthManager getInstance() {
        if (instance == null) {
            synchronized (BandwidthManager.class) {
                if (instance == null) {
                    instance = new BandwidthManager();
                }
            }
        }
        return instance;
    }

    public long getBitrateEstimate() {
        BandwidthMeter2 bandwidthMeter2 = this.meter;
        if (bandwidthMeter2 != null) {
            return bandwidthMeter2.getBitrateEstimate();
        }
        return 0L;
    }

    public void onTransferEnded(BandwidthMeter2.TransferSample sample) {
        BandwidthMeter2 bandwidthMeter2 = this.meter;
        if (bandwidthMeter2 != null) {
            bandwidthMeter2.onTransferEnded(sample);
        }
    }
}
