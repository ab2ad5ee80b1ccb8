/*
 * Holds one app's stored measurement metadata as mutable fields, with getters and setters for most
 * of them. Every method, and the constructor, first calls
 * context.getScheduler().checkOnWorkerThread(), so the entry is read and written from that worker
 * thread. Each setter compares the new value with the current one before storing it and ORs the
 * result into dirty, so dirty stays true from the first real change until clearDirty() runs, and
 * storing an equal value leaves it alone. The index methods keep bundleSequence and deliveryIndex
 * within the int range by wrapping them when they would pass Integer.MAX_VALUE.
 */
package com.google.android.gms.measurement.internal;

import android.text.TextUtils;

import connection.Preconditions;

import j$.util.Objects;

import java.util.ArrayList;
import java.util.List;

public final class AppMetadataEntry {
    public final AppMeasurementContext context;
    public final String appId;

    /**
     * Set by any setter that changes a value and unconditionally by the increment methods; only
     * clearDirty() resets it. The fields are public, so assigning one directly skips both this
     * flag and the worker-thread check.
     */
    public boolean dirty;
    public long sessionStartTime;
    public long lastLogTime;
    public long lastUploadTime;
    public long lastEventTime;
    public long lastErrorTime;
    /**
     * Kept as a long but held to 0..Integer.MAX_VALUE by setBundleSequence's argument check and
     * the wrap in incrementBundleSequence.
     */
    public long bundleSequence;
    public long deliveryIndex;
    public long lastDeliveryTime;
    public String appDisplayName;
    public String appInstanceId;
    public byte[] rawPayload;
    public String pendingToken;
    public List eventList;
    /**
     * Three states: null, TRUE and FALSE; setConsentGranted uses Objects.equals, so a move from
     * null to FALSE counts as a change.
     */
    public Boolean consentGranted;
    public String gmpAppId;
    public String appName;
    public long versionCode;
    public long lastUpdateTime;
    public long installTime;
    public long trialStartTime;
    public String appVersion;
    public long lastAccessTime;
    public long lastOpenTime;
    public long lastConsentTime;
    public long registrationTime;
    public long lastSentTime;
    public String pendingFirebaseInstanceId;
    public String appLanguage;
    public long sessionCount;
    public long eventCount;
    public String adMobAppId;
    public String userId;
    /**
     * Boxed so null can stand for no override; the setters compare with Objects.equals, so null
     * and a value are told apart safely.
     */
    public Long startTimeOverride;
    public Long endTimeOverride;
    public boolean adIdEnabled;
    public boolean dispatchEnabled;
    public boolean debugMode;
    public boolean analyticsEnabled;
    public int sampleRate;
    public int retryCount;
    public int errorCount;
    public int statusCode;

    public AppMetadataEntry(AppMeasurementContext context, String appId) {
        Preconditions.checkNotNull(context);
        Preconditions.checkNotEmpty(appId);
        this.context = context;
        this.appId = appId;
        // Runs after both fields are assigned, so an entry built off the worker thread fails here
        // even with valid arguments.
        context.getScheduler().checkOnWorkerThread();
    }

    public final long getSessionStartTime() {
        context.getScheduler().checkOnWorkerThread();
        return this.sessionStartTime;
    }

    public final void setSessionStartTime(long sessionStartTime) {
        context.getScheduler().checkOnWorkerThread();
        // The comparison must run before the assignment; after it the two values would always
        // match and dirty would never be set.
        this.dirty |= this.sessionStartTime != sessionStartTime;
        this.sessionStartTime = sessionStartTime;
    }

    public final boolean isMeasurementEnabled() {
        context.getScheduler().checkOnWorkerThread();
        return dispatchEnabled;
    }

    public final void setMeasurementEnabled(boolean enabled) {
        context.getScheduler().checkOnWorkerThread();
        this.dirty |= this.dispatchEnabled != enabled;
        this.dispatchEnabled = enabled;
    }

    public final long getBundleSequence() {
        context.getScheduler().checkOnWorkerThread();
        return this.bundleSequence;
    }

    public final void setBundleSequence(long bundleSequence) {
        // Checked before the thread check, so a negative value is rejected by
        // Preconditions.checkArgument whatever thread calls.
        Preconditions.checkArgument(bundleSequence >= 0L);
        context.getScheduler().checkOnWorkerThread();
        this.dirty |= this.bundleSequence != bundleSequence;
        this.bundleSequence = bundleSequence;
    }

