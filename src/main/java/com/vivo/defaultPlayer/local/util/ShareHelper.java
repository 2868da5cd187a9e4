/*
 * Shares a video file through the system chooser with an ACTION_SEND intent. A usable MediaStore
 * id is shared as a MediaStore content Uri, and on API 22 and up the chooser reports the picked
 * app through a one-shot broadcast to ShareReceiver. Otherwise the file becomes a FileProvider or
 * file Uri, and read access is granted to every app that can take the intent. ShareReceiver keeps
 * one registered instance in static state under a lock: each new share replaces it, and it
 * unregisters itself on its first broadcast.
 */
package com.vivo.defaultPlayer.local.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.vivo.defaultPlayer.R;
import com.vivo.defaultPlayer.media.file.FileFilter;

import app.util.DisplayUtils;
import app.util.ToastUtils;

import java.io.File;
import java.util.List;

/**
 * Helper class to process video sharing
 */
public class ShareHelper {
    /**
     * An id handled like -1, so a video with this id is shared by file rather than by MediaStore
     * Uri; it holds 0 unless assigned.
     */
    private static int invalidId;

    public static void shareVideo(final FragmentActivity context, final String path, int videoId) {
        if (context == null || TextUtils.isEmpty(path)) {
            return;
        }

        Intent intentShare = new Intent();
        intentShare.setAction(Intent.ACTION_SEND);
        intentShare.addCategory(Intent.CATEGORY_DEFAULT);
        String type = FileFilter.getMimeType(path);
        intentShare.setType(TextUtils.isEmpty(type) ? "*/*" : type);

        File file = new File(path);
        // A missing file ends the call silently, with no chooser and no message.
        if (!file.exists()) {
            return;
        }

        final Uri shareUri;
        // Ids of -1 or invalidId skip this branch and share the file instead. With a real id the
        // MediaStore Uri is used and the file Uri code below is never reached.
        if (videoId != -1 && videoId != invalidId) {
            shareUri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videoId);
            intentShare.putExtra(Intent.EXTRA_STREAM, shareUri);

            try {
                if (ShareReceiver.isChooserCallbackSupported()) {
                    ShareReceiver.startChooserWithCallback(context, intentShare, videoId);
                } else {
                    context.startActivity(Intent.createChooser(intentShare,
                            DisplayUtils.getString(R.string.videoplayer_videoplayer_listviewlongclickdialog_share)));
                }
            } catch (ActivityNotFoundException ex) {
                ToastUtils.showResource(R.string.videoplayer_videoplayer_errorNotAvailableAppForSending);
            }

            return;
        } else {
            shareUri = toShareUri(file, intentShare, context);
        }

        intentShare.putExtra(android.content.Intent.EXTRA_STREAM, shareUri);

        try {
            Intent chooser = Intent.createChooser(intentShare,
                    DisplayUtils.getString(R.string.videoplayer_videoplayer_listviewlongclickdialog_share));
            Intent queryIntent = intentShare;
            // Each app that resolves the intent gets read access to the Uri, since other apps
            // cannot read a FileProvider Uri without a grant.
            List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(queryIntent,
                    PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                // Read access is granted, on top of the read flag already set on the intent.
                context.grantUriPermission(packageName, shareUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            context.startActivity(chooser);
        } catch (ActivityNotFoundException ex) {
            ToastUtils.showResource(R.string.videoplayer_videoplayer_errorNotAvailableAppForSending);
        }
    }

    /**
     * From API 24 a file Uri passed to another app throws FileUriExposedException, so a
     * FileProvider content Uri is used instead; the authority string must match the provider
     * declared for the app. Older versions share the plain file Uri.
     */
    private static Uri toShareUri(File file, Intent intent, Context context) {
        Uri shareUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            shareUri = FileProvider.getUriForFile(context, "com.vivo.defaultPlayer.fileProvider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            shareUri = Uri.fromFile(file);
        }

        return shareUri;
    }

    /**
     * Receives the chooser's result broadcast, which carries the component the user picked. Only
     * the instance currently held in receiver acts on a broadcast.
     */
    private static class ShareReceiver extends BroadcastReceiver {
        private static final Object LOCK = new Object();

        /**
         * The one registered instance, or null; it is changed only under LOCK.
         */
        private static ShareReceiver receiver = null;
        /**
         * Broadcast action, built once as the package name, "/", this class's name and "_ACTION".
         */
        private static String actionName = null;

        static boolean isChooserCallbackSupported() {
            // API 22 added createChooser with an IntentSender, which the callback path needs.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            synchronized (LOCK) {
                // A replaced receiver ignores the broadcast. The current one unregisters and
                // clears itself first, so it handles at most one broadcast.
                if (receiver != this) {
                    return;
                }

                context.getApplicationContext().unregisterReceiver(receiver);
                receiver = null;
            }

            // The token must equal this instance's hashCode, which startChooserWithCallback put
            // into the sender intent.
            if (!intent.hasExtra("receiver_token")
                    || intent.getIntExtra("receiver_token", 0) != hashCode()) {
                return;
            }

            final String videoId = intent.getStringExtra("video_id");

            // The chosen component can be missing, so it is checked for null before its class name
            // is read.
            ComponentName componentName = intent.getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT);
            if (componentName != null) {
                final String className = componentName.getClassName();
                switch (className) {
                    case "com.tencent.mm.ui.tools.ShareImgUI": // 发送到微信
                        break;

                    case "com.tencent.mobileqq.activity.JumpActivity": // 发送到QQ
                        break;

                    case "com.sina.weibo.composerinde.ComposerDispatchActivity": //发送到微博
                        break;

                    default:
                        break;
                }
            }
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
        static void startChooserWithCallback(final Activity activity, Intent intent, int videoId) {
            synchronized (LOCK) {
                if (actionName == null) {
                    actionName = activity.getPackageName() + "/" + ShareReceiver.class.getName()
                            + "_ACTION";
                }

                final Context appContext = activity.getApplicationContext();
                // Any earlier receiver is unregistered before the new one is registered, so only
                // one stays registered at a time, even if an earlier chooser never reported back.
                if (receiver != null) {
                    appContext.unregisterReceiver(receiver);
                }
                receiver = new ShareReceiver();
                appContext.registerReceiver(receiver, new IntentFilter(actionName));
            }

            Intent sender = new Intent(actionName);
            // setPackage limits the broadcast to this app.
            sender.setPackage(activity.getPackageName());
            sender.putExtra("receiver_token", receiver.hashCode());
            // The id travels as a string, so 42 becomes "42", and onReceive reads it back with
            // getStringExtra.
            sender.putExtra("video_id", videoId + "");
            // Request code 0 with FLAG_CANCEL_CURRENT cancels any pending intent left from an
            // earlier share. FLAG_ONE_SHOT lets this one fire only once, and FLAG_IMMUTABLE keeps
            // its extras fixed.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(
                    activity,
                    0,
                    sender,
                    PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            activity.startActivity(Intent.createChooser(
                    intent,
                    activity.getString(R.string.videoplayer_videoplayer_listviewlongclickdialog_share),
                    pendingIntent.getIntentSender()));
        }
    }
}
