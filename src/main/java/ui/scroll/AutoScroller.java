package ui.scroll;

import android.content.res.Resources;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.widget.ListView;

import viewsupport.ViewHelper;

/**
 * Helper class for automatically scrolling the view in response to touch events.
 */
public abstract class AutoScroller implements View.OnTouchListener {
  /** Default delay before automatic scrolling starts. */
  public static final int TAP_TIMEOUT = ViewConfiguration.getTapTimeout();

  /** Timing and velocity state of the current scroll. */
  public final ScrollState scroller;

  /** Shapes the scroll speed depending on how deep the pointer is in the edge. */
  public final AccelerateInterpolator interpolator;

  /** Size of the activation edge, relative to the view size, per axis. */
  public final float[] edgeRatio;

  /** Maximum size (in pixels) of the activation edge, per axis. */
  public final float[] maxEdge;

  /** Edge mode: 0 inside, 1 inside and extended while scrolling, 2 outside. */
  public int edgeType;

  /** Scroll velocity relative to the target view size, per axis. */
  public final float[] velocityScale;

  /** The lower bound for automatic scrolling velocity, per axis. */
  public final float[] minVelocity;

  /** The upper bound for automatic scrolling velocity, per axis. */
  public final float[] maxVelocity;

  /** Whether auto scrolling is running. */
  public boolean active;

  public final View view;

  /** Whether the delay until auto scrolling kicks in is consumed. */
  public boolean delayConsumed;

  /** Whether the scroll state must be reset when the runnable next runs. */
  public boolean scheduled;

  /** Whether we need to cancel the touch event for the scrolling view. */
  public boolean needsCancel;

  /** Whether we're activated. */
  public boolean enabled;

  /** The number of milliseconds before scrolling starts. */
  public int delay;

  /** Runnable that performs the scrolling steps. */
  public ScrollRunnable scrollRunnable;

  /**
   * @param view View the scrolling will take place on.
   */
  public AutoScroller(View view) {
    this.view = view;

    this.scroller = new ScrollState();

    this.interpolator = new AccelerateInterpolator();

    final float density = Resources.getSystem().getDisplayMetrics().density;
    // Rounded pixels per second divided by 1000 gives pixels per millisecond: at density 2.0, 1575
    // * 2 + 0.5 truncates to 3150, giving 3.15 px/ms.
    final float maxSpeed = (int) (1575.0f * density + 0.5f) / 1000.0f;
    this.maxVelocity = new float[] {maxSpeed, maxSpeed};

    // At density 2.0, 315 * 2 + 0.5 truncates to 630, giving a minimum of 0.63 px/ms.
    final float minSpeed = (int) (density * 315.0f + 0.5f) / 1000.0f;
    this.minVelocity = new float[] {minSpeed, minSpeed};
    // With no cap, the edge is purely 20% of the view: 200 px on a 1000 px view.
    this.maxEdge = new float[] {Float.MAX_VALUE, Float.MAX_VALUE};
    this.edgeRatio = new float[] {.2f, .2f};
    // Velocity is 0.001 of the scrolled view's size per millisecond, so a 1000 px list gives 1
    // px/ms before clamping.
    this.velocityScale = new float[] {.001f, .001f};
    this.edgeType = 1;
    this.delay = TAP_TIMEOUT;

    // The ramp-up takes 500 ms; a ramp-down never exceeds 500 ms.
    this.scroller.rampUpDuration = 500;
    this.scroller.maxDuration = 500;
  }

  /**
   * Updates the scroll velocity from the touch position and starts auto scrolling when the
   * pointer is inside an edge of a view that can still scroll.
   */
  @Override
  public final boolean onTouch(final View view, final MotionEvent event) {
    if (!this.enabled) {
      return false;
    }

    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        // A new gesture gets one cancel sent to the view and waits the start delay again.
        this.needsCancel = true;
        this.delayConsumed = false;
        break;

      case MotionEvent.ACTION_CANCEL:
      case MotionEvent.ACTION_UP:
        // The listener always returns false, so the view still receives every event itself.
        updateScroll();
        return false;

      case MotionEvent.ACTION_MOVE:
        break;

      default:
        return false;
    }

