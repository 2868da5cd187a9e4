/*
 * Shows a bottom-anchored, non-cancelable dialog asking the user to go to the settings page, with
 * the app name filled into its message. Its confirm and cancel buttons forward to an
 * ActionListener, while the back key goes to a separate GoSettingsListener, so a caller that wants
 * both must set both. onLoadData finds and styles the views and keeps the confirm button and root
 * view in fields. onResume then applies that styling again each time the fragment resumes.
 */
package com.vivo.defaultPlayer.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.vivo.defaultPlayer.R;

import app.permission.network.NetworkPermissionDialog.ActionListener;
import e.b.c.a.log.Logger;
import app.dialog.BaseDialogFragment;
import app.util.DisplayUtils;
import app.util.ScreenFoldUtils;
import app.font.vivo.FontTypefaceUtils;
import app.util.NightModeUtils;
import app.util.SystemUtils;
import app.util.TextBoldHelper;

public class GoAppSettingsDialog extends BaseDialogFragment {
    /**
     * Receives confirm and cancel taps from onClick; it may stay null, and then taps do nothing
     * beyond super.onClick.
     */
    ActionListener actionListener;
    /**
     * When set, the key listener in onCreateDialog consumes the back key and reports it here; when
     * null, the back key falls through to default handling.
     */
    private GoSettingsListener cancelListener;
    private TextView confirmButton;
    private View rootView;

    public GoAppSettingsDialog() {}

    public static GoAppSettingsDialog newInstance() {
        GoAppSettingsDialog dialog = new GoAppSettingsDialog();
        // An empty argument bundle is attached so the fragment always has arguments, though
        // nothing in this class reads them.
        dialog.setArguments(new Bundle());
        return dialog;
    }

    public void setCancelListener(GoSettingsListener listener) {
        this.cancelListener = listener;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // The two buttons are told apart by view id, and onLoadData registers this fragment as the
        // click listener for both. Nothing here dismisses the dialog, so the listener decides what
        // happens next.
        if(view.getId() == R.id.confirm) {
            ActionListener listener = this.actionListener;
            if(listener != null) {
                listener.onConfirm();
            }
        }
        else if(view.getId() == R.id.cancel) {
            ActionListener listener = this.actionListener;
            if(listener != null) {
                listener.onCancel();
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        Dialog dialog = super.onCreateDialog(bundle);
        dialog.setOnKeyListener((DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) -> {
            // Both ACTION_DOWN and ACTION_UP of back return true, so the dialog never handles the
            // key itself. onBack fires only on ACTION_UP, which gives one call per press.
            if(keyCode == KeyEvent.KEYCODE_BACK && this.cancelListener != null) {
                if(keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    this.cancelListener.onBack();
                }
                return true;
            }
            return false;
        });
        Window window = dialog.getWindow();
        if(window != null) {
            // The window sits at the bottom of the screen and is 304 dp wide, converted to pixels
            // for the current density; a null window keeps its defaults.
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = DisplayUtils.dpToPx(304.0f);
            window.setAttributes(layoutParams);
        }
        return dialog;
    }

    @Override  // app.dialog.BaseDialogFragment
    protected int getLayoutId() {
        return R.layout.dialog_go_app_settings;
    }

    @Override  // app.dialog.BaseDialogFragment
    protected boolean isWidthMatchParent() {
        return true;
    }

    @Override  // androidx.fragment.app.Fragment
    public void onResume() {
        super.onResume();
        // The fields are null until onLoadData has found the views, hence the checks; the same
        // styling as in onLoadData is reapplied on every resume.
        TextView button = this.confirmButton;
        if(button != null) {
            SystemUtils.setCornerRadiusByLevel(button, 10, 30, 30, 30);
            NightModeUtils.applyNightModeToViews(button);
            TextBoldHelper.applyBoldStroke(button);
        }
        View root = this.rootView;
        if(root != null) {
            SystemUtils.setCornerRadiusByLevel(root, 10, 30, 42, 59);
        }
    }

    @Override  // app.dialog.BaseDialogFragment
    protected void onLoadData() {
        super.onLoadData();
        // Back presses and touches outside cannot cancel the dialog.
        this.setCancelable(false);
        this.rootView = this.findView(R.id.root_view);
        SystemUtils.setCornerRadiusByLevel(this.rootView, 10, 30, 42, 59);
        this.confirmButton = (TextView) this.findView(R.id.confirm);
        SystemUtils.setCornerRadiusByLevel(this.confirmButton, 10, 30, 30, 30);
        NightModeUtils.applyNightModeToViews(this.confirmButton);
        TextBoldHelper.applyBoldStroke(this.confirmButton);
        this.confirmButton.setOnClickListener(this);
        TextView cancelButton = (TextView) this.findView(R.id.cancel);
        cancelButton.setOnClickListener(this);
        // set dialog title
        TextView titleView = (TextView) this.findView(R.id.dialog_title);
        // set dialog content
        TextView contentText = (TextView) this.findView(R.id.dialog_content);
        titleView.setText(DisplayUtils.getString(R.string.go_permission_set_dlg_title));
        // The message string is a format whose argument is the app name string.
        contentText.setText(DisplayUtils.getStringFormatted(R.string.str_go_settings_page_tip, DisplayUtils.getString(R.string.app_name)));
        // When the fold state activates, the title and message turn white; deactivation leaves the
        // colours as they are.
        ScreenFoldUtils.addFoldListener(new ScreenFoldUtils.FoldListener() {
            @Override  // app.util.ScreenFoldUtils$FoldListener
            public void onDeactivated() {
            }

            @Override  // app.util.ScreenFoldUtils$FoldListener
            public void onActivated() {
                titleView.setTextColor(DisplayUtils.getColor(R.color.white));
                contentText.setTextColor(DisplayUtils.getColor(R.color.white));
            }
        });
        FontTypefaceUtils.applyFont(this.confirmButton, 60, 1.0f);
        FontTypefaceUtils.applyFont(titleView, 60, 1.0f);
        FontTypefaceUtils.applyFont(cancelButton, 60, 1.0f);
        Logger.logInfo("GoAppSettingPageDialog", "initContentView");
    }

    public void setActionListener(ActionListener listener) {
        this.actionListener = listener;
    }

    /**
     * Kept apart from ActionListener so the back key can be handled separately from the cancel
     * button.
     */
    public interface GoSettingsListener {
        void onBack();
    }

}
