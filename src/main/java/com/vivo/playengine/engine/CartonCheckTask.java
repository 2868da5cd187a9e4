/*
 * Detects playback stalls with a main-thread Handler watchdog. Each frame update cancels and
 * re-posts a delayed message, so the message fires only when no frame arrives within
 * cartonCheckTime milliseconds. When it fires, the stall time is recorded and the count increased.
 * The callback is then asked whether it wants the next frame reported, and a true answer makes the
 * following onFrameUpdate report recovery. stopCartonCheck cancels pending messages and zeroes the
 * recorded state.
 */
package com.vivo.playengine.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 卡顿检测：在指定间隔内没有帧更新即视为卡顿并回调.
 */
public class CartonCheckTask {
    /**
     * Bound to the main looper, so both stall callbacks arrive on the main thread; what 0 is the
     * only watchdog message posted.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            cartonHappenTime = System.currentTimeMillis();
            onNotifyCarton();
        }
    };

    private long cartonCheckStartTime;
    private long cartonHappenTime;

    private long cartonCheckTime;
    private boolean checkWhenStart;

    private int catonCount = 0;
    private CartonCheckCallback callback;
    /**
     * Set from the callback's answer when a stall fires, then consumed and cleared by the next
     * frame update.
     */
    private boolean mUpperCartonHappen;

    private CartonCheckTask(Builder builder){
        this.cartonCheckTime = builder.cartonCheckTime;
        this.checkWhenStart = builder.checkWhenStart;
        this.callback = builder.callback;
        // Checked after copying from the builder, whose defaults are 0 and null, so a builder
        // missing either setting fails at build() with IllegalArgumentException.
        if(this.cartonCheckTime <= 0){
            throw new IllegalArgumentException("cartonCheckTime <= 0");
        }
        if(this.callback == null){
            throw new IllegalArgumentException("carton callback == null");
        }
    }

    public boolean isCheckWhenStart() {
        return checkWhenStart;
    }

    public long getCartonCheckTime() {
        return cartonCheckTime;
    }

    public long getCartonCheckStartTime() {
        return cartonCheckStartTime;
    }

    public long getCartonHappenTime() {
        return cartonHappenTime;
    }

    public int getCatonCount() {
        return catonCount;
    }

    public void startCartonCheck(){
        onFrameUpdate();
    }

    /***
     * 每次帧更新时重新开始计时，超过cartonCheckTime未更新即视为卡顿
     */
    public void onFrameUpdate(){
        // Removing the pending message first restarts the timer: with cartonCheckTime 500, frames
        // every 40 ms keep pushing the deadline out and the handler never fires.
        mHandler.removeMessages(0);
        cartonCheckStartTime = System.currentTimeMillis();
        Message msg = Message.obtain(mHandler, 0);
        mHandler.sendMessageDelayed(msg, cartonCheckTime);

        // Checked after re-arming, so the first frame after a stall both restarts the watchdog and
        // reports recovery exactly once.
        if(mUpperCartonHappen){
            onNotifyFirstFrameAfterCaton();
            mUpperCartonHappen = false;
        }
    }


    public void stopCartonCheck(){
        // A null token clears every pending message of this handler, not only what 0.
        mHandler.removeCallbacksAndMessages(null);
        resetInfo();
    }

    private void resetInfo(){
        cartonCheckStartTime = 0;
        cartonHappenTime = 0;
        mUpperCartonHappen = false;
        catonCount = 0;
    }

    private void onNotifyCarton(){
        catonCount++;
        if(callback != null){
            this.mUpperCartonHappen = callback.onCartonHappen(this);
        }
    }

    private void onNotifyFirstFrameAfterCaton(){
        if(callback != null){
            callback.onFirstFrameAfterCarton(this);
        }
    }

    @Override
    public int hashCode() {
        // Equality and hash use only cartonCheckTime, so two tasks with the same interval but
        // different callbacks compare equal.
        return (int) cartonCheckTime;
    }

    @Override
    public boolean equals(Object obj) {
        if(!(obj instanceof CartonCheckTask)){
            return false;
        } else{
            return this.cartonCheckTime == ((CartonCheckTask) obj).cartonCheckTime;
        }

    }

    public interface CartonCheckCallback{
        /**
         * 卡顿到达指定间隔时间后触发该回调
         * true: 下一次帧更新时回调onFirstFrameAfterCarton; false: 不回调
         */
        boolean onCartonHappen(CartonCheckTask cartonCheckTask);

        void onFirstFrameAfterCarton(CartonCheckTask cartonCheckTask);
    }

    public static final class Builder{
        private long cartonCheckTime;
        private boolean checkWhenStart;
        private CartonCheckCallback callback;

        public Builder cartonCheckTime(long cartonCheckTime){
            this.cartonCheckTime = cartonCheckTime;
            return this;
        }

        public Builder checkWhenStart(boolean checkWhenStart){
            this.checkWhenStart = checkWhenStart;
            return this;
        }

        public Builder callback(CartonCheckCallback callback){
            this.callback = callback;
            return this;
        }

        public CartonCheckTask build(){
            return new CartonCheckTask(this);
        }
    }
}
