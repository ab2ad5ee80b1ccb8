/*
 * Lets the user draw over the screenshot bitmap held in ScreenshotHolder, then save or share the
 * result. onCreate sizes a ScrawlView to that bitmap inside a scroll view, wires the tool buttons
 * and a palette of color, size, shape and effect buttons, and starts in drawing or pan mode
 * depending on the "Whole" extra. Palette clicks only record penColor, penWidth, shapeType and
 * effectType; those values reach the drawing object when the pen tool is selected again or the OK
 * button runs restoreTool. Save and share both pass the composite image to SaveImageTask, which
 * writes it off the main thread, then posts a TaggedMessage or opens a share chooser, and finishes
 * the activity.
 */
package com.calnevia.browser.screenshot;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.BlurMaskFilter;
import android.graphics.EmbossMaskFilter;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import drawing.ShapeFactory;
import drawing.BaseShape;
import drawing.StrokePaint;

import app.capture.ScreenshotHolder;
import app.capture.ImageShareHelper;

import app.event.TaggedMessage;
import app.event.MainThreadDispatcher;

import app.util.ToastCompat;
import app.util.FileProviderAuthority;

import app.res3.ResourceIds;
import app.res3.LayoutIds;
import app.res3.StringRes;
import res.DrawableRes;

import app.eventbus.Experimental;

public class ScrawlActivity extends Activity implements OnClickListener, OnCheckedChangeListener, ScrawlView.OnDrawedListener {

	private String savePath = null;
	private EditText fileName;
	private TextView filePath;
	private View saveView;
	private View shareView;
	private View okView;
	private View discardView;
	private PicScrollView scrollView;
	/**
	 * True puts the screen in pan mode: the ScrawlView stops taking touches and the scroll view
	 * scrolls; false is drawing mode. setTouchEnabled is the only place that changes it after
	 * onCreate.
	 */
	private boolean isTouchDisabled = false;
	private ScrawlView scrawlView;
	private ImageButton penHandButton;
	private ImageButton penSelectButton;
	private ImageButton penUndoButton;
	private ImageButton penEraserButton;
	private ImageButton penTextButton;
	private CheckBox paletteCheckBox;
	private LinearLayout paletteLayout;
	private LinearLayout colorLayout;
	private LinearLayout sizeLayout;
	private LinearLayout shapeLayout;
	private LinearLayout effectLayout;
	/**
	 * The object currently handed to scrawlView.setDrawing; createDrawing and selectPenDrawing
	 * replace it with a different instance.
	 */
	private BaseShape currentDrawing = null;
	/**
	 * Copy of currentDrawing taken when the pen or eraser button is clicked; selectPenDrawing
	 * adopts it and applies the recorded palette values to it. It stays null until the first such
	 * click.
	 */
	private BaseShape pendingDrawing = null;
	private MaskFilter embossFilter;
	private MaskFilter blurFilter;
	private ShapeFactory drawingFactory = null;

	private List<ImageButton> penColorButtons = null;
	private List<ImageButton> sizeButtons = null;
	private List<ImageButton> shapeButtons = null;
	private List<ImageButton> effectButtons = null;
	/**
	 * Each array has one slot per button in the matching list built by the init methods, and slot
	 * i becomes the tag of button i.
	 */
	private int[] penColors = new int[8];
	private int[] shapeTypes = new int[5];
	private int[] sizeValues = new int[6];
	private int orientation;
	private int screenWidth;
	private int screenHeight;
	/**
	 * Chooses which palette sections open and what restoreTool rebuilds: true for the pen, false
	 * for the eraser.
	 */
	private boolean isPenMode = true;
	/**
	 * Set from each onDrawed report; when true, onBackPressed asks before leaving.
	 */
	private boolean hasChanges = false;
	/**
	 * Lets the first click on the file name select the whole name; unregisterDownloadReceiver sets
	 * it back to true.
	 */
	private boolean focusPending = true;
	/**
	 * Palette selections recorded by the click listeners. applyDrawingSettings skips penColor,
	 * penWidth or shapeType while it is 0.
	 */
	private int penColor = 0;
	private int penWidth = 0;
	private int shapeType = 0;
	private int effectType = 0;
	private Context context;
	private DownloadPathReceiver downloadReceiver = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		MainThreadDispatcher.getInstance().register(this);

