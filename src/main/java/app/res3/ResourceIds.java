/*
 * The values are whatever the resource compiler assigned. The numbered families (effect, pencolor,
 * shape, size) are separate ids, and nothing here makes them consecutive. Code that maps a clicked
 * view to a choice must compare it with each constant rather than compute an offset from the first
 * one.
 */
package app.res3;

import com.calnevia.browser.plus.R;

/**
 * View ids of the capture and scrawl screens (aliases of R.id).
 */
public final class ResourceIds {
    public static final int button_ok = R.id.button_ok;
    /**
     * R.id field names come from the android:id values in the layout XML. The capcure spelling
     * must therefore match those values, and renaming the constant here does not rename the
     * resource.
     */
    public static final int capcure_filename_layout = R.id.capcure_filename_layout;
    public static final int capcure_filepath_layout = R.id.capcure_filepath_layout;
    public static final int capcure_filepath_title = R.id.capcure_filepath_title;
    public static final int capcurealert_filename = R.id.capcurealert_filename;
    public static final int capcurealert_filepath = R.id.capcurealert_filepath;
    public static final int capture_confirm_wrapper = R.id.capture_confirm_wrapper;
    public static final int capturebottombarlayout = R.id.capturebottombarlayout;
    /**
     * crop_Printscreen and crop_Whole keep their capital letters because R field names are
     * case-sensitive copies of the XML ids.
     */
    public static final int crop_Printscreen = R.id.crop_Printscreen;
    public static final int crop_Whole = R.id.crop_Whole;
    public static final int crop_zone = R.id.crop_zone;
    public static final int discard = R.id.discard;
    /**
     * Three ids, effect1 to effect3, each with its own unrelated int.
     */
    public static final int effect1 = R.id.effect1;
    public static final int effect2 = R.id.effect2;
    public static final int effect3 = R.id.effect3;
    public static final int palettelayout = R.id.palettelayout;
    public static final int pen_eraser = R.id.pen_eraser;
    public static final int pen_hand = R.id.pen_hand;
    public static final int pen_palette = R.id.pen_palette;
    public static final int pen_select = R.id.pen_select;
    public static final int pen_text = R.id.pen_text;
    public static final int pen_undo = R.id.pen_undo;
    /**
     * Eight ids, pencolor1 to pencolor8. Which colour each one stands for is not stored here.
     */
    public static final int pencolor1 = R.id.pencolor1;
    public static final int pencolor2 = R.id.pencolor2;
    public static final int pencolor3 = R.id.pencolor3;
    public static final int pencolor4 = R.id.pencolor4;
    public static final int pencolor5 = R.id.pencolor5;
    public static final int pencolor6 = R.id.pencolor6;
    public static final int pencolor7 = R.id.pencolor7;
    public static final int pencolor8 = R.id.pencolor8;
    public static final int save = R.id.save;
    public static final int save_btn = R.id.save_btn;
    public static final int scrawl_window_color = R.id.scrawl_window_color;
    public static final int scrawl_window_effect = R.id.scrawl_window_effect;
    public static final int scrawl_window_shape = R.id.scrawl_window_shape;
    public static final int scrawl_window_size = R.id.scrawl_window_size;
    public static final int scrawlview = R.id.scrawlview;
    public static final int scrollview = R.id.scrollview;
    /**
     * Five ids, shape1 to shape5, numbered separately from the size and effect ids.
     */
    public static final int shape1 = R.id.shape1;
    public static final int shape2 = R.id.shape2;
    public static final int shape3 = R.id.shape3;
    public static final int shape4 = R.id.shape4;
    public static final int shape5 = R.id.shape5;
    public static final int share = R.id.share;
    /**
     * Six ids, size1 to size6. The number in the name is not the int value.
     */
    public static final int size1 = R.id.size1;
    public static final int size2 = R.id.size2;
    public static final int size3 = R.id.size3;
    public static final int size4 = R.id.size4;
    public static final int size5 = R.id.size5;
    public static final int size6 = R.id.size6;
}
