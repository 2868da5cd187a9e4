/*
 * Listener whose one method receives two integer values, named what and param.
 */
package com.vivo.video.player.info;

public interface InfoListener {
    void onInfo(int what, int param);
}
