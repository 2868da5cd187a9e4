package com.vivo.video.baselibrary.ui.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * component中HeaderView接口，用来约束子类需要实现的方法
 */

public interface HeaderView {

    /**
     * 传入父容器来附加。
     *
     * @param parent Parent header layout.
     */
    void attachTo(ViewGroup parent);

    /**
     * @return Return left button.
     */
    View getLeftButton();

    /**
     * @return Return right button.
     */
    View getRightButton();

    /**
     * @return Return title text view.
     */
    TextView getTitleView();

}
