/*
 * Holds one static Paint that every new shape starts with; configure sets it up as an anti-aliased
 * stroke with round joins and caps plus the given color and width.
 */
package drawing;

import android.graphics.Paint;

public class StrokePaint extends Paint{

	public static StrokePaint shared = new StrokePaint();
	
	public  static StrokePaint getShared(){
		return shared;							
	}	
	
	public void configure(int color, int strokeWidth){
		setAntiAlias(true);
		setDither(true); // 设置防抖要达到更好的边缘效果的过滤器
		setColor(color);
		setStyle(Style.STROKE); // 绘画模式
		setStrokeJoin(Paint.Join.ROUND); // 设置绘制时各图形的结合方式，如平滑效果等
		setAntiAlias(true);
		setStrokeCap(Paint.Cap.ROUND); // 设置画笔笔刷类型
		setStrokeWidth(strokeWidth);
		setMaskFilter(null);
	} 	
}
