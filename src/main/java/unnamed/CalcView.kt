/*
 * Drives a calculator screen: it builds the key grid from a JSON layout chosen for the current
 * orientation and sends each key press to one shared Calculator and the on-screen EquationView.
 * Layouts, functions, constants and the overall definition are read from asset JSON files, and the
 * last three are cached after the first read. `initialize` must run once the content view exists.
 * It loads the preferred layout names, builds the first layout and attaches a text watcher, so
 * each edit re-evaluates the expression and records the prior text for undo. The `mode` bits for
 * 2nd and Hyp survive only until the next ordinary key. Stored variables and history entries come
 * back through dialogs and `onActivityResult` into `applyHistoryState`.
 */
package unnamed

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.content.res.Configuration
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.inputmethod.EditorInfo
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import android.widget.TabHost
import android.widget.TextView
import android.widget.Toast
import android.widget.ToggleButton

import androidx.recyclerview.widget.RecyclerView

import com.evvatix.calculator.App
import com.evvatix.calculator.CalcActivity
import com.evvatix.calculator.EquationView
import com.evvatix.calculator.R
import com.evvatix.calculator.apps.AppPickerActivity
import com.evvatix.calculator.convert.UnitConversionActivity
import com.evvatix.calculator.history.HistoryActivity
import com.evvatix.calculator.model.CalcButton
import com.evvatix.calculator.model.CalcConstant.Companion as CalcConstant
import com.evvatix.calculator.model.CalcConstants
import com.evvatix.calculator.model.CalcDefinition
import com.evvatix.calculator.model.CalcFunctions
import com.evvatix.calculator.model.CalcLayout
import com.evvatix.calculator.model.CalcPreferences
import com.evvatix.calculator.model.CalcState
import com.evvatix.calculator.model.Calculator
import com.evvatix.calculator.model.Calculator.Companion as CalculatorCompanion

import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.ArrayList

import kotlin.math.max

import unnamed.MenuHandler.INSTANCE as MenuHandler
import unnamed.ScreenMetrics.INSTANCE as DeviceInfo
import unnamed.TypeConverter.INSTANCE as TypeConverter

class CalcView(manager: FragmentManagerLike) : ViewPresenter(manager) {

	/**
	 * Only `setupLayout` assigns this. `calculateScale`, `updateScale`, `findCurrentLayout`,
	 * `toggleFavoriteLayout` and the "keys" branch read it, so they throw
	 * UninitializedPropertyAccessException before the first layout is built.
	 */
	lateinit var calcLayout: CalcLayout
		private set
	/**
	 * Set by `updateScale` as screen pixels per layout unit, then passed to ButtonFactory for
	 * every button view.
	 */
	private var scaleX: Float = 0f
	private var scaleY: Float = 0f
	private var initialized: Boolean = false
	/**
	 * The equation text just before the latest edit, saved by the text watcher; "undo" restores it
	 * once and then nulls it.
	 */
	private var lastExpression: String? = null
	/**
	 * Last state returned by `saveVariable`. "ans" prefers it over the calculator's last history
	 * entry, and "clrhis" nulls it.
	 */
	private var lastState: CalcState? = null
	/**
	 * Bit set of MODE_2ND (1) and MODE_HYP (2); `handleKey` resets it to MODE_NONE after every key
	 * except "2nd" and "hyp".
	 */
	private var mode: Int = MODE_NONE
	/**
	 * Key names found here skip literal insertion and go to `handleVariableKey`, which can load
	 * the mapped expression.
	 */
	private val presetValues: MutableMap<String, String> = HashMap()
	/**
	 * Ordered layout names that `findCurrentLayout` cycles through; `resetLayout` swaps it out
	 * temporarily.
	 */
	private var preferredLayouts: List<String> = ArrayList()
	private val layoutResId: Int = R.layout.calc

	private var calcActivity: CalcActivity? = null

	/**
	 * Looked up in the content view on every access, so it fails if read before the view is
	 * inflated.
	 */
	val equationView: EquationView get() = getContentView().findViewById(R.id.EquationText)

	val equationText: String get() = equationView.text.toString()

	/**
	 * Read once on first use, with `parseAll` run on each function. Any exception is logged and an
	 * empty CalcFunctions is returned. Lazy caches that fallback too, so a failed load is not
	 * retried.
	 */
	private val functionsLazy = lazy {
		try {
			val stream = getActivity().assets.open("fns.json")
			val reader = BufferedReader(InputStreamReader(stream))
			val result = App.instance.mapper.readValue(reader, CalcFunctions::class.java)
			for (function in result.functions) {
				function.parseAll()
			}
			return@lazy result
		} catch (e: Exception) {
			Logger.error("CalcView", "loadFunctions: %s", e)
		}
		CalcFunctions()
	}

	val calcFunctions: CalcFunctions
		get() = functionsLazy.value

	/**
	 * Same load-once pattern as the functions, over constants.json; on failure an empty
	 * CalcConstants is cached.
	 */
	private val constantsLazy = lazy {
		try {
			val stream = getActivity().assets.open("constants.json")
			val reader = BufferedReader(InputStreamReader(stream))
			val result = App.instance.mapper.readValue(reader, CalcConstants::class.java)
			for (constant in result.constants) {
				constant.parseAll()
			}
			return@lazy result
		} catch (e: Exception) {
			Logger.error("CalcView", "loadConstants: %s", e)
		}
		CalcConstants()
	}

