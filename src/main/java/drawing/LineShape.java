/*
 * Draws a straight line from the start to the end point, and replays committed lines from the
 * parallel start, end and paint histories.
 */
package drawing;

import android.graphics.Canvas;
import android.graphics.Paint;

public class LineShape extends BaseShape {	
	
	public LineShape(int shapeType) {
		super(shapeType);
	}

	@Override
	public void commit() {
		// Points are stored by reference; BaseShape allocates new ones after each gesture, so they
		// stay fixed.
		startHistory.add(startPoint);
		endHistory.add(endPoint);
		paintHistory.add(new Paint(paint));
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.drawLine(startPoint.x, startPoint.y, 
				        endPoint.x, endPoint.y, paint);
	}	

	@Override
	public void drawHistory(Canvas canvas) {
		int i = 0;
		int m = startHistory.size();
		for(; i<m; ++i){
			canvas.drawLine(startHistory.get(i).x, startHistory.get(i).y, 
					        endHistory.get(i).x, endHistory.get(i).y, paintHistory.get(i));
		}
	}
}
