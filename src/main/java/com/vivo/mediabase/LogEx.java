/*
 * Wraps LogPrinter so that every message's tag gets a shared prefix, and the message is dropped
 * unless that level's static flag is set. Error, warning and info output start enabled, while
 * debug and verbose start disabled. Only debug can be switched here, through setDebugLogEnabled.
 * Each level has a plain form and a form that also passes a Throwable.
 */
package com.vivo.mediabase;

import logger.core.LogPrinter;

public class LogEx
{
  static final String PRE_TAG_DEFAULT = "playersdk-mediacache.";
  /**
   * Prepended to every tag, so tag "Cache" is logged as "playersdk-mediacache.Cache". It is
   * package-private and not final, unlike PRE_TAG_DEFAULT, which holds the same starting text.
   */
  static String PRE_TAG = "playersdk-mediacache.";
  static boolean isELoggable = true;
  static boolean isWLoggable = true;
  static boolean isILoggable = true;
  static boolean isDLoggable = false;
  static boolean isVLoggable = false;
  
  public static void d(String tag, String msg)
  {
    if (isDLoggable) {
      LogPrinter.d(PRE_TAG + tag, msg);
    }
  }
  
  public static void e(String tag, String msg)
  {
    if (isELoggable) {
      LogPrinter.e(PRE_TAG + tag, msg);
    }
  }
  
  public static void i(String tag, String msg)
  {
    if (isILoggable) {
      LogPrinter.i(PRE_TAG + tag, msg);
    }
  }
  
  /**
   * Affects both d overloads; the other levels keep their own flags.
   */
  public static void setDebugLogEnabled(boolean enabled)
  {
    isDLoggable = enabled;
  }
  
  public static void v(String tag, String msg)
  {
    if (isVLoggable) {
      LogPrinter.v(PRE_TAG + tag, msg);
    }
  }
  
  public static void w(String tag, String msg)
  {
    if (isWLoggable) {
      LogPrinter.w(PRE_TAG + tag, msg);
    }
  }
  
  public static void d(String tag, String msg, Throwable throwable)
  {
    if (isDLoggable) {
      LogPrinter.d(PRE_TAG + tag, msg, throwable);
    }
  }
  
  public static void e(String tag, String msg, Throwable throwable)
  {
    if (isELoggable) {
      LogPrinter.e(PRE_TAG + tag, msg, throwable);
    }
  }
  
  public static void i(String tag, String msg, Throwable throwable)
  {
    if (isILoggable) {
      LogPrinter.i(PRE_TAG + tag, msg, throwable);
    }
  }
  
  public static void v(String tag, String msg, Throwable throwable)
  {
    if (isVLoggable) {
      LogPrinter.v(PRE_TAG + tag, msg, throwable);
    }
  }
  
  public static void w(String tag, String msg, Throwable throwable)
  {
    if (isWLoggable) {
      LogPrinter.w(PRE_TAG + tag, msg, throwable);
    }
  }
}
