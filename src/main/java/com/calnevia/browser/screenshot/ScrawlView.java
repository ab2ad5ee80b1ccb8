/*
 * Lets the user draw shapes over a screenshot and save the result as a JPEG. On the first nonzero
 * size, the source bitmap is fitted onto an opaque composite and a transparent paint layer is
 * made. Touches then drive the current shape through the begin, continue and end stroke calls on
 * the paint layer's canvas, and finished shapes collect in drawings. onDraw stacks the composite,
 * the paint layer and a live preview of a moving shape, while redraw rebuilds the layer by
 * replaying drawings. setBitmap, setDrawing and setOnDrawedListener must be called before sizing
 * and touches.
 */
package com.calnevia.browser.screenshot;

import com.calnevia.browser.plus.R;
import app.util.ToastCompat;
import drawing.EraserPath;
import drawing.BaseShape;
import app.capture.ImageShareHelper;
import app.capture.ScreenshotHolder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import java.io.BufferedOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ScrawlView extends View {
    /**
     * Pixel size of the view, set once in onSizeChanged; both bitmaps are allocated at this size.
     */
    public int width, height;
    /**
     * Finished shapes in stroke order; redraw replays them and removeUnfinishedDrawing trims from
     * the end. Set to null by releaseBitmaps.
     */
    public List<BaseShape> drawings = new ArrayList<BaseShape>();
    public BaseShape currentDrawing = null;
    public Canvas paintCanvas;
    /**
     * Opaque RGB_565 bitmap holding the fitted screenshot on black; strokes are merged into it
     * only when saving.
     */
    public Bitmap compositeBitmap;
    /**
     * True only after a move within a stroke; onDraw previews currentDrawing only while it is set.
     */
    public boolean moving = false;
    public Context context;
    /**
     * Transparent ARGB_8888 layer that paintCanvas draws into, so the composite shows through
     * wherever nothing was painted.
     */
    public Bitmap paintLayer;
    public Bitmap sourceBitmap;
    public OnDrawedListener onDrawedListener;
    public boolean touchable;
    /**
     * Starts true so the first nonzero size runs setup; onSizeChanged clears it, so later size
     * changes do not rebuild the bitmaps.
     */
    public boolean sizePending;

    public interface OnDrawedListener {
        public void onDrawed(boolean fromPen);
    }

    public ScrawlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        sizePending = true;
    }

    /**
     * Flattens the strokes onto the composite and recycles the paint layer, after which onDraw
     * skips both bitmaps because its recycled check fails.
     */
    private void getPaintedBitmap() {
        Canvas canvasDraw = null;
        if (null != compositeBitmap && !compositeBitmap.isRecycled()) {
            canvasDraw = new Canvas(compositeBitmap);
        }
        if (paintLayer != null && !paintLayer.isRecycled()) {
            canvasDraw.drawBitmap(paintLayer, 0f, 0f, null);
            paintLayer.recycle();
        }
    }

    /**
     * Writes the composite as JPEG at quality 90 to dir/fileName and returns that path, or null if
     * opening or compressing throws. The composite is recycled on success, so this works once per
     * view.
     */
    public String saveCompositeToJpeg(String fileName, String dir) {
        getPaintedBitmap();

        try {
            // Only ImageShareHelper.cacheDir is created here; dir is used as given, so a missing
            // dir makes opening the stream throw and the method return null.
            if (!ImageShareHelper.cacheDir.exists()) {
                ImageShareHelper.cacheDir.mkdirs();
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        String path = dir + "/" + fileName;
        BufferedOutputStream stream = null;
        try {
            stream = new BufferedOutputStream(new FileOutputStream(path));
            compositeBitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
            compositeBitmap.recycle();
            return path;
        } catch (FileNotFoundException e2) {
            e2.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block runs before the returned path reaches the caller, so the file is
            // flushed and closed by then.
            if (stream != null) {
                try {
                    stream.flush();
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Recycles all three bitmaps through the holder and drops the shape list, so no drawing method
     * may be called afterwards.
     */
    public void releaseBitmaps() {
        ScreenshotHolder.getInstance().recycleBitmap(sourceBitmap);
        ScreenshotHolder.getInstance().recycleBitmap(paintLayer);
        ScreenshotHolder.getInstance().recycleBitmap(compositeBitmap);
        drawings = null;
    }

    /**
     * Requires currentDrawing set by setDrawing. Clears moving so no preview is drawn until the
     * first move.
     */
    public final void beginStroke(float x, float y) {
        moving = false;
        currentDrawing.onTouchDown(x, y, paintCanvas);
    }

    /**
     * Builds compositeBitmap at view size: a black fill, then the screenshot centred unscaled if
     * it fits, or shrunk to fit otherwise. A null bitmap throws here, which onSizeChanged
     * swallows.
     */
    public void drawBackground(Bitmap bitmap) {
        // 构建一份空白图片，用来做一个点睛
        Bitmap backgroundBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        compositeBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(compositeBitmap);
        canvas.drawBitmap(backgroundBitmap, 0f, 0f, null);
        canvas.drawColor(Color.BLACK);
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        // Fits in both axes: centred with integer offsets, e.g. a 1080x1920 view and a 1000x1800
        // image give offsets 40 and 60.
        if (backgroundBitmap.getWidth() >= bitmapWidth && backgroundBitmap.getHeight() >= bitmapHeight) {
            try {
                canvas.drawBitmap(bitmap, (backgroundBitmap.getWidth() - bitmapWidth) / 2, (backgroundBitmap.getHeight() - bitmapHeight) / 2, null);
            } catch (Exception e) {
            }
        } else {
            // Too big in either axis: the smaller ratio keeps the aspect, e.g. a 1080x1920 view
            // and a 2160x1920 image give 0.5, a 1080x960 rect at left 0, top 480.
            float scaleFactor = Math.min((float) backgroundBitmap.getWidth() / bitmapWidth, (float) backgroundBitmap.getHeight() / bitmapHeight);
            RectF rect = new RectF();
            rect.left = ((float) backgroundBitmap.getWidth() - bitmapWidth * scaleFactor) / 2;
            rect.top = ((float) backgroundBitmap.getHeight() - bitmapHeight * scaleFactor) / 2;
            rect.right = rect.left + bitmapWidth * scaleFactor;
            rect.bottom = rect.top + bitmapHeight * scaleFactor;

            canvas.drawBitmap(bitmap, null, rect, null);
        }
        canvas.save();
        canvas.restore();
        // Called only after the screenshot has been drawn into the composite.
        ScreenshotHolder.getInstance().clearBitmap();
        backgroundBitmap.recycle();
    }

    /**
     * Starts from a fresh empty paint layer and replays every stored shape in list order, so later
     * shapes paint over earlier ones.
     */
    public final void redraw() {
        createPaintLayer();
        for (int i = 0, j = drawings.size(); i < j; i++) {
            drawings.get(i).drawHistory(paintCanvas);
        }
        invalidate();
    }

    /**
     * Sets moving so onDraw previews currentDrawing on top of the layers.
     */
    public final void continueStroke(float x, float y) {
        moving = true;
        currentDrawing.onTouchMove(x, y, paintCanvas);
    }

    /**
     * Replaces paintLayer and paintCanvas with a new transparent layer at view size; earlier
     * strokes are gone from it until redraw replays them.
     */
    public final void createPaintLayer() {
        paintLayer = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        paintCanvas = new Canvas(paintLayer);
        paintCanvas.drawColor(Color.TRANSPARENT);
        moving = false;
    }

    /**
     * 移除掉不算作一个绘图轨迹的绘图对象 如: 触碰不动, 最后不会留下任何痕迹
     */
    public final void removeUnfinishedDrawing() {
        // Recurses while the last shape's undo() returns false, removing it each time; e.g. [A, B,
        // C] where C and B return false and A returns true leaves [A]. undo() is also called on
        // the shape that stops the recursion.
        if (drawings.size() > 0 && !drawings.get(drawings.size() - 1).undo()) {
            drawings.remove(drawings.size() - 1);
            removeUnfinishedDrawing();
        }
    }

    public final void endStroke(float x, float y) {
        currentDrawing.onTouchUp(x, y, paintCanvas);
        moving = false;
    }

    /**
     * Trims trailing shapes and rebuilds the layer, then calls onDrawed(false) once per remaining
     * shape unless the current tool is an EraserPath; with no shapes no call is made.
     */
    public void commitDrawings() {
        if (drawings.size() > 0) {
            removeUnfinishedDrawing();
            redraw();
        }

        for (int i = 0, j = drawings.size(); i < j; i++) {
            if (!(currentDrawing instanceof EraserPath)) {
                onDrawedListener.onDrawed(false);
            }
        }
    }

    public void setBitmap(Bitmap bitmap) {
        sourceBitmap = bitmap;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Draws nothing until setup in onSizeChanged has created both bitmaps.
        if (compositeBitmap == null || paintLayer == null || width <= 0 || height <= 0) {
            return;
        }
        if (null != compositeBitmap && null != paintLayer && !compositeBitmap.isRecycled() && !paintLayer.isRecycled()) {
            try {
                // Order matters: the opaque composite first, then the transparent strokes over it,
                // then the live shape.
                canvas.drawBitmap(compositeBitmap, 0f, 0f, null);
                canvas.drawBitmap(paintLayer, 0f, 0f, null);
            } catch (Exception e) {
            }
        }
        // EraserPath strokes get no preview drawn over the layers.
        if (currentDrawing != null && moving && !(currentDrawing instanceof EraserPath)) {
            currentDrawing.draw(canvas);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // sizePending is cleared before allocating, so a failed setup is not retried on later size
        // changes; after an OutOfMemoryError, which shows a toast, onDraw draws nothing.
        if (sizePending && w > 0 && h > 0) {
            try {
                sizePending = false;
                width = w;
                height = h;
                drawBackground(sourceBitmap);
                createPaintLayer();
            } catch (OutOfMemoryError error) {
                ToastCompat.showToastText(context, context.getText(R.string.too_large_capture_pic), Toast.LENGTH_SHORT);
            } catch (Exception e) {

            }
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false when disabled leaves the event unconsumed.
        if (!touchable) {
            return false;
        }

        // Fires onDrawed(true) for every event of a non-eraser stroke, before the action is
        // examined, so a listener must be set.
        if (!(currentDrawing instanceof EraserPath)) {
            onDrawedListener.onDrawed(true);
        }
        float x = event.getX(), y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                beginStroke(x, y);
                break;

            case MotionEvent.ACTION_MOVE:
                continueStroke(x, y);
                break;

            case MotionEvent.ACTION_UP:
                // Adds the shape on release unless it is already last, so one shape object reused
                // for consecutive strokes is stored once; it is added before endStroke finishes
                // it.
                if (drawings.size() == 0 || drawings.get(drawings.size() - 1) != currentDrawing) {
                    drawings.add(currentDrawing);
                }
                endStroke(x, y);
                break;

            // Other actions, such as ACTION_CANCEL, are consumed without reaching the shape or
            // invalidating.
            default:
                return true;
        }
        invalidate();
        return true;
    }

    /**
     * Must be set before touches are enabled, since the stroke methods use it without a null
     * check.
     */
    public void setDrawing(BaseShape drawing) {
        currentDrawing = drawing;
    }

    public void setOnDrawedListener(OnDrawedListener onDrawedListener) {
        this.onDrawedListener = onDrawedListener;
    }

    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }


}