	/**
	 * Unlike the other two loaders this runs no `parseAll` pass; on failure a default
	 * CalcDefinition is cached.
	 */
	private val definitionLazy = lazy {
		try {
			val stream = getActivity().assets.open("calcdef.json")
			val reader = BufferedReader(InputStreamReader(stream))
			return@lazy App.instance.mapper.readValue(reader, CalcDefinition::class.java)
		} catch (e: Exception) {
			Logger.error("CalcView", "loadCalcDefinition: %s", e)
		}
		CalcDefinition()
	}

	val calcDefinition: CalcDefinition
		get() = definitionLazy.value

	val calcConstants: CalcConstants
		get() = constantsLazy.value

	init {
		// Only a CalcActivity host is kept, so the "..." drawer key does nothing under any other
		// activity.
		if (manager.getActivity() is CalcActivity) {
			calcActivity = manager.getActivity() as CalcActivity
		}
		initPresetValues()
	}

	/**
	 * Moves to the next preferred layout after the current one, shows its id in the answer line
	 * and builds it. Example: preferred [a, b, c], current b, gives c if c matches the
	 * orientation; from c it wraps to the first match via `defaultLayout`. With `reset` true, the
	 * full definition list is searched instead and the layout id is not persisted. The saved list
	 * is restored afterwards either way.
	 */
	fun resetLayout(reset: Boolean = false) {
		val preferred = preferredLayouts
		if (reset) {
			preferredLayouts = calcDefinition.layouts
		}
		val current = findCurrentLayout()
		showAnswer(current.id)
		setupLayout(current, reset)
		preferredLayouts = preferred
	}

	fun showToast(message: String) {
		Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show()
	}

	/**
	 * Needs at least 32 characters and groups the first 32 into eight space-separated nibbles, for
	 * example "…00001010" ends in "0000 1010". Shorter input throws
	 * StringIndexOutOfBoundsException.
	 */
	fun formatBinary(value: String): String {
		val s1 = value.substring(0, 4)
		val s2 = value.substring(4, 8)
		val s3 = value.substring(8, 12)
		val s4 = value.substring(12, 16)
		val s5 = value.substring(16, 20)
		val s6 = value.substring(20, 24)
		val s7 = value.substring(24, 28)
		val s8 = value.substring(28, 32)
		return s1 + " " + s2 + " " + s3 + " " + s4 + " " + s5 + " " + s6 + " " + s7 + " " + s8
	}

	fun evaluateExpression(variable: String?): Boolean = showStoredVariable(variable, true)

	/**
	 * Re-evaluates the whole equation on every call. No output gives "" for an empty expression,
	 * otherwise the error string. A result gets the "=  " prefix, and a current variable goes in
	 * front: variable x with output 5 shows "x =  5".
	 */
	fun updateAnswer() {
		val expr = equationText
		val calc = calculator
		calc.evaluate(expr)
		val outputText = calc.outputValue ?: (if (expr.isEmpty()) "" else ResourceStrings.getString(R.string.error))
		var result = if (outputText.isNotEmpty()) "=  " + outputText else outputText
		if (calc.currentVariable != null) {
			result = calc.currentVariable + " " + result
		}
		showAnswer(result)

		// In base 16 the current value is also shown as its 64-bit pattern, zero-padded by `%64s`.
		// The high 32 bits go to the upper view and the low 32 to the lower, so 10 ends the lower
		// view with "1010".
		if (calc.isBase16) {
			val binaryHigher = getContentView().findViewById<TextView>(R.id.binary_display_higher)
			val binaryLower = getContentView().findViewById<TextView>(R.id.binary_display_lower)
			val l = TypeConverter.toLong(calc.currentValue)
			val bin = String.format("%64s", java.lang.Long.toBinaryString(l)).replace(' ', '0')
			binaryHigher.text = formatBinary(bin.substring(0, 32))
			binaryLower.text = formatBinary(bin.substring(32))
		}
	}

	/**
	 * Returns false and changes nothing when the calculator has no output or the name is rejected.
	 * Clearing runs before `showAnswer` because the text watcher blanks the answer on that edit;
	 * the reverse order would lose the "name = value" display.
	 */
	fun showStoredVariable(variableName: String?, clearEquationText: Boolean): Boolean {
		val value = calculator.outputValue
		if (value == null || value.isEmpty()) {
			return false
		}
		val state = saveVariable(variableName)
		if (state == null) {
			return false
		}
		if (clearEquationText) {
			clearEquation()
		}
		val variable = state.variable
		showAnswer((if (variable == null) "" else "$variable = ") + value)
		return true
	}

