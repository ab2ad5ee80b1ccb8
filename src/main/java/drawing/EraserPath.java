/*
 * Erases by stroking a smoothed path with a DST_OUT paint, which clears destination pixels under
 * the stroke instead of adding color. Touch down starts the path, each move extends and redraws
 * it, and touch up finishes it, stores copies of the path and paint, then clears the live path. It
 * keeps its own path history and overrides undo to match.
 */
package drawing;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import java.util.ArrayList;
import java.util.List;

public class EraserPath extends BaseShape {	

	public Path path = null;
	public List<Path>  pathHistory = new ArrayList<Path> ();
	public Paint eraserPaint;
	
	public EraserPath(int shapeType) {
		super(shapeType);
		path = new Path();
		
		eraserPaint = new Paint();
		eraserPaint.setColor(Color.WHITE);
		eraserPaint.setXfermode(new PorterDuffXfermode(
				PorterDuff.Mode.DST_OUT));
		eraserPaint.setStyle(Paint.Style.STROKE);
		eraserPaint.setStrokeWidth(13);
	}

	// touch_down
	@Override
	public void onTouchDown(float x, float y, Canvas canvas){		
		path.reset();
		path.moveTo(x, y);
		lastX = x;
		lastY = y;
	}
	
	// touch_move
	public float lastX = 0;
	public float lastY = 0;
	@Override
	public void onTouchMove(float x, float y, Canvas canvas){		
		float dx = Math.abs(x - lastX);
		float dy = Math.abs(y - lastY);
		// Moves under 4 pixels on both axes add no segment. Otherwise the previous point becomes
		// the control point and the midpoint the end: last (0,0) and touch (10,6) add a quadTo
		// ending at (5,3).
		if (dx >= 4 || dy >= 4) {
			path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
			lastX = x;
			lastY = y;
		}
		
		draw(canvas);
	}
	
	// touch_up
	@Override
	public void onTouchUp(float x, float y, Canvas canvas){				
		// Closes the gap from the last curve midpoint to the last accepted touch point.
		path.lineTo(lastX, lastY);
		draw(canvas);
		commit();
		path.reset();
	}
	
	@Override
	public void draw(Canvas canvas) {		
		canvas.drawPath(path, eraserPaint);
	}

	@Override
	public void commit() {		
		pathHistory.add(new Path(path));
		paintHistory.add(new Paint(eraserPaint));
	}

	@Override
	public void drawHistory(Canvas canvas) {	
		int i = 0;
		int m = pathHistory.size();
		for(; i<m; ++i){
			canvas.drawPath(pathHistory.get(i), paintHistory.get(i));
		}
	}

	@Override
	public boolean undo() {
		if (pathHistory.size() > 0) {
			pathHistory.remove(pathHistory.get(pathHistory.size()-1));
			paintHistory.remove(paintHistory.get(paintHistory.size()-1));
			return true;
		}else{
			return false;
		}
	}
	
	// 设置笔尖大小
	@Override
	public void setStrokeWidth(int width) {
		super.setStrokeWidth(width);
		eraserPaint.setStrokeWidth(width);
	}
}
