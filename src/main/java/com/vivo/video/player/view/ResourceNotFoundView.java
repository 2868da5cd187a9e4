/*
 * Inflates the resource-not-found layout into itself at construction; subclasses can swap the
 * layout by overriding getContentLayout.
 */
package com.vivo.video.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.vivo.video.player.LayoutRes;
import com.vivo.video.player.ViewIds;

public class ResourceNotFoundView extends FrameLayout {

    public ResourceNotFoundView(Context context) {
        this(context, null);
    }

    public ResourceNotFoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    protected void initViews() {
        // Runs from the constructor, so any override of this or getContentLayout executes before
        // subclass fields are set.
        View.inflate(getContext(), getContentLayout(), this);
        findViewById(ViewIds.issue_Rel);
    }

    protected int getContentLayout() {
        return LayoutRes.player_resource_not_found_view;
    }
}