    public final long getLastOpenTime() {
        context.getScheduler().checkOnWorkerThread();
        return this.lastOpenTime;
    }

    public final void setLastOpenTime(long lastOpenTime) {
        context.getScheduler().checkOnWorkerThread();
        this.dirty |= this.lastOpenTime != lastOpenTime;
        this.lastOpenTime = lastOpenTime;
    }

    public final long getLastConsentTime() {
        context.getScheduler().checkOnWorkerThread();
        return this.lastConsentTime;
    }

    public final void setLastConsentTime(long lastConsentTime) {
        context.getScheduler().checkOnWorkerThread();
        this.dirty |= this.lastConsentTime != lastConsentTime;
        this.lastConsentTime = lastConsentTime;
    }

    public final void incrementBundleSequence() {
        context.getScheduler().checkOnWorkerThread();
        // Computed in a long, so bundleSequence + 1 cannot itself overflow before the range check
        // below.
        long sequence = bundleSequence + 1L;
        // Example: bundleSequence 2147483647 gives 2147483648, which passes the int limit, so the
        // warning is logged and the sequence restarts at 0.
        if (sequence > 2147483647L) {
            context.getLog().warning().log("Bundle index overflow. appId", LogFormatter.wrapAppId(appId));
            sequence = 0L;
        }
        // Set without a comparison because the stored value always differs after an increment or a
        // wrap.
        this.dirty = true;
        this.bundleSequence = sequence;
    }

    public final long getLastDeliveryTime() {
        context.getScheduler().checkOnWorkerThread();
        return lastDeliveryTime;
    }

    /**
     * Adds count to the bundle index and one to the delivery index,
     * resetting either one when it would pass the int range.
     */
    public final void advanceIndices(long count) {
        context.getScheduler().checkOnWorkerThread();
        // Example: bundleSequence 100 and count 5 give 105; bundleSequence 2147483640 and count 10
        // give 2147483650, which takes the overflow branch below.
        long index = bundleSequence + count;
        if (index > 2147483647L) {
            context.getLog().warning().log("Bundle index overflow. appId", LogFormatter.wrapAppId(appId));
            // On overflow the index restarts at count - 1 rather than 0, so in the example above
            // (count 10) it becomes 9.
            index = -1L + count;
        }
        // The delivery index always advances by one, whatever count is, and wraps to 0 on its own
        // limit independently of the bundle index.
        long delivery = deliveryIndex + 1L;
        if (delivery > 2147483647L) {
            context.getLog().warning().log("Delivery index overflow. appId", LogFormatter.wrapAppId(appId));
            delivery = 0L;
        }
        // Both indices are written only after both range checks, so a warning on one never leaves
        // the other half-updated.
        this.dirty = true;
        this.bundleSequence = index;
        this.deliveryIndex = delivery;
    }

    public final void setLastDeliveryTime(long lastDeliveryTime) {
        context.getScheduler().checkOnWorkerThread();
        this.dirty |= this.lastDeliveryTime != lastDeliveryTime;
        this.lastDeliveryTime = lastDeliveryTime;
    }

    public final long getRegistrationTime() {
        context.getScheduler().checkOnWorkerThread();
        return this.registrationTime;
    }

    public final long getLastSentTime() {
        context.getScheduler().checkOnWorkerThread();
        return this.lastSentTime;
    }

    public final void setRegistrationTime(long registrationTime) {
        context.getScheduler().checkOnWorkerThread();
        this.dirty |= this.registrationTime != registrationTime;
        this.registrationTime = registrationTime;
    }

    public final void setLastSentTime(long lastSentTime) {
         context.getScheduler().checkOnWorkerThread();
        this.dirty |= this.lastSentTime != lastSentTime;
        this.lastSentTime = lastSentTime;
    }

    public final long getLastLogTime() {
        context.getScheduler().checkOnWorkerThread();
        return this.lastLogTime;
    }

    public final void setLastLogTime(long lastLogTime) {
        context.getScheduler().checkOnWorkerThread();
        this.dirty |= this.lastLogTime != lastLogTime;
        this.lastLogTime = lastLogTime;
    }

    public final long getLastUploadTime() {
        context.getScheduler().checkOnWorkerThread();
        return lastUploadTime;
    }

    public final void setLastUploadTime(long lastUploadTime) {
        context.getScheduler().checkOnWorkerThread();
        this.dirty |= this.lastUploadTime != lastUploadTime;
        this.lastUploadTime = lastUploadTime;
    }

