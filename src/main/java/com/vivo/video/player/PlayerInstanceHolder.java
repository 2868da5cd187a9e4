/*
 * A lazily created, process-wide singleton built with double-checked locking. The volatile field
 * lets other threads see the instance only once it is fully constructed. It exposes a
 * PlayStartListener config.
 */
package com.vivo.video.player;

public class PlayerInstanceHolder{

    public static volatile PlayerInstanceHolder instance;
    private PlayStartListener config;

    public static PlayerInstanceHolder getInstance(){
        if (instance == null){
            synchronized (PlayerInstanceHolder.class){
                if (instance == null){
                    instance = new PlayerInstanceHolder();
                }
            }
        }
        return instance;
    }

    public PlayStartListener getConfig() {
        return this.config;
    }
}
