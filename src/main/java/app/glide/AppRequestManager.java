/*
 * Subclasses Glide's RequestManager so its builders and options use the App types: as creates
 * AppRequestBuilder, OooOoO turns other RequestOptions into AppRequestOptions, and the
 * builder-returning overrides cast the superclass result.
 */
package app.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

import o000oo0O.o00O0O0_2;
import o000oo0O.o00O0OO_2;

public class AppRequestManager extends RequestManager {
  public AppRequestManager(Glide glide, o00O0O0_2 registry,
      o00O0OO_2 connectivityFactory, Context context) {
    super(glide, registry, connectivityFactory, context);
  }

  @Override
  public void OooOoO(RequestOptions requestOptions) {
    // A plain RequestOptions is copied onto a fresh AppRequestOptions through apply, so this
    // override hands the superclass only AppRequestOptions; one already of that type goes through
    // as is.
    if (requestOptions instanceof AppRequestOptions) {
      super.OooOoO(requestOptions);
    } else {
      super.OooOoO(new AppRequestOptions().apply(requestOptions));
    }
  }

  @Override
  public <ResourceType> AppRequestBuilder<ResourceType> as(
      Class<ResourceType> resourceClass) {
    // The casts below hold only while the superclass builds its builders through this method.
    return new AppRequestBuilder<ResourceType>(this.glide, this, resourceClass, context);
  }

  @Override
  public AppRequestBuilder OooOOO0() {
    return (AppRequestBuilder)super.OooOOO0();
  }

  @Override
  public AppRequestBuilder<Drawable> load(
      String string) {
    return (AppRequestBuilder<Drawable>)super.load(string);
  }

  @Override
  public AppRequestBuilder OooOOO() {
    return (AppRequestBuilder)super.OooOOO();
  }

    @Override
    public AppRequestBuilder<Drawable> load(
            Integer o) {
        return (AppRequestBuilder<Drawable>)super.load(o);
    }


    @Override
    public AppRequestBuilder<Drawable> load(
            Object o) {
        return (AppRequestBuilder<Drawable>)super.load(o);
    }
}
