/*
 * Gathers scanner settings and extras and builds an intent that carries the scan action and a
 * comma-joined list of formats. It starts the scanner for a result with request code 0xc0de and
 * turns the returned intent into a ScanResult. Callers set up the builder first and then call
 * startScan; the host's onActivityResult must pass its arguments to parseActivityResult.
 */
package app.qrcode;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

import java.util.Collections;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ScanIntentBuilder {

	public final Activity activity;
	public final Map<String, Object> extras;
	
	public ScanIntentBuilder(Activity activity) {
		// A HashMap keeps no insertion order, so extras reach the intent in no fixed order.
		extras = new HashMap(3);
		this.activity = activity;
	}

	/**
	 * These fixed, read-only lists are ready values for desiredFormats.
	 */
	public static final Collection<String> productFormats = unmodifiableList(
		"UPC_A",
		"UPC_E",
		"EAN_8",
		"EAN_13",
		"RSS_14"
	);

	public static final Collection<String> oneDFormats = unmodifiableList(
		"UPC_A",
		"UPC_E",
		"EAN_8",
		"EAN_13",
		"CODE_39",
		"CODE_93",
		"CODE_128",
		"ITF",
		"RSS_14",
		"RSS_EXPANDED"
	);

	public static final Collection<String> qrFormats = Collections.singleton("QR_CODE");
	public static final Collection<String> dataMatrixFormats = Collections.singleton("DATA_MATRIX");
	/**
	 * A null format set means createIntent adds no SCAN_FORMATS extra.
	 */
	public static final Collection<String> defaultFormats = null;
	public Class<?> scannerClass;
	public Fragment fragment;
	public Fragment supportFragment;
	public Collection<String> desiredFormats;

	public static List<String> unmodifiableList(String... formats)
	{
		return Collections.unmodifiableList(Arrays.asList(formats));
	}

	/**
	 * Returns null for other request codes. A result code other than RESULT_OK gives an
	 * all-null ScanResult.
	 */
	public static ScanResult parseActivityResult(int requestCode, int resultCode, Intent intent)
	{
		// Matches the request code that startScan passes to launch, so results from other requests
		// give null.
		if(requestCode == 0xc0de)
		{
			if(resultCode == Activity.RESULT_OK)
			{
				String contents = intent.getStringExtra("SCAN_RESULT");
				String formatName = intent.getStringExtra("SCAN_RESULT_FORMAT");
				byte rawBytes[] = intent.getByteArrayExtra("SCAN_RESULT_BYTES");
				// Integer.MIN_VALUE is the default that marks a missing orientation, which then
				// becomes null.
				int intentOrientation = intent.getIntExtra("SCAN_RESULT_ORIENTATION", 0x80000000);
				Integer orientation;
				if(intentOrientation == 0x80000000)
					orientation = null;
				else
					orientation = Integer.valueOf(intentOrientation);
				String errorCorrectionLevel = intent.getStringExtra("SCAN_RESULT_ERROR_CORRECTION_LEVEL");
				String barcodeImagePath = intent.getStringExtra("SCAN_RESULT_IMAGE_PATH");
				return new ScanResult(contents, formatName, rawBytes, orientation, errorCorrectionLevel, barcodeImagePath);
			} else
			{
				return new ScanResult();
			}
		} else
		{
			return null;
		}
	}

	public ScanIntentBuilder setScannerClass(Class<?> activityClass)
	{
		scannerClass = activityClass;
		return this;
	}

	/**
	 * Putting the same key again replaces the earlier value.
	 */
	public final ScanIntentBuilder addExtra(String key, Object value)
	{
		extras.put(key, value);
		return this;
	}

	/**
	 * Types are checked in order, and anything else is added as its toString, so a Character 'x'
	 * becomes "x"; a null value throws NullPointerException.
	 */
	public final void putExtras(Intent intent)
	{
		Iterator iterator = extras.entrySet().iterator();
		do
		{
			if(!iterator.hasNext())
				break;
			java.util.Map.Entry entry = (java.util.Map.Entry)iterator.next();
			String key = (String)entry.getKey();
			Object value = entry.getValue();
			if(value instanceof Integer)
				intent.putExtra(key, (Integer)value);
			else
			if(value instanceof Long)
				intent.putExtra(key, (Long)value);
			else
			if(value instanceof Boolean)
				intent.putExtra(key, (Boolean)value);
			else
			if(value instanceof Double)
				intent.putExtra(key, (Double)value);
			else
			if(value instanceof Float)
				intent.putExtra(key, (Float)value);
			else
			if(value instanceof Bundle)
				intent.putExtra(key, (Bundle)value);
			else
				intent.putExtra(key, value.toString());
		} while(true);
	}

	public Intent createIntent()
	{
		Intent intent = new Intent(activity, getScannerClass());
		intent.setAction("com.google.zxing.client.android.SCAN");
		if(desiredFormats != null)
		{
			// Joins the formats with commas, so productFormats yields
			// "UPC_A,UPC_E,EAN_8,EAN_13,RSS_14".
			StringBuilder stringbuilder = new StringBuilder();
			Iterator iterator = desiredFormats.iterator();
			do
			{
				if(!iterator.hasNext())
					break;
				String format = (String)iterator.next();
				if(stringbuilder.length() > 0)
					stringbuilder.append(',');
				stringbuilder.append(format);
			} while(true);
			intent.putExtra("SCAN_FORMATS", stringbuilder.toString());
		}
		// Extras are added after SCAN_FORMATS, so an extra with that key overrides the joined
		// list.
		putExtras(intent);
		return intent;
	}

	public Class<?> getScannerClass()
	{
		// Keeps the default once it has been resolved, so later calls return the same class.
		if(scannerClass == null)
			scannerClass = getDefaultScannerClass();
		return scannerClass;
	}

	public final void startScan()
	{
		Intent intent = createIntent();
		launch(intent, 0xc0de);
	}

	public Class<?> getDefaultScannerClass()
	{
		return com.calnevia.browser.qrcode.QRCodeActivity.class;
	}

	public ScanIntentBuilder setOrientationLocked(boolean flag)
	{
		return addExtra("SCAN_ORIENTATION_LOCKED", Boolean.valueOf(flag));
	}

	/**
	 * A support fragment takes precedence over a fragment, and both over the activity; the result
	 * goes back to whichever of them started the scan.
	 */
	public void launch(Intent intent, int requestCode)
	{
		if(supportFragment != null)
			supportFragment.startActivityForResult(intent, requestCode);
		else
		if(fragment != null)
			fragment.startActivityForResult(intent, requestCode);
		else
			activity.startActivityForResult(intent, requestCode);
	}
}
