/*
 * Empty abstract class that declares no fields or methods.
 */
package com.google.android.gms.internal.measurement;

public abstract class MeasurementBase {
}
