/*
 * Draws a movable, resizable crop rectangle over a screen-sized view and cuts a bitmap to it. The
 * four crop fields, in view pixels, are the shared state. onTouchEvent picks a drag mode on press
 * by hit-testing 35-pixel bands around the corners and edges, then moves the chosen edges on each
 * move event. onDraw dims everything outside the rectangle and draws its border and corner
 * handles, and cropBitmap reads the same fields, so it cuts whatever the user last dragged.
 */
package com.calnevia.browser.screenshot;

import compat.ColorResolver;
import com.calnevia.browser.plus.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * 图片区域选择
 *
 */
public class CropView extends View {
	// Paints
	public Paint maskPaint;
	public Paint borderPaint;
	public Paint handlePaint;

	public int viewWidth;
	public int viewHeight;
	
	/**
	 * Edge drags push a side back whenever the width or height would drop below 140 pixels. Box
	 * drags keep the size unchanged.
	 */
	public int cropLeft = 0, cropTop = 0, cropRight = 0, cropBottom = 0;
	public float handleRadius;
	public float dragOffsetX = 0f; // distance between finger and the dragged
									// vertical edge
	public float dragOffsetY = 0f; // distance between finger and the dragged
									// horizontal edge
	public float touchDownX = 0f;
	public float touchDownY = 0f;
	/**
	 * On a press all flags are cleared and at most one zone is chosen: the whole box, or one or
	 * two edge flags for an edge or a corner. Release clears them again.
	 */
	public boolean draggingBox = false;
	public boolean draggingLeft = false;
	public boolean draggingRight = false;
	public boolean draggingTop = false;
	public boolean draggingBottom = false;
	public Context context;
	public Bitmap croppedBitmap;

	public int getleft() {
		return cropLeft;
	}

	public void setleft(int cropLeft) {
		this.cropLeft = cropLeft;
	}

	public int gettop() {
		return cropTop;
	}

	public void settop(int cropTop) {
		this.cropTop = cropTop;
	}

	public int getright() {
		return cropRight;
	}

	public void setright(int cropRight) {
		this.cropRight = cropRight;
	}

	public int getbottom() {
		return cropBottom;
	}

	public void setbottom(int cropBottom) {
		this.cropBottom = cropBottom;
	}

	public CropView(Context context, int screenWidth, int screenHeight) {
		super(context);
		this.context = context;
		viewHeight = screenHeight;
		viewWidth = screenWidth;
		// The box starts inset by a sixth on each side. For example, a 1080 by 1920 view gives
		// left 180, top 320, right 900 and bottom 1600.
		cropLeft = viewWidth / 6;
		cropTop = viewHeight / 6;
		cropRight = 5 * viewWidth / 6;
		cropBottom = 5 * viewHeight / 6;

		// Defaults
		handleRadius = dpToPx(context, 9);

		// Initialize the paint styles
		initPaints();
	}

	public float dpToPx(Context context, float dp) {
		// Scales by display density and adds 0.5 without truncating, so 9 dp at density 3 gives
		// 27.5.
		return dp * context.getResources().getDisplayMetrics().density + 0.5f;
	}

	public Bitmap cropBitmap(Bitmap bmp) {
		// Only the bottom is clamped, and the clamped value stays in the field. A region reaching
		// past the bitmap makes createBitmap throw, which is caught and gives null.
		int bmpheight = bmp.getHeight();
		if (cropBottom > bmpheight)// 底部不超出图片高度
			cropBottom = bmpheight;
		int width = cropRight - cropLeft;
		int height = cropBottom - cropTop;
		try {
			croppedBitmap = Bitmap.createBitmap(bmp, cropLeft, cropTop, width,
					height, null, true);
			return croppedBitmap;
		}catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}

