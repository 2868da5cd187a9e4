/*
 * Shows a dialog explaining the read-storage permission, with confirm and cancel buttons that
 * forward to an ActionListener and a back key that goes to a DismissListener. Its message has a
 * clickable span over the permission title that opens PermissionDescDialog as a child dialog. The
 * layout and window width depend on whether the device is on the flip cover screen, in landscape
 * full window, in multi-window or a tablet. onViewCreated finds and styles the views and stores
 * the confirm button and root view so onResume can style them again.
 */
package com.vivo.defaultPlayer.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.torviria.core.utils.VThemeIconUtils;
import com.vivo.defaultPlayer.R;

import app.permission.network.NetworkPermissionDialog.ActionListener;
import app.permission.network.NetworkPermissionDialog.DismissListener;
import app.dialog.BaseDialogFragment;
import app.ui.click.ClickListener;
import app.util.DisplayUtils;
import lib.base.core.common.utils.LayoutUtils;
import app.util.ScreenFoldUtils;
import app.util.ViewUtils;
import app.util.WindowUtils2;
import app.font.vivo.FontTypefaceUtils;
import app.util.NightModeUtils;
import app.util.SystemUtils;
import app.util.TextBoldHelper;

public class ReadStoragePermissionDialog extends BaseDialogFragment {
    /**
     * Public and nullable; each button callback checks for null before calling it.
     */
    public ActionListener actionListener;
    private DismissListener cancelListener;
    public TextView confirmButton;
    public View rootView;

    public ReadStoragePermissionDialog() {}

    public static ReadStoragePermissionDialog newInstance() {
        ReadStoragePermissionDialog dialog = new ReadStoragePermissionDialog();
        dialog.setArguments(new Bundle());
        return dialog;
    }

    @Override  // app.dialog.BaseDialogFragment
    protected int getLayoutId() {
        // Three cases are checked in order. On the cover screen in landscape full window outside
        // multi-window, the land flip layout is used, and in any other state on the cover screen,
        // the flip layout. Off the cover screen, a tablet gets the pad layout and any other device
        // the default one.
        if(SystemUtils.isOnFlipCoverScreen(this.getContext()) && WindowUtils2.isLandscapeFullWindow(this.getContext()) && !WindowUtils2.isInMultiWindow(this.getContext())) {
            return R.layout.dialog_read_storage_permission_filp_land;
        }
        if(SystemUtils.isOnFlipCoverScreen(this.getContext()) && (!WindowUtils2.isLandscapeFullWindow(this.getContext()) || WindowUtils2.isInMultiWindow(this.getContext()))) {
            return R.layout.dialog_read_storage_permission_filp;
        }
        return SystemUtils.isTabletDevice() ? R.layout.dialog_read_storage_permission_pad : R.layout.dialog_read_storage_permission;
    }