    public final long getLastEventTime() {
        context.getScheduler().checkOnWorkerThread();
        return this.lastEventTime;
    }

    public final void setLastEventTime(long lastEventTime) {
        context.getScheduler().checkOnWorkerThread();
        this.dirty |= this.lastEventTime != lastEventTime;
        this.lastEventTime = lastEventTime;
    }

    public final String getPendingToken() {
        context.getScheduler().checkOnWorkerThread();
        return pendingToken;
    }

    /**
     * Reads the token and then clears it through setPendingToken(null), so dirty becomes true only
     * when a non-null token was held. Returns the previous value, which may be null.
     */
    public final String takePendingToken() {
        context.getScheduler().checkOnWorkerThread();
        String pendingToken = this.pendingToken;
        setPendingToken(null);
        return pendingToken;
    }

    public final void setPendingToken(String token) {
        context.getScheduler().checkOnWorkerThread();
        this.dirty |= !Objects.equals(pendingToken, token);
        this.pendingToken = token;
    }

    /**
     * Returns the stored list itself, not a copy; changing it changes this entry without setting
     * dirty.
     */
    public final List getEventList() {
        context.getScheduler().checkOnWorkerThread();
        return eventList;
    }

    public final Boolean getConsentGranted() {
        context.getScheduler().checkOnWorkerThread();
        return this.consentGranted;
    }

    public final void setEventList(List eventList) {
        context.getScheduler().checkOnWorkerThread();
        // Objects.equals on lists compares element by element, so passing an equal but distinct
        // list changes nothing and keeps the old instance.
        if (!Objects.equals(this.eventList, eventList)) {
            this.dirty = true;
            // Stores a copy, so later edits to the caller's list do not reach this entry; null is
            // kept as null.
            this.eventList = eventList != null ? new ArrayList(eventList) : null;
        }
    }

    public final void setConsentGranted(Boolean consentGranted) {
        context.getScheduler().checkOnWorkerThread();
        this.dirty |= !Objects.equals(this.consentGranted, consentGranted);
        this.consentGranted = consentGranted;
    }

    public final void setAdIdEnabled(boolean adIdEnabled) {
        context.getScheduler().checkOnWorkerThread();
        this.dirty |= this.adIdEnabled != adIdEnabled;
        this.adIdEnabled = adIdEnabled;
    }

    public final int getErrorCount() {
        context.getScheduler().checkOnWorkerThread();
        return errorCount;
    }


    public final void setErrorCount(int errorCount) {
        context.getScheduler().checkOnWorkerThread();
        this.dirty |= this.errorCount != errorCount;
        this.errorCount = errorCount;
    }

    public final boolean isAdIdEnabled() {
        context.getScheduler().checkOnWorkerThread();
        return adIdEnabled;
    }

    public final String getAppDisplayName() {
        context.getScheduler().checkOnWorkerThread();
        return appDisplayName;
    }

    public final long getDeliveryIndex() {
        context.getScheduler().checkOnWorkerThread();
        return deliveryIndex;
    }

    public final void setDeliveryIndex(long deliveryIndex) {
        context.getScheduler().checkOnWorkerThread();
        this.dirty |= this.deliveryIndex != deliveryIndex;
        this.deliveryIndex = deliveryIndex;
    }

    public final void setAppDisplayName(String appDisplayName) {
        context.getScheduler().checkOnWorkerThread();
        this.dirty |= !Objects.equals(this.appDisplayName, appDisplayName);
        this.appDisplayName = appDisplayName;
    }

    /**
     * Returns the stored array, not a copy.
     */
    public final byte[] getRawPayload() {
        context.getScheduler().checkOnWorkerThread();
        return rawPayload;
    }

    public final void setRawPayload(byte[] rawPayload) {
        context.getScheduler().checkOnWorkerThread();
        // Compares array references, not contents: a different array with equal bytes marks the
        // entry dirty, while changing the bytes of the stored array does not. The array is stored
        // without copying.
        this.dirty |= this.rawPayload != rawPayload;
        this.rawPayload = rawPayload;

    }

    public final int getStatusCode() {
        context.getScheduler().checkOnWorkerThread();
        return statusCode;
    }

    public final void setStatusCode(int code) {
        context.getScheduler().checkOnWorkerThread();
        this.dirty |= this.statusCode != code;
        this.statusCode = code;
    }

