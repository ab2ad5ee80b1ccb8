/*
 * Holds one int menu identifier, set in the static block, so it is not a compile-time constant.
 */
package app.res3;

/**
 * 资源文件
 */
public abstract class MenuRes {
	public static final int crop_image_menu;

	static {
		crop_image_menu = 2131623938;
	}
}
