/*
 * Helpers for view visibility, detaching a view from its parent, click binding with press
 * feedback, and hit-tested scroll checks. The scroll checks use raw screen coordinates: a point is
 * in a view when it lies inside the view's global visible rectangle. canScrollVerticallyAt and
 * canScrollHorizontallyAt start findScrollableChild, which walks children top-most first and calls
 * the recursive canScrollVertically or canScrollHorizontally on each child under the point. Every
 * log call goes to an empty method, so the messages produce no output.
 */
package app.util;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import e.b.c.a.log.Logger;
import app.ui.click.ClickListener;

public class ViewUtils {
   private static boolean enabled;

   public static boolean isVisible(View view) {
      // 0 is View.VISIBLE; a null view counts as not visible.
      return view != null && view.getVisibility() == 0;
   }

   public static boolean isInteractable(View view) {
      if (view == null) return false;
      Logger.debugLog("ViewUtils", "hasFocus():", view.hasFocus(), ", getVisibility():",
              view.getVisibility(), ", isEnabled:", view.isEnabled(),
              ",isShown:", view.isShown(), ", isClickable", view.isClickable());
      // Unlike isVisible, the view must also hold focus, be enabled and have every ancestor
      // visible (isShown).
      return view.getVisibility() == 0 && view.hasFocus()
              && view.isEnabled() && view.isShown();
   }

   public static void removeFromParent(View view) {
      if (view == null) return;
      ViewGroup viewGroup = (ViewGroup) view.getParent();
      if (viewGroup != null) {
         int index = viewGroup.indexOfChild(view);
         // The view is removed only when the parent actually lists it as a child.
         if (index != -1) {
            viewGroup.removeView(view);
         }
      }
   }

   public static boolean canScrollVertically(View view, int direction, int x, int y) {
      if (view == null){
         log("canScrollVertically0 ", " return false, view == null.", view);
         return false;
      }

      // direction follows View.canScrollVertically: negative asks whether the content can scroll
      // up, positive whether it can scroll down. The view itself answers first, but only when the
      // point lies inside it.
      if (isPointVisibleOnScreen(view, x, y)
              && view.canScrollVertically(direction)){
         log("canScrollVertically1 ", " return true.", view);
          return true;
      }

      // not viewGroup
      if ( !(view instanceof ViewGroup)){
          log("canScrollVertically2 ", " return false , !(view instanceof ViewGroup).", view);
         return false;
      }

      ViewGroup viewGroup = (ViewGroup) view;
      if (viewGroup.getChildCount() == 0){
          log("canScrollVertically3 ", " return false , viewGroup.getChildCount() == 0.", view);
         return false;
      }

      final int count = viewGroup.getChildCount();

      //Children lowest --> highest
      for (int i = 0; i < count; i++) {
         // Children not under the point are skipped, and so are all of their descendants.
         View childAt = viewGroup.getChildAt(i);
          log("canScrollVertically4-pre ", view);
         if (isPointVisibleOnScreen(childAt, x, y)) {
            if (childAt.canScrollVertically(direction)) {
                log("canScrollVertically4 ", " return true.", childAt);
               return true;
            } else if (childAt instanceof ViewGroup) {
                log("canScrollVertically5 ", " return retry.", childAt);
               // Searches a hit child that is a ViewGroup; if it cannot scroll, its later
               // siblings are still checked.
               if (canScrollVertically(childAt, direction, x, y)) {
                  return true;
               }
            } else {
               // A hit leaf view that cannot scroll is passed over.
               continue;
            }
         }
      }

      log("canScrollHorizontally-1 ", " return false.", view);

      return false;
   }

    public static boolean isPointInRect(float x, float y, Rect rect) {
        // Edges count as inside: for a rect (0,0,100,50), the point (100,50) returns true.
        return x >= rect.left && x <= rect.right && y >= rect.top && y <= rect.bottom;
    }

