/*
 * Callback for asynchronous finds; by default processData returns its list unchanged.
 */
package com.vivo.playengine.engine.provider;

import java.util.List;

public abstract class ListDataCallBack<T> {

    public abstract void getData(List<T> dataList);

    public List<T> processData(List<T> dataList) {
        return dataList;
    }
}
