/*
 * One-shot flag that threads can wait on: signal sets it and wakes waiters, consume reads and
 * clears it.
 */
package com.vivo.popcorn.base.sync;

import android.os.SystemClock;

/**
 * Boolean的同步门，保证打开只有一次有效
 */

public class BooleanGate {
    private boolean signaled;

    public synchronized boolean consume() {
        boolean set = signaled;
        signaled = false;
        return set;
    }

    public synchronized boolean signal() {
        // A repeat signal before consume returns false and wakes nobody.
        if (signaled) {
            return false;
        }
        signaled = true;
        notifyAll();
        return true;
    }

    public synchronized boolean await(long milliseconds)
            throws InterruptedException {
        // Uses the monotonic clock and re-waits after early wakeups; since wait only runs while
        // now < end, it never gets zero, and a zero or negative timeout returns the current flag
        // at once.
        long now = SystemClock.elapsedRealtime();
        long end = now + milliseconds;
        while (!signaled && (now < end)) {
            wait(end - now);
            now = SystemClock.elapsedRealtime();
        }
        return signaled;
    }
}