	/**
	 * Estimates the equation block as lines+1 answer-line heights plus the area's other height.
	 * Example: answer 60, 2 lines, area 300, equation view 120 gives 3*60 + (300-120-60) = 300.
	 * With the view's top at 100 on a 1920 screen and no binary rows, the buttons get 1920-100-300
	 * = 1520. Heights are zero before the views are laid out.
	 */
	fun calculateScale(equationViewLines: Int) {
		val answerView = getContentView().findViewById<TextView>(R.id.AnswerText)
		val answerViewHeight = answerView.height
		val equationArea = getContentView().findViewById<View>(R.id.EquationArea)
		val equationView = equationView
		val equationViewHeight = (equationViewLines + 1) * answerViewHeight +
			(equationArea.height - equationView.height - answerViewHeight)
		var screenWidth = DeviceInfo.screenWidth
		var screenHeight = DeviceInfo.screenHeight
		val binaryHigher = getContentView().findViewById<View>(R.id.binary_display_higher)
		val binaryLower = getContentView().findViewById<View>(R.id.binary_display_lower)
		var binaryHeight = 0
		// Only visible binary rows take space from the button group, so `setupLayout` sets their
		// visibility before calling here.
		if (binaryHigher != null && binaryHigher.visibility == View.VISIBLE) {
			binaryHeight += binaryHigher.height
		}
		if (binaryLower != null && binaryLower.visibility == View.VISIBLE) {
			binaryHeight += binaryLower.height
		}
		Logger.debug("CalcView", "***** calculateScale:" + calcLayout + " eqViewHeight=" + equationViewHeight +
			" eqArea.w=" + equationArea.width + " eqArea.h=" + equationArea.height)
		val viewLoc = intArrayOf(0, 0)
		equationView.getLocationOnScreen(viewLoc)
		val btnGroupHeight = screenHeight - viewLoc[1] - equationViewHeight - binaryHeight
		Logger.debug("CalcView", "*****   screenWidth=" + screenWidth + " screenHeight=" + screenHeight + " btnGroupHeight=" + btnGroupHeight)
		updateScale(screenWidth, btnGroupHeight)
	}

	/**
	 * A null name stores an unnamed result. A non-null name must start with a letter; an empty
	 * name is checked as a space, so it is rejected with a toast. `updateAnswer` runs first so the
	 * stored state matches the current text.
	 */
	fun saveVariable(name: String?): CalcState? {
		if (name != null) {
			val first = if (name.isEmpty()) ' ' else name.get(0)
			if (!Character.isLetter(first)) {
				showToast(ResourceStrings.getString(R.string.must_begin_with_letter))
				return null
			}
		}
		updateAnswer()
		lastState = calculator.storeCurrent(name)
		return lastState
	}

	/**
	 * Each scale divides available pixels by layout size plus padding on both sides. Example:
	 * width 1080, layout width 500, horizontal padding 20 gives 1080 / 540 = 2.0.
	 */
	fun updateScale(screenWidth: Int, btnGroupHeight: Int) {
		scaleX = screenWidth * 1.0f / (calcLayout.width + ButtonFactory.getHorizontalPadding() * 2)
		scaleY = btnGroupHeight * 1.0f / (calcLayout.height + ButtonFactory.getVerticalPadding() * 2)
		Logger.debug("CalcView", "*****   calcLayout.Width=" + calcLayout.width + " calcLayout.Height=" + calcLayout.height + " btnGroupHeight=" + btnGroupHeight + " scaleX=" + scaleX + " scaleY=" + scaleY)
	}

	/**
	 * Adds or removes the current layout id in the persisted favourites and mirrors the change in
	 * memory, so the next "keys" press cycles the new list.
	 */
	fun toggleFavoriteLayout() {
		val layouts = CalcPreferences.getPreferredLayouts().toMutableList()
		val layoutViewId = calcLayout.id
		if (layouts.contains(layoutViewId)) {
			layouts.remove(layoutViewId)
			Analytics.logEvent("fav_layout_removed", "layout", layoutViewId)
		} else {
			layouts.add(layoutViewId)
			Analytics.logEvent("fav_layout", "layout", layoutViewId)
		}
		CalcPreferences.setPreferredLayouts(layouts)
		preferredLayouts = layouts
	}

	/**
	 * Switches SI units for all constants, but only notifies the adapter of the visible tab, and
	 * only when that tab is a ListView with a BaseAdapter.
	 */
	fun refreshTabs(tabs: TabHost, useSI: Boolean) {
		CalcConstant.useSI(useSI)
		val tabId = tabs.currentTabTag
		val view = tabs.tabContentView.findViewWithTag<View>(tabId)
		if (view is ListView) {
			val adapter = view.adapter
			if (adapter is BaseAdapter) {
				adapter.notifyDataSetChanged()
			}
		}
	}

	/**
	 * Builds text such as "2nd Hyp INS " followed by the calculator's own mode string.
	 */
	fun updateModeText() {
		var modeText = if (isSecondMode()) "2nd " else ""
		modeText += if (isHypMode()) "Hyp " else ""
		modeText += if (equationView.insertMode) "INS " else ""
		modeText += calculator.modeString
		getContentView().findViewById<TextView>(R.id.ModeText).text = modeText
	}

	fun clearEquation() {
		val equationView = equationView
		equationView.setText("")
		equationView.isCursorVisible = true
		calculator.clearCurrent()
	}

	fun deleteChar() {
		equationView.backspace()
	}

	fun showStoreDialog() {
		val dialog = VariableDialog(this)
		dialog.show()
	}

	/**
	 * In 2nd mode a button without a second function falls back to its primary key.
	 */
	fun handleButton(button: CalcButton) {
		if (isSecondMode()) {
			val key2 = button.keyFn2
			handleKey(key2 ?: button.keyFn)
		} else {
			handleKey(button.keyFn)
		}
	}

