/*
 * An empty class that declares no fields or methods.
 */
package com.vivo.video.baselibrary.ui.view;

public class UiConstants {
}
