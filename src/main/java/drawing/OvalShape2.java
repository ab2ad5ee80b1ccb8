/*
 * Draws an ellipse inscribed in the rectangle spanned by the start and end point, keeping its own
 * bounds history instead of the point lists.
 */
package drawing;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

// 椭圆绘制
public class OvalShape2 extends BaseShape {

	public RectF bounds = null;
	public List<RectF> boundsHistory = new ArrayList<RectF>();
	
	public OvalShape2(int shapeType) {
		super(shapeType);
		bounds = new RectF();
	}

	@Override
	public void commit() {
		// Relies on draw having filled bounds first, as onTouchUp does; the copy matters because
		// draw reuses the same RectF.
		boundsHistory.add(new RectF(bounds));
		paintHistory.add(new Paint(paint));		
	}

	@Override
	public void draw(Canvas canvas) {		
		bounds.left = startPoint.x;
		bounds.right = endPoint.x;
		bounds.top = startPoint.y;
		bounds.bottom = endPoint.y;
		canvas.drawOval(bounds, paint);
	}

	@Override
	public boolean undo() {
		if (boundsHistory.size() > 0) {
			// Bounds and paint are trimmed together so the two lists stay index-aligned for
			// drawHistory.
			boundsHistory.remove(boundsHistory.size()-1);
			paintHistory.remove(paintHistory.get(paintHistory.size()-1));
			return true;
		}else{
			return false;
		}
	}

	@Override
	public void drawHistory(Canvas canvas) {
		int i = 0;
		int m = boundsHistory.size();
		for(; i<m; ++i){
			canvas.drawOval(boundsHistory.get(i), paintHistory.get(i));
		}
	}
}