	public final void initPaints() {
		final int edgeColor = ColorResolver.getColor(context, R.color.crop_edge);
		
		maskPaint = new Paint();
		maskPaint.setStyle(Paint.Style.FILL);
		maskPaint.setColor(Color.BLACK);
		// Alpha 180 of 255 darkens the area outside the crop box while leaving it visible.
		maskPaint.setAlpha(180);

		borderPaint = new Paint();
		borderPaint.setStyle(Paint.Style.STROKE);
		float strokeWidth = dpToPx(context, 2);
		borderPaint.setStrokeWidth(strokeWidth);
		borderPaint.setColor(edgeColor);

		handlePaint = new Paint();
		handlePaint.setStyle(Paint.Style.FILL_AND_STROKE);
		handlePaint.setStrokeWidth(5);
		handlePaint.setColor(edgeColor);
		dpToPx(context, 9);
	}

	@Override
	public void onDraw(Canvas canvas) {
		// 画四周的模糊
		canvas.drawRect(0, 0, viewWidth, cropTop, maskPaint); // top
		// The four mask rectangles tile the view without overlap. The top and bottom bands span
		// the full width, while the left and right bands cover only the crop rows between them.
		canvas.drawRect(0, cropBottom, viewWidth, viewHeight, maskPaint); // bottom
		canvas.drawRect(0, cropTop, cropLeft, cropBottom, maskPaint); // left
		canvas.drawRect(cropRight, cropTop, viewWidth, cropBottom, maskPaint); // right
		// 画边框
		canvas.drawRect(cropLeft, cropTop, cropRight, cropBottom, borderPaint);
		// 画剪切框四角
		canvas.drawCircle(cropLeft, cropTop, handleRadius, handlePaint); // TopLeft
		canvas.drawCircle(cropRight, cropTop, handleRadius, handlePaint); // TopRight
		canvas.drawCircle(cropRight, cropBottom, handleRadius, handlePaint); // BottomRight
		canvas.drawCircle(cropLeft, cropBottom, handleRadius, handlePaint); // BottomLeft
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		final float x = event.getX();
		final float y = event.getY();
		final float left = cropLeft;
		final float right = cropRight;
		final float top = cropTop;
		final float bottom = cropBottom;
		event.getRawX();
		event.getRawY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchDownX = event.getX();
			touchDownY = event.getY();
			draggingBox = false;
			draggingLeft = false;
			draggingRight = false;
			draggingTop = false;
			draggingBottom = false;

			// Check whether the user started dragging by pressing down near one
			// of the edges of the cropping rect

			if (touchDownX < (right - 35) && touchDownX > (left + 35)
					&& touchDownY < (bottom - 35) && touchDownY > (top + 35)) {
				// Inside the cropping rect - move the whole box
				draggingBox = true;
				// The interior, shrunk 35 pixels from each edge, is tested first and so wins over
				// every edge zone. The offsets hold where the finger sits inside the box, so the
				// corner follows the finger without jumping.
				dragOffsetX = x - left;
				dragOffsetY = y - top;
			} else if (touchDownX > (left - 35) && touchDownX < (left + 35)
					&& touchDownY > (top - 35) && touchDownY < (top + 35)) {
				// Top Left - Edit both top and left
				draggingLeft = true;
				// Corners are tested before plain edges, so a press near a corner drags two edges.
				// With left 180 and top 320, a press at 190, 330 misses the interior, which needs
				// x above 215, and lands here.
				dragOffsetX = touchDownX - cropLeft;
				draggingTop = true;
				dragOffsetY = touchDownY - cropTop;
			} else if (touchDownX > (left - 35) && touchDownX < (left + 35)
					&& touchDownY > (bottom - 35) && touchDownY < (bottom + 35)) {
				// Bottom Left- Edit both bottom and left
				draggingLeft = true;
				dragOffsetX = touchDownX - cropLeft;
				draggingBottom = true;
				dragOffsetY = touchDownY - cropBottom;
			} else if (touchDownX > (right - 35) && touchDownX < (right + 35)
					&& touchDownY > (top - 35) && touchDownY < (top + 35)) {
				// Top Right - Edit both top and right
				draggingRight = true;
				dragOffsetX = touchDownX - cropRight;
				draggingTop = true;
				dragOffsetY = touchDownY - cropTop;
			} else if (touchDownX > (right - 35) && touchDownX < (right + 35)
					&& touchDownY > (bottom - 35) && touchDownY < (bottom + 35)) {
				// Bottom Right - Edit both bottom and right
				draggingRight = true;
				dragOffsetX = touchDownX - cropRight;
				draggingBottom = true;
				dragOffsetY = touchDownY - cropBottom;
			} else if (touchDownX > (left - 35) && touchDownX < (left + 35)
					&& touchDownY > cropTop && touchDownY < cropBottom) {
				// Left - Edit left
				draggingLeft = true;
				// Plain edge zones span only the rows or columns strictly between the box's edges,
				// and a press matching no zone sets no flag.
				dragOffsetX = touchDownX - cropLeft;
			} else if (touchDownX > (right - 35) && touchDownX < (right + 35)
					&& touchDownY > cropTop && touchDownY < cropBottom) {
				// Right - Edit right
				draggingRight = true;
				dragOffsetX = touchDownX - cropRight;
			} else if (touchDownX > cropLeft && touchDownX < cropRight
					&& touchDownY > (top - 35) && touchDownY < (top + 35)) {
				// Top - Edit top
				draggingTop = true;
				dragOffsetY = touchDownY - cropTop;
			} else if (touchDownX > cropLeft && touchDownX < cropRight
					&& touchDownY > (bottom - 35) && touchDownY < (bottom + 35)) {
				// Bottom - Edit bottom
				draggingBottom = true;
				dragOffsetY = touchDownY - cropBottom;
			}
			// fall through: the down position is applied right away

		case MotionEvent.ACTION_MOVE:
			// The press reaches this code too, by falling through. Since the offsets were just
			// taken from this same point, the edges stay put apart from the clamps.
			if (draggingBox) {
				// Do not let the window be dragged outside the view
				final int deltaX = cropRight - cropLeft;
				final int deltaY = cropBottom - cropTop;

				// For example, with a view height of 1920 and a box height of 1280, a finger
				// giving top 700 makes bottom 1980. The bottom is then pinned to 1920 and the top
				// pushed back to 640.
				cropTop = (int) (event.getY() - dragOffsetY);
				if (cropTop < 0) {
					cropTop = 0;
				}
				cropBottom = cropTop + deltaY;
				if (cropBottom > viewHeight) {
					cropBottom = viewHeight;
					cropTop = cropBottom - deltaY;
				}

				cropLeft = (int) (event.getX() - dragOffsetX);
				if (cropLeft < 0) {
					cropLeft = 0;
				}
				cropRight = cropLeft + deltaX;
				if (cropRight > viewWidth) {
					cropRight = viewWidth;
					cropLeft = cropRight - deltaX;
				}
			}

			if (draggingLeft) {
				// The clamp to 0 takes precedence; otherwise a width under 140 pushes the edge
				// back. With right 900 and a finger at 800, left becomes 760. The other three
				// edges mirror this.
				cropLeft = (int) (event.getX() - dragOffsetX);
				if (cropLeft < 0) {
					cropLeft = 0;
				} else if ((cropRight - cropLeft) < 140) {
					cropLeft = cropRight - 140;
				}
			}
			if (draggingRight) {
				cropRight = (int) (event.getX() - dragOffsetX);
				if (cropRight > viewWidth) {
					cropRight = viewWidth;
				} else if ((cropRight - cropLeft) < 140) {
					cropRight = cropLeft + 140;
				}
			}
			if (draggingTop) {
				cropTop = (int) (event.getY() - dragOffsetY);
				if (cropTop < 0) {
					cropTop = 0;
				} else if ((cropBottom - cropTop) < 140) {
					cropTop = cropBottom - 140;
				}
			}
			if (draggingBottom) {
				cropBottom = (int) (event.getY() - dragOffsetY);
				if (cropBottom > viewHeight) {
					cropBottom = viewHeight;
				} else if ((cropBottom - cropTop) < 140) {
					cropBottom = cropTop + 140;
				}
			}
			break;

		case MotionEvent.ACTION_UP:
			draggingBox = false;
			draggingLeft = false;
			draggingRight = false;
			draggingTop = false;
			draggingBottom = false;
			break;
		}
		invalidate();
		// Returning false on a press outside every zone tells Android this view does not want the
		// rest of that gesture. While a drag flag is set, it keeps receiving moves.
		return draggingBox || draggingLeft || draggingRight || draggingTop
				|| draggingBottom;
	}

}
