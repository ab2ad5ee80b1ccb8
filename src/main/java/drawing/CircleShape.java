/*
 * Draws a circle fitted to the drag between the start and end point, and replays committed circles
 * from the inherited start, end and paint histories.
 */
package drawing;

import android.graphics.Canvas;
import android.graphics.Paint;

// 圆形绘制
public class CircleShape extends BaseShape {

	public CircleShape(int shapeType) {
		super(shapeType);
	}

	@Override
	public void commit() {
		startHistory.add(startPoint);
		endHistory.add(endPoint);
		// The paint is copied so later color or width changes leave this circle unchanged.
		paintHistory.add(new Paint(paint));	
	}

	@Override
	public void draw(Canvas canvas) {
		float startX = startPoint.x;
		float endX = endPoint.x;
		float startY = startPoint.y;
		float endY = endPoint.y;
		// The center is the midpoint and the radius the larger half-extent: start (10,20) and end
		// (50,30) give center (30,25) and radius max(20,5)=20.
		float x = (endX - startX) / 2 + startX;
		float y = (endY - startY) / 2 + startY;
		float _x = Math.abs(startX - endX) / 2;
		float _y = Math.abs(startY - endY) / 2;
		float radius = Math.max(_x, _y);
		canvas.drawCircle(x, y, radius, paint);
	}	

	@Override
	public void drawHistory(Canvas canvas) {		
		int i = 0;
		int m = startHistory.size();
		for (; i < m; ++i) {
			float startX = startHistory.get(i).x;
			float endX = endHistory.get(i).x;
			float startY = startHistory.get(i).y;
			float endY = endHistory.get(i).y;
			float x = (endX - startX) / 2 + startX;
			float y = (endY - startY) / 2 + startY;
			float _x = Math.abs(startX - endX) / 2;
			float _y = Math.abs(startY - endY) / 2; 
			float radius = Math.max(_x, _y);
		    canvas.drawCircle(x, y, radius, paintHistory.get(i));
		}
	}
}
