/*
 * Drives CalcActivity through CalcDriver's text commands and checks the equation, answer and mode
 * lines after each step. Each test starts a fresh activity with empty history. The calculator
 * object itself is reached through CalcView's companion.
 */
package com.evvatix.calculator;

import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.evvatix.calculator.model.CalcPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.CalcView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen's jobs, driven through the start command's own commands.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp", shadows = {CalcDriver.RealTabHost.class, CalcDriver.RealTabSpec.class})
public class CalcActivityTest {
    // JUnit creates a new test object for each test, so each test gets its own driver.
    private final CalcDriver calc = new CalcDriver();

    @Before
    public void start() throws Exception {
        // start builds the activity and idles until its first frames and animations are done.
        calc.start();
        // The calculator is shared by every screen of the process, so its history starts empty here.
        calc.run("long clrhis");
    }

    private EditText equation() {
        // Looked up afresh on each call, so it always comes from the current activity.
        return calc.activity.findViewById(R.id.EquationText);
    }

    @Test
    public void equalsShowsTheResultAndStoresItAsAnAnswer() throws Exception {
        // Operator precedence shows in the live answer: 2 + 3 × 4 is 2 + 12 = 14, shown with the
        // "=  " prefix before equals is tapped.
        calc.run("tap 2", "tap +", "tap 3", "tap ×", "tap 4");
        assertEquals("=  14", calc.text(R.id.AnswerText));
        // Equals names the result Ans0, clears the equation and records Ans0 as the newest history
        // entry.
        calc.run("tap =");
        assertEquals("Ans0 = 14", calc.text(R.id.AnswerText));
        assertEquals("", equation().getText().toString());
        assertEquals("Ans0", CalcView.Companion.getCalculator().getLastHistory().getVariable());
    }

    @Test
    public void modeKeysChangeTheModeLineAndResults() throws Exception {
        // In degree mode sin(90) is 1.
        calc.run("tap sin", "tap 9", "tap 0", "tap )");
        assertEquals("=  1", calc.text(R.id.AnswerText));
        // Tapping DEG switches to radians, so the same equation now gives the sine of 90 radians.
        calc.run("tap DEG");
        assertTrue(calc.text(R.id.ModeText).contains("Rad"));
        assertEquals("0.893996663600558", calc.text(R.id.AnswerText));

        // 12345 in scientific form is 1.2345E4.
        calc.run("tap CLR", "tap 1", "tap 2", "tap 3", "tap 4", "tap 5", "tap SCI/ENG");
        assertEquals("=  1.2345E4", calc.text(R.id.AnswerText));
        assertTrue(calc.text(R.id.ModeText).contains("Sci"));
        // A second tap gives engineering form, whose exponent is a multiple of 3, so 12345 shows
        // as 12.345E3.
        calc.run("tap SCI/ENG");
        assertEquals("=  12.345E3", calc.text(R.id.AnswerText));

        // 255 is converted in place: HEX shows FF, and a long press on BASE then shows octal 377.
        calc.run("tap CLR", "tap 2", "tap 5", "tap 5", "tap HEX");
        assertEquals("FF", equation().getText().toString());
        assertTrue(calc.text(R.id.ModeText).contains("Hex"));
        calc.run("long BASE");
        assertEquals("377", equation().getText().toString());
        assertTrue(calc.text(R.id.ModeText).contains("Oct"));
    }

    @Test
    public void secondAndHypApplyToTheNextKey() throws Exception {
        // 2nd and HYP each change only the next function key: sin becomes asin, and the prefix
        // leaves the mode line once it is used.
        calc.run("tap 2nd");
        assertTrue(calc.text(R.id.ModeText).startsWith("2nd "));
        calc.run("tap sin");
        assertEquals("asin(", equation().getText().toString());
        assertFalse(calc.text(R.id.ModeText).startsWith("2nd "));

        calc.run("tap CLR", "tap HYP");
        assertTrue(calc.text(R.id.ModeText).startsWith("Hyp "));
        // With HYP, cos becomes cosh, and cosh(0) = 1.
        calc.run("tap cos", "tap 0", "tap )");
        assertEquals("cosh(0)", equation().getText().toString());
        assertEquals("=  1", calc.text(R.id.AnswerText));
    }

    @Test
    public void editingKeysChangeTheEquation() throws Exception {
        // DEL removes the last digit and UNDO brings it back.
        calc.run("tap 1", "tap 2", "tap 3", "tap DEL");
        assertEquals("12", equation().getText().toString());
        calc.run("tap UNDO");
        assertEquals("123", equation().getText().toString());
        // The 9 lands after the 1, so after → → ← the cursor sits at position 1.
        calc.run("tap →", "tap →", "tap ←", "tap 9");
        assertEquals("1923", equation().getText().toString());
        // A long press on INS switches to overwrite, so the 7 typed after the 9 replaces the 2 and
        // 1923 becomes 1973.
        calc.run("long INS");
        assertFalse(calc.text(R.id.ModeText).contains("INS"));
        calc.run("tap 7");
        assertEquals("1973", equation().getText().toString());
        calc.run("tap ↑");
        assertEquals(0, equation().getSelectionStart());
        calc.run("tap CLR");
        assertEquals("", equation().getText().toString());
    }