		// A missing or zero "TopHeight" extra means fullscreen. requestWindowFeature has to run
		// before setContentView, so this check comes first.
		boolean fullscreen = getIntent().getIntExtra("TopHeight", 0) == 0;
		if (fullscreen) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		// "Whole" picks the layout here and, at the end of onCreate, whether the screen opens in
		// pan mode or drawing mode.
		boolean wholePage = getIntent().getBooleanExtra("Whole", false);
		if (!wholePage) {
			setContentView(LayoutIds.scrawl_window);
		} else {
			setContentView(LayoutIds.scrawl_window_whole);
		}

		orientation = getIntent().getIntExtra("Orientation", Configuration.ORIENTATION_PORTRAIT);
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenHeight = metrics.heightPixels;
		screenWidth = metrics.widthPixels;

		// With no bitmap to edit the activity closes at once; every view field stays null, which
		// is why onDestroy checks scrawlView before using it.
		if (ScreenshotHolder.getInstance().bitmap == null) {
			finish();
			return;
		}
		scrawlView = findViewById(ResourceIds.scrawlview);
		scrawlView.setOnDrawedListener(this);
		// Sizing the view to the bitmap lets the surrounding scroll view pan across the whole
		// image in pan mode.
		scrawlView.getLayoutParams().height = ScreenshotHolder.getInstance().bitmap.getHeight();
		scrawlView.getLayoutParams().width = ScreenshotHolder.getInstance().bitmap.getWidth();
		scrawlView.setBitmap(ScreenshotHolder.getInstance().bitmap);
		scrawlView.setTouchable(!isTouchDisabled);
		scrollView = findViewById(ResourceIds.scrollview);
		scrollView.setScrollable(isTouchDisabled);

		saveView = findViewById(ResourceIds.save);
		saveView.setOnClickListener(this);
		shareView = findViewById(ResourceIds.share);
		shareView.setOnClickListener(this);
		okView = findViewById(ResourceIds.button_ok);
		okView.setOnClickListener(this);
		discardView = findViewById(ResourceIds.discard);
		discardView.setOnClickListener(this);

		// Created once and shared by every drawing; applyMaskFilter attaches one of these to a
		// drawing's Paint for effects 1 and 2.
		embossFilter = new EmbossMaskFilter(new float[]{1f, 1f, 1f}, 0.4f, 6, 3.5f);
		blurFilter = new BlurMaskFilter(8, BlurMaskFilter.Blur.NORMAL);
		penHandButton = findViewById(ResourceIds.pen_hand);
		penHandButton.setOnClickListener(this);
		// The hand button is hidden while CaptureWindow.keepCapture is set; onClick repeats this
		// check after the hand tool is used.
		if (CaptureWindow.keepCapture) {
			penHandButton.setVisibility(View.INVISIBLE);
		} else {
			penHandButton.setVisibility(View.VISIBLE);
		}

		penSelectButton = findViewById(ResourceIds.pen_select);
		penSelectButton.setOnClickListener(this);
		penSelectButton.setBackgroundResource(DrawableRes.scrawl_selected_black);
		penUndoButton = findViewById(ResourceIds.pen_undo);
		penUndoButton.setOnClickListener(this);
		penEraserButton = findViewById(ResourceIds.pen_eraser);
		penEraserButton.setOnClickListener(this);
		penTextButton = findViewById(ResourceIds.pen_text);
		penTextButton.setOnClickListener(this);
		paletteCheckBox = findViewById(ResourceIds.pen_palette);
		paletteCheckBox.setOnCheckedChangeListener(this);