	/**
	 * Named commands are matched first, then preset variables, then A–F digits (only in base 16),
	 * and anything else is inserted literally. In Hyp mode the literal goes through `toHyperbolic`
	 * first. "2nd" and "hyp" return early so their mode survives to the next key. Every other
	 * branch falls through to the mode reset at the end.
	 */
	private fun handleKey(keyVal: String) {
		val equationView = equationView
		when {
			"2nd" == keyVal -> {
				toggleSecondFlag()
				updateModeText()
				return
			}
			"hyp" == keyVal -> {
				// Assigns rather than ORs, so a pending 2nd flag is dropped when Hyp is chosen.
				mode = MODE_HYP
				updateModeText()
				return
			}
			"clr" == keyVal -> clearEquation()
			"undo" == keyVal -> {
				// Setting the text fires the watcher, which overwrites `lastExpression`. The
				// following null assignment means a second undo does nothing until another edit.
				val undoText = lastExpression
				if (undoText != null) {
					equationView.setText(undoText)
					lastExpression = null
				}
			}
			"lft" == keyVal -> equationView.moveCursorLeft()
			"rt" == keyVal -> equationView.moveCursorRight()
			"up" == keyVal -> equationView.moveCursorVertically(-1)
			"dn" == keyVal -> equationView.moveCursorVertically(+1)
			"del" == keyVal -> deleteChar()
			"ins" == keyVal -> {
				equationView.toggleInsertMode()
				updateModeText()
			}
			"deg" == keyVal -> {
				calculator.toggleAngleMode()
				updateAnswer()
				updateModeText()
			}
			"sci/eng" == keyVal -> {
				calculator.cycleNotationMode()
				updateAnswer()
				updateModeText()
			}
			"sci" == keyVal -> {
				calculator.toggleScientificNotation()
				updateAnswer()
				updateModeText()
			}
			"eng" == keyVal -> {
				calculator.toggleEngineeringNotation()
				updateAnswer()
				updateModeText()
			}
			"1/x" == keyVal -> {
				val recipText = "1/" + CalculatorCompanion.addParens(equationText)
				setEquationText(recipText)
				equationView.selectAroundOffset(0)
			}
			"hex" == keyVal -> {
				// The text is evaluated before the base changes so `currentValue` reflects it,
				// then rewritten in the new base; "base" below does the same with
				// `cycleRadixMode`.
				val calc = calculator
				calc.evaluate(equationText)
				calc.toggleHexMode()
				setEquationText(calc.toCurrentBase(calc.currentValue))
				updateModeText()
			}
			"base" == keyVal -> {
				val calc = calculator
				calc.evaluate(equationText)
				calc.cycleRadixMode()
				setEquationText(calc.toCurrentBase(calc.currentValue))
				updateModeText()
			}
			"=" == keyVal -> evaluateExpression(null)
			"sto>" == keyVal -> showStoreDialog()
			"sto+" == keyVal -> {
				// With history, the current text is appended as "+" plus its parenthesised form to
				// the last entry's expression, and that entry is re-evaluated. Without history,
				// the current result is stored unnamed.
				val calc = calculator
				val lastHistory = calc.lastHistory
				if (lastHistory == null) {
					saveVariable(null)
				} else {
					lastHistory.expression = lastHistory.expression + "+" + CalculatorCompanion.addParens(equationText)
					lastHistory.evaluate(calc)
				}
			}
			"ans" == keyVal -> {
				// Inserts the variable name of the last state, not its value; "rcl" below inserts
				// the value.
				val lastState = lastState ?: calculator.lastHistory
				if (lastState != null) {
					equationView.insertText(lastState.variable)
					updateAnswer()
				}
			}
			"rcl" == keyVal -> {
				val lastHistory = calculator.lastHistory
				if (lastHistory != null) {
					equationView.insertText("" + lastHistory.value)
					updateAnswer()
				}
			}
			"his" == keyVal -> openHistory()
			"rclx" == keyVal -> showHistoryDialog(TARGET_VARIABLE)
			"clrhis" == keyVal -> {
				// Also nulls `lastState`, so "ans" falls back to whatever history the calculator
				// still reports.
				val calc = calculator
				calc.history.clear()
				calc.clearTable()
				lastState = null
			}
			"const" == keyVal -> showConstantPicker()
			"fn" == keyVal -> showFunctionPicker()
			"apps" == keyVal -> {
				val intent = Intent(getActivity(), AppPickerActivity::class.java)
				// The current output is attached for the opened activity only when one exists.
				if (calculator.outputValue != null) {
					intent.putExtra(CalcActivity.valueKey, calculator.outputValue)
				}
				startActivity(intent)
			}
			"conv" == keyVal -> {
				val intent = Intent(getActivity(), UnitConversionActivity::class.java)
				if (calculator.outputValue != null) {
					intent.putExtra(CalcActivity.valueKey, calculator.outputValue)
				}
				startActivity(intent)
			}
			"keys" == keyVal -> {
				resetLayout()
				Analytics.logEvent("keys", "layout", calcLayout.id)
			}
			"help" == keyVal -> MenuHandler.showHelpDialog(getActivity())
			"..." == keyVal -> {
				val activity = calcActivity
				activity?.toggleDrawer()
			}
			hasPresetValue(keyVal) -> handleVariableKey(keyVal)
			calculator.isBase16 && isHexDigit(keyVal) -> equationView.insertText(keyVal, false)
			else -> equationView.insertText(if (isHypMode()) toHyperbolic(keyVal) else keyVal)
		}
		// Ends a one-shot 2nd or Hyp after the key it applied to.
		if (mode != MODE_NONE) {
			mode = MODE_NONE
			updateModeText()
		}
	}