    @Test
    public void storeTakesANameThatBeginsWithALetterAndRecallKeysInsertIt() throws Exception {
        // The STO dialog refuses an empty name and a name starting with a digit, each time with a
        // toast.
        calc.run("tap 5", "tap STO");
        assertTrue(calc.run("click Set").contains("toast: A variable name must begin with a letter"));
        assertTrue(calc.run("type 1a", "click Set").contains("toast: A variable name must begin with a letter"));
        // back closes the dialog, and the keyboard's done action confirms the name b and stores
        // the 5.
        calc.run("back", "tap STO", "type b", "done");
        assertEquals("b = 5", calc.text(R.id.AnswerText));

        // Clicking the row "b = 5" in the variable list inserts the name.
        calc.run("long rclx", "click b = 5");
        assertEquals("b", equation().getText().toString());
        // ANS also gives b, the last stored name, while RCL inserts its value, 5.
        calc.run("tap CLR", "tap ANS");
        assertEquals("b", equation().getText().toString());
        calc.run("tap CLR", "tap RCL");
        assertEquals("5", equation().getText().toString());
    }

    @Test
    public void pickersSwitchTabsAndInsert() throws Exception {
        // Each picker opens on the tab clicked by its label, and Standard atmosphere inserts its
        // value as the digits 101325.
        calc.run("tap CONST", "click phy", "click Standard atmosphere");
        assertEquals("101325", equation().getText().toString());
        // A function picked after a number is joined to it with *, so the equation reads
        // 101325*sum(.
        calc.run("tap FN", "click stat", "click sum (x1, x2, ...)");
        assertTrue(equation().getText().toString().startsWith("101325*sum("));
    }

    @Test
    public void keysAndTheFavouriteLayoutPickerChangeLayouts() throws Exception {
        // The long press switches to layout sci-3, whose name shows on the answer line and whose
        // key list ends with CONST 0 . E + =.
        calc.run("long KEYS");
        assertEquals("sci-3", calc.text(R.id.AnswerText));
        assertTrue(calc.run("show").contains("CONST 0 . E + ="));

        calc.run("menu", "click Favourite layouts");
        assertTrue(calc.run("show").contains("layout picker: shown"));
        // Favourite marks the shown layout as preferred.
        calc.run("click Favourite");
        assertTrue(CalcPreferences.INSTANCE.isPreferredlayout("sci-3"));
        // Next layout previews fin-1, and Done returns to sci-3 and hides the picker.
        calc.run("click Next layout");
        assertEquals("fin-1", calc.text(R.id.AnswerText));
        calc.run("click Done");
        assertEquals("sci-3", calc.text(R.id.AnswerText));
        assertFalse(calc.run("show").contains("layout picker"));
    }

    @Test
    public void theNextStartShowsTheLastLayout() throws Exception {
        calc.run("long KEYS");
        // A second start builds a new activity, which must still show the layout chosen before it.
        calc.start();
        assertTrue(calc.run("show").contains("CONST 0 . E + ="));
    }

    @Test
    public void drawerItemsShowTheirDialogsAndSendTheirIntents() throws Exception {
        InputMethodManager keyboard = calc.activity.getSystemService(InputMethodManager.class);
        // The soft keyboard is opened first, so the test can check that opening the drawer leaves
        // it visible.
        keyboard.showSoftInput(equation(), 0);
        // A later layout pass of the window, here with the drawer opening, leaves the keyboard as it was.
        calc.activity.findViewById(R.id.BtnGroup).requestLayout();
        calc.run("tap …");
        assertTrue(shadowOf(keyboard).isSoftInputVisible());
        assertTrue(calc.run("show").contains("drawer:   open"));
        assertTrue(calc.run("click Help", "show").contains("[Help] [OK]"));
        assertTrue(calc.run("back", "click About", "show").contains("version 1.0"));
        // Each item sends its intent. The driver reports intents to other apps after "sent:" and a
        // chooser's wrapped intent after "for:".
        String sent = calc.run("back", "click Tell a friend", "click Like", "click Review", "click Send feedback");
        assertTrue(sent.contains("sent: android.intent.action.CHOOSER"));
        assertTrue(sent.contains("for: android.intent.action.SEND type=text/plain"));
        assertTrue(sent.contains("sent: android.intent.action.VIEW https://www.facebook.com/"));
        assertTrue(sent.contains("sent: android.intent.action.VIEW market://details?id=com.evvatix.calculator"));
        assertTrue(sent.contains("for: android.intent.action.SENDTO mailto:"));
        calc.run("back");
        assertFalse(calc.run("show").contains("drawer"));
    }
}
