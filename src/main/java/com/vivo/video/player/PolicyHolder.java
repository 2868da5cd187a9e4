/*
 * A lazily created shared instance that answers allowsPlay from an optional PlayGuard.
 */
package com.vivo.video.player;

/**
 * 单例
 */

public class PolicyHolder implements PlayerExtension {
    private static PolicyHolder instatnce;
    private PlayGuard policy;

    /**
     * The outer check skips the lock once the instance exists. The inner check stops two threads
     * from both creating one.
     */
    public static PolicyHolder getInstance() {
        if (null == instatnce) {
            synchronized (PolicyHolder.class) {
                if (null == instatnce) {
                    instatnce = new PolicyHolder();
                }
            }
        }
        return instatnce;
    }

    @Override
    public boolean allowsPlay() {
        // With no guard, play is allowed. Otherwise the guard decides.
        return policy == null || policy.allowsPlay();
    }
}
