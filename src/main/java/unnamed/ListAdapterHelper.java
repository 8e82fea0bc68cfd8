/*
 * List adapter that binds each data item's expression, modeString and variableValueString entries
 * to the three columns of the given row layout.
 */
package unnamed;

import android.content.Context;

import com.evvatix.calculator.R;

import java.util.List;

public final class ListAdapterHelper extends BindingAdapter {
	public final List items2;
	public static String[] FROM_KEYS;
	public static int[] TO_IDS;

	public ListAdapterHelper(Context context, List data, int layoutId) {
      super(context, data, layoutId, FROM_KEYS, TO_IDS);
      this.items2 = data;
   }

   static {
      // FROM_KEYS and TO_IDS are paired by position, so both arrays must keep the same length and
      // order.
      FROM_KEYS = new String[]{"expression", "modeString", "variableValueString"};
      TO_IDS = new int[]{R.id.expression_col, R.id.mode_col, R.id.value_col};
   }
}