	/**
	 * With no current variable and a non-empty equation, the result is stored under the key name
	 * and the text is kept. Otherwise the mapped preset expression replaces the text and is
	 * evaluated, then stored under the key name, and the equation is cleared. A key with no
	 * mapping loads an empty expression.
	 */
	private fun handleVariableKey(keyVal: String) {
		val currentVariable = calculator.currentVariable
		if (currentVariable == null && "" != equationText) {
			showStoredVariable(keyVal, false)
		} else {
			val expr = presetValues[keyVal] ?: ""
			setEquationText(expr)
			updateAnswer()
			evaluateExpression(keyVal)
		}
	}

	/**
	 * Clears only when the mode is exactly MODE_2ND and otherwise sets the bit: 0→1, 1→0, 2→3.
	 */
	fun toggleSecondFlag() {
		if (mode == MODE_2ND) {
			mode = MODE_NONE
		} else {
			mode = mode or MODE_2ND
		}
	}

	/**
	 * The full string is set first. Strings longer than 19 characters that begin with "=" are
	 * replaced by the rest with leading and then trailing characters at or below space removed.
	 * Example: "=  " followed by 20 digits shows just the digits, and an all-blank rest shows "".
	 */
	private fun showAnswer(s: String) {
		val t = getContentView().findViewById<TextView>(R.id.AnswerText)
		t.text = s
		val occurs = s.length > 19 && s.startsWith("=")
		if (occurs) {
			// long answers: drop the leading '=' and trim surrounding whitespace
			val answerText = s.substring(1)
			var startOffset = 0
			var endOffset = answerText.length - 1
			var isBlank = false
			while (startOffset <= endOffset) {
				val testStart = if (!isBlank) startOffset else endOffset
				if (answerText.get(testStart).toInt() <= ' '.toInt()) {
					if (!isBlank) startOffset++
					else endOffset--
				} else {
					if (!isBlank) isBlank = true
					else break
				}
			}
			t.text = answerText.subSequence(startOffset, endOffset + 1).toString()
		}
	}

	/**
	 * Fires the text watcher, which re-evaluates the answer, then moves the cursor to the end.
	 */
	fun setEquationText(text: String) {
		val equationView = equationView
		equationView.setText(text)
		equationView.setSelection(equationView.text.length)
	}

	/**
	 * TARGET_HISTORY restores the calculator state and the whole expression. TARGET_VARIABLE and
	 * TARGET_VALUE insert the name or value at the cursor. Any other target only refreshes the
	 * answer.
	 */
	fun applyHistoryState(state: CalcState, target: Int) {
		if (target == TARGET_HISTORY) {
			calculator.setFromHistory(state)
			setEquationText(state.expression)
			updateModeText()
		} else if (target == TARGET_VARIABLE) {
			equationView.insertWithImplicitOperator(state.variable)
		} else if (target == TARGET_VALUE) {
			equationView.insertWithImplicitOperator(state.value.toString())
		}
		updateAnswer()
	}

	fun setInsertMode(insertMode: Boolean) {
		equationView.setInsertMode(insertMode)
		updateModeText()
	}

	/**
	 * Does nothing when the radix is unchanged. The text is evaluated in the old radix before
	 * switching, and rewritten only when non-empty, so an empty equation stays empty.
	 */
	private fun setRadix(radix: Int) {
		val calc = calculator
		if (radix != calc.radix) {
			val expr = equationText
			calc.evaluate(expr)
			calc.setRadix(radix)
			if (expr.isNotEmpty()) {
				setEquationText(calc.toCurrentBase(calc.currentValue))
				updateAnswer()
			}
			updateModeText()
		}
	}

