/*
 * Lets an implementer expose the PlayContext it works with through ctx.
 */
package com.vivo.playengine.engine.provider;

import com.vivo.playengine.model.PlayContext;

public interface IPlayerContextProvider {

    PlayContext ctx();

}
