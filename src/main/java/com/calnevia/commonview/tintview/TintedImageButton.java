/*
 * An image button that recolors its image with a color chosen from a ColorStateList by the
 * button's current drawable state. The list comes from the tintex attribute of the TintedImage
 * styleable when the button is built with attributes, or later from setTint. Each drawable state
 * change, setTint call or filter-mode change reapplies the color filter with colorFilterMode,
 * which starts as SRC_IN.
 */
package com.calnevia.commonview.tintview;

import com.calnevia.browser.plus.R;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;

public class TintedImageButton extends AppCompatImageButton {

    public ColorStateList tintList;
    public PorterDuff.Mode colorFilterMode= PorterDuff.Mode.SRC_IN;

    /**
     * Reads no attributes, so tintList stays null and applyTint does nothing until setTint
     * supplies a list.
     */
    public TintedImageButton(Context context) {
        super(context);
    }

    public TintedImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        readTintAttributes(context,attrs,0);
    }

    public TintedImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readTintAttributes(context,attrs,defStyleAttr);
    }

    private void setTintInternal(ColorStateList tint){
        this.tintList=tint;
    }

    public final void readTintAttributes(Context context, AttributeSet attrs, int defStyleAttr){
        TypedArray attributes=context.obtainStyledAttributes(attrs, R.styleable.TintedImage,defStyleAttr,0);
        // Yields null when tintex is unset, which turns tinting off.
        ColorStateList tintList= attributes.getColorStateList(R.styleable.TintedImage_tintex);
        setTintInternal(tintList);
        attributes.recycle();
    }

    // Applies the tint color matching the current drawable state.
    public final void applyTint(){
        if(tintList==null){
            return;
        }
        int[]stateSet=getDrawableState();
        // States the list does not match yield transparent, which under SRC_IN hides the drawable.
        int defaultColor=Color.TRANSPARENT;
        int color=tintList.getColorForState(stateSet,defaultColor);
        setColorFilter(color,colorFilterMode);
    }

    @Override
    public void drawableStateChanged() {
        // Super runs first so getDrawableState reports the new state.
        super.drawableStateChanged();
        applyTint();
    }

    public void setColorFilterMode(PorterDuff.Mode mode){
        if(this.colorFilterMode==mode){
            return;
        }
        this.colorFilterMode=mode;
        applyTint();
    }

    public void setTint(ColorStateList tint){
        // Compares references, so an equal but distinct list still reapplies.
        if(this.tintList==tint){
            return;
        }
        setTintInternal(tint);
        applyTint();
    }

}
