/*
 * Base for dialog fragments: it inflates a layout supplied by the subclass, runs a fixed chain of
 * setup hooks, and configures the dialog window from overridable flags. When the dialog is
 * created, onCreateDialog applies the theme and calls applyWindowAttributes, which reads the flags
 * for gravity, width, height, animation and dim. show adds the fragment only once per tag.
 * dismissSafely does nothing once the manager has saved its state. Cancel and dismiss events are
 * passed on to the optional listeners after the framework handles them.
 */
package app.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.core.DimenRes;
import app.core.StyleRes;
import e.b.c.a.log.Logger;
import app.util.DisplayUtils;
import app.util.WindowUtils2;

/**
 * 弹窗的基类<br>
 * 
 * 默认加载布局，可设置是否点外部可关闭弹窗<br>
 * 
 */
public abstract class BaseDialogFragment extends DialogFragment implements View.OnClickListener {

    /** 取消弹窗的回调callback */
    private OnCancelListener cancelCallback;
    /** 弹窗消失的回调callback */
    private OnDismissListener dismissCallback;
    /** 背景变暗 0.0(透明) to 1.0(黑色) */
    private float dimAmount = 0.3f;
    /** 视图界面 */
    protected View contentView = null;

    /**
     * 判断弹窗是否已经显示
     * <p>
     * @return
     */
    public boolean isDialogShowing() {
        // getDialog is null before onCreateDialog has run, so a fragment that has not been shown
        // yet reports false.
        Dialog dialog = getDialog();
        if (dialog == null) {
            return false;
        }
        if (dialog.isShowing()) {
            return true;
        }
        return false;
    }
    

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // The call is skipped when there is no manager, when this instance is already added,
            // or when any fragment already holds the tag. Calling show twice with the same tag
            // therefore never stacks two dialogs.
            if (manager != null && !isAdded() && manager.findFragmentByTag(tag) == null) {
                FragmentTransaction tran = manager.beginTransaction();
                tran.add(this, tag);
                tran.commit();
                // This runs the add at once, so isAdded and findFragmentByTag already see it if
                // show is called again straight away. A commit after state is saved throws
                // IllegalStateException, and that is logged by the catch below.
                manager.executePendingTransactions();
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * 从弹窗布局中获取view
     * <p>
     * @param <T>
     * @param viewId view的id
     * @return
     */
    protected <T extends View> T findView(int viewId) {
        // contentView is null before onCreateView and whenever getLayoutId returned 0, so calling
        // this then throws NullPointerException.
        return contentView.findViewById(viewId);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // The listener runs after the framework's own cancel handling and only if one has been
        // assigned.
        if (cancelCallback != null) {
            cancelCallback.onCancelled();
        }
    }
    

    /**
     * 是否点击外部关闭弹窗
     * <p>
     * @return
     */
    protected boolean isCanceledOnTouchOutside() {
        return true;
    }
    
    /**
     * 是否顶部对齐
     * @return
     */
    protected boolean isTopAligned(){
        return false;
    }

    /**
     * 右边对齐
     */
    protected boolean isRightAligned(){
        return false;
    }
    
    /**
     * 左上对齐
     * @return
     */
    protected boolean isTopLeftAligned() {
        return false;
    }

    /**
     * 是否底部对齐
     * @return
     */
    protected boolean isBottomAligned() {
        return false;
    }

    /**
     * 是否不需要背景颜色
     * @return
     */
    protected boolean isDimDisabled() {
        return false;
    }

    public void onFoldStateChanged() {
    }
    
    /**
     * 宽度占满屏幕
     * @return
     */
    protected boolean isWidthMatchParent() {
        return true;
    }

    /**
     * 高度占满屏幕
     * @return
     */
    protected boolean isHeightMatchParent() {
        return false;
    }
    /**
     * 使用短窗口宽度
     * @return
     */
    protected boolean isShortScreenWidth() {
        return false;
    }
    /**
     * 折叠屏下不使用fold_dialog_width的宽度
     * @return
     */
    protected boolean isFoldWidthExcluded() {
        return false;
    }

    /**
     * 弹窗布局id，为0时不加载布局
     * @return
     */
    protected abstract int getLayoutId();

    /**
     * 动画
     * @return
     */
    protected int  getAnimationRes(){
        // -1 means no custom animation; applyWindowAttributes then uses StyleRes.NoAnimationDialog
        // instead.
        return -1;
    }


    /**
     * dialog消失回调
     */
    public interface OnDismissListener {
        void onDismiss();
    }

    /**
     * dialog取消回调
     */
    public interface OnCancelListener {
        void onCancelled();
    }


    /**
     * 加载数据
     */
    protected void onLoadData() {
    }

    /**
     * dialo 视图显示前的数据初始化
     */
    protected void onInitViews() {

    }

    /**
     * dialog 视图显示后的数据初始化
     */
    protected void onPostInit() {

    }

    /**
     * 绑定数据
     */
    protected void onBindData() {


    }

    /**
     * DialogFragment 状态更改的回调
     * @param newConfig
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The fold hook runs only on devices that WindowUtils2 reports as foldable.
        if(WindowUtils2.isFoldable()){
            onFoldStateChanged();
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 加载布局view对象
     */
    protected void onViewInflated() {

    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the fragment is recreated from saved state it removes itself, so a restored dialog
        // is not shown again.
        if (savedInstanceState != null) {
            FragmentTransaction tran = getFragmentManager().beginTransaction();
            tran.remove(this);
            tran.commit();
        }

    }



    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The style must be set before super.onCreateDialog, because the dialog is built with the
        // theme in effect at that point.
        setStyle(STYLE_NORMAL, StyleRes.LibTranslucentDialogStyle);
        Dialog d = super.onCreateDialog(savedInstanceState);
        // The title feature is removed before any content is set; onCreateView runs later.
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        applyWindowAttributes(d);
        return d;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A layout id of 0 skips inflation, so contentView stays null and the dialog gets no view
        // of its own.
        if (getLayoutId() != 0) {
            contentView = inflater.inflate(getLayoutId(), container, false);
        }
        // The hooks always run in this order: onViewInflated, onInitViews, onLoadData, onBindData,
        // onPostInit. All of them run before the view is returned to the framework.
        onViewInflated();
        onInitViews();
        onLoadData();
        onBindData();
        onPostInit();
        return contentView;
    }


