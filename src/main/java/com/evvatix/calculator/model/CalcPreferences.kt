/*
 * Saves the user's preferred layout ids as one string set under a single key and reads them back,
 * with a fallback for when none are stored.
 */
package com.evvatix.calculator.model

import com.evvatix.calculator.App
import unnamed.Logger
import unnamed.PreferencesBase

object CalcPreferences : PreferencesBase(App.instance.mapper) {
    private val TAG = CalcPreferences::class.java.simpleName
    private const val KEY_LAYOUTS = "layouts"

    fun clearPreferences() {
        remove(KEY_LAYOUTS)
    }

    fun getPreferredLayouts(defaultLayouts: List<String>? = null): List<String> {
        val stringSet = getStringSet(KEY_LAYOUTS, null)
        Logger.debug(TAG, "getPreferredLayouts %s", stringSet)
        // An absent or empty stored set yields the given defaults, or an empty list when none are
        // given, so isPreferredlayout is false until something is saved.
        return if (stringSet.isNullOrEmpty()) defaultLayouts ?: emptyList() else stringSet.toList()
    }

    fun isPreferredlayout(id: String): Boolean {
        return getPreferredLayouts().contains(id)
    }

    fun setPreferredLayouts(layouts: List<String>) {
        Logger.debug(TAG, "setPreferredLayouts(%s)", layouts)
        // Turning the list into a set drops duplicates and order, so ["b","a","b"] reads back as
        // two ids in set order.
        saveStringSet(KEY_LAYOUTS, HashSet(layouts))
    }

}
