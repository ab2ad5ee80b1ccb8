/*
 * Declares an abstract class with no members or behavior at all.
 */
package app.crop.anim;

public abstract class CropAnimMarker {}
