/*
 * Draws a fixed string at the gesture's end point with a 50-pixel text paint copied from the
 * shared paint at construction.
 */
package drawing;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

public class TextShape extends BaseShape {
	public String text = "a b c";
	public Paint textPaint;
	
	public TextShape(int shapeType) {
		super(shapeType);		
		textPaint = new Paint(paint);
		textPaint.setTextSize(50);
		textPaint.setTypeface(Typeface.DEFAULT);
	}

	/**
	 * Nothing is recorded here, so drawHistory has no text to replay.
	 */
	@Override
	public void commit() {
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.drawText(text, endPoint.x, endPoint.y, textPaint);
	}			

	@Override
	public void drawHistory(Canvas canvas) {		
	}	
}
