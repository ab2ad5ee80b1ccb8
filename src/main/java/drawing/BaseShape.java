/*
 * Defines the touch lifecycle shared by the drawing tools: onTouchDown records the start point,
 * onTouchMove updates the end point, and onTouchUp draws the shape, has the subclass commit it,
 * then resets the points. Committed entries sit in parallel start, end and paint lists, so undo
 * trims all three together.
 */
package drawing;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseShape {
	
	// 坐标
	public PointF startPoint;
	public PointF endPoint;
	public List<PointF>  startHistory = new ArrayList<PointF> ();
	public List<PointF>  endHistory = new ArrayList<PointF> ();
	
	// 画笔
	public List<Paint> paintHistory = new ArrayList<Paint> ();
	public Paint paint;
	
	public int shapeType;
	
	public BaseShape(int shapeType){
		// Every new shape starts with the single shared StrokePaint, so setColor2 and
		// setStrokeWidth change it for all shapes still holding it.
		this.paint = StrokePaint.getShared();
		this.shapeType = shapeType;
	}
	
	public abstract void draw(Canvas canvas);
	public abstract void drawHistory(Canvas canvas);
	public abstract void commit();
	
	// 点坐标复位
	public void resetPoints(){
		startPoint = new PointF(0, 0);
		endPoint = new PointF(0, 0);
	}
	
	// touch_down
	public void onTouchDown(float x, float y, Canvas canvas){
		// New PointF objects are allocated here, so points already committed by reference keep
		// their values; endPoint stays null until this first call.
		resetPoints();
		startPoint.x = x;
		startPoint.y = y;
	}

	// touch_up
	public void onTouchUp(float x, float y, Canvas canvas){
		endPoint.x = x;
		endPoint.y = y;
		draw(canvas);
		commit();
		resetPoints();
	}

	// touch_move
	public void onTouchMove(float x, float y, Canvas canvas){
		endPoint.x = x;
		endPoint.y = y;			
	}		
	
	// 返回当前画笔, 配置改画笔
	public Paint getPaint() {
		return paint;
	}

	public boolean undo() {
		if (startHistory.size() > 0) {
			startHistory.remove(startHistory.size()-1);
			endHistory.remove(endHistory.size()-1);
			paintHistory.remove(paintHistory.size()-1);
			return true;
		}else{
			return false;
		}
	}
	
	// 画笔颜色
	public void setColor2(int color) {
		paint.setColor(color);
	}
	
	// 笔尖大小
	public void setStrokeWidth(int width) {
		paint.setStrokeWidth(width);
	}
}
