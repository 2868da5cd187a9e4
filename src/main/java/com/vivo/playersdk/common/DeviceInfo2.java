/*
 * Caches screen metrics, product version fields read from a system property, and this app's
 * version code and name in static fields. loadDeviceInfo fills them in one pass and hands the
 * app-version part to AppVersionLoader. Until it runs, the version fields hold -1 and "0" and the
 * rest hold Java defaults.
 */
package com.vivo.playersdk.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import com.vivo.video.vp.base.SystemUtils;

public class DeviceInfo2 {
   private static String productSeries;
   private static String productVersion;
   private static String productRegion;
   private static float screenDensity;
   private static int screenWidth;
   private static int screenHeight;
   private static int versionCode = -1;
   private static String versionName = "0";

   public static void loadDeviceInfo(Context context) {
      Resources resources = context.getResources();

      try {
         screenWidth = resources.getDisplayMetrics().widthPixels;
         screenHeight = resources.getDisplayMetrics().heightPixels;
         screenDensity = resources.getDisplayMetrics().density;
      } catch (Exception e) {
         LogEx.e("DeviceInfo", "get Resource is null or getDisplaymetrics is null");
         screenWidth = 720;
         screenHeight = 1080;
         screenDensity = 2.0F;
      }

      String versionProperty;
      // A missing property leaves series, version and region unchanged.
      if ((versionProperty = SystemUtils.getSystemProperty("ro.vivo.product.version", (String)null)) != null) {
         productVersion = versionProperty;

         try {
            // Underscore fields 0 and 2 give series and region, e.g. "A_B_C" yields "A" and "C";
            // with fewer than three fields the series is still set before the index error is
            // caught.
            String[] parts = versionProperty.split("_");
            productSeries = parts[0];
            productRegion = parts[2];
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      DeviceInfo2.AppVersionLoader.loadAppVersion(context);
   }

   public static class AppVersionLoader {
      protected static void loadAppVersion(Context context) {
         PackageManager packageManager;
         if ((packageManager = context.getPackageManager()) != null) {
            try {
               PackageInfo packageInfo;
               // If the lookup fails, -1 and "0" or values from an earlier load remain.
               if ((packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0)) != null) {
                  DeviceInfo2.versionCode = packageInfo.versionCode;
                  DeviceInfo2.versionName = packageInfo.versionName;
               }
            } catch (PackageManager.NameNotFoundException e) {
               e.printStackTrace();
            }

         }
      }
   }
}
