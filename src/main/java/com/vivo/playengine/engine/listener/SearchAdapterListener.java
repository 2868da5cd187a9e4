/*
 * Two boolean queries: shareIsOrignalPlayView takes a play model, and shareContiansPlayer takes no
 * arguments.
 */
package com.vivo.playengine.engine.listener;

import com.vivo.playengine.model.IPlayModel;

public interface SearchAdapterListener {

    boolean shareIsOrignalPlayView(IPlayModel playModel);

    boolean shareContiansPlayer();
}
