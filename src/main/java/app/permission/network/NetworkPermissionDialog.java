/*
 * Bottom-anchored, non-cancelable dialog asking the user to allow network use. It reports the
 * confirm and cancel buttons through ActionListener, and the back key through DismissListener.
 * onLoadData binds the views, fills the text and colour, and then applies weighted fonts.
 * Subclasses adjust the description, the text colour and whether the cancel button is bolded
 * through the protected hooks.
 */
package app.permission.network;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import app.core.ColorRes;
import app.core.IdRes;
import app.core.LayoutRes;
import app.core.PressFeedback;
import app.font.vivo.FallbackTypefaceHolder;
import app.dialog.BaseDialogFragment;
import app.util.DisplayUtils;
import app.util.TextBoldHelper;
import app.font.vivo.FontTypefaceUtils;

public class NetworkPermissionDialog extends BaseDialogFragment {
    /**
     * Consulted only by the back-key handler; without it the back key is not consumed.
     */
    private DismissListener dismissListener;
    public ActionListener actionListener;
    private String confirmText;
    private CharSequence message;
    private boolean hideMessage;
    protected TextView contentView2;
    protected TextView confirmView;
    protected TextView cancelView;

    public interface ActionListener {
        void onConfirm();

        void onCancel();
    }

    public interface DismissListener {
        void onBackPressed();
    }

    public void setActionListener(ActionListener listener) {
        this.actionListener = listener;
    }

    /**
     * Hook for subclasses; the colour resource is resolved when the data loads.
     */
    protected int getTextColorRes() {
        return ColorRes.lib_black;
    }

    /**
     * Decides only whether the cancel button gets the bold stroke; the button stays visible either
     * way.
     */
    protected boolean isCancelButtonVisible() {
        return true;
    }

    protected String getDescriptionText() {
        return DisplayUtils.getString(PressFeedback.lib_network_location_permission_desc_main);
    }

    /**
     * Clicks on ids other than confirm and cancel reach only the base class handler.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == IdRes.confirm) {
            if (this.actionListener != null) {
                this.actionListener.onConfirm();
            }
        } else if (view.getId() == IdRes.cancel && this.actionListener != null) {
            this.actionListener.onCancel();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        if (window != null) {
            // The dialog sits at the bottom of the window.
            window.setGravity(Gravity.BOTTOM);
        }
        return dialog;
    }

    @Override
    protected int getLayoutId() {
        return LayoutRes.lib_dialog_network_permission;
    }

    /**
     * Order matters here: the description text is set first, a non-null message then overrides it,
     * and the final applyFont calls replace the fallback typeface whenever the default font is
     * active.
     */
    @Override
    protected void onLoadData() {
        super.onLoadData();
        findView(IdRes.ll_content);
        contentView2 = (TextView) findView(IdRes.dialog_content);
        confirmView = (TextView) findView(IdRes.confirm);
        cancelView = (TextView) findView(IdRes.cancel);
        if (isCancelButtonVisible()) {
            TextBoldHelper.applyBoldStroke(cancelView);
        }
        TextBoldHelper.applyBoldStroke(confirmView);
        contentView2.setTypeface(FallbackTypefaceHolder.getTypeface());
        contentView2.setText(getDescriptionText());
        contentView2.setTextColor(DisplayUtils.getColor(getTextColorRes()));
        if (message != null) {
            contentView2.setText(message);
        }
        if (confirmText != null) {
            confirmView.setText(confirmText);
        }
        contentView2.setVisibility(hideMessage ? View.GONE : View.VISIBLE);
        setClickListeners(new int[]{IdRes.confirm, IdRes.cancel});
        // Touch-outside and cancel are both off, so the dialog closes only through the listeners.
        setCancelable(false);
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Back is consumed on both key down and key up whenever a dismiss listener exists, but
            // the listener fires only on key up, so it runs once per press. The field is read at
            // key time, so a listener set later still takes effect.
            dialog.setOnKeyListener((dialogInterface, keyCode, event) -> {
                if (keyCode == KeyEvent.KEYCODE_BACK && dismissListener != null) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        dismissListener.onBackPressed();
                    }
                    return true;
                }
                return false;
            });
        }
        // A weight of 50 maps to wght 500 for the body text and 60 to wght 600 for the buttons.
        FontTypefaceUtils.applyFont(contentView2, 50, 1.0F);
        FontTypefaceUtils.applyFont(confirmView, 60, 1.0F);
        FontTypefaceUtils.applyFont(cancelView, 60, 1.0F);
    }

    public void setDismissListener(DismissListener listener) {
        this.dismissListener = listener;
    }

    @Override
    protected boolean isCanceledOnTouchOutside() {
        return false;
    }

    @Override
    protected boolean isWidthMatchParent() {
        return false;
    }
}
