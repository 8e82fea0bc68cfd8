/*
 * Keeps the ordered calculation states of a session in a stack and replaces an entry that assigns
 * the same variable. A replacement re-evaluates that entry and every later one against the given
 * Calculator, in order.
 */
package com.evvatix.calculator.model;

import androidx.annotation.NonNull;

import java.util.List;
import java.util.Objects;
import java.util.Stack;

final public class CalcHistory {
    private final Stack<CalcState> historyItems = new Stack<>();

    public CalcHistory() {
    }

    /**
     * Evaluates entries from index to the end, in order, so each sees the results of the entries
     * before it.
     */
    private void recalculateFrom(int index, Calculator calc) {
        int histSize = historyItems.size();
        for (int i = index; i < histSize; i++) {
            CalcState state = historyItems.get(i);
            state.evaluate(calc);
        }
    }

    public void add(@NonNull CalcState item) {
        historyItems.add(item);
    }

    /**
     * Objects.equals lets two null variables match each other. For example, with entries a, b, c,
     * replacing b re-evaluates the new b and then c. When nothing matches, the item is appended
     * without any evaluation.
     */
    public void addOrReplace(@NonNull CalcState item, @NonNull Calculator calc) {
        int histSize = historyItems.size();
        for (int i = 0; i < histSize; i++) {
            if (Objects.equals(historyItems.get(i).getVariable(), item.getVariable())) {
                historyItems.remove(i);
                historyItems.add(i, item);
                recalculateFrom(i, calc);
                return;
            }
        }
        historyItems.add(item);
    }

    public void clear() {
        historyItems.clear();
    }

    public CalcState get(int index) {
        return historyItems.get(index);
    }

    /**
     * Returns the live stack, so changes the caller makes alter the history.
     */
    public List<CalcState> getAllHistory() {
        return historyItems;
    }

    /**
     * Returns null rather than throwing when the history is empty.
     */
    public CalcState getLast() {
        return historyItems.size() == 0 ? null : historyItems.get(historyItems.size() - 1);
    }

    public CalcState remove(int index) {
        return historyItems.remove(index);
    }

    public int size() {
        return historyItems.size();
    }

}