    /**
     * A directionX or directionY of 0 skips that axis, and each nonzero one must be satisfied by
     * canScrollHorizontally or canScrollVertically. The passed view itself is never tested, only
     * its descendants, and a non-ViewGroup gives false.
     */
    public static boolean findScrollableChild(View child, int directionX, int directionY, int pointX, int pointY) {
        if (child instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup)child;

            // The walk goes from the last child down, normally the one drawn on top, so the
            // top-most hit view is tried first.
            for(int i = viewGroup.getChildCount() - 1; i >= 0; --i) {
                View grandChild = viewGroup.getChildAt(i);
                if(isPointVisibleOnScreen(grandChild, pointX, pointY)) {
                    // Example: canScrollVerticallyAt passes (0, -1), so only
                    // canScrollVertically(grandChild, -1, ...) decides this test.
                    if((directionX == 0 || canScrollHorizontally(grandChild, directionX, pointX, pointY)) && (directionY == 0 || canScrollVertically(grandChild, directionY, pointX, pointY))) {
                        return true;
                    }
                    if(grandChild instanceof ViewGroup) {
                        // A hit child that is a ViewGroup is searched; if it has no scrollable
                        // child, its siblings below are still checked.
                        if (findScrollableChild(grandChild, directionX, directionY, pointX, pointY)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    public static boolean isPointVisibleOnScreen(View child, int pointX, int pointY) {
        if(child == null) {
            return false;
        } else {
            Rect rect = new Rect();
            // The rectangle is in screen coordinates, so callers must pass raw event coordinates,
            // as the *At methods do.
            child.getGlobalVisibleRect(rect);
            return isPointInRect((float)pointX, (float)pointY, rect);
        }
    }

   public static boolean canScrollHorizontally(View view, int direction, int x, int y) {
      if (view == null){
          log("canScrollHorizontally0 ", " return false, view == null.", view);
         return false;
      }

      // Same order as canScrollVertically: the view itself is checked first, with a negative
      // direction meaning toward the left and a positive one toward the right.
      if (isPointVisibleOnScreen(view, x, y)
              && view.canScrollHorizontally(direction)){
          log("canScrollHorizontally1 ", " return true.", view);
          return true;
      }

      // not viewGroup

       if ( !(view instanceof ViewGroup)){
           log("canScrollHorizontally2 ", " return false , !(view instanceof ViewGroup).", view);
           return false;
       }

       ViewGroup viewGroup = (ViewGroup) view;
       if (viewGroup.getChildCount() == 0){
           log("canScrollHorizontally3 ", " return false , viewGroup.getChildCount() == 0.", view);
           return false;
       }


      final int count = viewGroup.getChildCount();

      //Children lowest --> highest
      for (int i = 0; i < count; i++) {
         View childAt = viewGroup.getChildAt(i);
         log("canScrollHorizontally4-pre ", view);
         if (isPointVisibleOnScreen(childAt, x, y)) {
            if (childAt.canScrollHorizontally(direction)) {
                log("canScrollHorizontally4 ", " return true.", childAt);
               return true;
            } else if (childAt instanceof ViewGroup) {
                log("canScrollHorizontally5 ", " return retry.", childAt);
               // As with the vertical case, later siblings are still checked when it cannot scroll.
               if (canScrollHorizontally(childAt, direction, x, y)) {
                  return true;
               }
            } else {
               continue;
            }
         }
      }

      log("canScrollHorizontally-1 ", " return false.", view);
      return false;
   }

    public static void log(String prefix, Object... objects) {
    }

   public static boolean canScrollVerticallyAt(View scrollView, MotionEvent event) {
      // Direction -1 asks whether some view under the touch can scroll up; the root passed in is
      // not tested itself.
      return findScrollableChild(scrollView, 0, -1, (int) event.getRawX(),(int) event.getRawY());
   }

    /**
     *  true  横方向可滑动
     *  false 不可滑动
     */
   public static boolean canScrollHorizontallyAt(View scrollView, MotionEvent event) {
      // Direction -1 here asks about scrolling toward the left, and the vertical axis is ignored.
      return findScrollableChild(scrollView, -1, 0, (int) event.getRawX(),(int) event.getRawY());
   }

   public static void setViewVisibility(View view, int visibility) {
      if (view == null) return;

      if (view.getVisibility() == visibility) {
         return;
      }

      view.setVisibility(visibility);
   }

   public static boolean getEnabled() {
      // Returns the static flag as it stands; it starts false.
      return enabled;
   }

    /**
     * With TalkBack on, only a click listener is set and pressView gets no fade; otherwise the
     * touch listener below handles both the press feedback and the click.
     */
    public static void bindClick(final View target, final View pressView, final ClickListener clickListener) {
        if (target == null || pressView == null) {
            return;
        }

        if (SystemUtils.isTalkBackEnabled()) {
            target.setOnClickListener(clickListener);
        } else {
            target.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent motionEvent) {
                    int action = motionEvent.getAction();
                    // Down fades pressView out; up, cancel and outside fade it back in, and only
                    // up fires the click.
                    if (action != MotionEvent.ACTION_DOWN) {
                        if(action == MotionEvent.ACTION_UP) {
                            FadeAnimations.fadeIn(pressView);
                            if(v != null) {
                                // The click is posted to the view's queue, so it runs after this
                                // touch event finishes. It fires on every up, with no check of
                                // where the finger was lifted.
                                v.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if(clickListener != null) {
                                            clickListener.onClick(target);
                                        }
                                    }
                                });
                            }
                        } else if(action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_OUTSIDE) {
                            FadeAnimations.fadeIn(pressView);
                        }
                    } else {
                        FadeAnimations.fadeOut(pressView);
                    }

                    // Consuming every event keeps the later events of the gesture coming to this
                    // listener and bypasses the view's own touch handling.
                    return true;
                }
            });
        }

    }
}
