/*
 * Draws a freehand stroke as a chain of quadratic curves built while the finger moves, redrawing
 * the live path after each move. Touch up finishes the path, commits copies of the path and paint,
 * then resets the live path, so each gesture becomes one history entry replayed by drawHistory.
 */
package drawing;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.ArrayList;
import java.util.List;

// 手绘
public class FreehandShape extends BaseShape {

	public Path path = null;
	public List<Path>  pathHistory = new ArrayList<Path> ();
	
	public FreehandShape(int shapeType) {
		super(shapeType);
		path = new Path();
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
		// 根据上次绘制的坐标位置和本次触摸后, 手指的坐标距离做阈值判断
		if (dx >= 4 || dy >= 4) {
			// 获取二次贝塞尔曲线
			path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
			lastX = x;
			lastY = y;
		}
		
		draw(canvas);
	}
	
	// touch_up
	@Override
	public void onTouchUp(float x, float y, Canvas canvas){				
		// Adds a straight line from the last curve midpoint so the stroke reaches the last
		// accepted touch point.
		path.lineTo(lastX, lastY);
		draw(canvas);
		commit();
		path.reset();
	}
	
	@Override
	public void draw(Canvas canvas) {		
		canvas.drawPath(path, paint);
	}

	@Override
	public void commit() {
		// The path is copied because onTouchUp resets the live Path right after commit.
		pathHistory.add(new Path(path));
		paintHistory.add(new Paint(paint));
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
}