	/**
	 * Rebuilds only for a non-null layout that is a different object from the current one.
	 * `loadLayout` deserializes a new object on each call, so reloading the same name still
	 * rebuilds.
	 */
	fun setupLayout(newCalcLayout: CalcLayout?, reset: Boolean = false) {
		if (newCalcLayout != null && (!this::calcLayout.isInitialized || newCalcLayout !== calcLayout)) {
			val btnGroup = getContentView().findViewById<ViewGroup>(R.id.BtnGroup)
			PerformanceTrace.trace("setupLayout first") {
				calcLayout = newCalcLayout
				// During a reset cycle the browsed layout is not saved as the last used one.
				if (!reset) {
					CalcPreferences.saveString(LAYOUT_KEY, calcLayout.id)
				}
				val answerTextHeight = getContentView().findViewById<TextView>(R.id.AnswerText).height
				var numLines = calcLayout.expressionLineCount
				// Compact screens lose one expression line only above two lines: 3 becomes 2, and
				// 2 stays 2.
				if (isCompactScreenLayout() && numLines > 2) {
					numLines--
				}
				val equationViewHeight = numLines * answerTextHeight
				Logger.debug("CalcView", "***** setupLayout" + calcLayout.id + ":" +
					(if (calcLayout.isPortraitOrientation) "portrait" else "landscape") +
					" lines=" + numLines + " eqHeight=" + equationViewHeight +
					" singleLineHeight=" + answerTextHeight)
				equationView.setLines(numLines)
				val layoutParams = equationView.layoutParams
				layoutParams.height = equationViewHeight
				equationView.layoutParams = layoutParams
				equationView.setHeight(equationViewHeight)
				var visibility = View.VISIBLE
				// Programmer layouts switch to radix 16 and show the binary rows; every other
				// layout switches to radix 10 and hides them.
				if (calcLayout.isProgrammer) {
					setRadix(16)
					equationView.setSelectWord(false)
				} else {
					setRadix(10)
					equationView.setSelectWord(true)
					visibility = View.GONE
				}
				val binaryHigher = getContentView().findViewById<View>(R.id.binary_display_higher)
				val binaryLower = getContentView().findViewById<View>(R.id.binary_display_lower)
				binaryHigher?.visibility = visibility
				binaryLower?.visibility = visibility
				// Old buttons are removed before `calculateScale` so the new scale is ready before
				// any button is created.
				btnGroup.removeAllViews()
				calculateScale(numLines)
			}
			val theme = calcDefinition.getTheme("one")
			PerformanceTrace.trace("buttons") {
				for (button in calcLayout.buttons) {
					val view = ButtonFactory.createButtonView(getActivity(), button, scaleX, scaleY, theme)
					btnGroup.addView(view)
					// A click runs the key normally. A long press flips the 2nd flag first, and
					// `handleKey` clears the mode afterwards, so the press applies the second
					// function once. If 2nd was already on, a long press uses the primary key.
					view.setOnClickListener { v ->
						if (v.tag is CalcButton) {
							handleButton(v.tag as CalcButton)
						}
					}
					// a long press applies the key's second function
					view.setOnLongClickListener { v ->
						if (v.tag is CalcButton) {
							toggleSecondFlag()
							handleButton(v.tag as CalcButton)
							true
						} else {
							false
						}
					}
				}
			}
			Logger.debug("CalcView", "*****   done")
		}
	}

	/**
	 * The orientation argument is only logged; `chooseLayout` reads the orientation from the
	 * configuration. On compact screens "sci-1" is swapped for "sci-3".
	 */
	fun setupOrientation(orientation: Int) {
		Logger.debug("CalcView", "***** setupOrientation:" + (if (orientation == Configuration.ORIENTATION_PORTRAIT) "portrait" else "landscape"))
		val calcLayout = chooseLayout()
		Logger.debug("CalcView", "setupOrientation: " + calcLayout)
		val newCalcLayout = if (isCompactScreenLayout() && calcLayout.id == "sci-1") loadLayout("sci-3") else calcLayout
		PerformanceTrace.trace("setupLayout") {
			this.setupLayout(newCalcLayout)
		}
	}

	fun showConstantPicker() {
		val dialog = Dialog(getActivity())
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
		dialog.setContentView(R.layout.constant_picker)
		val tabs = dialog.findViewById<TabHost>(R.id.constant_tabs)
		val toggle = dialog.findViewById<ToggleButton>(R.id.btnSiToggleXml)
		// The SI toggle changes how constants are shown and refreshes the current tab.
		toggle.setOnCheckedChangeListener { _, checked -> refreshTabs(tabs, checked) }
		tabs.setup()
		// One factory instance builds the content of every category tab.
		val tabFactory = ConstantTabFactory(calcConstants, this, dialog)
		for (cat in calcConstants.categories) {
			val spec = tabs.newTabSpec(cat)
			spec.setContent(tabFactory)
			spec.setIndicator(cat)
			tabs.addTab(spec)
		}
		val close = dialog.findViewById<Button>(R.id.btnClose)
		close.setOnClickListener { dialog.cancel() }
		dialog.show()
		Analytics.logOpened("constants")
	}

	fun showFunctionPicker() {
		val dialog = Dialog(getActivity())
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
		dialog.setContentView(R.layout.function_picker)
		val tabs = dialog.findViewById<TabHost>(R.id.function_tabs)
		tabs.setup()
		val tabFactory = FunctionTabFactory(this.calcFunctions, this, dialog)
		for (cat in this.calcFunctions.categories) {
			// The "text" category gets no tab in the function picker.
			if ("text" != cat) {
				val spec = tabs.newTabSpec(cat)
				spec.setContent(tabFactory)
				spec.setIndicator(cat)
				tabs.addTab(spec)
			}
		}
		val close = dialog.findViewById<Button>(R.id.btnClose)
		close.setOnClickListener { dialog.cancel() }
		dialog.show()
		Analytics.logOpened("functions")
	}

	fun isCompactScreenLayout(): Boolean {
		val screenLayout = getContentView().resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
		// Compact means the small screen-size class, or a larger screen dimension under 400 as
		// reported by DeviceInfo.
		return screenLayout == Configuration.SCREENLAYOUT_SIZE_SMALL || max(DeviceInfo.screenHeight, DeviceInfo.screenWidth) < 400
	}

	override fun getLayoutId(): Int {
		return layoutResId
	}

	fun hasPresetValue(varName: String): Boolean {
		return presetValues.containsKey(varName)
	}

