package com.evvatix.calculator.convert

import android.app.Activity

/**
 * The unit conversion screen that the "conv" key starts (its conversions come with issue 8).
 */
class UnitConversionActivity : Activity()