		paletteLayout = findViewById(ResourceIds.palettelayout);
		colorLayout = findViewById(ResourceIds.scrawl_window_color);
		sizeLayout = findViewById(ResourceIds.scrawl_window_size);
		shapeLayout = findViewById(ResourceIds.scrawl_window_shape);
		effectLayout = findViewById(ResourceIds.scrawl_window_effect);

		paletteLayout.setVisibility(View.GONE);
		// These four must run before initDefaultDrawing, which reads tags and highlights from the
		// color and size lists.
		initPenColorButtons();
		initSizeButtons();
		initShapeButtons();
		initEffectButtons();
		initDefaultDrawing();

		// In the normal case the pen tool is selected; pendingDrawing is still null, so only the
		// highlight and touch mode change and the default drawing stays.
		if (!getIntent().getBooleanExtra("Whole", false)) {
			selectPenDrawing();
		} else {
			setTouchEnabled(true);
			clearToolSelection();
			penHandButton.setBackgroundResource(DrawableRes.scrawl_selected_black);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Empty, so any message delivered here has no effect.
	 */
	@Experimental
	public void onAccept(TaggedMessage message) {
	}

	@Override
	public void onDestroy() {
		if (scrawlView != null) {
			scrawlView.releaseBitmaps();
		}
		MainThreadDispatcher.getInstance().unregister(this);
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		if (hasChanges) {
			// Positive saves (SaveImageTask finishes the activity when done), neutral leaves
			// without saving, and negative just closes the dialog because onAny ignores it.
			new MaterialDialog.Builder(this).title(StringRes.exit).content(StringRes.scrawl_exit)
				.positiveText(StringRes.scrawl_exit_save).neutralText(StringRes.scrawl_exit_nosave)
				.negativeText(StringRes.cancel).onAny(new MaterialDialog.SingleButtonCallback() {

					@Override
					public void onClick(MaterialDialog dialog, DialogAction which) {
						if (which == DialogAction.POSITIVE) {
							doSaveScreenshot(ScrawlActivity.this);
						} else if (which == DialogAction.NEUTRAL) {
							finish();
						}
					}
				}).show();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onDrawed(boolean isChanged) {
		// Replaced each time rather than latched, so a false report after changes lets back leave
		// without the dialog.
		hasChanges = isChanged;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Repeats togglePalette's visibility rules but also rebuilds the tool. In pen mode all
		// four sections show; in eraser mode only the size row shows. Unchecking the box also
		// lands here and toggles the palette again.
		if (buttonView == paletteCheckBox) {
			if (isPenMode) {
				if (paletteLayout.getVisibility() != View.VISIBLE) {
					paletteLayout.setVisibility(View.VISIBLE);
					colorLayout.setVisibility(View.VISIBLE);
					sizeLayout.setVisibility(View.VISIBLE);
					shapeLayout.setVisibility(View.VISIBLE);
					effectLayout.setVisibility(View.VISIBLE);
					selectPenDrawing();
				} else {
					paletteLayout.setVisibility(View.GONE);
				}
			} else {
				if (paletteLayout.getVisibility() != View.VISIBLE) {
					paletteLayout.setVisibility(View.VISIBLE);
					colorLayout.setVisibility(View.GONE);
					sizeLayout.setVisibility(View.VISIBLE);
					shapeLayout.setVisibility(View.GONE);
					effectLayout.setVisibility(View.GONE);
					selectEraserTool();
				} else {
					paletteLayout.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Each tool click calls setChecked(false) at the end; that only calls onCheckedChanged
		// when the box was checked, and that call toggles the palette once more.
		if (v == penHandButton) {
			hidePaletteLayout();
			// Passing true switches to pan mode: the canvas ignores touches and the image scrolls.
			setTouchEnabled(true);
			clearToolSelection();
			penHandButton.setBackgroundResource(DrawableRes.scrawl_selected_black);
			paletteCheckBox.setChecked(false);
			if (CaptureWindow.keepCapture) {
				penHandButton.setVisibility(View.INVISIBLE);
			} else {
				penHandButton.setVisibility(View.VISIBLE);
			}
			return;
		} else if (v == penSelectButton) {
			// Closes the eraser palette first, so togglePalette below opens the full pen palette
			// instead of just closing what is open.
			if (!isPenMode && paletteLayout.getVisibility() == View.VISIBLE) {
				paletteLayout.setVisibility(View.GONE);
			}
			isPenMode = true;
			setTouchEnabled(false);
			clearToolSelection();
			penSelectButton.setBackgroundResource(DrawableRes.scrawl_selected_black);
			// The copy gives selectPenDrawing an object to receive the palette values once OK is
			// pressed.
			pendingDrawing = drawingFactory.copy(currentDrawing);
			togglePalette();
			paletteCheckBox.setChecked(false);
			return;
		} else if (v == penUndoButton) {
			scrawlView.commitDrawings();
			hidePaletteLayout();
			paletteCheckBox.setChecked(false);
			return;
		} else if (v == penEraserButton) {
			// Same idea as the pen branch: the open pen palette is closed so togglePalette opens
			// the eraser's size-only palette.
			if (isPenMode && paletteLayout.getVisibility() == View.VISIBLE) {
				paletteLayout.setVisibility(View.GONE);
			}
			isPenMode = false;
			setTouchEnabled(false);
			clearToolSelection();
			penEraserButton.setBackgroundResource(DrawableRes.scrawl_selected_black);
			pendingDrawing = drawingFactory.copy(currentDrawing);
			togglePalette();
			paletteCheckBox.setChecked(false);
			return;
		} else if (v == penTextButton) {
			setTouchEnabled(false);
			clearToolSelection();
			penTextButton.setBackgroundResource(DrawableRes.scrawl_selected_black);
			// Type 7 goes to the factory with the current penWidth; color and effect are not
			// applied to this drawing here.
			createDrawing(7);
			paletteCheckBox.setChecked(false);
			return;
		} else if (v == saveView) {
			doSaveScreenshot(this);
		} else if (v == shareView) {
			// Share writes into the cache directory with postEvent false, so SaveImageTask opens
			// the share chooser instead of posting an event.
			String saveName = getDefaultFileName();
			new SaveImageTask(false, saveName + ".png", ImageShareHelper.getCacheDir(getApplicationContext()).toString()).execute();
			return;
		} else if (v == okView) {
			paletteCheckBox.setChecked(false);
			// OK applies the recorded palette values by rebuilding the current tool, then closes
			// the palette.
			restoreTool();
			hidePaletteLayout();
			return;
		} else if (v == discardView) {
			finish();
		}
	}

	public String getDefaultFileName() {
		// "HH" is the 24-hour clock, so 14:05:09 and 02:05:09 give different names.
		String cdate = DateFormat.format("yyyy.MM.dd.HH.mm.ss", new Date()).toString();
		return cdate;
	}

	/**
	 * Static entry point so the back dialog's anonymous callback can start a save on the activity
	 * it was given.
	 */
	private static boolean doSaveScreenshot(ScrawlActivity instance) {
		return instance.saveScreenshot();
	}

	// Prepares the path view, saves the image under the default name and posts the result
	private boolean saveScreenshot() {
		// DownloadPathReceiver only writes the path text field; it is registered here and
		// unregistered again right after the task starts.
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.DOWNLOAD_PATH");
		downloadReceiver = new DownloadPathReceiver();
		// The overload taking an exported flag exists from API 33, and there the receiver is kept
		// to broadcasts from this app.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(downloadReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(downloadReceiver, filter);
		}
		LayoutInflater factory = LayoutInflater.from(this);
		final View textEntryView = factory.inflate(LayoutIds.capture_path_modify, null);
		ScrollView scrollView = textEntryView.findViewById(ResourceIds.capture_confirm_wrapper);
		scrollView.requestFocus();
		LinearLayout fileNameLayout = textEntryView.findViewById(ResourceIds.capcure_filename_layout);
		LinearLayout filePathLayout = textEntryView.findViewById(ResourceIds.capcure_filepath_layout);
		fileName = textEntryView.findViewById(ResourceIds.capcurealert_filename);
		// The name saved below is read back from this field, so it is the same timestamp that
		// getDefaultFileName returns.
		fileName.setText(getDefaultFileName());
		final TextView fileTitle = textEntryView.findViewById(ResourceIds.capcure_filepath_title);
		filePath = textEntryView.findViewById(ResourceIds.capcurealert_filepath);
		fileName.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				fileName.hasFocus();
				fileName.requestFocus();
				fileName.setFocusable(true);
				fileName.hasFocus();
				return false;
			}

		});

		fileName.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				fileName.getText().toString();
				if (focusPending) {
					fileName.selectAll();
					focusPending = false;
					fileName.setCursorVisible(true);
				}
			}

		});

