/*
 * Shows a small information dialog with a permission name, a title and a single button that
 * dismisses it. getLayoutId picks among three layouts, depending on whether the device is on the
 * flip cover screen, in landscape full window and in multi-window. onCreateDialog pins the window
 * to the bottom at 304 dp only when not on the cover screen. onViewCreated finds and styles the
 * views and keeps the button and root view in fields so onResume can style them again.
 */
package com.vivo.defaultPlayer.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.vivo.defaultPlayer.R;

import app.dialog.BaseDialogFragment;
import app.util.DisplayUtils;
import app.util.SystemUtils;
import app.util.TextBoldHelper;
import app.util.ScreenFoldUtils;
import app.util.WindowUtils2;
import app.font.vivo.FontTypefaceUtils;

public class PermissionDescDialog extends BaseDialogFragment {
    private TextView okButton;
    private View rootView;

    public static PermissionDescDialog newInstance() {
        PermissionDescDialog dialog = new PermissionDescDialog();
        dialog.setArguments(new Bundle());
        return dialog;
    }

    @Override  // app.dialog.BaseDialogFragment
    protected int getAnimationRes() {
        return R.style.LibDialogBottomAnimStyle;
    }

    @Override  // app.dialog.BaseDialogFragment
    protected int getLayoutId() {
        // For example, on the cover screen in landscape full window outside multi-window this
        // returns the land flip layout. On the cover screen in any other window state the second
        // test holds and the plain flip layout is used. Off the cover screen both tests fail and
        // the default layout is returned.
        if(SystemUtils.isOnFlipCoverScreen(this.getContext()) && WindowUtils2.isLandscapeFullWindow(this.getContext()) && !WindowUtils2.isInMultiWindow(this.getContext())) {
            return R.layout.permission_desc_dlg_land_filp;
        }
        return SystemUtils.isOnFlipCoverScreen(this.getContext()) && (!WindowUtils2.isLandscapeFullWindow(this.getContext()) || WindowUtils2.isInMultiWindow(this.getContext())) ? R.layout.permission_desc_dlg_filp : R.layout.permission_desc_dlg;
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        Dialog dialog = super.onCreateDialog(bundle);
        Window window = dialog.getWindow();
        // On the cover screen the window keeps the placement and size the base class gave it.
        if(window != null && !SystemUtils.isOnFlipCoverScreen(this.getContext())) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = DisplayUtils.dpToPx(304.0f);
            window.setAttributes(layoutParams);
        }
        return dialog;
    }

    @Override  // androidx.fragment.app.Fragment
    public void onResume() {
        super.onResume();
        TextView button = this.okButton;
        if(button != null) {
            TextBoldHelper.applyBoldStroke(button);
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
        TextView button = (TextView)this.findView(R.id.i_know);
        this.okButton = button;
        TextBoldHelper.applyBoldStroke(button);
        TextView titleView = (TextView) this.findView(R.id.permission_name);
        // The view with id dialog_title gets the permission_title string and permission_name gets
        // the permission_name string; the two receive different font arguments below.
        TextView contentView = (TextView) this.findView(R.id.dialog_title);
        contentView.setText(DisplayUtils.getString(R.string.permission_title));
        titleView.setText(DisplayUtils.getString(R.string.permission_name));
        // The only button just calls dismissSafely; no result is reported to any caller.
        this.okButton.setOnClickListener((View v) -> this.dismissSafely());
        FontTypefaceUtils.applyFont(contentView, 80, 1.0f);
        FontTypefaceUtils.applyFont(titleView, 70, 1.0f);
        // Both text views are registered with the fold helper, and the listener below turns them
        // white when the fold state activates.
        ScreenFoldUtils.bindViews(new View[]{contentView, titleView});
        ScreenFoldUtils.addFoldListener(new ScreenFoldUtils.FoldListener() {
            @Override  // app.util.ScreenFoldUtils$FoldListener
            public void onDeactivated() {
            }

            @Override  // app.util.ScreenFoldUtils$FoldListener
            public void onActivated() {
                contentView.setTextColor(DisplayUtils.getColor(R.color.white));
                titleView.setTextColor(DisplayUtils.getColor(R.color.white));
            }
        });
    }
}
