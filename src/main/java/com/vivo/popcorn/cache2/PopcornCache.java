/*
 * Keeps one cache object per app id in a static map, and uses a default id when the id given is
 * empty. Each object exposes that app's server configuration as a prefs store named after the id.
 * It also exposes a cache subdirectory where downloaded config packages are unpacked. reportOnce
 * starts the device report on its first call only.
 */
package com.vivo.popcorn.cache2;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.popcorn.base.prefs.PrefsManager;
import com.vivo.popcorn.base.prefs.PrefsStore;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class PopcornCache {

    /**
     * Keyed by the resolved app id, and entries are never removed.
     */
    private static final Map<String,PopcornCache> instances = new HashMap<>();

    private String appId;


    private boolean reported = false;


    public static PopcornCache getInstance(String appId){
        if(TextUtils.isEmpty(appId)){
            appId = "com.vivo.popcorn";
        }
        PopcornCache instance = instances.get(appId);
        if (instance == null){
            synchronized (PopcornCache.class){
                // The lookup is repeated under the lock, so a thread that waited on the lock
                // reuses the instance the first thread created.
                instance = instances.get(appId);
                if (instance == null) {
                    instance = new PopcornCache(appId);
                    instances.put(appId,instance);
                }
            }
        }
        return instance;
    }

    private PopcornCache(String appId){
        this.appId = appId;
    }


    /**
     * 报告一次就好，无需每次都报
     */
    public void reportOnce(String appId){
        // The flag lives on this instance, so each cached app id sends at most one report. The
        // report carries the id passed in as the argument.
        if (reported) return;
        reported = true;
        SdkInfoReporter.reportAppId(appId);
    }

    /**
     * cache the key-val
     */
    public void putConfig(String key,String str){
        // A null key or value is dropped silently.
        if (key == null || str == null){
            return;
        }
        getServerConfig().putString(key,str);
    }

    /**
     * Local directory where the downloaded server config package is extracted
     */
    File getExtendDir(){
        Context context = PrefsManager.getInstance().getContext();
        // Returns null until PrefsManager holds a context, so callers must check the result.
        if(context == null){
            return null;
        }
        File extendFile = new File(context.getCacheDir(),"popcorn_extend");
        return extendFile;
    }

    /**
     * Prefs store holding the server configuration of this app id
     */
    PrefsStore getServerConfig(){
        // Each app id gets its own store, so the configs of different ids stay apart.
        return PrefsManager.getInstance().getPrefs("PopCorn_ServerConfigs_"+appId);
    }

}
