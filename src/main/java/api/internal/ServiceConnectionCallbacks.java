/*
 * Abstract type joining OooO00o_2.OooOO0_2 with Android's ServiceConnection, adding nothing
 * itself.
 */
package api.internal;

import android.content.ServiceConnection;

import com.google.android.gms.common.api.OooO00o_2;

public abstract class ServiceConnectionCallbacks implements OooO00o_2.OooOO0_2, ServiceConnection {
}
