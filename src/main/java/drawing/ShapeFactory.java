/*
 * Maps tool codes 1 to 8 to shape instances; code 5 and any other value yield null.
 */
package drawing;

import android.graphics.Paint;

public class ShapeFactory {		

	public BaseShape create(int shapeType) {
		switch (shapeType) {
		
		case 1:
			return new LineShape(1);
		
		case 2:
			return new RectShape(2);
			
		case 3:
			return new OvalShape2(3);		
			
		case 4:
			return new CircleShape(4);
		
		case 5:
			break;
					
		case 6:
			return new EraserPath(6);
		
		case 7:
			return new TextShape(7);
			
		case 8:
			return new FreehandShape(8);		
		}
		
		return null;
	}

	public BaseShape copy(BaseShape item) {
		BaseShape _return = create(item.shapeType);
		// The copy is a fresh shape with empty history and its own Paint, detached from the shared
		// one.
		_return.paint = new Paint(item.paint);
		return _return;
	}
}
