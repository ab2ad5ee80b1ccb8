/*
 * Holds one snapshot of a view's alpha, visibility, transform, path rotation, progress and custom
 * attributes. It is filled either from a live View (readFromView, readBoundsFromView) or from a
 * ConstraintSet constraint (readFromMotion, readFromWidget). addChangedAttributes compares two
 * snapshots and collects the names of properties that differ. These are the same strings
 * applyToSplines switches on when it writes this snapshot's value for each key at a given time.
 * Snapshots sort by position through compareTo. NaN marks an unset pivot, path rotation or
 * progress.
 */
package lib.constraint.motion.widget;

import android.os.Build;
import android.view.View;

import androidx.constraintlayout.solver.widgets.ConstraintWidget;
import androidx.constraintlayout.widget.ConstraintAttribute;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Set;

import lib.constraint.layout.ConstraintSet;
import lib.constraint.motion.utils.Easing;

public  class ViewState  implements Comparable<ViewState>{
    public float alpha = 1;
    /**
     * Zero means a visibility change drives alpha; readFromMotion and addChangedAttributes both
     * test it against 0.
     */
    public int mode = 0;
    /**
     * Used only as the sort key in compareTo.
     */
    public float position;
    public float elevation = 0;
    public float rotation = 0;
    public float rotationX = 0;
    public float rotationY = 0;
    public float scaleX = 1;
    public float scaleY = 1;
    /**
     * NaN until readFromView or readFromMotion sets it; applyToSplines writes 0 in its place.
     */
    public float pivotX = Float.NaN;
    public float pivotY = Float.NaN;
    public float translationX = 0;
    public float translationY = 0;
    public float translationZ = 0;
    public float transitionPathRotate = Float.NaN;
    public float progress = Float.NaN;
    /**
     * Holds a View visibility constant, where 0 is View.VISIBLE.
     */
    public int visibility;
    /**
     * Keyed by custom attribute name. Insertion order is kept, and readFromMotion fills it with
     * non-string attributes only.
     */
    public LinkedHashMap<String, ConstraintAttribute> customAttributes = new LinkedHashMap<>();

    public ViewState() {}



    // Returns true when the two values differ; NaN on only one side counts as a difference.
    public final boolean approxEqual(float f1, float f2) {
        if (Float.isNaN(f1) || Float.isNaN(f2)) {
            return Float.isNaN(f1) != Float.isNaN(f2);
        }
        return Math.abs(f1 - f2) > 1e-6f;
    }

