/*
 * Reads a text file line by line, takes the text before the first separator as the key and the
 * text after it as the value, and stores each pair where both parts are non-empty in the server
 * configuration of the PopcornCache for the given app id. A bad line is printed and skipped, and
 * the remaining lines are still read.
 */
package com.vivo.popcorn.cache2;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

class CacheFileReader {
    private String separator;
    private File file;

    private String appId;

    public CacheFileReader(File file,String appId) {
       this(file,null,appId);
    }

    public CacheFileReader(File file, String separator, String appId){
        // A null or empty separator falls back to "@".
        this.separator = TextUtils.isEmpty(separator)? "@" : separator;
        this.file = file;
        this.appId = appId;
    }


    public void load()throws Exception{
        try (FileInputStream fileInputStream = new FileInputStream(file);
             InputStreamReader inputStreamReader = new InputStreamReader(fileInputStream);
             BufferedReader br = new BufferedReader(inputStreamReader)){

                String str;
                while ((str = br.readLine()) != null) {
                    try {
                        int index = str.indexOf(separator);
                        // Requiring index > 0 means the key is never empty. A line without the
                        // separator (index -1) is ignored, and so is a line that starts with it.
                        // For "a@b", index is 1, the key is "a" and the value is "b".
                        if (index > 0){
                            String key = str.substring(0, index);
                            String val = null;
                            if (str.length() > index){
                                val = str.substring(index + 1);
                            }
                            // A line such as "a@" yields an empty value and is not stored.
                            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(val)){
                                PopcornCache.getInstance(appId).putConfig(key,val);
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
        }
    }

}
