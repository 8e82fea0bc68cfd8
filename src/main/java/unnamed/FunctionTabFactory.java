/*
 * Builds one tab of a function picker dialog. For the tab's tag it fetches the calculator
 * functions, lists them in a recycler view, and on a click inserts the function text into the
 * equation view. When the text has something between its parentheses, the cursor is moved inside
 * them, then the dialog closes.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TabHost;

import com.evvatix.calculator.EquationView;
import com.evvatix.calculator.model.CalcFunction;
import com.evvatix.calculator.model.CalcFunctions;

import java.util.LinkedList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function4;

public final class FunctionTabFactory implements TabHost.TabContentFactory {
   public final CalcFunctions functions;
   public final CalcView calcView;
   public final Dialog dialog;

   @Override
   public View createTabContent(String tag) {
      final Activity activity = this.calcView.getActivity();
      LinearLayout layout = new LinearLayout(activity);
      layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
      List items;
      List functionList = this.functions.getFunctions(tag);
      // A tag with no function list gets an empty list, so the tab still renders instead of
      // failing on null.
      if (functionList == null) {
         items = new LinkedList();
      } else {
         items = functionList;
      }

      RecyclerAdapter adapter = new FunctionListAdapter(activity, items);
      View listView = ObjectListAdapter.Companion.createRecyclerView(activity, adapter);
      listView.setTag(tag);
      layout.addView(listView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      // Kotlin Function4 adapter: the adapter's click listener expects a Unit-returning lambda, so
      // invoke forwards to the handler and returns Unit.INSTANCE.
      final class ItemClickHandler implements Function4<Object, View, RecyclerViewHolder, RecyclerAdapter, Unit> {
         public final void handleItemClick(Object item, View clickedView, RecyclerViewHolder holder, RecyclerAdapter source) {
            // Clicks on items that are not CalcFunction objects do nothing and leave the dialog
            // open.
            if (item instanceof CalcFunction) {
               EquationView view = calcView.getEquationView();
               String fn = ((CalcFunction)item).getFn();
               view.insertWithImplicitOperator(fn);
               int open = fn.indexOf('(');
               int close = fn.indexOf(')');
               // Place the cursor inside the parentheses when the function takes arguments.
               if (open > 0 && close - open > 1) {
                  // For "sin(x)", open is 3, close is 5 and the length is 6, so the offset is 3 -
                  // 6 + 1 = -2, the distance from the end of the text back to just after "(". "pi"
                  // (no "(") and "rand()" (close - open = 1) skip this block.
                  view.moveSelection(open - fn.length() + 1);
                  calcView.setInsertMode(true);
                  view.moveCursorRight();
               }

               // Reached only after an insert, so the dialog closes once a function has been
               // chosen.
               dialog.dismiss();
            }

         }

         @Override
         public Unit invoke(Object item, View clickedView, RecyclerViewHolder holder, RecyclerAdapter source) {
            handleItemClick(item, clickedView, holder, source);
            return Unit.INSTANCE;
         }
      }

      adapter.setItemClickListener(new ItemClickHandler());
      return layout;
   }

   public FunctionTabFactory(CalcFunctions functions, CalcView calcView, Dialog dialog) {
      this.functions = functions;
      this.calcView = calcView;
      this.dialog = dialog;
   }

}