	/**
	 * Reads "<name>.json" from assets. On any exception it logs and returns a default CalcLayout,
	 * so callers never receive null.
	 */
	private fun loadLayout(name: String): CalcLayout {
		try {
			val stream = getActivity().assets.open(name + ".json")
			val reader = BufferedReader(InputStreamReader(stream))
			val result = App.instance.mapper.readValue(reader, CalcLayout::class.java)
			Logger.info("CalcView", "loadCalcLayout($name): $result")
			return result
		} catch (e: Exception) {
			Logger.error("CalcView", "loadCalcLayout($name): $e")
			return CalcLayout()
		}
	}

	/**
	 * Loads each name in order and returns the first allowed layout whose portrait flag matches a
	 * portrait or landscape configuration. Any other orientation value matches nothing, which
	 * gives null.
	 */
	fun findFirstValidLayout(layoutNames: List<String>): CalcLayout? {
		val configOrientation = getContentView().resources.configuration.orientation
		Logger.info("CalcView", "getFirstValidCalcLayout($layoutNames): $configOrientation")
		for (name in layoutNames) {
			val layout = loadLayout(name)
			if (layout.isAllowed(allowAllLayouts())) {
				if (configOrientation == Configuration.ORIENTATION_LANDSCAPE && !layout.isPortraitOrientation) {
					return layout
				} else if (configOrientation == Configuration.ORIENTATION_PORTRAIT && layout.isPortraitOrientation) {
					return layout
				}
			}
		}
		return null
	}

	protected fun allowAllLayouts(): Boolean = true

	/**
	 * Falls back from preferred names to all defined layouts, then to a default CalcLayout.
	 */
	private fun defaultLayout(): CalcLayout {
		var layout = findFirstValidLayout(preferredLayouts)
		if (layout == null) {
			layout = findFirstValidLayout(calcDefinition.layouts)
			if (layout == null) {
				layout = CalcLayout()
			}
		}
		return layout
	}

	/**
	 * Search order is the last-used id (when saved and not blank), then the preferred names, then
	 * all defined layouts; repeats are harmless because the first match wins.
	 */
	fun chooseLayout(): CalcLayout {
		val list = preferredLayouts.toMutableList()
		Logger.debug("CalcView", "preferred layouts: $list")
		list.addAll(calcDefinition.layouts)
		Logger.debug("CalcView", "all layouts: $list")
		val lastUsedCalc = CalcPreferences.getString(LAYOUT_KEY, "")
		if (!lastUsedCalc.isBlank()) {
			list.add(0, lastUsedCalc)
		}
		return findFirstValidLayout(list) ?: CalcLayout()
	}

	/**
	 * Scans the preferred list and, after passing the current layout's id, returns the next
	 * allowed layout for this orientation. If the current id is absent or nothing after it
	 * matches, `defaultLayout` restarts from the front, which makes the cycle wrap.
	 */
	fun findCurrentLayout(): CalcLayout {
		var pastCurrent = false
		val configOrientation = getContentView().resources.configuration.orientation
		for (name in preferredLayouts) {
			val layout = loadLayout(name)
			if (layout.isAllowed(allowAllLayouts())) {
				if (pastCurrent) {
					if (configOrientation == Configuration.ORIENTATION_LANDSCAPE && !layout.isPortraitOrientation) {
						return layout
					} else if (configOrientation == Configuration.ORIENTATION_PORTRAIT && layout.isPortraitOrientation) {
						return layout
					}
				} else {
					val layoutId = layout.id
					if (layoutId == calcLayout.id) {
						pastCurrent = true
					}
				}
			}
		}
		return defaultLayout()
	}

	/**
	 * These keys are exactly the ones `hasPresetValue` accepts.
	 */
	private fun initPresetValues() {
		presetValues["n"] = "9*8"
		presetValues["i"] = "3/9"
		presetValues["pv"] = "92"
		presetValues["pmt"] = "22"
		presetValues["fv"] = "1"
	}

