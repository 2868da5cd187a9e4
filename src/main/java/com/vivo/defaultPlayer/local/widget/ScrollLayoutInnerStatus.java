/*
 * Enumerates five fixed constants with no fields or methods.
 */
package com.vivo.defaultPlayer.local.widget;

public enum ScrollLayoutInnerStatus
{
  EXIT, OPENED, CLOSED, MOVING, SCROLLING
}
