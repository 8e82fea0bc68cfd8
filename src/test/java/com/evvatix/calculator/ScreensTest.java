/*
 * Drives the calculator's screens through CalcDriver's text commands on a 360×640 dp Robolectric
 * screen, using CalcDriver's own TabHost shadows. Each test starts the driver and clears the
 * shared history, and most then build two entries with openHistory. run takes commands in order
 * and returns their printed output, which the assertions search as text; equation and CalcView's
 * shared calculator expose the state behind that text.
 */
package com.evvatix.calculator;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.CalcView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The history, applications, conversion and layout preferences screens, driven through the start
 * command's own commands from the main screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp", shadows = {CalcDriver.RealTabHost.class, CalcDriver.RealTabSpec.class})
public class ScreensTest {
    // JUnit builds a new test instance for every test, so each test gets its own driver.
    private final CalcDriver calc = new CalcDriver();

    @Before
    public void start() throws Exception {
        calc.start();
        // The calculator is shared by every screen of the process, so its history starts empty here.
        calc.run("long clrhis");
    }

    private String equation() {
        // Reads the main screen's equation field, which Edit and Use variable fill from a history
        // entry.
        return ((EditText) calc.activity.findViewById(R.id.EquationText)).getText().toString();
    }

    /** Two calculations, 2+3 (Ans0) and 7×6 (Ans1), then the history screen. */
    private String openHistory() throws Exception {
        // The keypad's × reaches the history as *, which is why later commands click "7*6".
        calc.run("tap 2", "tap +", "tap 3", "tap =", "tap 7", "tap ×", "tap 6", "tap =");
        return calc.run("tap his", "show");
    }

    @Test
    public void historyListsTheCalculationsAndEditPutsOneBack() throws Exception {
        String history = openHistory();
        // Each entry prints as expression, mode and name = value, in the order the entries were
        // calculated.
        assertTrue(history, history.contains("[2+3] [Deg ] [Ans0 = 5] [7*6] [Deg ] [Ans1 = 42]"));
        assertTrue(calc.run("click 7*6", "click Edit").contains("closed: HistoryActivity"));
        assertEquals("7*6", equation());
        // After Edit, the driver's current screen is the main activity again.
        assertEquals(calc.activity, calc.screen());
    }

    @Test
    public void useVariableInsertsTheEntrysName() throws Exception {
        openHistory();
        calc.run("click 2+3", "click Use variable");
        assertEquals("Ans0", equation());
    }

    @Test
    public void assignNamesTheEntryOnlyWithANameThatBeginsWithALetter() throws Exception {
        openHistory();
        // 9x is refused with a toast, so the next line clicks Assign again before typing a valid
        // name.
        String refused = calc.run("click 2+3", "click Assign", "type 9x", "click Set");
        assertTrue(refused, refused.contains("toast: A variable name must begin with a letter"));
        String named = calc.run("click Assign", "type sum", "click Set", "show");
        assertTrue(named, named.contains("[2+3] [Deg ] [sum = 5]"));
        // The new name also becomes a calculator variable holding the entry's value, 5.
        assertEquals(5L, ((Number) CalcView.Companion.getCalculator().getVariableValue("sum")).longValue());
    }

    @Test
    public void deleteRemovesTheSelectedEntry() throws Exception {
        openHistory();
        String left = calc.run("click 2+3", "click Delete", "show");
        assertFalse(left, left.contains("2+3"));
        assertEquals("7*6", CalcView.Companion.getCalculator().getAllHistory().get(0).getExpression());
    }

    @Test
    public void shareSendsEveryEntry() throws Exception {
        openHistory();
        String sent = calc.run("click Share");
        // Each entry is sent as one line of the form name = expression = value, ended by a
        // newline.
        assertTrue(sent, sent.contains("type=text/plain") && sent.contains("TEXT=\"Ans0 = 2+3 = 5\nAns1 = 7*6 = 42\n\""));
    }

    @Test
    public void theAppPickerRunsAnApplicationOnTheEnteredInputs() throws Exception {
        calc.run("tap apps", "click Electrical", "click Ohm's law");
        // The outputs fit the typed 24 and a current of 6.0: 24 × 6.0 = 144.0.
        String shown = calc.run("click 12.0", "type 24", "click Calculate", "show");
        assertTrue(shown, shown.contains("[Current A = 6.0] [Power W = 144.0]"));
    }

    @Test
    public void theConversionScreenConvertsThePassedValue() throws Exception {
        calc.run("tap 5", "long conv", "click Length");
        // The 5 on the main screen is passed on, and choosing Mile makes it 5 mi. Each unit then
        // shows the same length, for example 5 × 5280 = 26400 ft and 8046.72 m = 8.04672 km.
        String miles = calc.run("click Mile", "show");
        assertTrue(miles, miles.contains("[8046.72 m] [Meter] [8.04672 km] [Kilometer] [26400 ft] [Foot] [5 mi] [Mile]"));
    }

    @Test
    public void layoutPreferencesShowsItsLayout() {
        Activity preferences = Robolectric.buildActivity(LayoutPreferencesActivity.class).setup().get();
        // The screen's whole content is a single text view showing the fav_layouts string.
        TextView content = (TextView) ((ViewGroup) preferences.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(preferences.getString(R.string.fav_layouts), content.getText().toString());
    }
}
