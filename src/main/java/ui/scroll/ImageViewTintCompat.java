/*
 * Static pass-throughs to ImageView's own tint getters and setters, so callers read and change an
 * image's tint list and PorterDuff blend mode through one helper class instead of calling the view
 * directly.
 */
package ui.scroll;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.widget.ImageView;

/** Helper for the tint functionality built into image view. */
public final class ImageViewTintCompat {

  public static ColorStateList getImageTintList(ImageView imageView) {
    return imageView.getImageTintList();
  }

  public static PorterDuff.Mode getImageTintMode(ImageView imageView) {
    return imageView.getImageTintMode();
  }

  public static void setImageTintList(ImageView imageView, ColorStateList tintList) {
    imageView.setImageTintList(tintList);
  }

  public static void setImageTintMode(ImageView imageView, PorterDuff.Mode tintMode) {
    imageView.setImageTintMode(tintMode);
  }
}
