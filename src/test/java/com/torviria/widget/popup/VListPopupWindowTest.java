package com.torviria.widget.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.vivo.defaultPlayer.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.core.GlobalContext;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VListPopupWindowTest {
    private Activity activity;
    private Button anchor;
    private final List<Integer> clicks = new ArrayList<>();
    private final List<String> dismissals = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(Activity.class);
        activity.setTheme(R.style.AppTheme);
        GlobalContext.setContext(activity.getApplication());
        anchor = new Button(activity);
        FrameLayout root = new FrameLayout(activity);
        root.addView(anchor, new FrameLayout.LayoutParams(200, 100, Gravity.BOTTOM | Gravity.END));
        activity.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private VListPopupWindow popup(String... titles) {
        final VListPopupWindow popup = new VListPopupWindow(activity);
        List<VDropDownListItem> items = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            items.add(new VDropDownListItem(titles[i]).setItemId(i));
        }
        popup.setItems(items);
        popup.setOnItemClickListener((parent, view, position, id) -> {
            clicks.add(position);
            popup.dismiss();
        });
        popup.setOnDismissListener(() -> dismissals.add("dismissed"));
        popup.setAnchorView(anchor);
        return popup;
    }

    private View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void speedMenuMarksTheSelectedRowCallsBackAndDismisses() {
        VListPopupWindow popup = popup("2.0X", "1.5X", "1.25X", "1.0X", "0.75X");
        popup.setItemStyle(3);
        popup.setAnimationDirection(3);
        popup.setChoiceType(ListView.CHOICE_MODE_SINGLE);
        popup.setItemSelected(3, true);
        popup.show();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(popup.isShowing());
        assertTrue(anchor.isSelected());
        // The anchor sits at the bottom, so the popup opens upwards from its centre.
        assertEquals(VListPopupWindowStyles.Torviria_VListPopupWindow_Animation_UP_Center, popup.getAnimationStyle());
        ListView list = popup.getListView();
        assertEquals(5, list.getCount());
        assertEquals(3, list.getCheckedItemPosition());
        TextView selected = row(list, 3).findViewById(R.id.item_title);
        TextView other = row(list, 0).findViewById(R.id.item_title);
        assertEquals("1.0X", selected.getText().toString());
        assertTrue(selected.isSelected());
        assertFalse(other.isSelected());
        assertNotEquals(other.getCurrentTextColor(), selected.getCurrentTextColor());

        list.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, (int) clicks.get(0));
        assertFalse(popup.isShowing());
        assertFalse(anchor.isSelected());
        assertEquals(1, dismissals.size());
    }

    @Test
    public void shareMenuShowsItsIconRowsAndCallsBack() {
        VListPopupWindow popup = popup("Edit", "Share");
        popup.setItemStyle(0);
        popup.resetDefaultOffsets();
        popup.setItemLeftIcon(0, new ColorDrawable(0xFF2E7CF6));
        popup.setItemLeftIcon(1, new ColorDrawable(0xFF2E7CF6));
        popup.show();
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = popup.getListView();
        assertEquals(2, list.getCount());
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.left_icon).getVisibility());
        list.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, (int) clicks.get(0));
        assertFalse(popup.isShowing());
    }
}