    @Override  // app.dialog.BaseDialogFragment
    protected boolean isCanceledOnTouchOutside() {
        // Touches outside the window do not cancel this dialog.
        return false;
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        Dialog dialog = super.onCreateDialog(bundle);
        // The back key calls cancelListener.onBackPressed, not actionListener.onCancel, so the back
        // key and the cancel button may reach different handlers.
        dialog.setOnKeyListener((DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) -> {
            if(keyCode == KeyEvent.KEYCODE_BACK && this.cancelListener != null) {
                // Both key down and key up are consumed, but onBackPressed is reported only on key
                // up, so one press gives one call.
                if(keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    cancelListener.onBackPressed();
                }
                return true;
            }
            return false;
        });
        Window window = dialog.getWindow();
        if(window != null && !SystemUtils.isOnFlipCoverScreen(this.getContext())) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Off the cover screen the window is bottom-aligned and 286 dp wide on a tablet or 304
            // dp otherwise, converted to pixels for the current density.
            layoutParams.width = DisplayUtils.dpToPx((SystemUtils.isTabletDevice() ? 286.0f : 304.0f));
            window.setAttributes(layoutParams);
        }
        return dialog;
    }

    @Override  // androidx.fragment.app.Fragment
    public void onResume() {
        super.onResume();
        // The fields stay null until onViewCreated runs; each resume reapplies corner radius, bold
        // stroke and night mode to the confirm button.
        TextView button = this.confirmButton;
        if(button != null) {
            SystemUtils.setCornerRadiusByLevel(button, 10, 30, 30, 30);
            TextBoldHelper.applyBoldStroke(this.confirmButton);
            NightModeUtils.applyNightModeToViews(this.confirmButton);
        }
        View root = this.rootView;
        if(root != null) {
            SystemUtils.setCornerRadiusByLevel(root, 10, 30, 42, 59);
        }
    }

    @Override  // androidx.fragment.app.Fragment
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.rootView = this.findView(R.id.root_view);
        SystemUtils.setCornerRadiusByLevel(this.rootView, 10, 30, 42, 59);
        TextView confirmView = (TextView) this.findView(R.id.confirm);
        this.confirmButton = confirmView;
        FontTypefaceUtils.applyFont(confirmView, 60, 1.0f);
        SystemUtils.setCornerRadiusByLevel(this.confirmButton, 10, 30, 30, 30);
        TextBoldHelper.applyBoldStroke(this.confirmButton);
        NightModeUtils.applyNightModeToViews(this.confirmButton);
        // Clicks go through ViewUtils.bindClick and its onThrottledClick callback rather than a
        // plain OnClickListener. Nothing here dismisses the dialog.
        ViewUtils.bindClick(this.confirmButton, this.confirmButton, new ClickListener() {
            @Override  // app.ui.click.ClickListener
            public void onThrottledClick(View view) {
                ActionListener actionListener = ReadStoragePermissionDialog.this.actionListener;
                if(actionListener != null) {
                    actionListener.onConfirm();
                }
            }
        });
        TextView cancelButton = (TextView) this.findView(R.id.cancel);
        ViewUtils.bindClick(cancelButton, cancelButton, new ClickListener() {
            @Override  // app.ui.click.ClickListener
            public void onThrottledClick(View view) {
                ActionListener actionListener = ReadStoragePermissionDialog.this.actionListener;
                if(actionListener != null) {
                    actionListener.onCancel();
                }
            }
        });
        FontTypefaceUtils.applyFont(cancelButton, 60, 1.0f);
        TextView contentText = (TextView) this.findView(R.id.dialog_content);
        // The ScrollingMovementMethod set here is replaced by LinkMovementMethod just below.
        // LinkMovementMethod extends ScrollingMovementMethod, so the text still scrolls and also
        // responds to link taps.
        if(SystemUtils.isOnFlipCoverScreen(this.getContext())) {
            contentText.setMovementMethod(ScrollingMovementMethod.getInstance());
        }
        String contentStr = DisplayUtils.getString(R.string.read_permission_tip);
        String desTvStr = DisplayUtils.getString(R.string.permission_title);
        SpannableString ss = new SpannableString(contentStr);
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
        contentText.setHintTextColor(DisplayUtils.getColor(android.R.color.transparent));
        // Tapping the span shows PermissionDescDialog through the child fragment manager with the
        // tag permissionDescDlg, so that dialog belongs to this fragment.
        ClickableSpan permissionClickSpan = new ClickableSpan() {
            @Override  // android.text.style.ClickableSpan
            public void onClick(View view) {
                PermissionDescDialog permissionDescDialog = PermissionDescDialog.newInstance();
                permissionDescDialog.show(ReadStoragePermissionDialog.this.getChildFragmentManager(), "permissionDescDlg");
            }

            @Override  // android.text.style.ClickableSpan
            public void updateDrawState(TextPaint textPaint) {
                super.updateDrawState(textPaint);
                boolean nightMode = LayoutUtils.isNightMode();
                int[] themeColors = VThemeIconUtils.getSystemColors();
                // Night mode uses theme colour index 2 on a dark theme that has it and the ROM 13 theme
                // colour otherwise; day mode uses lib_theme_color. The underline is removed so the link
                // reads as coloured text.
                int colorInt = nightMode ? (LayoutUtils.isDarkTheme() && themeColors != null && themeColors.length > 2 ? themeColors[2] : VThemeIconUtils.getRom13ThemeColor()) : DisplayUtils.getColor(R.color.lib_theme_color);
                textPaint.setColor(colorInt);
                textPaint.setUnderlineText(false);
            }
        };
        // When the Bengali check holds, a fixed string is searched for instead of desTvStr.
        // indexOf returns -1 when the text is absent, and then no clickable span is added.
        int desHightStart = contentStr.indexOf(SystemUtils.isBengaliLanguage()
                ? "\u0985\u09a8\u09c1\u09ae\u09a4\u09bf\u09b0 \u09a8\u09bf\u09b0\u09cd\u09a6\u09c7\u09b6\u09a8\u09be\u09ac\u09b2\u09c0\u09b0"
                : desTvStr);
        ScreenFoldUtils.addFoldListener(new ScreenFoldUtils.FoldListener() {
            @Override  // app.util.ScreenFoldUtils$FoldListener
            public void onDeactivated() {
            }

            @Override  // app.util.ScreenFoldUtils$FoldListener
            public void onActivated() {
                // On fold activation a white span covers the whole message, from 0 to its length.
                // The value 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either
                // edge does not take the colour.
                int length = contentStr.length();
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(DisplayUtils.getColor(R.color.white));
                ss.setSpan(foregroundColorSpan, 0, length, 33);
            }
        });
        if(desHightStart >= 0) {
            // The span starts at the match and runs for desTvStr.length() characters. For example,
            // a match at index 12 with a 10-character title covers indexes 12 to 21, with 22 as
            // the exclusive end.
            ss.setSpan(permissionClickSpan, desHightStart, desTvStr.length() + desHightStart, 33);
        }

        contentText.setText(ss);
        // A transparent highlight keeps the link from showing a coloured background while it is
        // pressed.
        contentText.setHighlightColor(DisplayUtils.getColor(R.color.trans));
        ScreenFoldUtils.bindView(contentText);
        // On tablets both buttons get the typeface that getWeightedTypeface returns for 70 and 0.
        // It is set after applyFont, so it takes precedence over whatever typeface applyFont
        // chose.
        if(SystemUtils.isTabletDevice()) {
            Typeface typeface = FontTypefaceUtils.getWeightedTypeface(70, 0);
            this.confirmButton.setTypeface(typeface);
            cancelButton.setTypeface(typeface);
        }
    }

    public void setActionListener(ActionListener listener) {
        this.actionListener = listener;
    }

    /**
     * This is the back-key handler used by the key listener in onCreateDialog; while it is null,
     * that listener does not consume the back key.
     */
    public void setCancelListener(DismissListener listener) {
        this.cancelListener = listener;
    }
}