    public final long getLastErrorTime() {
        context.getScheduler().checkOnWorkerThread();
        return this.lastErrorTime;
    }

    public final void setLastErrorTime(long lastErrorTime) {
        context.getScheduler().checkOnWorkerThread();
        this.dirty |= this.lastErrorTime != lastErrorTime;
        this.lastErrorTime = lastErrorTime;
    }

    public final boolean isAnalyticsEnabled() {
        context.getScheduler().checkOnWorkerThread();
        return analyticsEnabled;
    }

    public final void setAnalyticsEnabled(boolean analyticsEnabled) {
        context.getScheduler().checkOnWorkerThread();
        this.dirty |= this.analyticsEnabled != analyticsEnabled;
        this.analyticsEnabled = analyticsEnabled;
    }

    public final long getSessionCount() {
        context.getScheduler().checkOnWorkerThread();
        return sessionCount;
    }

    public final void setSessionCount(long count) {
        context.getScheduler().checkOnWorkerThread();
        this.dirty |= this.sessionCount != count;
        this.sessionCount = count;
    }

    public final long getEventCount() {
        context.getScheduler().checkOnWorkerThread();
        return eventCount;
    }

    public final void setEventCount(long count) {
        context.getScheduler().checkOnWorkerThread();
        this.dirty |= this.eventCount != count;
        this.eventCount = count;
    }

    public final int getSampleRate() {
        context.getScheduler().checkOnWorkerThread();
        return sampleRate;
    }

    public final void setSampleRate(int sampleRate) {
        context.getScheduler().checkOnWorkerThread();
        this.dirty |= this.sampleRate != sampleRate;
        this.sampleRate = sampleRate;
    }

    public final Long getStartTimeOverride() {
        context.getScheduler().checkOnWorkerThread();
        return startTimeOverride;
    }

    public final Long getEndTimeOverride() {
        context.getScheduler().checkOnWorkerThread();
        return endTimeOverride;
    }

    /**
     * Passing null clears the override and sets dirty only if one was set.
     */
    public final void setStartTimeOverride(Long startTimeOverride) {
        context.getScheduler().checkOnWorkerThread();
        this.dirty |= !Objects.equals(this.startTimeOverride, startTimeOverride);
        this.startTimeOverride = startTimeOverride;
    }

    public final void setEndTimeOverride(Long endTimeOverride) {
        context.getScheduler().checkOnWorkerThread();
        this.dirty |= !Objects.equals(this.endTimeOverride, endTimeOverride);
        this.endTimeOverride = endTimeOverride;
    }

    public final long getTrialStartTime() {
        context.getScheduler().checkOnWorkerThread();
        return trialStartTime;
    }

    public final void setTrialStartTime(long trialStartTime) {
        context.getScheduler().checkOnWorkerThread();
        this.dirty |= this.trialStartTime != trialStartTime;
        this.trialStartTime = trialStartTime;
    }

    public final String getGmpAppId() {
        context.getScheduler().checkOnWorkerThread();
        return gmpAppId;
    }

    public final void setGmpAppId(String gmpAppId) {
        context.getScheduler().checkOnWorkerThread();
        this.dirty |= !Objects.equals(this.gmpAppId, gmpAppId);
        this.gmpAppId = gmpAppId;
    }

    public final void setInstallTime(long installTime) {
        context.getScheduler().checkOnWorkerThread();
        this.dirty |= this.installTime != installTime;
        this.installTime = installTime;
    }

    public final boolean isDebugMode() {
        context.getScheduler().checkOnWorkerThread();
        return debugMode;
    }

    public final void setDebugMode(boolean debugMode) {
        context.getScheduler().checkOnWorkerThread();
        this.dirty |= this.debugMode != debugMode;
        this.debugMode = debugMode;
    }

    public final String getAppName() {
        context.getScheduler().checkOnWorkerThread();
        return this.appName;
    }

    public final void setAppName(String appName) {
        context.getScheduler().checkOnWorkerThread();
        this.dirty |= !Objects.equals(this.appName, appName);
        this.appName = appName;
    }

    public final long getVersionCode() {
        context.getScheduler().checkOnWorkerThread();
        return this.versionCode;
    }

    public final void setVersionCode(long versionCode) {
        context.getScheduler().checkOnWorkerThread();
        this.dirty |= this.versionCode != versionCode;
        this.versionCode = versionCode;
    }

    public final long getLastUpdateTime() {
        context.getScheduler().checkOnWorkerThread();
        return this.lastUpdateTime;
    }