	/**
	 * Runs once. `preferredLayouts` must be loaded before `setupOrientation`, which searches it.
	 * The watcher is attached after the first layout is built, so text changes made during that
	 * setup are not recorded for undo.
	 */
	fun initialize() {
		if (initialized) return
		calculator.resetMode()
		preferredLayouts = CalcPreferences.getPreferredLayouts(calcDefinition.layouts)
		PerformanceTrace.trace("loadConstants") {
			this.calcConstants
		}
		val configOrientation = getActivity().resources.configuration.orientation
		Logger.debug("CalcView", "*****")
		Logger.debug("CalcView", "***** initialize")
		PerformanceTrace.trace("setupOrientation") {
			this.setupOrientation(configOrientation)
		}
		equationView.moveSelection(0)
		equationView.addTextChangedListener(object : TextWatcher {
			override fun afterTextChanged(s: Editable) {}
			// Captures the text before each edit for "undo"; the change callback then re-evaluates
			// the whole expression.
			override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
				lastExpression = equationText
			}
			override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
				updateAnswer()
			}
		})
		initialized = true
		updateModeText()
	}

	fun isSecondMode(): Boolean = (mode and MODE_2ND) > 0

	/**
	 * Checks only the first character and only uppercase A–F; an empty key throws
	 * StringIndexOutOfBoundsException.
	 */
	fun isHexDigit(key: String): Boolean {
		val charAt = key[0]
		return charAt == 'A' || charAt == 'B' || charAt == 'C' || charAt == 'D' || charAt == 'E' || charAt == 'F'
	}

	fun isHypMode(): Boolean = (mode and MODE_HYP) > 0

	fun openHistory() {
		// The chosen entry comes back through `onActivityResult` with REQUEST_HISTORY.
		startActivityForResult(Intent(getActivity(), HistoryActivity::class.java), REQUEST_HISTORY)
		Analytics.logOpened("history")
	}

	/**
	 * A tapped row is applied with `showFor` as the target; the OK button only dismisses.
	 */
	fun showHistoryDialog(showFor: Int) {
		val builder = AlertDialog.Builder(getActivity())
		builder.setInverseBackgroundForced(true)
		builder.setTitle(if (showFor == TARGET_VARIABLE) R.string.select_variable_name else R.string.history)
			.setAdapter(ListAdapterHelper(
				getActivity(),
				calculator.allHistory,
				R.layout.calc_state_list_row
			)) { _, which -> applyHistoryState(calculator.history[which], showFor) }
			.setPositiveButton(R.string.ok) { _, _ -> }
		val dialog = builder.create()
		dialog.show()
		Analytics.logOpened("history")
	}

	/**
	 * Acts only on RESULT_OK for REQUEST_HISTORY. The three extras are checked independently and
	 * applied in order: expression, then variable, then value.
	 */
	fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		var chosenState: CalcState?
		if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_HISTORY) {
			chosenState = data?.getSerializableExtra(HistoryFragment.exprKey) as? CalcState
			if (chosenState != null) {
				applyHistoryState(chosenState, TARGET_HISTORY)
			}
			chosenState = data?.getSerializableExtra(HistoryFragment.variableKey) as? CalcState
			if (chosenState != null) {
				applyHistoryState(chosenState, TARGET_VARIABLE)
			}
			chosenState = data?.getSerializableExtra(HistoryFragment.valueKey) as? CalcState
			if (chosenState != null) {
				applyHistoryState(chosenState, TARGET_VALUE)
			}
		}
	}

	/**
	 * Lists x, y and z first, then every other history state. When a variable appears more than
	 * once, the last occurrence in the history wins its slot. Missing x, y or z get placeholder
	 * states with an empty expression.
	 */
	class VariableDialog(val calcView: CalcView) : Dialog(calcView.getActivity()) {

		init {
			setTitle(R.string.input_variable_name)
			setContentView(R.layout.select_variable)
			val variableList = findViewById<RecyclerView>(R.id.variableList)
			val topVars = listOf("x", "y", "z")
			val topStates = topVars.indices.map { null as CalcState? }.toMutableList()
			val otherStates = ArrayList<CalcState>()
			for (state in calculator.allHistory) {
				val varName = state.variable
				val index = topVars.indexOf(varName)
				if (index >= 0) {
					topStates[index] = state
				} else {
					otherStates.add(state)
				}
			}
			for (i in topVars.indices) {
				var state = topStates[i]
				if (state == null) {
					state = CalcState("", null, 0, topVars[i])
				}
				if (topStates[i] == null) {
					topStates[i] = state
				}
				// Inserting at i keeps x, y and z at positions 0–2 in that order.
				otherStates.add(i, state)
			}
			val adapter = VariableListAdapter(
				calcView.getActivity(),
				otherStates,
				R.layout.select_variable_row
			)
			variableList.adapter = adapter
			// Tapping a row stores the current result under that row's variable and clears the
			// equation.
			adapter.setItemClickListener { _, _, vh, _ ->
				val variable = otherStates[vh.itemPosition()].variable
				calcView.evaluateExpression(variable)
				dismiss()
			}
			val editText = findViewById<EditText>(R.id.variableName)
			editText.setOnEditorActionListener { _, actionId, _ ->
				if (actionId == EditorInfo.IME_ACTION_DONE && calcView.evaluateExpression(editText.text.toString())) {
					dismiss()
					return@setOnEditorActionListener true
				}
				false
			}
			val okButton = findViewById<View>(R.id.btnSet)
			okButton.setOnClickListener {
				if (calcView.evaluateExpression(editText.text.toString())) dismiss()
			}
			val btnCancel = findViewById<View>(R.id.btnCancel)
			btnCancel.setOnClickListener { cancel() }
		}
	}

	companion object {
		/**
		 * One Calculator in the companion object, shared by every CalcView and by VariableDialog.
		 */
		val calculator = Calculator()
		private val REQUEST_HISTORY = 1
		private val MODE_NONE = 0
		private val MODE_2ND = 1
		private val MODE_HYP = 2
		private val TARGET_HISTORY = 1
		private val TARGET_VARIABLE = 2
		private val TARGET_VALUE = 3
		private val LAYOUT_KEY = "layout"

		/**
		 * Any input containing "sin(", "cos(" or "tan(" has every "(" replaced by "h(", so "sin("
		 * becomes "sinh(" and "asin(" becomes "asinh("; other input is unchanged.
		 */
		fun toHyperbolic(inputVal: String): String {
			if (inputVal.indexOf("sin(") >= 0 ||
				inputVal.indexOf("cos(") >= 0 ||
				inputVal.indexOf("tan(") >= 0) {
				return inputVal.replace("(", "h(")
			}
			return inputVal
		}
	}
}
