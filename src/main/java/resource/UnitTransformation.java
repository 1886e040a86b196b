/*
 * A Glide Transformation that returns its input resource unchanged and adds nothing to the disk
 * cache key. A single shared instance serves every type parameter.
 */
package resource;

import com.bumptech.glide.load.engine.Resource;

import android.content.Context;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

import com.bumptech.glide.load.Transformation;

/** A no-op transformation. */
public final class UnitTransformation<T> implements Transformation<T> {

  public static final Transformation<?> INSTANCE = new UnitTransformation<>();

  @NonNull
  public static <T> UnitTransformation<T> getInstance() {
    // The unchecked cast holds for any T, because the class has no T-typed state and transform
    // only hands back what it receives.
    return (UnitTransformation<T>) INSTANCE;
  }

  @Override
  public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    // Do nothing.
  }

  @NonNull
  @Override
  public Resource<T> transform(@NonNull Context context, @NonNull Resource<T> resource, int outWidth,
      int outHeight) {
    return resource;
  }
}
