/*
 * Enumerates three fixed constants with no fields or methods.
 */
package com.vivo.defaultPlayer.local.widget;

public enum ScrollLayoutStatus
{
  EXIT, OPENED, CLOSED
}
