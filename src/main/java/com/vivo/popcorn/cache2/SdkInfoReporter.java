/*
 * Posts device and SDK details, tagged with an app id, to a remote config service on a background
 * thread. If the service reports a config version that differs from the stored one, the task
 * downloads the zip the service points to and unpacks it into the cache's extension directory. It
 * then loads the contained text file into the app's server config and records the new version. The
 * version key and the file names are all derived from the request code. A repeat report with an
 * unchanged version therefore stops before any download. Network and parse failures end the task
 * after the connection is closed.
 */
package com.vivo.popcorn.cache2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.mediabase.utils.JsonParserUtils;
import com.vivo.popcorn.BuildInfo;
import com.vivo.popcorn.base.FileUtils;
import com.vivo.popcorn.base.prefs.PrefsManager;
import com.vivo.popcorn.io.DataSourceFactory;
import com.vivo.popcorn.io.ValuePair;
import com.vivo.popcorn.io.http.HttpDataSource;
import com.vivo.popcorn.io.http.HttpDataSpec;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;

public class SdkInfoReporter {
    /**
     * On a failure, such as an unknown package, the fields gathered so far are returned instead of
     * null. The app package and version are added only when PrefsManager has a context.
     */
    private static JSONObject buildDeviceInfo() {
        JSONObject info = new JSONObject();
        try {
            info.put("nSdkVersion", BuildInfo.versionCode());
            info.put("strSdkVersionName", BuildInfo.versionName());
            info.put("nAndroidSdkInt", Build.VERSION.SDK_INT);
            info.put("strVivoModel", Build.MODEL);
            Context context = PrefsManager.getInstance().getContext();
            if (context != null) {
                String pkgName = context.getPackageName();
                info.put("strAppPackage", pkgName);
                PackageInfo pInfo = context.getPackageManager().getPackageInfo(pkgName, 0);
                if (pInfo != null) {
                    info.put("nAppVersion", pInfo.versionCode);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    public static void reportAppId(String appId) {
        JSONObject info = buildDeviceInfo();
        if (info == null) return;
        try {
            info.put("code", "BC0010");
            info.put("nAppId", appId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each call starts a new plain thread, so reportAppId returns at once and the caller never
        // sees the outcome.
        UpdateTask task = new UpdateTask();
        task.appId = appId;
        task.url = "https://sdk-config.example/sdk/get.do";
        task.body = info.toString();
        task.code = "BC0010";
        new Thread(task).start();
    }

    /**
     * Its fields are set by reportAppId before the thread starts, and they are not changed
     * afterwards.
     */
    private static class UpdateTask implements Runnable {

        private String appId;
        private String url;
        private String body;
        private String code;

        @Override
        public void run() {
            // A missing url or body ends the task before any connection is opened.
            if (TextUtils.isEmpty(url) || TextUtils.isEmpty(body)) {
                return;
            }
            HttpDataSource httpDataSource = DataSourceFactory.http();
            httpDataSource.open(DataSourceFactory.Specs.http(appId)
                    .setUrl(url)
                    .setMethod(HttpDataSpec.HttpMethod.POST)
                    .setHttpBody(body.getBytes(StandardCharsets.UTF_8))
                    .addHeader(new ValuePair("Content-Type", "application/json")));
            // Any status other than 200 closes the connection and ends the task.
            if (httpDataSource.info().statusCode() != 200) {
                httpDataSource.close();
                return;
            }
            // The stored version sits under the code plus "Ver", for example "BC0010Ver", the same
            // key that the response is read from.
            String oldVer = PopcornCache.getInstance(appId).getServerConfig().getString(code + "Ver");
            String newVer;
            String zipUrl;
            try (ByteArrayOutputStream outputStream = new ByteArrayOutputStream()) {
                byte[] buf = new byte[4096];
                int read;
                while ((read = httpDataSource.read(buf, 0, buf.length)) > 0) {
                    outputStream.write(buf, 0, read);
                }
                // Decodes the bytes with the platform default charset.
                String result = outputStream.toString();
                JSONObject resultObj = new JSONObject(result);
                // A non-zero retcode or an empty data array ends the task, and only the first
                // array element is used.
                if (JsonParserUtils.getInt("retcode", resultObj) != 0) {
                    return;
                }
                JSONArray arr = resultObj.getJSONArray("data");
                if (arr == null || arr.length() < 1) {
                    return;
                }
                JSONObject data = arr.getJSONObject(0);
                newVer = data.getString(code + "Ver");
                // Equal versions mean the local config is current, so nothing is downloaded. The
                // finally block still closes the connection.
                if (TextUtils.equals(newVer, oldVer)) {
                    return;
                }
                // The zip address is the value stored under the bare code key.
                zipUrl = data.getString(code);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            } finally {
                httpDataSource.close();
            }
            //下载zip
            File dir = PopcornCache.getInstance(appId).getExtendDir();
            // A null directory means there is no context yet, so the download is skipped.
            if (dir == null) {
                return;
            }
            dir.mkdirs();
            File zipFile = new File(dir, code + ".zip");
            httpDataSource = DataSourceFactory.http();
            // The second request uses the plain spec with only the url set, with no method, body
            // or header.
            httpDataSource.open(DataSourceFactory.Specs.http(appId).setUrl(zipUrl));
            if (httpDataSource.info().statusCode() != 200) {
                httpDataSource.close();
                return;
            }
            try (FileOutputStream outputStream = new FileOutputStream(zipFile)) {
                byte[] buf = new byte[4096];
                int read;
                while ((read = httpDataSource.read(buf, 0, buf.length)) > 0) {
                    outputStream.write(buf, 0, read);
                }
                outputStream.flush();
                // The archive is unpacked into the same directory and must contain a file named
                // after the code with ".txt".
                FileUtils.ZipUtils.unzip(zipFile, dir);
                File txtFile = new File(dir, code + ".txt");
                CacheFileReader reader = new CacheFileReader(txtFile,appId);
                reader.load();
                // The zip is deleted only after its text file has loaded, and the extracted text
                // file is kept.
                FileUtils.deleteRecursively(zipFile);
                // The version is saved last. Any earlier failure leaves the old version in place,
                // so the next report downloads the package again.
                PopcornCache.getInstance(appId).getServerConfig().putString(code + "Ver", newVer);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                httpDataSource.close();
            }
        }

    }



}
