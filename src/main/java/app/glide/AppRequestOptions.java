/*
 * Subclasses Glide's RequestOptions so each overridden option call returns AppRequestOptions,
 * letting chains keep this type. Every override forwards its arguments to the superclass and casts
 * the result, which holds only while the superclass returns this object or a copy of the same
 * runtime class. AppRequestManager relies on apply to convert plain options into this type.
 */
package app.glide;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

import oooo00o.o0000OO0_2;
import oooo00o.o000OO_2;
import oooo00o.o000Oo0_2;

/**
 * Declared final, so no subclass can change these return types further.
 */
public final class AppRequestOptions extends RequestOptions implements Cloneable {

  @Override
  public AppRequestOptions Oooooo0(boolean hasAnimation) {
    return (AppRequestOptions) super.Oooooo0(hasAnimation);
  } @Override
  public <Y> AppRequestOptions set(o0000OO0_2<Y> option, Y value) {
    // Y ties the value to the option's type parameter, checked at compile time.
    return (AppRequestOptions) super.set(option, value);
  }

  @Override public AppRequestOptions OooooOO(o000OO_2 transformation) {
    return (AppRequestOptions) super.OooooOO(transformation);
  }

  @Override
  public AppRequestOptions sizeMultiplier(float sizeMultiplier) {
    return (AppRequestOptions) super.sizeMultiplier(sizeMultiplier);
  }

  /**
   * As varargs, a call with no transformations forwards an empty array, and the array is passed on
   * as given.
   */
  @Override
  public final AppRequestOptions ooOO(o000Oo0_2... transformations) {
    return (AppRequestOptions) super.ooOO(transformations);
  }

  @Override
  public AppRequestOptions Ooooooo(o000Oo0_2 transformation) {
    return (AppRequestOptions) super.Ooooooo(transformation);
  }

  @Override
  public AppRequestOptions o00O0O(boolean sizeMultiplier) {
    return (AppRequestOptions) super.o00O0O(sizeMultiplier);
  }

  @Override
  public AppRequestOptions priority(Priority priority) {
    return (AppRequestOptions) super.priority(priority);
  }

  @Override
  public AppRequestOptions decode(Class<?> resourceClass) {
    return (AppRequestOptions) super.decode(resourceClass);
  }

  /**
   * The cast relies on the superclass copy keeping this object's runtime class, as Object.clone
   * does.
   */
  @Override
  public AppRequestOptions clone() {
    return (AppRequestOptions) super.clone();
  }

  @Override
  public AppRequestOptions apply(BaseRequestOptions<?> requestOptions) {
    // AppRequestManager calls this on a new instance to copy a plain RequestOptions's settings
    // into this type.
    return (AppRequestOptions) super.apply(requestOptions);
  }

  @Override
  public AppRequestOptions OoooOo0(int timeout) {
    return (AppRequestOptions) super.OoooOo0(timeout);
  }

  @Override
  public AppRequestOptions OoooOO0() {
    return (AppRequestOptions) super.OoooOO0();
  }

  @Override
  public AppRequestOptions OoooO0O() {
    return (AppRequestOptions) super.OoooO0O();
  }

  @Override
  public AppRequestOptions OoooO() {
    return (AppRequestOptions) super.OoooO();
  }

  @Override
  public AppRequestOptions diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
    return (AppRequestOptions) super.diskCacheStrategy(diskCacheStrategy);
  }

  @Override
  public AppRequestOptions downsample(DownsampleStrategy strategy) {
    return (AppRequestOptions) super.downsample(strategy);
  }

  @Override
  public AppRequestOptions OoooO0() {
    return (AppRequestOptions) super.OoooO0();
  }

  @Override
  public AppRequestOptions OooO0O0() {
    return (AppRequestOptions) super.OooO0O0();
  }

  @Override
  public AppRequestOptions override(int width, int height) {
    // Width and height pass through unchecked; any limits belong to the superclass.
    return (AppRequestOptions) super.override(width, height);
  }
}
