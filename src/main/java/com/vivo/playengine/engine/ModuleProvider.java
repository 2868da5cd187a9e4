/*
 * Lets a component report the name of the module it belongs to.
 */
package com.vivo.playengine.engine;

public interface ModuleProvider {
    /**
     * @return 模块名
     */
    String module();
}
