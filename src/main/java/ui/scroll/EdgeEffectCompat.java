package ui.scroll;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.EdgeEffect;

/** Helper for accessing edge effect APIs depending on the platform version. */
public final class EdgeEffectCompat {
  /**
   * Pulls the edge effect.
   *
   * @param deltaDistance Distance that the edge effect is being pulled.
   * @return On API 31 and above the consumed distance, otherwise {@code deltaDistance}.
   */
  public static float onPull(EdgeEffect effect, float deltaDistance, float displacement) {
    // Only API 31 and above reports a consumed distance; older levels return the full delta.
    final int sdk = Build.VERSION.SDK_INT;
    if (sdk >= Build.VERSION_CODES.S) {
      return EdgeEffectCompat.EdgeEffectApi31.onPullDistance(effect, deltaDistance, displacement);
    }

    // The two-argument onPull needs API 21; below that, the displacement is dropped.
    if (sdk >= Build.VERSION_CODES.LOLLIPOP) {
      EdgeEffectCompat.EdgeEffectApi21.onPull(effect, deltaDistance, displacement);
    } else {
      effect.onPull(deltaDistance);
    }
    return deltaDistance;
  }

  /** Returns the pull distance of the effect, or 0 below API 31. */
  public static float getDistance(final EdgeEffect effect) {
    // Below API 31 there is no pull distance to read.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
      return EdgeEffectCompat.EdgeEffectApi31.getDistance(effect);
    }

    return 0;
  }

  /** API 21 calls. */
  public static final class EdgeEffectApi21 {
    /** Direct access to {@link android.widget.EdgeEffect#onPull(float, float)}. */
    public static void onPull(EdgeEffect effect, float deltaDistance, float displacement) {
      effect.onPull(deltaDistance, displacement);
    }
  }

  /** API 31 calls. */
  public static final class EdgeEffectApi31 {
    /**
     * Calls {@link android.widget.EdgeEffect#onPullDistance(float, float)}, falling back to
     * {@link android.widget.EdgeEffect#onPull(float, float)} if it fails.
     */
    public static float onPullDistance(EdgeEffect effect, float deltaDistance, float displacement) {
      try {
        return effect.onPullDistance(deltaDistance, displacement);
      } catch (Throwable err) {
        // On failure the pull is still applied, but 0 is reported as consumed.
        effect.onPull(deltaDistance, displacement);
        return 0;
      }
    }

    /**
     * Creates an edge effect from the attributes, or without them if that fails.
     */
    public static EdgeEffect create(Context context, AttributeSet attrs) {
      try {
        return new EdgeEffect(context, attrs);
      } catch (Throwable err) {
        return new EdgeEffect(context);
      }
    }

    /** Direct access to {@link android.widget.EdgeEffect#getDistance()}. */
    public static float getDistance(EdgeEffect effect) {
      try {
        // Any failure reads as a distance of 0.
        return effect.getDistance();
      } catch (Throwable e) {
        return 0;
      }
    }
  }
}
