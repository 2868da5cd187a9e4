package app.selector.opacity;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Base for one press or hover effect drawn by a SelectorDrawable, which keeps at most ten finished
 * effects in an array.
 */
public abstract class SelectorEffect {
  protected SelectorDrawable mOwner;
  protected long mStartTime;
  protected boolean mFinished;

  public SelectorEffect(SelectorDrawable owner) {
    mOwner = owner;
  }

  /**
   * Returns the state flag the owner checks when pruning its effects; effects for which
   * this returns true are removed.
   *
   * @return the effect's state flag.
   */
  public boolean isFinished() {
    return mFinished;
  }

  /**
   * Convenience method for owner invalidation.
   */
  protected final void invalidateOwner() {
    // Calls the LayerDrawable invalidate directly, bypassing the owner's invalidateSelf override.
    mOwner.superInvalidate(false);
  }

  /**
   * Update the effect when the owner bounds change.
   */
  public void onBoundsChanged() {
    update();
  }

  /**
   * Cancels the effect.
   */
  public abstract void cancel2();

  /**
   * Updates the state of the effect.
   */
  protected abstract void update();

  public abstract void draw(Canvas canvas, Paint paint);

  /**
   * Updates the state of the effect.
   */
  public final void end2() {
    update();
  }

  public abstract void drawWithEdges(Canvas canvas, Paint paint, int radius, boolean edgeLeft, boolean edgeTop, boolean edgeRight, boolean edgeBottom);
}
