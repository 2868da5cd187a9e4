/*
 * Shows short toasts from a string or a resource id on the main thread, cancelling any toast still
 * on screen first. Each toast is built on the main executor. On API 24 and 25 its internal handler
 * is swapped for a wrapper, and while the keyguard is locked its window parameters are flagged to
 * show over the lock screen. The reflective fields used for the handler swap are looked up once in
 * the static initializer.
 */
package app.util;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Toast;

import app.core.GlobalContext;
import com.vivo.defaultPlayer.R;
import e.b.c.a.log.Logger;

import java.lang.reflect.Field;

public class ToastUtils {
   /**
    * Checked on the calling thread before posting, so setting it drops later calls but not toasts
    * already posted.
    */
   public static boolean suppressed;
   private static Toast currentToast;
   private static Toast pendingToast;
   private static Field tnField;
   private static Field handlerField;

   public static void showResource(int resId) {
      // 0 is never a valid resource id, so it is ignored.
      if (resId == 0) {
          return;
      }

      // A match is only logged; the toast is still shown.
      if (DisplayUtils.getString(resId).equals(DisplayUtils.getString(R.string.jump_failed))) {
          Logger.logError("Toast find no page:");
      }

      // Duration 0 is Toast.LENGTH_SHORT.
      showToast(GlobalContext.getContext().getString(resId), 0);
   }

   private static void showToast(final String str, final int duration) {

       // While suppressed is true, every toast is dropped.
       if (suppressed) {
            return;
       }

      ExecutorUtils.getMainExecutor().execute(() -> {
         // This check runs on the main thread: null or empty text shows nothing and leaves any
         // current toast up.
         if (TextUtils.isEmpty(str)) {
            return;
         }

         if (currentToast != null) {
            currentToast.cancel();
         }

         if (pendingToast != null) {
            pendingToast.cancel();
         }

         Context ctx = GlobalContext.getContext();
         currentToast = Toast.makeText(ctx, str, duration);
         // The swap is done before show() so the wrapper is already in place when the toast is
         // displayed.
         hookToastHandler(currentToast);

         if (isKeyguardLocked(ctx)) {
            try {
               Object obj = getPrivateField(currentToast, "mTN");
               if (obj != null) {
                  Object obj2 = getPrivateField(obj, "mParams");
                  if (obj2 instanceof WindowManager.LayoutParams) {
                     WindowManager.LayoutParams params = (WindowManager.LayoutParams) obj2;
                     // allow the toast to show over the lock screen
                     params.flags = params.flags | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
                  }
               }
            } catch (Exception e) {
               Logger.logException(e);
            } finally {
                // Runs even when the reflection fails, so the toast still appears, just without
                // the lock-screen flag.
                currentToast.setText(str);
                currentToast.show();
            }
         } else {
             currentToast.setText(str);
             currentToast.show();
         }
      });
   }

   public static void showText(String str) {
      showToast(str, 0);
   }

   private static Object getPrivateField(Object obj, String fname)
           throws NoSuchFieldException, IllegalAccessException {
      // Looks only at fields declared on the object's own class, not inherited ones.
      Field field = obj.getClass().getDeclaredField(fname);
      if (field != null) {
         field.setAccessible(true);
         return field.get(obj);
      }
      return null;
   }

   private static boolean isKeyguardLocked(Context context) {
      KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
      if (keyguardManager == null) {
         return false;
      }

      return keyguardManager.inKeyguardRestrictedInputMode();
   }

   // On API 24-25 the toast's internal handler is wrapped so dispatch exceptions are swallowed.
   private static void hookToastHandler(Toast toast) {
      if (Build.VERSION.SDK_INT <= 23 || Build.VERSION.SDK_INT >= 26) {
         return;
      }

      try {
         Object mTN = tnField.get(toast);
         Handler handler = (Handler) handlerField.get(mTN);
         // Any reflection failure here, including a failed lookup in the static initializer, is
         // caught and printed, and the original handler stays in place.
         handlerField.set(mTN, new SafeToastHandler(handler));
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   static {
      try {
         tnField = Toast.class.getDeclaredField("mTN");
         tnField.setAccessible(true);
         handlerField = tnField.getType().getDeclaredField("mHandler");
         handlerField.setAccessible(true);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Built on the main thread inside the hook, so its no-argument Handler constructor binds it to
    * the main looper. super.dispatchMessage runs message callbacks or handleMessage, which
    * forwards to the original handler, and any exception thrown there is printed instead of
    * propagating.
    */
   private static class SafeToastHandler extends Handler {
      private Handler delegate;

      private SafeToastHandler(Handler handler) {
         delegate = handler;
      }

      @Override
      public void dispatchMessage(Message msg) {
         try {
            super.dispatchMessage(msg);
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      @Override
      public void handleMessage(Message msg) {
         delegate.handleMessage(msg);
      }
   }
}
