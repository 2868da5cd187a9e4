/*
 * Fixed-size byte ring shared by a producer thread and a consumer thread. Both sides take one
 * ReentrantLock: write waits until enough free space exists, and read waits until data arrives.
 * Every exit from either method signals the shared condition to wake the other side. Positions
 * grow while data flows and are folded back into the array range when the buffer empties. Closing
 * wakes all waiters; after that, writes fail, while reads drain what is left before returning -1.
 */
package com.vivo.popcorn.io.buffer;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class BoundedRingBuffer implements RingBuffer {

    public int capacity;
    /**
     * readPos and writePos are running counters. writePos - readPos is the number of unread bytes,
     * and array slots are taken modulo capacity.
     */
    public int readPos;
    public int writePos;
    private byte[] buffer;
    private boolean closed;
    private ReentrantLock lock = new ReentrantLock();
    private Condition condition = lock.newCondition();

    public BoundedRingBuffer(int capacity) {
        this.buffer = new byte[capacity];
        this.capacity = capacity;
        this.readPos = 0;
        this.writePos = 0;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    @Override
    public void close() {
        if (closed) {
            return;
        }

        lock.lock();
        try {
            closed = true;
        } finally {
            condition.signalAll();
            if (lock.isHeldByCurrentThread()) {
                lock.unlock();
            }
        }
    }

    @Override
    public boolean closed() {
        lock.lock();
        try {
            return closed;
        } finally {
            if (lock.isHeldByCurrentThread()) {
                lock.unlock();
            }
        }
    }

    @Override
    public BoundedRingBuffer copy() {
        // Returns a new empty buffer of the same capacity. Contents and positions are not carried
        // over.
        return new BoundedRingBuffer(capacity);
    }

    @Override
    public int read(byte[] b) {
        if (b == null || b.length < 1) {
            return -1;
        }

        lock.lock();
        int total = 0;
        int retry = 0;
        try {
            for (; ; ) {
                int size = writePos - readPos;
                if (size > 0) {
                    if (size > b.length) {
                        size = b.length;
                    }

                    // For example, with capacity 8, readPos 6 and 4 bytes pending, the bytes come
                    // from slots 6, 7, 0 and 1.
                    for (int i = 0; i < size; i++) {
                        b[total++] = buffer[(readPos++) % capacity];
                    }

                    return size;
                }

                // End of stream is reported only once the buffer is empty, so bytes written before
                // close are still delivered.
                if (closed()) {
                    return -1;
                }

                // buffer is empty: fold both positions back into the array range
                readPos = writePos % capacity;
                writePos = readPos;

                // wait with a growing timeout, capped at two seconds
                retry++;
                // The timeout grows by 200 ms per empty wake-up (200, 400, 600 and so on) and
                // reaches the 2000 ms cap on the tenth wait.
                long time = 200 * retry;
                if (time > 2000) {
                    time = 2000;
                }

                try {
                    condition.await(time, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        } finally {
            condition.signalAll();
            if (lock.isHeldByCurrentThread()) {
                lock.unlock();
            }
        }
    }

    @Override
    public int write(byte[] b, int offset, int length) {

        if (b == null || b.length < 1) {
            return -1;
        }

        if (closed()) {
            return -1;
        }

        lock.lock();
        try {
            for (; ; ) {
                // One slot is always kept empty, so at most capacity - 1 bytes are held. With
                // capacity 8 and 5 unread bytes, free is 2.
                int free = (capacity - (writePos - readPos) - 1);
                if (free >= length) {
                    break;
                }

                if (closed()) {
                    return -1;
                }

                // Woken either by a reader's signal or by the timeout; free space and the closed
                // flag are then checked again.
                try {
                    condition.await(2000, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            for (int i = 0; i < length; ++i) {
                buffer[(writePos++) % capacity] = b[offset + i];
            }

            return length;
        } finally {
            condition.signalAll();
            if (lock.isHeldByCurrentThread()) {
                lock.unlock();
            }
        }
    }
}
