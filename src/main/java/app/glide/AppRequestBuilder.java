/*
 * Subclasses Glide's RequestBuilder so that the overridden chained calls return AppRequestBuilder
 * rather than the base type. Each override passes its arguments to the superclass unchanged and
 * casts the result back, so chaining stays on this type; calls not overridden here return the base
 * type. Instances are made with the superclass's four constructor arguments, as
 * AppRequestManager.as does.
 */
package app.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import oooo00o.o0000OO0_2;
import oooo00o.o000OO_2;
import oooo00o.o000Oo0_2;

/**
 * Every cast below holds only while the superclass method returns this builder or a copy of the
 * same runtime class; anything else throws ClassCastException at the call.
 */
public class AppRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

  public AppRequestBuilder(Glide glide,
      RequestManager requestManager,
      Class<TranscodeType> transcodeClass,
      Context context) {
    super(glide, requestManager, transcodeClass, context);
  }

  @Override public AppRequestBuilder<TranscodeType> load(String url) {
    return (AppRequestBuilder<TranscodeType>) super.load(url);
  }

  @Override public AppRequestBuilder<TranscodeType> apply(BaseRequestOptions<?> requestOptions) {
    return (AppRequestBuilder<TranscodeType>) super.apply(requestOptions);
  }

  /**
   * The listener must share this builder's TranscodeType, so a listener for another resource type
   * does not compile.
   */
  @Override public AppRequestBuilder<TranscodeType> o00Oo0(RequestListener<TranscodeType> requestListener) {
    return (AppRequestBuilder<TranscodeType>) super.o00Oo0(requestListener);
  }

  /**
   * The cast relies on the superclass copy keeping this object's runtime class, as Object.clone
   * does.
   */
  @Override public AppRequestBuilder<TranscodeType> clone() {
    return (AppRequestBuilder<TranscodeType>) super.clone();
  }

  @Override public AppRequestBuilder<TranscodeType> OooO0OO() {
    return (AppRequestBuilder<TranscodeType>) super.OooO0OO();
  }

  /**
   * Any class token is accepted; nothing here ties it to TranscodeType.
   */
  @Override public AppRequestBuilder<TranscodeType> decode(Class<?> clazz) {
    return (AppRequestBuilder<TranscodeType>) super.decode(clazz);
  }

  @Override public AppRequestBuilder<TranscodeType> diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
    return (AppRequestBuilder<TranscodeType>) super.diskCacheStrategy(diskCacheStrategy);
  }

  @Override public AppRequestBuilder<TranscodeType> OooO0oo() {
    return (AppRequestBuilder<TranscodeType>) super.OooO0oo();
  }

  /**
   * The String, Integer and Object load overloads each forward to the superclass overload with the
   * same parameter type, so the compiler picks the path from the argument type.
   */
  @Override public AppRequestBuilder<TranscodeType> load(Integer resourceId) {
    return (AppRequestBuilder<TranscodeType>) super.load(resourceId);
  }

  @Override public AppRequestBuilder<TranscodeType> load(Object model) {
    return (AppRequestBuilder<TranscodeType>) super.load(model);
  }

  @Override public AppRequestBuilder<TranscodeType> priority(Priority priority) {
    return (AppRequestBuilder<TranscodeType>) super.priority(priority);
  }

  @Override public AppRequestBuilder<TranscodeType> OoooOO0() {
    return (AppRequestBuilder<TranscodeType>) super.OoooOO0();
  }

  @Override public AppRequestBuilder<TranscodeType> OoooO0() {
    return (AppRequestBuilder<TranscodeType>) super.OoooO0();
  }

  /**
   * Width and height pass through unchecked; any limits are the superclass's.
   */
  @Override public AppRequestBuilder<TranscodeType> override(int width, int height) {
    return (AppRequestBuilder<TranscodeType>) super.override(width, height);
  }

  @Override public AppRequestBuilder<TranscodeType> OooooOO(
      o000OO_2 transformation) {
    return (AppRequestBuilder<TranscodeType>) super.OooooOO(transformation);
  }

  /**
   * Y binds the value to the option's type parameter, so a mismatched value fails to compile.
   */
  @Override
  public <Y> AppRequestBuilder<TranscodeType> set(o0000OO0_2<Y> option, Y y) {
    return (AppRequestBuilder<TranscodeType>) super.set(option, y);
  }

  @Override public AppRequestBuilder<TranscodeType> sizeMultiplier(
      float sizeMultiplier) {
    return (AppRequestBuilder<TranscodeType>) super.sizeMultiplier(sizeMultiplier);
  }

  @Override public AppRequestBuilder<TranscodeType> Oooooo0(
      boolean hasAnimation) {
    return (AppRequestBuilder<TranscodeType>) super.Oooooo0(hasAnimation);
  }

  @Override public AppRequestBuilder<TranscodeType> o00O0O(
      boolean isEnabled) {
    return (AppRequestBuilder<TranscodeType>) super.o00O0O(isEnabled);
  }

  @Override public AppRequestBuilder<TranscodeType> Ooooooo(o000Oo0_2 transformation) {
    return (AppRequestBuilder<TranscodeType>) super.Ooooooo(transformation);
  }

  @Override public AppRequestBuilder<TranscodeType> downsample(DownsampleStrategy strategy) {
    return (AppRequestBuilder<TranscodeType>) super.downsample(strategy);
  }

  @Override public AppRequestBuilder<TranscodeType> OoooO() {
    return (AppRequestBuilder<TranscodeType>) super.OoooO();
  }

  @Override public AppRequestBuilder<TranscodeType> OoooO0O() {
    return (AppRequestBuilder<TranscodeType>) super.OoooO0O();
  }

  /**
   * The timeout int is forwarded as is; its unit and range are decided by the superclass.
   */
  @Override
  public AppRequestBuilder<TranscodeType> OoooOo0(int timeout) {
    return (AppRequestBuilder<TranscodeType>) super.OoooOo0(timeout);
  }
}
