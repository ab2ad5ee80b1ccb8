/*
 * Draws a rectangle spanned by the start and end point during a gesture, and keeps a copy of each
 * committed rectangle with its paint for replay and undo.
 */
package drawing;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

// 矩形绘制
public class RectShape extends BaseShape {	
	public RectF bounds = null;
	public List<RectF> boundsHistory = new ArrayList<RectF>();
	
	public RectShape(int shapeType) {
		super(shapeType);
		bounds = new RectF();
	}

	@Override
	public void commit() {
		// bounds is reused by every draw call, so it is copied; commit assumes draw ran first,
		// which onTouchUp ensures.
		boundsHistory.add(new RectF(bounds));
		paintHistory.add(new Paint(paint));		
	}

	@Override
	public void draw(Canvas canvas) {
		// 根据触摸时的手指位置,确定矩形绘制参数
		bounds.left = startPoint.x;
		bounds.right = endPoint.x;
		bounds.top = startPoint.y;
		bounds.bottom = endPoint.y;		
		canvas.drawRect(bounds, paint);
	}

	@Override
	public boolean undo() {
		if(boundsHistory.size()>0){
			boundsHistory.remove(boundsHistory.size()-1);
			paintHistory.remove(paintHistory.get(paintHistory.size()-1));
			return true;
		}else{ // 没有更多可撤销项
			return false;
		}		
	}

	@Override
	public void drawHistory(Canvas canvas) {
		int i = 0;
		int m = boundsHistory.size();
		for(;i<m; ++i){
			// Each rectangle is drawn with the paint captured at its commit, not the current one.
			canvas.drawRect(boundsHistory.get(i), paintHistory.get(i));
		}
	}
}
