/*
 * Exposes four array resource ids from the generated R class under the same names, so other code
 * reads them without naming R.
 */
package app.component;

import com.calnevia.browser.plus.R;

/** Defines resource ids for all array resources. */
public abstract class ArrayResourceIds {

  public static final int font_size_value_array = R.array.font_size_value_array;
  public static final int language_code = R.array.language_code;
  public static final int language_list = R.array.language_list;
  public static final int ua_value_array = R.array.ua_value_array;
}
