package com.evvatix.calculator.convert

import android.app.Activity

class UnitConversionActivity : Activity()
