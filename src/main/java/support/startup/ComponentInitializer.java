/*
 * Contract for a startup component that declares its dependencies and builds a value.
 */
package support.startup;

import android.content.Context;

import java.util.List;

public interface ComponentInitializer<T> {
    List<Class<? extends ComponentInitializer<?>>> dependencies();

    T create(Context context);
}