    /**
     * For each key, the matching field's value is added as a point at time. A NaN field becomes 1
     * for scaleX, scaleY and alpha, which are multiplicative and would otherwise zero out the
     * view, and 0 for every other key.
     */
    public void applyToSplines(HashMap<String, SplineSet> arrayMap, int time) {
        Set<String> keySet = arrayMap.keySet();
        for (String next : keySet) {
            SplineSet splineSet = arrayMap.get(next);
            float nanDefault=0;
            switch (next){
                case "progress":
                    nanDefault=Float.isNaN(progress)?0:progress;
                    splineSet.setPoint(time,nanDefault);
                    break;
                case "rotation":
                    nanDefault=Float.isNaN(rotation)?0:rotation;
                    splineSet.setPoint(time,nanDefault);
                    break;
                case "rotationX":
                    nanDefault=Float.isNaN(rotationX)?0:rotationX;
                    splineSet.setPoint(time,nanDefault);
                    break;
                case "rotationY":
                    nanDefault=Float.isNaN(rotationY)?0:rotationY;
                    splineSet.setPoint(time,nanDefault);
                    break;
                case "scaleX":
                    nanDefault=Float.isNaN(scaleX)?1:scaleX;
                    splineSet.setPoint(time,nanDefault);
                    break;
                case "scaleY":
                    nanDefault=Float.isNaN(scaleY)?1:scaleY;
                    splineSet.setPoint(time,nanDefault);
                    break;
                case "transformPivotX":
                    nanDefault=Float.isNaN(pivotX)?0:pivotX;
                    splineSet.setPoint(time,nanDefault);
                    break;
                case "transformPivotY":
                    nanDefault=Float.isNaN(pivotY)?0:pivotY;
                    splineSet.setPoint(time,nanDefault);
                    break;
                case "translationX":
                    nanDefault=Float.isNaN(translationX)?0:translationX;
                    splineSet.setPoint(time,nanDefault);
                    break;
                case "translationY":
                    nanDefault=Float.isNaN(translationY)?0:translationY;
                    splineSet.setPoint(time,nanDefault);
                    break;
                case "translationZ":
                    nanDefault=Float.isNaN(translationZ)?0:translationZ;
                    splineSet.setPoint(time,nanDefault);
                    break;
                case "elevation":
                    nanDefault=Float.isNaN(elevation)?0:elevation;
                    splineSet.setPoint(time,nanDefault);
                    break;
                case "transitionPathRotate":
                    nanDefault=Float.isNaN(transitionPathRotate)?0:transitionPathRotate;
                    splineSet.setPoint(time,nanDefault);
                    break;
                case "alpha":
                    nanDefault=Float.isNaN(alpha)?1:alpha;
                    splineSet.setPoint(time,nanDefault);
                    break;
                default:
                    // Custom keys are expected in the form "CUSTOM,<name>". For example,
                    // "CUSTOM,BackgroundColor" looks up "BackgroundColor". A key with no comma
                    // makes split return one element, and index 1 then throws
                    // ArrayIndexOutOfBoundsException.
                    if(next.startsWith("CUSTOM")){
                        String sb = next.split(",")[1];
                        if(!customAttributes.containsKey(sb)){
                            sb = "UNKNOWN customName " + sb;
                        }else {
                            ConstraintAttribute constraintAttribute = customAttributes.get(sb);
                            // Only a CustomSet receives the attribute. Any other set type, or a
                            // name missing from customAttributes, gets no point for this time.
                            if (splineSet instanceof SplineSet.CustomSet) {
                                ((SplineSet.CustomSet) splineSet).setCustomPoint(time,constraintAttribute);
                            } else {
                                sb = next + " splineSet not a CustomSet frame = " + time + ", value" + constraintAttribute.getValueToInterpolate() + splineSet;
                            }
                        }
                    }else {
                        String sb = "UNKNOWN spline " + next;
                    }
                    break;
            }

        }
    }
    /**
     * The pivot comes from the view's actual pixel pivot, so it is never NaN after this call.
     */
    public void readFromView(View view) {
        visibility = view.getVisibility();
        // A view that is not VISIBLE is recorded with alpha 0, so it fades rather than stays
        // opaque while hidden.
        alpha = view.getVisibility() != View.VISIBLE ? 0 : view.getAlpha();
        // Before API 21, elevation and translationZ are left at their previous values, 0 by
        // default.
        if (Build.VERSION.SDK_INT >= 21) {
            elevation = view.getElevation();
        }
        rotation = view.getRotation();
        rotationX = view.getRotationX();
        rotationY = view.getRotationY();
        scaleX = view.getScaleX();
        scaleY = view.getScaleY();
        pivotX = view.getPivotX();
        pivotY = view.getPivotY();
        translationX = view.getTranslationX();
        translationY = view.getTranslationY();
        if (Build.VERSION.SDK_INT >= 21) {
            translationZ = view.getTranslationZ();
        }
    }

    public void readFromMotion(ConstraintSet.Constraint motionConstrainedPoint) {
        mode = motionConstrainedPoint.propertySet.visibilityMode;
        // Visibility is assigned inside this expression. Alpha becomes 0 when the constraint is
        // not VISIBLE and mode is 0; otherwise the constraint's own alpha is used. For example,
        // GONE (8) with mode 0 gives alpha 0.
        alpha = (visibility = motionConstrainedPoint.propertySet.visibility)!=0&&mode==0 ? 0.0f : motionConstrainedPoint.propertySet.alpha;
        boolean applyElevation = motionConstrainedPoint.transform.applyElevation;
        elevation = motionConstrainedPoint.transform.elevation;
        rotation = motionConstrainedPoint.transform.rotation;
        rotationX = motionConstrainedPoint.transform.rotationX;
        rotationY = motionConstrainedPoint.transform.rotationY;
        scaleX = motionConstrainedPoint.transform.scaleX;
        scaleY = motionConstrainedPoint.transform.scaleY;
        pivotX = motionConstrainedPoint.transform.transformPivotX;
        pivotY = motionConstrainedPoint.transform.transformPivotY;
        translationX = motionConstrainedPoint.transform.translationX;
        translationY = motionConstrainedPoint.transform.translationY;
        translationZ = motionConstrainedPoint.transform.translationZ;
        Easing.getInterpolator(motionConstrainedPoint.motion.transitionEasing);
        transitionPathRotate = motionConstrainedPoint.motion.pathRotate;
        int drawPath = motionConstrainedPoint.motion.drawPath;
        progress = motionConstrainedPoint.propertySet.progress;
        // put() stores the constraint's own attribute objects and overwrites entries with the same
        // name. Earlier entries are never removed, so repeated calls accumulate keys.
        Set<String> keySet = motionConstrainedPoint.customConstraints.keySet();
        for (String next : keySet) {
            ConstraintAttribute constraintAttribute = motionConstrainedPoint.customConstraints.get(next);
            if ((constraintAttribute.getType() != ConstraintAttribute.AttributeType.STRING_TYPE )) {
                this.customAttributes.put(next, constraintAttribute);
            }
        }
    }

