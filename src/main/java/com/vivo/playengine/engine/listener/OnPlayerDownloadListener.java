/*
 * Download callback carrying an int action code and a map of string-keyed values.
 */
package com.vivo.playengine.engine.listener;

import java.util.Map;

public interface OnPlayerDownloadListener {

    void downloadInfo(int action,Map<String,Object> map);
}
