// Stand-in for constraintlayout-core's HelperWidget, the base of Barrier (whose members go by other names
// there): a widget that refers to a group of other widgets.
package unnamed;

import java.util.Arrays;

public class GroupWidget extends Widget {
    public Widget[] widgets = new Widget[4];
    public int widgetCount;

    public void add(Widget widget) {
        // Null or this is added here; HelperWidget.add skips both.
        if (widgetCount == widgets.length) {
            widgets = Arrays.copyOf(widgets, widgetCount * 2);
        }
        widgets[widgetCount++] = widget;
    }
}