    @Override
    public int compareTo(ViewState motion) {
        // Float.compare orders by position; it puts NaN after every number and -0.0 before 0.0.
        return Float.compare(position, motion.position);
    }

    /**
     * Names go into a set, so a name added twice, such as alpha, appears once. Comparisons use
     * approxEqual, which returns true when values differ.
     */
    public void addChangedAttributes(ViewState motion,HashSet<String> hashSet){
        if(approxEqual(alpha,motion.alpha)){
            hashSet.add("alpha");
        }
        if(approxEqual(elevation,motion.elevation)){
            hashSet.add("elevation");
        }
        // A change to or from VISIBLE adds alpha even when both alpha values match, but only when
        // this snapshot's mode is 0; the other snapshot's mode is not checked. For example,
        // VISIBLE (0) against INVISIBLE (4) with mode 0 adds alpha.
        if(visibility!=motion.visibility&&mode==0&&(visibility==0||motion.visibility==0)){
            hashSet.add("alpha");
        }
        if(approxEqual(rotation,motion.rotation)){
            hashSet.add("rotation");
        }
        // Path rotation and progress are added whenever either side has a value, not only when the
        // values differ.
        if (!Float.isNaN(transitionPathRotate) || !Float.isNaN(motion.transitionPathRotate)) {
            hashSet.add("transitionPathRotate");
        }
        if (!Float.isNaN(progress) || !Float.isNaN( motion.progress)) {
            hashSet.add("progress");
        }
        if(approxEqual(rotationX,motion.rotationX)){
            hashSet.add("rotationX");
        }
        if (approxEqual(rotationY, motion.rotationY)) {
            hashSet.add("rotationY");
        }
        if (approxEqual(pivotX, motion.pivotX)) {
            hashSet.add("transformPivotX");
        }
        if (approxEqual(pivotY, motion.pivotY)) {
            hashSet.add( "transformPivotY");
        }
        if (approxEqual(scaleX, motion.scaleX)) {
            hashSet.add( "scaleX");
        }
        if (approxEqual(scaleY, motion.scaleY)) {
            hashSet.add("scaleY");
        }
        if (approxEqual(translationX, motion.translationX)) {
            hashSet.add( "translationX");
        }
        if (approxEqual(translationY, motion.translationY)) {
            hashSet.add( "translationY");
        }
        if (approxEqual(translationZ, motion.translationZ)) {
            hashSet.add( "translationZ");
        }
    }

    public void setBounds(float left, float top, float width, float height) {
    }

    /**
     * Bounds are taken from the view's position and size first, then readFromView fills the
     * remaining properties.
     */
    public void readBoundsFromView(View view) {
        setBounds(view.getX(), view.getY(), view.getWidth(), view.getHeight());
        readFromView(view);
    }

    /**
     * index selects which constraint of the set supplies the properties, while the widget supplies
     * the bounds.
     */
    public void readFromWidget(ConstraintWidget constraintWidget, ConstraintSet motion, int index) {
        setBounds(constraintWidget.getX(), constraintWidget.getY(), constraintWidget.getWidth(), constraintWidget.getHeight());
        readFromMotion(motion.getParameters(index));
    }
}
