/*
 * createButtonView sizes and places a TextView from the key's bounds, labels it with one or both
 * key names, and colors it from the theme by btnStyle with fixed fallbacks. The view keeps its
 * CalcButton as tag.
 */
package unnamed

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.StateListDrawable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.evvatix.calculator.model.CalcButton
import com.evvatix.calculator.model.Theme

/**
 * Makes the key views of a layout. A key's bounds "x,y,width,height" are in layout units; the
 * keypad has a margin of the paddings below around them, and scale turns units into pixels.
 */
object ButtonFactory {
    fun getHorizontalPadding(): Float = 1f

    fun getVerticalPadding(): Float = 1f

    fun createButtonView(activity: Activity, button: CalcButton, scaleX: Float, scaleY: Float, theme: Theme): View {
        val view = TextView(activity)
        view.tag = button
        view.gravity = Gravity.CENTER
        // The bounds must hold four numbers; a shorter list or a non-number throws.
        val b = button.bounds.split(",").map { it.trim().toFloat() }
        val width = (b[2] * scaleX).toInt()
        val height = (b[3] * scaleY).toInt()
        // For bounds "2,3,4,5" with scaleX 10 and scaleY 20: width 40 and height 100 give a 38 by
        // 98 view, left margin (2 + 1) * 10 + 1 = 31 and top margin (3 + 1) * 20 + 1 = 81; the 2
        // pixels taken and 1 added leave a 1-pixel gap on every side.
        val params = FrameLayout.LayoutParams(width - 2, height - 2)
        params.leftMargin = ((b[0] + getHorizontalPadding()) * scaleX).toInt() + 1
        params.topMargin = ((b[1] + getVerticalPadding()) * scaleY).toInt() + 1
        view.layoutParams = params
        // Text is 30 percent of the shorter side, 12 pixels in that example.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.min(width, height) * 0.3f)

        // The second function's name shows small above the key's own name.
        val name2 = button.keyName2
        if (name2.isNullOrEmpty()) {
            view.text = button.keyName
        } else {
            val label = SpannableString(name2 + "\n" + button.keyName)
            label.setSpan(RelativeSizeSpan(0.6f), 0, name2.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            view.text = label
        }

        // Each entry is theme background, theme text, fallback background and fallback text; an
        // empty theme color uses its fallback.
        val colors = when (button.btnStyle) {
            "num" -> arrayOf(theme.numColor, theme.numTextColor, "#F5F5F5", "#000000")
            "op" -> arrayOf(theme.opColor, theme.opTextColor, "#FFB74D", "#000000")
            "arrow" -> arrayOf(theme.arrowColor, theme.arrowTextColor, "#B0BEC5", "#000000")
            "shift" -> arrayOf(theme.shiftColor, theme.keyTextColor, "#1565C0", "#FFFFFF")
            else -> arrayOf(theme.keyColor, theme.keyTextColor, "#455A64", "#FFFFFF")
        }
        val color = Color.parseColor(colors[0].ifEmpty { colors[2] })
        view.setTextColor(Color.parseColor(colors[1].ifEmpty { colors[3] }))
        // A pressed key shows darker.
        val background = StateListDrawable()
        // Each channel drops to three quarters, so (200, 100, 40) presses to (150, 75, 30);
        // Color.rgb gives it full alpha.
        val pressed = Color.rgb(Color.red(color) * 3 / 4, Color.green(color) * 3 / 4, Color.blue(color) * 3 / 4)
        // The pressed state is added first because StateListDrawable uses the first matching
        // entry, and the empty set matches every state.
        background.addState(intArrayOf(android.R.attr.state_pressed), ColorDrawable(pressed))
        background.addState(intArrayOf(), ColorDrawable(color))
        view.background = background
        return view
    }
}
