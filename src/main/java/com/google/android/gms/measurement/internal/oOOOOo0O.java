/*
 * Handles measurement requests that identify their caller through Binder.getCallingUid, first
 * checking the claimed package name and then forwarding the work to the shared u4 instance
 * OooO0OO. Fire-and-forget handlers wrap the work in a Runnable and run it inline when the
 * scheduler from OooO0OO.OooO0O0() reports the current thread as its own, otherwise they queue it
 * there. Query handlers submit a task to that scheduler, block on the returned Future and turn
 * failures into a log entry plus an empty list, an empty zzao or null. OooO0o0 and OooO0Oo are
 * caches shared by every call and filled lazily by o00Ooo, so a handler must pass the package
 * check before it schedules anything.
 */
package com.google.android.gms.measurement.internal;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Binder;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.internal.measurement.zzd;
import com.google.android.gms.internal.measurement.zzmr;

import connection.Preconditions;
import security.PackagePermissionChecker;
import gms.res.PackageSignatureValidator;
import gms.res.PlayServicesAvailability;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class oOOOOo0O extends oO000 {

    /**
     * The u4 instance every request is forwarded to; it is set once in the constructor and ooOO
     * returns it.
     */
    public final u4 OooO0OO;
    /**
     * Package name confirmed for the calling uid. It is null until the first call where
     * PlayServicesAvailability accepts the uid and package in o00Ooo, and it is never reassigned
     * after that, so every later check compares against that first package.
     */
    public String OooO0o0;
    /**
     * Cached result of the trusted-caller test in o00Ooo, where null means not yet computed. The
     * test runs only on the first call that allows trust and uses that call's uid and the OooO0o0
     * value at that moment; later calls reuse the stored answer.
     */
    public Boolean OooO0Oo;

    public oOOOOo0O(u4 app, String defaultPackage) {
        // The app must be non-null, because every handler dereferences OooO0OO without checking it
        // again.
        Preconditions.checkNotNull(app);
        OooO0OO = app;
        // Starting at null lets the first uid-confirmed package in o00Ooo become the confirmed
        // package.
        OooO0o0 = null;
    }


    /**
     * Runs the task inline when the scheduler reports the current thread as its own, otherwise
     * hands it to the scheduler.
     */
    public final void OooO0oo(Runnable runnable) {
        // A null task is rejected before the thread test.
        Preconditions.checkNotNull(runnable);
        if (OooO0OO.OooO0O0().OooOOOo()) {
            runnable.run();
        } else {
            // This is the only difference from oo000o, which queues with OooOo00 instead. Only
            // OooOooo, OooOo and OooooO0 use this variant.
            OooO0OO.OooO0O0().OooOo0O(runnable);
        }
    }

    public final void o00O0O(zzbg event, zzr metadata) {
        // Every path in this class that does work on the app calls OooOooo on it first and then
        // the operation, so OooOO0O is kept in that order here.
        OooO0OO.OooOooo();
        OooO0OO.OooOO0O(event, metadata);
    }

    /** Verifies the value of the calling package name and throws exception if check fails. */
    public final void o00Oo0(zzr metadata, boolean signoutIsException) {
        Preconditions.checkNotNull(metadata);
        // The package name must be non-empty before it is checked.
        Preconditions.checkNotEmpty(metadata.OooOOOO);
        // Passing false means the cached trusted-caller shortcut never applies here, so the
        // package must equal the confirmed package OooO0o0.
        o00Ooo(metadata.OooOOOO, false);
        // This line is reached only when the check above did not throw.
        OooO0OO.o00000oO().OooOOOO(metadata.OooOOOo);
    }


    /**
     * Throws SecurityException unless the caller may act as packageName. With
     * callerTrustedIfPermitted set, a caller that passes the cached trust test returns at once.
     * Otherwise the name must equal OooO0o0. For example, a first call with "a.b" that the uid
     * check accepts sets OooO0o0 to "a.b". A later call with "c.d" skips the uid check because
     * OooO0o0 is no longer null, fails the equality test and throws.
     */
    public final void o00Ooo(String packageName, boolean callerTrustedIfPermitted) {
        if (TextUtils.isEmpty(packageName)) {
            OooO0OO
                    .OooO00o()
                    .OooOOOO()
                    .OooO00o("Measurement Service called without app package");
            // This throw sits outside the try, so only the message above is logged and the catch
            // block's log line is not.
            throw new SecurityException("Measurement Service called without app package");
        }
        try {
            // A trusted caller (the gms package or a uid passing either check) may continue
            // without matching the package name.
            if (callerTrustedIfPermitted) {
                if (OooO0Oo == null) {
                    // Update the cached trust flag only if it has not yet been initialized.
                    OooO0Oo =
                            "com.google.android.gms".equals(OooO0o0)
                                    || PackagePermissionChecker.isUidTrusted(OooO0OO.OooO0o0(), Binder.getCallingUid())
                                    || PackageSignatureValidator.getInstance(OooO0OO.OooO0o0())
                                    .isUidTrusted(Binder.getCallingUid());
                }
                // Once the cached flag is true, every later call that allows trust returns here,
                // whatever packageName or uid it comes with.
                if (OooO0Oo) {
                    return;
                }
            }

            // Otherwise the package name has to match the one confirmed for the calling uid.
            if (OooO0o0 == null
                    && PlayServicesAvailability.isPackageUidAllowed(OooO0OO.OooO0o0(),
                    Binder.getCallingUid(),
                    packageName)) {
                // If the package is confirmed by the uid check, we update the trusted package.
                OooO0o0 = packageName;
            }
            // This also throws when OooO0o0 is still null, because equals(null) is false for any
            // non-empty name.
            if (!packageName.equals(OooO0o0)) {
                throw new SecurityException(
                        String.format("Unknown calling package name '%s'.", packageName));
            }
        } catch (SecurityException se) {
            // Catch and rethrow the exception so we can add logging.
            OooO0OO
                    .OooO00o()
                    .OooOOOO()
                    .OooO0O0("Measurement Service called with invalid calling package. appId",
                            oO00OOOo.OooOo(packageName));
            // The same exception reaches the caller after the package name, formatted through
            // oO00OOOo.OooOo, is logged.
            throw se;
        }
    }

    /**
     * Runs the event through the app's EES bundle, when one is loaded, and then logs it with
     * {@link #o00O0O(zzbg, zzr)}.
     */
    public final void o00o0O(zzbg event, zzr metadata) {
        // The bundle set is looked up by package name in configStore.OooOO0. An empty package name
        // skips the lookup and takes the "EES not loaded" branch.
        oO0O0Oo0 configStore = OooO0OO.o000000();
        String packageName = metadata.OooOOOO;
        com.google.android.gms.internal.measurement.o000OOo0_2 eventServerBundleSet;
        if (TextUtils.isEmpty(packageName)) {
            eventServerBundleSet = null;
        } else {
            eventServerBundleSet = (com.google.android.gms.internal.measurement.o000OOo0_2)
                    configStore.OooOO0.OooO0OO(packageName);
        }
        // There are three outcomes. If the bundle applies, the possibly edited event and any
        // created events are logged and the method returns. If it does not apply, or if zzd is
        // thrown, the original event is logged once at the end.
        if (eventServerBundleSet != null) {
            boolean applied = false;
            try {
                // The event's parameters are turned into a map through OoooOoO with true as its
                // second argument, so the bundle sees plain properties.
                Map properties =
                        OooO0OO
                                .o00000Oo()
                                .OoooOoO(event.OooOOOo.OoooOo0(), true);
                String transformedEventName = event.OooOOOO;
                // O0000000.OooO00o may supply a replacement name; null keeps the event's own name
                // for the test event only, and the logged event keeps its original name unless
                // edited.
                String newName = O0000000.OooO00o(transformedEventName);
                if (newName != null) {
                    transformedEventName = newName;
                }
                com.google.android.gms.internal.measurement.OooO0O0_2 eventToTest
                        = new com.google.android.gms.internal.measurement.OooO0O0_2(
                        transformedEventName, event.OooOOo, properties);
                applied = eventServerBundleSet.OooO0O0(eventToTest);
            } catch (zzd e) {
                OooO0OO
                        .OooO00o()
                        .OooOOOO()
                        .OooO0OO("EES error. appId, eventName", metadata.OooOOOo, event.OooOOOO);
            }
            if (applied) {
                // The event is rebuilt from OooO0o0().OooO0OO() only when OooO0OO() reports an
                // edit; otherwise the incoming event object is logged as is.
                boolean eventWasModified = eventServerBundleSet.OooO0OO();
                if (eventWasModified) {
                    OooO0OO
                            .OooO00o()
                            .OooOo0o()
                            .OooO0O0("EES edited event", event.OooOOOO);
                    event =
                            OooO0OO
                                    .o00000Oo()
                                    .OooOOO0(eventServerBundleSet.OooO0o0().OooO0OO());
                }
                // The main event is logged before any events the bundle created.
                o00O0O(event, metadata);
                // OooO0Oo() gates the extra events. Each entry of OooO0o0().OooO0o() is converted
                // with OooOOO0 and logged with the same metadata.
                if (eventServerBundleSet.OooO0Oo()) {
                    for (com.google.android.gms.internal.measurement.OooO0O0_2 eventFromServer
                            : (List<com.google.android.gms.internal.measurement.OooO0O0_2>)
                            eventServerBundleSet.OooO0o0().OooO0o()) {
                        OooO0OO
                                .OooO00o()
                                .OooOo0o()
                                .OooO0O0("EES logging created event", eventFromServer.OooO0O0());
                        zzbg faaEventFromServer =
                                OooO0OO.o00000Oo().OooOOO0(eventFromServer);
                        o00O0O(faaEventFromServer, metadata);
                    }
                }
                // Returning here stops the fallback call at the end from logging the event a
                // second time.
                return;
            }
            OooO0OO
                    .OooO00o()
                    .OooOo0o()
                    .OooO0O0("EES was not applied to event", event.OooOOOO);
        } else {
            OooO0OO.OooO00o().OooOo0o().OooO0O0("EES not loaded for", metadata.OooOOOO);
        }

        // Log the original event if we didn't apply EES or if EES failed.
        o00O0O(event, metadata);
    }

    /** Replaces a "_cmp" event coming from a referrer broadcast or the referrer API by "_cmpx". */
    public final zzbg o00ooo(zzbg event, zzr metadata) {
        // Events with any other name pass through untouched.
        if (!"_cmp".equals(event.OooOOOO)) {
            return event;
        }

        zzbe referrerParams = event.OooOOOo;
        // A missing parameter set, or one of size zero, has no _cis value to test, so the event is
        // returned unchanged.
        if ((referrerParams == null) || (referrerParams.Oooo0OO() == 0)) {
            return event;
        }

        // The _cis parameter carries the source that the two strings below are compared against.
        // Any other value, including none, keeps the event as it is.
        String eventReferrer = referrerParams.Oooo0("_cis");

        // For example, a "_cmp" event whose _cis is "referrer API" is logged as filtered and comes
        // back as "_cmpx" with the same parameters, OooOOo0 and OooOOo.
        if ("referrer broadcast".equals(eventReferrer)
                || "referrer API".equals(eventReferrer)) {
            OooO0OO.OooO00o().OooOo0().OooO0O0("Event has been filtered ", event.toString());
            // A new event is returned and the incoming one is not modified, so callers must use
            // the return value.
            return new zzbg("_cmpx", referrerParams, event.OooOOo0, event.OooOOo);
        }
        return event;
    }

    @Override // oO000
    public final void OooOOo(zzr metadata) {
        String metadataPackageName = metadata.OooOOOO;
        // The package name must be non-empty before the check.
        Preconditions.checkNotEmpty(metadataPackageName);
        // The check runs with trust disallowed, but unlike o00Oo0 it does not pass OooOOOo on to
        // o00000oO().
        o00Ooo(metadataPackageName, false);
        // The task is built only after the check passes, so a rejected caller schedules nothing.
        oo000o(new oOO0O0O(this, metadata));
    }

    @Override // oO000
    public final void OooOOo0(
            long eventCreationTime, String eventName, String dataSource, String appId) {
        // The four arguments are passed to oOO00O0 unchanged, with the argument order regrouped.
        oo000o(
                new oOO00O0(
                        this, dataSource, appId, eventName, eventCreationTime));
    }

    @Override // oO000
    public final void OooOooo(zzr metadata) {
        // Requires a non-empty package name and a non-null Oooo00O, then runs on the OooO0oo path,
        // which queues through OooOo0O when not already on the scheduler.
        Preconditions.checkNotEmpty(metadata.OooOOOO);
        Preconditions.checkNotNull(metadata.Oooo00O);
        OooO0oo(() -> {
            OooO0OO.OooOooo();
            OooO0OO.o0000O00(metadata);
        });
    }

    @Override // oO000
    public final void OoooO(zzr metadata) {
        // Same pattern as the other fire-and-forget handlers: the metadata check comes first, and
        // only then is the oOO00 task scheduled.
        o00Oo0(metadata, false);
        oo000o(new oOO00(this, metadata));
    }

    @Override // oO000
    public final void OoooO00(zzr metadata) {
        // Same as OoooO but with the oOO000o task.
        o00Oo0(metadata, false);
        oo000o(new oOO000o(this, metadata));
    }

    @Override // oO000
    public final byte[] Oooo0(zzbg event, String appId) {
        Preconditions.checkNotEmpty(appId);
        Preconditions.checkNotNull(event);
        // Trust is allowed here, so a cached trusted caller may log and bundle for any non-empty
        // appId.
        o00Ooo(appId, /* callerTrustedIfPermitted= */ true);
        OooO0OO
                .OooO00o()
                .OooOo0O()
                .OooO0O0(
                        "Log and bundle. event",
                        OooO0OO.o0000Ooo().OooO00o(event.OooOOOO));
        // The clock reading divided by 1,000,000 gives the millisecond figures logged as time_ms;
        // for example, a reading of 5,000,000,000 becomes 5000.
        long startTimeMillis = OooO0OO.OooO0o().OooO0OO() / 1000000L;
        // The task goes through OooOOoo, and get() below waits with no timeout, so this call
        // blocks until the scheduler runs it.
        Future future = OooO0OO.OooO0O0().OooOOoo(new oOO0OoO0(this, event, appId));
        try {
            byte[] result = (byte[]) future.get();
            // A null task result becomes an empty array. Callers therefore get a non-null array
            // whenever the task completes, and null only after an interrupt or a task failure.
            if (result == null) {
                OooO0OO
                        .OooO00o()
                        .OooOOOO()
                        .OooO0O0("Log and bundle returned null. appId", oO00OOOo.OooOo(appId));
                result = new byte[0];
            }
            long endTimeMillis = OooO0OO.OooO0o().OooO0OO() / 1000000L;
            OooO0OO
                    .OooO00o()
                    .OooOo0O()
                    .OooO0Oo(
                            "Log and bundle processed. event, size, time_ms",
                            OooO0OO.o0000Ooo().OooO00o(event.OooOOOO),
                            result.length,
                            (endTimeMillis - startTimeMillis));
            return result;
        } catch (InterruptedException | ExecutionException e) {
            // Log an error. Returning null in this case should be interpreted as a failure.
            OooO0OO
                    .OooO00o()
                    .OooOOOO()
                    .OooO0Oo(
                            "Failed to log and bundle. appId, event, error",
                            oO00OOOo.OooOo(appId),
                            OooO0OO.o0000Ooo().OooO00o(event.OooOOOO),
                            e);
        }
        return null;
    }

    @Override // oO000
    public final void OooOOOO(zzbg event, String bundle, String appId) {
        // The event must be non-null.
        Preconditions.checkNotNull(event);
        // Despite its name, bundle holds the package name that is checked, with trust allowed, and
        // passed to the task; appId is not passed on.
        Preconditions.checkNotEmpty(bundle);
        o00Ooo(bundle, true);
        oo000o(new oOO0Oo00(this, event, bundle));
    }

    @Override // oO000
    public final void OooOoo(zzbg event, zzr metadata) {
        // The event must be non-null before the metadata check and scheduling.
        Preconditions.checkNotNull(event);
        o00Oo0(metadata, false);
        oo000o(
                new oOO0OOO(
                        this, event, metadata));
    }

    /**
     * Inline-or-queue helper used by most fire-and-forget handlers. It queues with OooOo00, while
     * OooO0oo queues with OooOo0O.
     */
    public final void oo000o(Runnable runnable) {
        Preconditions.checkNotNull(runnable);
        if (OooO0OO.OooO0O0().OooOOOo()) {
            runnable.run();
        } else {
            OooO0OO.OooO0O0().OooOo00(runnable);
        }
    }

    @Override // oO000
    public final List OoooOOO(
            String appId,
            String origin,
            boolean includeInternal,
            zzr metadata) {
        // The caller must own metadata's package. The query then runs for that package, with appId
        // and origin passed along to oOO0.
        o00Oo0(metadata, /* signoutIsException= */ false);
        String packageName = metadata.OooOOOO;
        Preconditions.checkNotNull(packageName);
        // Queries use OooOOo and wait with no timeout, unlike the OooOOoo tasks that some other
        // handlers bound with 10 s.
        Future future = OooO0OO.OooO0O0().OooOOo(new oOO0(this, packageName, appId, origin));
        try {
            List<b5> result = (List<b5>) future.get();
            List<zzpl> parcels =
                    new ArrayList<zzpl>(result.size());
            for (b5 att : result) {
                // Entries for which d5.Oooo0oO(att.OooO0OO) is true are dropped unless
                // includeInternal is set. For example, with three results and one such entry,
                // false yields two zzpl and true yields three.
                if (includeInternal || !d5.Oooo0oO(att.OooO0OO)) {
                    parcels.add(new zzpl(att));
                }
            }
            return parcels;
        } catch (InterruptedException | ExecutionException e) {
            OooO0OO
                    .OooO00o()
                    .OooOOOO()
                    .OooO0OO(
                            "Failed to query user properties. appId",
                            oO00OOOo.OooOo(metadata.OooOOOO),
                            e);
        }
        // An interrupt or task failure yields an empty list, not null.
        return Collections.emptyList();
    }

    @Override // oO000
    public final void Oooo00o(zzr metadata, zzaf settings) {
        // The caller must own metadata's package before settings is applied.
        o00Oo0(metadata, false);

        oo000o(() -> {
            OooO0OO.OooOooo();
            // The package name is checked again inside the task, and oo000o receives it together
            // with settings.
            OooO0OO.oo000o(
                    (String) Preconditions.checkNotNull(metadata.OooOOOO), settings);
        });
    }

    @Override // oO000
    public final void OooOooO(zzr metadata) {
        // Same check-then-schedule pattern, with the oOO0O0O0 task.
        o00Oo0(metadata, false);
        oo000o(new oOO0O0O0(this, metadata));
    }

    @Override // oO000
    public final void Oooo0oO(zzpl userAttribute, zzr metadata) {
        // The attribute must be non-null, and the caller must own metadata's package before the
        // ooooO0O0 task is scheduled.
        Preconditions.checkNotNull(userAttribute);
        o00Oo0(metadata, false);
        oo000o(
                new ooooO0O0(
                        this, userAttribute, metadata));
    }

    @Override // oO000
    public final void OooOOO0(
            zzah conditionalUserProperty, zzr metadata) {
        Preconditions.checkNotNull(conditionalUserProperty);
        // Both the property and its OooOOo0 field must be non-null.
        Preconditions.checkNotNull(conditionalUserProperty.OooOOo0);
        o00Oo0(metadata, false);
        // A new zzah is built from the argument, and its OooOOOO is set to the verified metadata
        // package, so the scheduled property names the checked caller and not whatever the
        // argument held.
        zzah publicPropertyWithMetadata = new zzah(conditionalUserProperty);
        publicPropertyWithMetadata.OooOOOO = metadata.OooOOOO;
        oo000o(new oOO00OO(
                        this, publicPropertyWithMetadata, metadata));
    }

    @Override // oO000
    public final void Oooo0o0(
            zzah conditionalUserProperty) {
        Preconditions.checkNotNull(conditionalUserProperty);
        Preconditions.checkNotNull(conditionalUserProperty.OooOOo0);
        // Here the property's own OooOOOO is the name checked, with trust allowed, so a caller
        // that passes the cached trust test is accepted whatever OooOOOO holds.
        Preconditions.checkNotEmpty(conditionalUserProperty.OooOOOO);
        o00Ooo(conditionalUserProperty.OooOOOO, true);

        // The task receives a new zzah built from the argument, not the argument itself.
        zzah property = new zzah(conditionalUserProperty);

        oo000o(
                new ooooO000(
                        this, property));
    }

    @Override // oO000
    public final List OooooOO(zzr metadata,
            boolean includeInternal) {
        // Same as OoooOOO but without the appId and origin arguments.
        o00Oo0(metadata, false);
        String packageName = metadata.OooOOOO;
        Preconditions.checkNotNull(packageName);
        Future future = OooO0OO.OooO0O0().OooOOo(new oOO000(this, packageName));
        try {
            List<b5> result = (List<b5>) future.get();
            List<zzpl> parcels =
                    new ArrayList<zzpl>(result.size());
            for (b5 att : result) {
                if (includeInternal || !d5.Oooo0oO(att.OooO0OO)) {
                    parcels.add(new zzpl(att));
                }
            }
            return parcels;
        } catch (InterruptedException | ExecutionException e) {
            OooO0OO
                    .OooO00o()
                    .OooOOOO()
                    .OooO0OO(
                            "Failed to get user properties. appId",
                            oO00OOOo.OooOo(metadata.OooOOOO),
                            e);
        }
        // Unlike the other list queries, a failure here returns null instead of an empty list.
        return null;
    }

    @Override // oO000
    public final String OoooOOo(zzr metadata) {
        // The call to o00o0O runs directly on the calling thread, after the package check, and its
        // result is returned as is.
        o00Oo0(metadata, /* signoutIsException= */ false);
        return OooO0OO.o00o0O(metadata);
    }

    @Override // oO000
    public final List OoooOo0(
            String appId, String origin, zzr metadata) {
        // The caller must own metadata's package. appId and origin are passed to oOO0O00O.
        o00Oo0(metadata, /* signoutIsException= */ false);
        String packageName = metadata.OooOOOO;
        Preconditions.checkNotNull(packageName);
        Future future = OooO0OO.OooO0O0().OooOOo(new oOO0O00O(this, packageName, appId, origin));
        try {
            // The task's list is returned unchanged, with no zzpl conversion or internal filter.
            return (List) future.get();
        } catch (InterruptedException | ExecutionException e) {
            OooO0OO
                    .OooO00o()
                    .OooOOOO()
                    .OooO0O0("Failed to get conditional user properties", e);
        }
        return Collections.emptyList();
    }

    @Override // oO000
    public final List
    OooOo0(String origin, String name, String appId) {
        // The origin argument is the name checked, with trust allowed.
        o00Ooo(origin, true);
        Future future = OooO0OO.OooO0O0().OooOOo(new oOO0O0(this, origin, name, appId));
        try {
            return (List) future.get();
        } catch (InterruptedException | ExecutionException e) {
            OooO0OO
                    .OooO00o()
                    .OooOOOO()
                    .OooO0O0("Failed to get conditional user properties as", e);
        }
        return Collections.emptyList();
    }

    @Override // oO000
    public final List OooOO0O(
            String origin,
            String name,
            String appId,
            boolean includeInternal) {
        // As in OooOo0, origin is the checked name, and it is also the value logged as appId on
        // failure.
        o00Ooo(origin, true);
        Future future = OooO0OO.OooO0O0().OooOOo(new oOO0O000(this, origin, name, appId));
        try {
            List<b5> result = (List<b5>) future.get();
            List<zzpl> parcels =
                    new ArrayList<zzpl>(result.size());
            for (b5 att : result) {
                // The same internal-entry filter as OoooOOO, driven by includeInternal.
                if (includeInternal || !d5.Oooo0oO(att.OooO0OO)) {
                    parcels.add(new zzpl(att));
                }
            }
            return parcels;
        } catch (InterruptedException | ExecutionException e) {
            OooO0OO
                    .OooO00o()
                    .OooOOOO()
                    .OooO0OO(
                            "Failed to get user properties as. appId",
                            oO00OOOo.OooOo(origin),
                            e);
        }
        return Collections.emptyList();
    }


    @Override // oO000
    public final void OooOo(zzr metadata) {
        // Same field checks and OooO0oo path as OooOooo, but the task calls o0000 instead.
        Preconditions.checkNotEmpty(metadata.OooOOOO);
        Preconditions.checkNotNull(metadata.Oooo00O);
        OooO0oo(() -> {
            OooO0OO.OooOooo();
            OooO0OO.o0000(metadata);
        });
    }

    @Override // oO000
    public final void OooooO0(zzr metadata) {
        // Same field checks as OooOooo, with the oOO0OO0O task on the OooO0oo path.
        Preconditions.checkNotEmpty(metadata.OooOOOO);
        Preconditions.checkNotNull(metadata.Oooo00O);
        OooO0oo(new oOO0OO0O(this, metadata));
    }

    @Override // oO000
    public final zzao Oooo0oo(zzr metadata) {
        // The caller must own metadata's package before consent is queried.
        o00Oo0(metadata, /* signoutIsException= */ false);
        Preconditions.checkNotEmpty(metadata.OooOOOO);
        Future future = OooO0OO.OooO0O0().OooOOoo(new oOO0OO(this, metadata));
        try {
            // The wait is bounded to 10,000 ms. On a timeout, interrupt or task failure, the
            // method logs and returns a zzao built with null. The future is not cancelled, so the
            // task may still finish later.
            return (zzao) future.get(10000L, TimeUnit.MILLISECONDS);
        } catch (InterruptedException | ExecutionException | TimeoutException e) {
            OooO0OO
                    .OooO00o()
                    .OooOOOO()
                    .OooO0OO(
                            "Failed to get consent. appId", oO00OOOo.OooOo(metadata.OooOOOO), e);
        }
        return new zzao(null);
    }

    @Override // oO000
    public final List OooOoOO(
            zzr appInfo, Bundle extraParams) {
        o00Oo0(appInfo, /* signoutIsException= */ false);
        Preconditions.checkNotNull(appInfo.OooOOOO);
        // When this flag is on, the OooOOoo task is used with a 10 s bound. Otherwise the OooOOo
        // task is used with an unbounded wait. Both paths return an empty list on failure.
        if (OooO0OO
                .o0O0O00()
                .Oooo00o(
                        null, oO0000O.o0000OOO)) {
            Future future = OooO0OO.OooO0O0().OooOOoo(new oOO(this, appInfo, extraParams));
            try {
                return (List) future.get(10000L, TimeUnit.MILLISECONDS);
            } catch (InterruptedException | ExecutionException | TimeoutException e) {
                OooO0OO
                        .OooO00o()
                        .OooOOOO()
                        .OooO0OO(
                                "Failed to get trigger URIs. appId",
                                oO00OOOo.OooOo(appInfo.OooOOOO),
                                e);
                return Collections.emptyList();
            }
        }
        // This path is reached only when the flag check above is false, because the flagged branch
        // always returns.
        Future future = OooO0OO.OooO0O0().OooOOo(new oOOO000o(this, appInfo, extraParams));
        try {
            return (List) future.get();
        } catch (InterruptedException | ExecutionException e) {
            OooO0OO
                    .OooO00o()
                    .OooOOOO()
                    .OooO0OO(
                            "Failed to get trigger URIs. appId",
                            oO00OOOo.OooOo(appInfo.OooOOOO),
                            e);
        }
        return Collections.emptyList();
    }

    @Override // oO000
    public final void OooOoo0(
            zzr metadata,
            Bundle params,
            oO0o0o callback) {
        // The caller must own metadata's package. The package name is kept in str only for the
        // failure log.
        o00Oo0(metadata, false);
        String str = (String) Preconditions.checkNotNull(metadata.OooOOOO);
        OooO0OO
                .OooO0O0()
                .OooOo00(
                        () -> {
                            OooO0OO.OooOooo();
                            List results = OooO0OO.o00ooo(metadata, params);
                            try {
                                // Results reach the caller only through the callback. A
                                // RemoteException while delivering them is logged and the results
                                // are dropped.
                                callback.o000oOoO(results);
                            } catch (RemoteException e) {
                                OooO0OO
                                        .OooO00o()
                                        .OooOOOO()
                                        .OooO0OO("Failed to return trigger URIs for app", str, e);
                            }
                        });
    }

    @Override // oO000
    public final void OooOO0(zzr metadata, zzoo uploadBatchRequest, oO000OOo callback) {
        o00Oo0(metadata, /* signoutIsException= */ false);

        String appId = (String) Preconditions.checkNotNull(metadata.OooOOOO);
        OooO0OO
                .OooO0O0()
                .OooOo00(
                        () -> {
                            OooO0OO.OooOooo();
                            // These calls on the scheduler and the app run inside the queued task,
                            // before the batches are read.
                            OooO0OO.OooO0O0().OooO0oo();
                            OooO0OO.o00000oo();
                            // The batch list is read for appId, using the request and the integer
                            // limit from oO0000O.OooOoo0.
                            List<x4> queuedBatches =
                                    (List<x4>) OooO0OO
                                            .o000000o()
                                            .OooOOOO(
                                                    appId,
                                                    uploadBatchRequest,
                                                    (Integer) oO0000O.OooOoo0.OooO0O0(null));
                            List<zzom> unifiedUploadBatches = new ArrayList<>();
                            for (x4 queuedBatch : queuedBatches) {
                                String serverUrl = queuedBatch.OooO0o0();
                                // A false answer from OooOo00 for this appId and URL skips the
                                // batch without touching its attempt count.
                                if (!OooO0OO.OooOo00(appId, serverUrl)) {
                                    OooO0OO
                                            .OooO00o()
                                            .OooOo0o()
                                            .OooO0Oo(
                                                    "[sgtm] batch skipped due to destination in backoff. appId, rowId, url",
                                                    appId,
                                                    queuedBatch.OooO0OO(),
                                                    queuedBatch.OooO0o0());
                                    continue;
                                }
                                int uploadAttempts = queuedBatch.OooO();
                                // A batch with no previous attempts skips the retry checks and is
                                // sent at once.
                                if (uploadAttempts > 0) {
                                    // More attempts than the OooOoO cap skip the batch without any
                                    // time check.
                                    if (uploadAttempts
                                            > ((Integer)
                                            oO0000O.OooOoO.OooO0O0(null))) {
                                        OooO0OO
                                                .OooO00o()
                                                .OooOo0o()
                                                .OooO0Oo(
                                                        "[sgtm] batch skipped waiting for next retry. appId, rowId, lastUploadMillis",
                                                        appId,
                                                        queuedBatch.OooO0OO(),
                                                        queuedBatch.OooO0oo());
                                        continue;
                                    }
                                    // The wait is the base from OooOo times 2^(attempts-1), capped
                                    // by OooOoO0. For example, a base of 1000 with 3 attempts
                                    // gives 4000, and a cap of 3000 lowers it to 3000.
                                    long timeToWait =
                                            Math.min(
                                                    ((Long)
                                                            oO0000O.OooOo.OooO0O0(
                                                                    null))
                                                            * (1L << (uploadAttempts - 1)),
                                                    ((Long)
                                                            oO0000O
                                                                    .OooOoO0.OooO0O0(null))
                                                            .longValue());
                                    long now = OooO0OO.OooO0o().OooO00o();
                                    // The batch is skipped until the wait has passed since its
                                    // last upload time. With a last upload at 10,000 and a wait of
                                    // 3000, it is skipped at now = 12,000 and sent at 13,000.
                                    if (now
                                            < timeToWait + queuedBatch.OooO0oo()) {
                                        OooO0OO
                                                .OooO00o()
                                                .OooOo0o()
                                                .OooO0Oo(
                                                        "[sgtm] batch skipped waiting for next retry. appId, rowId, lastUploadMillis",
                                                        appId,
                                                        queuedBatch.OooO0OO(),
                                                        queuedBatch.OooO0oo());
                                        continue;
                                    }
                                }
                                zzom uploadBatch = queuedBatch.OooO0O0();
                                try {
                                    // The result of z4.OoooOOO on the stored batch bytes, seeded
                                    // with oO0O0.Oooo0o(), is used as an oO0O00O builder. A zzmr
                                    // failure skips only this batch.
                                    com.google.android.gms.internal.measurement.oO0O00O uploadBatchProto
                                            = (com.google.android.gms.internal.measurement.oO0O00O)
                                            z4.OoooOOO(
                                                    com.google.android.gms.internal.measurement.oO0O0.Oooo0o(),
                                                    uploadBatch.OooOOOo);

                                    // Stamp every entry of the batch with the current time.
                                    for (int i = 0; i < uploadBatchProto.OooOo00(); i++) {
                                        com.google.android.gms.internal.measurement.oO0O0O00 eventBuilder
                                                = (com.google.android.gms.internal.measurement.oO0O0O00)
                                                uploadBatchProto.OooOo0(i).OooOOOo();
                                        // Each entry reads the clock separately, so stamps within
                                        // one batch can differ slightly.
                                        eventBuilder.o0000o0O(
                                                OooO0OO.OooO0o().OooO00o());
                                        // The edited builder is written back at the same index, so
                                        // the rebuilt batch keeps the entry order.
                                        uploadBatchProto.OooOo0O(i, eventBuilder);
                                    }
                                    // The rebuilt bytes replace OooOOOo, so the client receives
                                    // the stamped entries.
                                    uploadBatch.OooOOOo = ((com.google.android.gms.internal.measurement.oO0O0)
                                            uploadBatchProto.OooOOOO()).OooO0Oo();
                                    Log.isLoggable(OooO0OO.OooO00o().OooOoO(), 2);
                                    if (false) {
                                        uploadBatch.OooOo0 =
                                                OooO0OO.o00000Oo().Oooo0OO(
                                                        (com.google.android.gms.internal.measurement.oO0O0)
                                                                uploadBatchProto.OooOOOO());
                                    }
                                } catch (zzmr unused) {
                                    OooO0OO
                                            .OooO00o()
                                            .OooOOOO()
                                            .OooO0O0(
                                                    "Failed to parse queued batch. appId",
                                                    appId);
                                    // A batch that fails to parse is left out of the reply and
                                    // does not stop the others.
                                    continue;
                                }
                                // Only batches that passed every check above reach this line.
                                unifiedUploadBatches.add(uploadBatch);
                            }
                            // The reply may hold an empty list when every batch was skipped; the
                            // callback is still called.
                            zzoq result = new zzoq(unifiedUploadBatches);
                            try {
                                callback.OoooO0(result);
                                // The count is logged only after the callback returns without a
                                // RemoteException.
                                OooO0OO
                                        .OooO00o()
                                        .OooOo0o()
                                        .OooO0OO(
                                                "[sgtm] Sending queued upload batches to client. appId, count",
                                                appId,
                                                result.OooOOOO.size());
                            } catch (RemoteException e) {
                                OooO0OO
                                        .OooO00o()
                                        .OooOOOO()
                                        .OooO0OO(
                                                "[sgtm] Failed to return upload batches for app",
                                                appId,
                                                e);
                            }
                        });
    }

    @Override // oO000
    public final void Oooo(
            Bundle bundle, zzr metadata) {
        o00Oo0(metadata, /* signoutIsException= */ false);
        String metadataPackageName = metadata.OooOOOO;
        Preconditions.checkNotNull(metadataPackageName);
        oo000o(
                () -> {
                    boolean isEngineEnabled =
                            OooO0OO
                                    .o0O0O00()
                                    .Oooo00o(null, oO0000O.o0000O);
                    // Both branches call OooO0oo and OooOO0 on the cache before touching the
                    // database.
                    if (bundle.isEmpty() && isEngineEnabled) {
                        // Clear default params
                        o00Ooo_2 remoteConfigCache = OooO0OO.o000000o();
                        remoteConfigCache.OooO0oo();
                        remoteConfigCache.OooOO0();
                        try {
                            // Deletes this app's row. A SQLiteException is logged and not
                            // rethrown.
                            remoteConfigCache
                                    .o0ooOO0()
                                    .execSQL(
                                            "delete from default_event_params where app_id=?",
                                            new String[]{metadataPackageName});
                        } catch (SQLiteException e) {
                            remoteConfigCache
                                    .OooO00o.OooO00o().OooOOOO()
                                    .OooO0O0(
                                            "Error clearing default event params", e);
                        }
                    } else {
                        o00Ooo_2 remoteConfigCache = OooO0OO.o000000o();
                        remoteConfigCache.OooO0oo();
                        remoteConfigCache.OooOO0();
                        // The bundle is wrapped with an empty string, the package name, "dep" and
                        // two zero longs, and then serialized through Oooo0O0(...).OooO0Oo() into
                        // the stored bytes.
                        oo0o0Oo_2 tabData =
                                new oo0o0Oo_2(
                                        remoteConfigCache.OooO00o,
                                        "",
                                        metadataPackageName,
                                        "dep",
                                        0L,
                                        0L,
                                        bundle);
                        byte[] recordBytes =
                                remoteConfigCache
                                        .OooO0O0
                                        .o00000Oo()
                                        .Oooo0O0(tabData)
                                        .OooO0Oo();
                        oOO0000 appMeasurementSdk = remoteConfigCache.OooO00o;
                        appMeasurementSdk
                                .OooO00o()
                                .OooOo0o()
                                .OooO0OO(
                                        "Saving default event parameters, appId, data size",
                                        metadataPackageName,
                                        recordBytes.length);
                        ContentValues values = new ContentValues();
                        values.put("app_id", metadataPackageName);
                        values.put("parameters", recordBytes);
                        try {
                            SQLiteDatabase db = remoteConfigCache.o0ooOO0();
                            // CONFLICT_REPLACE removes any existing row that would break a
                            // uniqueness constraint before inserting, so a repeated save can
                            // overwrite the earlier row instead of failing.
                            long rowId = db.insertWithOnConflict(
                                    "default_event_params", null,
                                    values, SQLiteDatabase.CONFLICT_REPLACE);
                            // insertWithOnConflict returns -1 when the insert fails without
                            // throwing, and that case is logged here.
                            if (rowId == -1) {
                                appMeasurementSdk
                                        .OooO00o()
                                        .OooOOOO()
                                        .OooO0O0(
                                                "Failed to insert default event parameters (got -1). appId",
                                                oO00OOOo.OooOo(
                                                        metadataPackageName));
                            }
                        } catch (SQLiteException e) {
                            remoteConfigCache
                                    .OooO00o.OooO00o().OooOOOO()
                                    .OooO0OO(
                                            "Error storing default event parameters. appId",
                                            oO00OOOo.OooOo(metadataPackageName),
                                            e);
                        }
                        // This step runs whether or not the insert succeeded. Oooo0 is called with
                        // the bundle only when Oooo00o accepts the package and metadata's OoooO0
                        // value.
                        long lastPausedTime = metadata.OoooO0;
                        if (OooO0OO
                                .o000000o()
                                .Oooo00o(metadataPackageName, lastPausedTime)) {
                            OooO0OO
                                    .o000000o()
                                    .Oooo0(
                                            metadataPackageName,
                                            lastPausedTime,
                                            null,
                                            bundle);
                        }
                    }
                });
    }

    /**
     * Exposes the same u4 instance the handlers forward to.
     */
    public final u4 ooOO() {
        return OooO0OO;
    }

}