    // The edge is measured on the touched view, while the speed scales with the scrolled view.
    final float velocityX =
        computeVelocity(0, event.getX(), view.getWidth(), this.view.getWidth());

    final float velocityY =
        computeVelocity(1, event.getY(), view.getHeight(), this.view.getHeight());

    this.scroller.velocityX = velocityX;
    this.scroller.velocityY = velocityY;

    // Scrolling starts only when idle and the list can still move in the direction of velocityY.
    if (!this.active && canScrollInDirection()) {
      if (this.scrollRunnable == null) {
        this.scrollRunnable = new ScrollRunnable();
      }

      // scheduled tells the runnable to reset timing, and lets updateScroll cancel a start that is
      // still delayed.
      this.active = true;
      this.scheduled = true;

      // Only the first start after ACTION_DOWN waits the tap timeout; later starts in the same
      // gesture run at once.
      if (!this.delayConsumed && this.delay > 0) {
        ViewHelper.Posting.postOnAnimationDelayed(this.view, this.scrollRunnable, this.delay);
      } else {
        this.scrollRunnable.run();
      }
      this.delayConsumed = true;
    }

    return false;
  }

  /** Stops auto-scrolling, ramping the velocity down if it already started. */
  public final void updateScroll() {
    // If the runnable hasn't started timing yet, clearing active makes it exit on its next run.
    if (this.scheduled) {
      this.active = false;
    } else {
      final ScrollState scroller = this.scroller;
      final long timeNow = AnimationUtils.currentAnimationTimeMillis();
      // The ramp-down lasts as long as scrolling ran, capped at maxDuration: stopping 200 ms after
      // start gives 200 ms, and 800 ms gives 500.
      final int elapsed = (int) (timeNow - scroller.startTime);
      int rampDown = 0;
      if (elapsed > scroller.maxDuration) {
        rampDown = scroller.maxDuration;
      } else if (elapsed >= 0) {
        rampDown = elapsed;
      }
      scroller.rampDownDuration = rampDown;
      // This must run before stopTime is set, so that it returns the current ramp-up scale.
      scroller.scaleAtStop = scroller.interpolate(timeNow);
      scroller.stopTime = timeNow;
    }
  }

  /** Whether the list can scroll in the vertical direction of the velocity. */
  public final boolean canScrollInDirection() {
    final ScrollState scroller = this.scroller;
    // A velocity of 0 gives 0/0 = NaN, which casts to 0, so no direction is reported.
    final int intDirectionY = (int) (scroller.velocityY / Math.abs(scroller.velocityY)); // +/- 1

    boolean validY = false;

    if (intDirectionY != 0) {
      // Only works on a ListAutoScroller, and only the vertical axis is checked.
      final ListView list = ((ListAutoScroller) this).list;
      final int count = list.getCount();
      int directionY;

      // An empty list can never scroll.
      if (count != 0) {
        final int childCount = list.getChildCount();
        final int firstPosition = list.getFirstVisiblePosition();
        // Downward scrolling is possible with items past the last visible one or a last child
        // below the bottom; upward needs items above or a first child above the top.
        if (intDirectionY > 0
            ? firstPosition + childCount < count
                || list.getChildAt(childCount - 1).getBottom() > list.getHeight()
            : intDirectionY < 0 && (firstPosition > 0 || list.getChildAt(0).getTop() < 0)) {
          directionY = 1;
        } else {
          directionY = 0;
        }
      } else {
        directionY = 0;
      }

      if (directionY != 0) {
        validY = true;
      }
    }

    return validY;
  }

  /**
   * Scrolls the list by one step and posts itself again until scrolling stops.
   */
  public final class ScrollRunnable implements Runnable {
    @Override
    public final void run() {
      // A cleared active flag is how updateScroll and end of scroll stop the reposting loop.
      if (!AutoScroller.this.active) {
        return;
      }

      final ScrollState scroller = AutoScroller.this.scroller;
      // On the first run after a start: stopTime -1 means no stop yet, and lastTime = startTime
      // makes the first step zero.
      if (AutoScroller.this.scheduled) {
        AutoScroller.this.scheduled = false;

        final long startTime = scroller.startTime = AnimationUtils.currentAnimationTimeMillis();
        scroller.stopTime = -1L;
        scroller.lastTime = startTime;
        scroller.scaleAtStop = 0.5f;
      }

      // Scrolling ends once a stop was recorded and its ramp-down time has fully passed.
      final boolean rampedDown =
          scroller.stopTime > 0L
              && AnimationUtils.currentAnimationTimeMillis()
                  > scroller.stopTime + scroller.rampDownDuration;

      if (!rampedDown && canScrollInDirection()) {
        // Sends one ACTION_CANCEL per gesture so the list drops its own handling of the touch once
        // auto scrolling takes over.
        if (AutoScroller.this.needsCancel) {
          AutoScroller.this.needsCancel = false;

          final long now = SystemClock.uptimeMillis();

          final MotionEvent cancelEvent =
              MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0f, 0f, 0);

          AutoScroller.this.view.onTouchEvent(cancelEvent);
          cancelEvent.recycle();
        }

        // lastTime is 0 only if timing never started.
        if (scroller.lastTime == 0L) {
          throw new RuntimeException("Cannot compute scroll delta before calling start()");
        }

        final long timeNow = AnimationUtils.currentAnimationTimeMillis();

        final float scalar = scroller.interpolate(timeNow);

        final long timeElapsedSinceLast = timeNow - scroller.lastTime;

        scroller.lastTime = timeNow;
        // 4s(1-s) peaks at 1 when s = 0.5, the end of the ramp-up, and falls to 0 at s = 1, the
        // end of the ramp-down. For example, 16 ms * 1 * 1.0 px/ms = 16 px; the int cast drops
        // fractions.
        final int deltaChange =
            (int)
                (timeElapsedSinceLast
                    * (scalar * 4.0f + -4.0f * scalar * scalar)
                    * scroller.velocityY);

        ListScrollCompat.scrollListBy(((ListAutoScroller) AutoScroller.this).list, deltaChange);
        // Post runnable again for the next step
        // Reposts on every animation frame until the checks above fail.
        ViewHelper.Posting.postOnAnimation(AutoScroller.this.view, this);
        return;
      }
      AutoScroller.this.active = false;
    }
  }

  /**
   * Computes the scroll velocity for a pointer at 'position' within a view of the given size.
   *
   * @param axis 0 for horizontal, 1 for vertical.
   * @param position Pointer position.
   * @param size Size of the touched view.
   * @param fullSize Size of the scrolled view.
   */
  public final float computeVelocity(
      final int axis,
      final float position,
      final float size,
      final float fullSize) {

    // Example: size 1000 and ratio 0.2 give a 200 px edge.
    final float edge = clamp(this.edgeRatio[axis] * size, 0.0f, this.maxEdge[axis]);
    final float edgeVelocity = computeEdgeFactor(position, edge);
    // The far-edge factor minus the near-edge factor gives a positive value near the bottom or
    // right edge and a negative one near the top or left. At 950 of 1000 with a 200 px edge: 0.75
    // - 0 = 0.75.
    final float deltaEdgeWarp = computeEdgeFactor(size - position, edge) - edgeVelocity;
    final float speedFactor;
    if (deltaEdgeWarp < 0) {
      speedFactor = clamp(-this.interpolator.getInterpolation(-deltaEdgeWarp), -1f, 1f);
    } else if (!(deltaEdgeWarp > 0)) {
      speedFactor = 0;
    } else {
      // The accelerate curve squares the factor: 0.75 becomes 0.5625.
      speedFactor = clamp(this.interpolator.getInterpolation(deltaEdgeWarp), -1f, 1f);
    }

    if (speedFactor == 0) {
      return 0;
    }

    final float minVelocity = this.minVelocity[axis];
    final float maxVelocity = this.maxVelocity[axis];
    // Continuing the example, 0.001 * 1000 = 1.0, so 0.5625 px/ms, which is then raised to a
    // minimum of 0.63 at density 2.0.
    final float velocity = this.velocityScale[axis] * fullSize;
    if (speedFactor > 0) {
      return clamp(speedFactor * velocity, minVelocity, maxVelocity);
    }
    // The magnitude is clamped and the sign restored, so any nonzero factor moves at least
    // minVelocity.
    return -clamp(-speedFactor * velocity, minVelocity, maxVelocity);
  }

  /**
   * Computes how strongly a position activates the edge.
   *
   * @param value Distance from the edge.
   * @param edge Size of the edge.
   * @return The activation of the edge.
   */
  public final float computeEdgeFactor(final float value, final float edge) {
    // A zero edge is treated as no activation, which also avoids dividing by zero.
    if (edge == 0) {
      return 0;
    }

    final int edgeType = this.edgeType;
    // Any edge type other than 0, 1 or 2 never activates.
    if (edgeType != 0 && edgeType != 1) {
      // Activation grows with distance outside the view: 50 px outside a 200 px edge gives 0.25.
      if (edgeType == 2 && value < 0) {
        return value / -edge;
      }
    } else if (value < edge) {
      if (value >= 0) {
        // Activation is 1 at the view boundary and drops to 0 at the inner end of the edge.
        return 1f - value / edge;
      }
      // A pointer that has left the view keeps full speed only in type 1 while scrolling.
      if (this.active && edgeType == 1) {
        return 1f;
      }
    }
    return 0;
  }

  /**
   * Timing and velocity state of a scroll, ramping the speed up after start and down after stop.
   */
  public static final class ScrollState {
    /** Ramp-up duration in milliseconds. */
    public int rampUpDuration;

    /** Upper bound for the ramp-down duration in milliseconds. */
    public int maxDuration;

    /**
     * Velocities are in pixels per millisecond and signed by direction.
     */
    public float velocityX;
    public float velocityY;

    public float scaleAtStop;

    /** Ramp-down duration of the current stop in milliseconds. */
    public int rampDownDuration;

    /**
     * lastTime 0 means timing never started, and stopTime -1 means no stop is pending.
     */
    public long startTime = Long.MIN_VALUE;
    public long stopTime = -1L;

    public long lastTime = 0L;

    /**
     * Returns the velocity scale at the given animation time.
     */
    public final float interpolate(final long timePassed) {
      final long startTime = this.startTime;
      // The scale is 0 before the start.
      if (timePassed < startTime) {
        return 0.0f;
      }

      final long stopTime = this.stopTime;
      // After a stop, the scale runs from 1 - scaleAtStop up to 1. With scaleAtStop 0.5, that is
      // 0.5 to 1, so the step factor 4s(1-s) falls from 1 to 0.
      if (stopTime >= 0L && timePassed >= stopTime) {
        final float scaleAtStop = this.scaleAtStop;
        return clamp((float) (timePassed - stopTime) / this.rampDownDuration, 0.0f, 1.0f)
                * scaleAtStop
            + (1.0f - scaleAtStop);
      }
      // The ramp-up goes from 0 to 0.5 over rampUpDuration: 250 ms into 500 ms gives 0.25.
      return clamp((float) (timePassed - startTime) / this.rampUpDuration, 0.0f, 1.0f) * 0.5f;
    }
  }

  /** Limits a value to the range from min to max. */
  public static float clamp(final float value, final float min, final float max) {
    // NaN fails both comparisons and is returned unchanged.
    if (value > max) {
      return max;
    }
    if (value < min) {
      return min;
    }
    return value;
  }
}
