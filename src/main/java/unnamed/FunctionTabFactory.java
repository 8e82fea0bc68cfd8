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
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class FunctionTabFactory implements TabHost.TabContentFactory {
   public final CalcFunctions functions;
   public final CalcView calcView;
   public final Dialog dialog;

   /**
    * Builds a full-size layout holding the tab's function list, and wires item clicks to insert
    * into the equation and close the dialog.
    */
   @Override
   public View createTabContent(String tag) {
      Intrinsics.checkNotNullParameter(tag, "tag");
      final Activity activity = this.calcView.getActivity();
      LinearLayout layout = new LinearLayout(activity);
      // -1 is MATCH_PARENT for both width and height.
      layout.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
      List items;
      List functionList = this.functions.getFunctions(tag);
      // A tag with no functions gets an empty list, so the adapter never receives null.
      if (functionList == null) {
         items = new LinkedList();
      } else {
         items = functionList;
      }

      RecyclerAdapter adapter = new FunctionListAdapter(activity, items);
      View listView = ObjectListAdapter.Companion.createRecyclerView(activity, adapter);
      listView.setTag(tag);
      layout.addView(listView, -1, -1);
      final class ItemClickHandler extends Lambda implements Function4 {
         ItemClickHandler() {
            // 4 matches the four parameters of invoke.
            super(4);
         }

         public final void handleItemClick(Object item, View clickedView, RecyclerViewHolder holder, RecyclerAdapter source) {
            Intrinsics.checkNotNullParameter(item, "item");
            Intrinsics.checkNotNullParameter(clickedView, "<anonymous parameter 1>");
            Intrinsics.checkNotNullParameter(holder, "<anonymous parameter 2>");
            Intrinsics.checkNotNullParameter(source, "<anonymous parameter 3>");
            // Items that are not CalcFunction are ignored and leave the dialog open.
            if (item instanceof CalcFunction) {
               EquationView view = getCalcView(FunctionTabFactory.this).getEquationView();
               String fn = ((CalcFunction)item).getFn();
               view.insertWithImplicitOperator(fn);
               int open = fn.indexOf('(');
               int close = fn.indexOf(')');
               // Place the cursor inside the parentheses when the function takes arguments.
               if (open > 0 && close - open > 1) {
                  view.moveSelection(open - fn.length() + 1);
                  getCalcView(FunctionTabFactory.this).setInsertMode2(true);
                  view.moveCursorRight();
               }

               // The dialog closes after every CalcFunction pick, with or without arguments.
               getDialog(FunctionTabFactory.this).dismiss();
            }

         }

         @Override
         public Object invoke(Object item, Object clickedView, Object holder, Object source) {
            handleItemClick(item, (View)clickedView, (RecyclerViewHolder)holder, (RecyclerAdapter)source);
            return Unit.INSTANCE;
         }
      }

      adapter.setItemClickListener(new ItemClickHandler());
      return (View)layout;
   }

   public static final CalcView getCalcView(FunctionTabFactory factory) {
      return factory.calcView;
   }

   public static final Dialog getDialog(FunctionTabFactory factory) {
      return factory.dialog;
   }

   public FunctionTabFactory(CalcFunctions functions, CalcView calcView, Dialog dialog) {
      super();
      Intrinsics.checkNotNullParameter(functions, "functions");
      Intrinsics.checkNotNullParameter(calcView, "calcView");
      Intrinsics.checkNotNullParameter(dialog, "dialog");
      this.functions = functions;
      this.calcView = calcView;
      this.dialog = dialog;
   }

}