    public final void setLastUpdateTime(long lastUpdateTime) {
        context.getScheduler().checkOnWorkerThread();
        this.dirty |= this.lastUpdateTime != lastUpdateTime;
        this.lastUpdateTime = lastUpdateTime;
    }

    public final String getUserId() {
        context.getScheduler().checkOnWorkerThread();
        return this.userId;
    }

    public final void setUserId(String userId) {
        context.getScheduler().checkOnWorkerThread();
        this.dirty |= !Objects.equals(this.userId, userId);
        this.userId = userId;
    }

    public final long getLastAccessTime() {
        context.getScheduler().checkOnWorkerThread();
        return this.lastAccessTime;
    }

    public final void setLastAccessTime(long lastAccessTime) {
        context.getScheduler().checkOnWorkerThread();
        this.dirty |= this.lastAccessTime != lastAccessTime;
        this.lastAccessTime = lastAccessTime;
    }

    /**
     * appId is final and set once in the constructor, yet reading it still asserts the worker
     * thread like every other accessor.
     */
    public final String getAppId() {
        context.getScheduler().checkOnWorkerThread();
        return this.appId;
    }

    public final String getAppVersion() {
        context.getScheduler().checkOnWorkerThread();
        return this.appVersion;
    }


    public final String getAppLanguage() {
        context.getScheduler().checkOnWorkerThread();
        return this.appLanguage;
    }

    public final void setAppInstanceId(String appInstanceId) {
        context.getScheduler().checkOnWorkerThread();
        // TextUtils.isEmpty is true for null and for a zero-length string, so both are stored as
        // null. Example: setting "" while the id is already null leaves dirty unchanged.
        if (true == TextUtils.isEmpty(appInstanceId))
            appInstanceId = null;
        this.dirty |= !Objects.equals(this.appInstanceId, appInstanceId);
        this.appInstanceId = appInstanceId;
    }

    public final void setAppVersion(String appVersion) {
        context.getScheduler().checkOnWorkerThread();
        this.dirty |= !Objects.equals(this.appVersion, appVersion);
        this.appVersion = appVersion;
    }

    public final String getAppInstanceId() {
        context.getScheduler().checkOnWorkerThread();
        return this.appInstanceId;
    }

    /**
     * Returns the pendingFirebaseInstanceId field, which setFirebaseInstanceId writes.
     */
    public final String getFirebaseInstanceId() {
        context.getScheduler().checkOnWorkerThread();
        return this.pendingFirebaseInstanceId;
    }

    public final void setFirebaseInstanceId(String firebaseInstanceId) {
        context.getScheduler().checkOnWorkerThread();
        this.dirty |= !Objects.equals(this.pendingFirebaseInstanceId, firebaseInstanceId);
        this.pendingFirebaseInstanceId = firebaseInstanceId;
    }

    public final long getInstallTime() {
        context.getScheduler().checkOnWorkerThread();
        return this.installTime;
    }

    public final void setAppLanguage(String appLanguage) {
        context.getScheduler().checkOnWorkerThread();
        this.dirty |= !Objects.equals(this.appLanguage, appLanguage);
        this.appLanguage = appLanguage;
    }

    /**
     * Resets only the flag; no stored value changes, and the next setter that changes a value sets
     * it again.
     */
    public final void clearDirty() {
        context.getScheduler().checkOnWorkerThread();
        dirty = false;
    }

    /**
     * True when some setter changed a value, or an increment or index method ran, since the last
     * clearDirty() or since construction.
     */
    public final boolean isDirty() {
        context.getScheduler().checkOnWorkerThread();
        return dirty;
    }

    public final String getAdMobAppId() {
        context.getScheduler().checkOnWorkerThread();
        return this.adMobAppId;
    }

    public final void setAdMobAppId(String adMobAppId) {
        context.getScheduler().checkOnWorkerThread();
        this.dirty |= !Objects.equals(this.adMobAppId, adMobAppId);
        this.adMobAppId = adMobAppId;
    }

    public final int getRetryCount() {
        context.getScheduler().checkOnWorkerThread();
        return retryCount;
    }

    /**
     * Like the other int setters, any value is accepted, including negatives; only a change from
     * the current value sets dirty.
     */
    public final void setRetryCount(int retryCount) {
        context.getScheduler().checkOnWorkerThread();
        this.dirty |= this.retryCount != retryCount;
        this.retryCount = retryCount;
    }
}