		savePath = ImageShareHelper.getCacheDir(getApplicationContext()).toString();
		// Only the displayed text swaps the storage prefix for a readable label; savePath keeps
		// the real directory used for writing.
		String saveNamePath = savePath.replace("/storage/sdcard0", this.context.getString(StringRes.capture_mobile));
		filePath.setText(saveNamePath);
		filePath.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					Intent it = new Intent("com.ume.sumebrowser.intent.FileVolumActivity");
					ScrawlActivity.this.startActivity(it);
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
			}

		});
		String saveName = fileName.getText().toString();
		// postEvent true makes SaveImageTask post a TaggedMessage with the saved path rather than
		// share it.
		new SaveImageTask(true, saveName + ".png", this.savePath).execute();
		unregisterDownloadReceiver();
		// Always false; the outcome of the write is only known later in
		// SaveImageTask.onPostExecute.
		return false;
	}

	private void unregisterDownloadReceiver() {
		// Resetting here means the next save dialog again selects the whole name on the first
		// click.
		focusPending = true;
		if (downloadReceiver != null) {
			context.unregisterReceiver(downloadReceiver);
			downloadReceiver = null;
		}
	}

	public void shareImage(String mPath, Activity activity) {
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		File file = new File(mPath);
		// From API 24 a file URI passed to another app throws, so the file goes out as a
		// FileProvider content URI with a read grant; older versions send the file URI.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			Uri contentUri = FileProvider.getUriForFile(context, FileProviderAuthority.getFileProviderAuthority(context), file);
			shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
		} else {
			shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
		}
		shareIntent.setType("image/png");
		startActivity(Intent.createChooser(shareIntent, activity.getTitle()));
	}

	// Saves the drawing and asks the media scanner to index it; on failure returns null
	public String saveBitmapToFile(String aFileName, String aPath) {
		// This local hides the savePath field. It ends up as the path the view actually wrote, or
		// null, which SaveImageTask turns into a failure toast.
		String savePath = aPath;
		try {
			savePath = scrawlView.saveCompositeToJpeg(aFileName, aPath);
			Uri uri = Uri.fromFile(new File(savePath));
			sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
		} catch (Exception e) {
			e.printStackTrace();
			savePath = null;
		}
		return savePath;
	}

	private void initDefaultDrawing() {
		// Defaults are color button index 3 and size button index 2; size tags are doubled, so the
		// tag 9 gives a starting width of 18.
		penColorButtons.get(3).setBackgroundResource(DrawableRes.pen_selected_white);
		sizeButtons.get(2).setBackgroundResource(DrawableRes.pen_selected_white);
		StrokePaint.getShared().configure((Integer) penColorButtons.get(3).getTag(), ((Integer) sizeButtons.get(2).getTag() * 2));
		drawingFactory = new ShapeFactory();
		// Type 8 matches the tag of shape button 0, which initShapeButtons highlights, so the
		// palette and the drawing start in agreement.
		currentDrawing = drawingFactory.create(8);
		penColor = (Integer) penColorButtons.get(3).getTag();
		penWidth = ((Integer) sizeButtons.get(2).getTag()) * 2;
		effectType = 0;
		shapeType = 8;
		scrawlView.setDrawing(currentDrawing);
	}

	private void initPenColorButtons() {
		penColors[0] = 0xffd81f1f;
		penColors[1] = 0xffff9000;
		penColors[2] = 0xff5acf21;
		penColors[3] = 0xff24a5ff;
		penColors[4] = 0xffab34ff;
		penColors[5] = 0xffff34b0;
		penColors[6] = 0xffffffff;
		penColors[7] = 0xff000000;
		penColorButtons = new ArrayList<ImageButton>();
		penColorButtons.add((ImageButton) findViewById(ResourceIds.pencolor1));
		penColorButtons.add((ImageButton) findViewById(ResourceIds.pencolor2));
		penColorButtons.add((ImageButton) findViewById(ResourceIds.pencolor3));
		penColorButtons.add((ImageButton) findViewById(ResourceIds.pencolor4));
		penColorButtons.add((ImageButton) findViewById(ResourceIds.pencolor5));
		penColorButtons.add((ImageButton) findViewById(ResourceIds.pencolor6));
		penColorButtons.add((ImageButton) findViewById(ResourceIds.pencolor7));
		penColorButtons.add((ImageButton) findViewById(ResourceIds.pencolor8));

		// Colors are stored as boxed Integer tags; PenColorClickListener and initDefaultDrawing
		// cast them back.
		for (int i = 0, size = penColorButtons.size(); i < size; i++) {
			ImageButton currentButton = penColorButtons.get(i);
			currentButton.setTag(penColors[i]);
			currentButton.setOnClickListener(new PenColorClickListener());
		}
	}

	private void initShapeButtons() {
		// Button order and factory type differ: button i gets shapeTypes[i], so the third button
		// creates type 2 and the fourth type 4.
		shapeTypes[0] = 8;
		shapeTypes[1] = 1;
		shapeTypes[2] = 2;
		shapeTypes[3] = 4;
		shapeTypes[4] = 3;
		shapeButtons = new ArrayList<ImageButton>();
		shapeButtons.add((ImageButton) findViewById(ResourceIds.shape1));
		shapeButtons.add((ImageButton) findViewById(ResourceIds.shape2));
		shapeButtons.add((ImageButton) findViewById(ResourceIds.shape3));
		shapeButtons.add((ImageButton) findViewById(ResourceIds.shape4));
		shapeButtons.add((ImageButton) findViewById(ResourceIds.shape5));
		for (int i = 0, size = shapeButtons.size(); i < size; i++) {
			ImageButton ib = shapeButtons.get(i);
			ib.setTag(shapeTypes[i]);
			ib.setOnClickListener(new ShapeClickListener());
		}
		shapeButtons.get(0).setBackgroundResource(DrawableRes.pen_selected_white);
	}

	private void initEffectButtons() {
		effectButtons = new ArrayList<ImageButton>();
		effectButtons.add((ImageButton) findViewById(ResourceIds.effect1));
		effectButtons.add((ImageButton) findViewById(ResourceIds.effect2));
		effectButtons.add((ImageButton) findViewById(ResourceIds.effect3));
		for (int i = 0, size = effectButtons.size(); i < size; i++) {
			ImageButton ib = effectButtons.get(i);
			// The tag is the button's index, which applyMaskFilter reads as 0 for no filter, 1 for
			// emboss and 2 for blur.
			ib.setTag(i);
			ib.setOnClickListener(new EffectClickListener());
		}
		effectButtons.get(0).setBackgroundResource(DrawableRes.pen_selected_white);

	}

	private void initSizeButtons() {
		sizeValues[0] = 3;
		sizeValues[1] = 6;
		sizeValues[2] = 9;
		sizeValues[3] = 12;
		sizeValues[4] = 15;
		sizeValues[5] = 20;
		sizeButtons = new ArrayList<ImageButton>();
		sizeButtons.add((ImageButton) findViewById(ResourceIds.size1));
		sizeButtons.add((ImageButton) findViewById(ResourceIds.size2));
		sizeButtons.add((ImageButton) findViewById(ResourceIds.size3));
		sizeButtons.add((ImageButton) findViewById(ResourceIds.size4));
		sizeButtons.add((ImageButton) findViewById(ResourceIds.size5));
		sizeButtons.add((ImageButton) findViewById(ResourceIds.size6));
		for (int i = 0, size = sizeButtons.size(); i < size; i++) {
			ImageButton ib = sizeButtons.get(i);
			ib.setTag(sizeValues[i]);
			ib.setOnClickListener(new SizeClickListener());
		}
	}

	/**
	 * Adopts pendingDrawing and applies the palette values only when a copy exists; pendingDrawing
	 * is not cleared, so later calls reuse that same object.
	 */
	private void selectPenDrawing() {
		setTouchEnabled(false);
		clearToolSelection();
		penSelectButton.setBackgroundResource(DrawableRes.scrawl_selected_black);
		if (pendingDrawing != null) {
			currentDrawing = pendingDrawing;
			applyDrawingSettings();
			scrawlView.setDrawing(currentDrawing);
		}

	}

	/**
	 * Each call creates a new type-6 drawing with the current penWidth, so eraser size changes
	 * take effect when the eraser is rebuilt.
	 */
	private void selectEraserTool() {
		setTouchEnabled(false);
		clearToolSelection();
		penEraserButton.setBackgroundResource(DrawableRes.scrawl_selected_black);
		createDrawing(6);
	}

	private void clearToolSelection() {
		penHandButton.setBackground(null);
		penSelectButton.setBackground(null);
		penEraserButton.setBackground(null);
		penTextButton.setBackground(null);
	}

	/**
	 * The argument goes straight into isTouchDisabled: true gives pan mode (canvas off, scrolling
	 * on), false gives drawing mode.
	 */
	private void setTouchEnabled(boolean enabled) {
		isTouchDisabled = enabled;
		scrawlView.setTouchable(!isTouchDisabled);
		scrollView.setScrollable(isTouchDisabled);
	}

	private void restoreTool() {
		if (isPenMode) {
			// In pen mode the color is set on the current drawing before selectPenDrawing may
			// replace it with pendingDrawing.
			currentDrawing.setColor2(penColor);
			selectPenDrawing();
		} else {
			selectEraserTool();
		}
	}

	private void hidePaletteLayout() {
		if (paletteLayout.getVisibility() == View.VISIBLE) {
			paletteLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * A new factory object every call, so effects set on the previous drawing are not carried
	 * over; only penWidth is applied.
	 */
	private void createDrawing(int type) {
		currentDrawing = drawingFactory.create(type);
		currentDrawing.setStrokeWidth(penWidth);
		if (currentDrawing != null) {
			scrawlView.setDrawing(currentDrawing);
		}
	}

	private void applyDrawingSettings() {
		// Color and width go onto the pendingDrawing copy first. With any nonzero shapeType,
		// createDrawing then swaps in a new drawing of that type, and the effect below lands on
		// that new object.
		if (penColor != 0) {
			currentDrawing.setColor2(penColor);
		}
		if (penWidth != 0) {
			currentDrawing.setStrokeWidth(penWidth);
		}
		if (shapeType != 0) {
			createDrawing(shapeType);
		}
		if (effectType != -1) {
			applyMaskFilter(effectType);
		}
	}

	/**
	 * Changes the Paint of the current drawing in place; a value other than 0, 1 or 2 leaves its
	 * existing mask filter untouched.
	 */
	private void applyMaskFilter(int filter) {
		Paint pen = currentDrawing.getPaint();
		switch (filter) {
			case 0:
				pen.setMaskFilter(null);
				break;
			case 1:
				pen.setMaskFilter(embossFilter);
				break;
			case 2:
				pen.setMaskFilter(blurFilter);
				break;
		}
	}

	/**
	 * Opens or closes the palette without rebuilding a tool; the eraser branch shows only the size
	 * row and posts a redraw of the scroll view.
	 */
	private void togglePalette() {
		if (isPenMode) {
			if (paletteLayout.getVisibility() != View.VISIBLE) {
				paletteLayout.setVisibility(View.VISIBLE);
				colorLayout.setVisibility(View.VISIBLE);
				sizeLayout.setVisibility(View.VISIBLE);
				shapeLayout.setVisibility(View.VISIBLE);
				effectLayout.setVisibility(View.VISIBLE);
			} else {
				paletteLayout.setVisibility(View.GONE);
			}
		} else {
			if (paletteLayout.getVisibility() != View.VISIBLE) {
				paletteLayout.setVisibility(View.VISIBLE);
				colorLayout.setVisibility(View.GONE);
				sizeLayout.setVisibility(View.VISIBLE);
				shapeLayout.setVisibility(View.GONE);
				effectLayout.setVisibility(View.GONE);
				scrollView.postInvalidate();
			} else {
				paletteLayout.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * Highlights the clicked color and records it; the drawing only picks it up through
	 * restoreTool or selectPenDrawing.
	 */
	class PenColorClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			for (ImageButton ib : penColorButtons) {
				ib.setBackgroundDrawable(null);
			}
			int color = (Integer) v.getTag();
			penColor = color;
			v.setBackgroundResource(DrawableRes.pen_selected_white);
		}

	}

	class EffectClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			for (ImageButton ib : effectButtons) {
				ib.setBackgroundDrawable(null);
			}
			int filter = (Integer) v.getTag();
			effectType = filter;
			v.setBackgroundResource(DrawableRes.pen_selected_white);
		}

	}

	class SizeClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			for (ImageButton ib : sizeButtons) {
				ib.setBackgroundDrawable(null);
			}
			// Widths are twice the tag: the largest tag, 20, gives a width of 40.
			int size = 2 * (Integer) v.getTag();
			penWidth = size;
			v.setBackgroundResource(DrawableRes.pen_selected_white);
		}

	}

	class ShapeClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			for (ImageButton ib : shapeButtons) {
				ib.setBackgroundDrawable(null);
			}
			// The local variable hides the field of the same name, so the field is assigned
			// through ScrawlActivity.this.
			int shapeType = (Integer) v.getTag();
			ScrawlActivity.this.shapeType = shapeType;
			v.setBackgroundResource(DrawableRes.pen_selected_white);
		}

	}

	private class DownloadPathReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("android.intent.action.DOWNLOAD_PATH")) {
				String path = intent.getStringExtra("path");
				// A null or empty path is ignored and the shown directory stays as it was.
				if (!TextUtils.isEmpty(path)) {
					filePath.setText(path);
				}
			}
		}
	}

	private class SaveImageTask extends AsyncTask<Void, Void, String> {
		/**
		 * postEvent picks the outcome; savedPath holds the file name with ".png", and
		 * saveDirectory is the folder passed to saveBitmapToFile.
		 */
		boolean postEvent;
		String savedPath;
		String saveDirectory;

		public SaveImageTask(boolean postEvent, String savedPath, String saveDirectory) {
			this.postEvent = postEvent;
			this.savedPath = savedPath;
			this.saveDirectory = saveDirectory;
		}

		@Override
		protected String doInBackground(Void... vds) {
			return saveBitmapToFile(savedPath, saveDirectory);
		}

		@Override
		protected void onPostExecute(String saveFile) {
			// Runs on the main thread. A path means success: post event 773 with the path, or open
			// the share chooser. Null shows the failure toast.
			super.onPostExecute(saveFile);
			if (saveFile != null) {
				if (postEvent) {
					TaggedMessage saveEvent = new TaggedMessage(773, saveFile);
					MainThreadDispatcher.getInstance().post(saveEvent);
				} else {
					shareImage(saveFile, ScrawlActivity.this);
				}
			} else {
				ToastCompat.showToastRes(getApplicationContext(), StringRes.screenshot_save_failed, Toast.LENGTH_SHORT);
			}
			// The activity closes after every save or share attempt, including a failed one.
			finish();
		}
	}
}