    @Override
    public void onDismiss(final DialogInterface dialog) {
        super.onDismiss(dialog);
        // The dismiss listener is called after super, for every dismissal, including one that
        // follows a cancel.
        if (dismissCallback != null) {
            dismissCallback.onDismiss();
        }
    }

    /**
     * 关闭弹窗
     * <p> 状态已保存时不关闭
     */
    public void dismissSafely() {
        try {
            // Dismissing is skipped once the manager has saved its state, and errors
            // are logged instead of thrown.
            if (getFragmentManager() != null && !getFragmentManager().isStateSaved()) {
                dismissAllowingStateLoss();
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }
    

    private void applyWindowAttributes(Dialog dialog) {
        dialog.setCanceledOnTouchOutside(this.isCanceledOnTouchOutside());

        Window mDialog = dialog.getWindow();
        if (mDialog == null) {
            return;
        }
        // A fully transparent background removes the default window frame, so only the layout's
        // own background shows.
        mDialog.setBackgroundDrawable(new ColorDrawable(0x0));
        // The first flag that is true wins, in the order bottom, top, right; otherwise the window
        // is centred. isTopLeftAligned is checked afterwards and overrides them all: with
        // isBottomAligned and isTopLeftAligned both true, the gravity ends up TOP|LEFT.
        if (isBottomAligned()) {
            mDialog.setGravity(Gravity.BOTTOM);
        } else if(isTopAligned()){
            mDialog.setGravity(Gravity.TOP);
        } else if(isRightAligned()) {
            mDialog.setGravity(Gravity.RIGHT);
        } else {
            mDialog.setGravity(Gravity.CENTER);
        }
        if(isTopLeftAligned()){
            mDialog.setGravity(Gravity.TOP | Gravity.LEFT);
        }

        // The animation is written into the attributes object here; setAttributes at the end
        // applies it together with the size and dim.
        if(getAnimationRes() != -1) {
             mDialog.getAttributes().windowAnimations = getAnimationRes();
        } else {
             mDialog.getAttributes().windowAnimations = StyleRes.NoAnimationDialog;
        }

        WindowManager.LayoutParams attr = mDialog.getAttributes();
        // Removing the decor padding lets a MATCH_PARENT width reach the screen edges.
        mDialog.getDecorView().setPadding(0, 0, 0, 0);
        // The width is chosen only when isWidthMatchParent is true. On a foldable device without
        // the exclusion it is fold_dialog_width; otherwise it is short_full_screen_width if
        // requested, or else MATCH_PARENT. When the flag is false the theme's width is kept.
        if(isWidthMatchParent()) {
            if(WindowUtils2.isFoldable() && !isFoldWidthExcluded()){
                attr.width = (int) DisplayUtils.getDimension(DimenRes.fold_dialog_width);
            } else {
                if(isShortScreenWidth()){
                    attr.width = (int) DisplayUtils.getDimension(DimenRes.short_full_screen_width);
                } else {
                    attr.width = WindowManager.LayoutParams.MATCH_PARENT;
                }
            }
        }
        if(isHeightMatchParent()) {
            attr.height  = WindowManager.LayoutParams.MATCH_PARENT;
        }

        // The dim starts at 0.3; isDimDisabled sets it to 0 in the attributes. isWindowDimCleared
        // separately calls setDimAmount(0f) on the window before the attributes are applied.
        attr.dimAmount = dimAmount;
        if (isDimDisabled()) {
            attr.dimAmount = 0;
        }
        if(isWindowDimCleared()) {
            mDialog.setDimAmount(0f);
        }
        mDialog.setAttributes(attr);
    }

    /**
     * 是否清除弹窗背景的滤色
     * @return
     */
    protected boolean isWindowDimCleared() {
        return false;
    }

    /**
     * 从传入的id列表中获取view 设置点击监听
     * @param viewIds
     */
    public void setClickListeners(int... viewIds) {
        // Ids not found in contentView, or any id while contentView is null, are skipped without
        // error. Clicks go to onClick, which is empty here and meant to be overridden.
        for (int viewId : viewIds) {
            if (contentView != null && contentView.findViewById(viewId) != null) {
                contentView.findViewById(viewId).setOnClickListener(this);
            }
        }
    }

}
