/*
 * Hosts the calculator screen: it builds the calculator view, a left-side options drawer and a
 * favourite-layout picker, and sends incoming intents through dynamic-link resolution to a
 * deep-link router. onCreate builds the view inside a performance trace and makes it the content
 * view. It then records the screen density, attaches the drawer listener and waits for the button
 * group's first layout pass before finishing calculator setup. The back key, the menu key and the
 * drawer methods all check isDrawerOpen first. Configuration changes refresh the screen metrics
 * before orientation and drawer width are recomputed.
 */
package com.evvatix.calculator

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.TextView

import androidx.drawerlayout.widget.DrawerLayout

import com.evvatix.calculator.App.Companion as App
import com.evvatix.calculator.model.CalcPreferences

import unnamed.Analytics
import unnamed.AppInfo
import unnamed.CalcView
import unnamed.DeepLinkRouter
import unnamed.ScreenMetrics.INSTANCE as DeviceInfo
import unnamed.DynamicLinks
import unnamed.DynamicLinksConfig
import unnamed.Logger
import unnamed.MenuHandler.INSTANCE as MenuHandler
import unnamed.PerformanceTrace
import unnamed.TextFormatters
import unnamed.UserInfo

import kotlin.math.max
import kotlin.math.min

/**
 * This is the main screen and activity of the app.
 */
class CalcActivity : BaseActivity() {

    /**
     * Assigned in onCreate; onActivityResult, onConfigurationChanged and the layout methods read
     * it, so calling them before onCreate throws UninitializedPropertyAccessException.
     */
    private lateinit var calcView: CalcView

    private lateinit var mDrawerLayout: DrawerLayout
    /**
     * Only logs drawer transitions; slide events go to verbose because they arrive on every frame
     * of a drag.
     */
    private var drawerListener: DrawerLayout.DrawerListener = object : DrawerLayout.DrawerListener {
        override fun onDrawerStateChanged(newState: Int) {
            Logger.debug(TAG, "onDrawerStateChanged(%d)", newState)
        }

        override fun onDrawerOpened(drawerView: View) {
            Logger.debug(TAG, "onDrawerOpened")
        }

        override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
            Logger.verbose(TAG, "onDrawerSlide(%s)", slideOffset)
        }

        override fun onDrawerClosed(drawerView: View) {
            Logger.debug(TAG, "onDrawerClosed")
            when (drawerView.id) {
            }
        }
    }

    /**
     * Logs the view's text when it is a TextView and the view itself otherwise; the action is
     * chosen only by the view id passed to MenuHandler.
     */
    fun handleMenu(view: View) {
        var name: Any? = view
        if (view is TextView) {
            name = view.text
        }
        Logger.debug(TAG, "handleMenu(%s)", name)

        MenuHandler.handleMenuItem(this, view.id)
    }

    /**
     * Returns true only when an open drawer was closed, so callers can tell whether anything
     * happened.
     */
    fun closeDrawer(): Boolean {
        if (isDrawerOpen) {
            mDrawerLayout.closeDrawer(Gravity.LEFT)
            return true
        }
        return false
    }

    val isDrawerOpen: Boolean
        get() = mDrawerLayout.isDrawerOpen(Gravity.LEFT)

    /**
     * The analytics event is logged only when the drawer actually goes from closed to open, so
     * repeated calls are not counted twice.
     */
    fun openOptionsDrawer() {
        if (!isDrawerOpen) {
            mDrawerLayout.openDrawer(Gravity.LEFT)
            Analytics.logEvent("open_options")
        }
    }

    fun handleIntent(intent: Intent?) {
        Logger.info(TAG, "handleIntent($intent)")
        Logger.info(TAG, "data: " + intent?.data)

        val task = DynamicLinks.get(DynamicLinksConfig).getDynamicLink(intent)
        task.addOnSuccessListener(this) { data ->
            val deepLink = data?.link
            Logger.info(TAG, "DynamicLink: $deepLink in $intent")
            // When resolution gives no link, the raw intent data is routed instead; if both are
            // null, DeepLinkRouter gets null.
            val uri = deepLink ?: intent?.data
            DeepLinkRouter.route(uri, this)
        }.addOnFailureListener(this) { e -> Logger.warn(TAG, "getDynamicLink:onFailure", e) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        // Results go straight to the calculator view.
        calcView.onActivityResult(requestCode, resultCode, intent)
    }

    override fun onBackPressed() {
        if (isDrawerOpen) {
            closeDrawer()
        } else
            super.onBackPressed()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val displayMetrics = resources.displayMetrics
        // Must run before updateDrawerWidth, which reads DeviceInfo.screenWidth.
        DeviceInfo.updateScreenSize(displayMetrics)
        Logger.debug(TAG, "*****")
        Logger.debug(TAG, "***** onConfigurationChanged: ")
        calcView.setupOrientation(newConfig.orientation)
        updateDrawerWidth(newConfig)
    }

    fun updateDrawerWidth(newConfig: Configuration) {
        val maxDrawerWidth = DeviceInfo.screenWidth - DeviceInfo.dpToPx(45f)
        // Non-phone devices get a third of the width in landscape and half in portrait; phones
        // override this below.
        var drawerWidth = if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            DeviceInfo.screenWidth / 3
        } else {
            DeviceInfo.screenWidth / 2
        }
        if (DeviceInfo.isPhone) {
            drawerWidth = if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                DeviceInfo.screenWidth / 2
            } else {
                maxDrawerWidth
            }
        }
        // The drawer is at least 320 dp but never wider than the screen minus 45 dp, and the upper
        // limit wins. At density 3 on a 1080 px phone in portrait: maxDrawerWidth = 1080 - 135 =
        // 945, max(945, 960) = 960, min(960, 945) = 945.
        drawerWidth = min(max(drawerWidth, DeviceInfo.dpToPx(320f)), maxDrawerWidth)
        val leftDrawer = mDrawerLayout.findViewById<View>(R.id.left_drawer)
        val lp = leftDrawer.layoutParams
        lp.width = drawerWidth
        leftDrawer.layoutParams = lp
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Log.i("Calcularis", "v" + AppInfo.versionName(this) + " " + AppInfo.buildInfo())

        // Screen metrics are set up before the calculator view is constructed.
        DeviceInfo.init(this)
        PerformanceTrace.trace("CalcView") {
            calcView = CalcView(helper)
        }

        // Content is set before findViewById, so drawer_layout and BtnGroup resolve inside the
        // calculator view's hierarchy.
        setContentView(calcView.view)
        PerformanceTrace.trace("CalcUserInfo") {
            UserInfo.tracker.start(this)
        }

        val metrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(metrics)
        // Pixels per dp, for example 3.0 on a 480 dpi screen; it is stored in the companion so
        // other code can read it while only this class writes it.
        density = TypedValue
            .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, metrics)

        TextFormatters.applyWindowFlags(window)

        mDrawerLayout = findViewById<View>(R.id.drawer_layout) as DrawerLayout
        mDrawerLayout.addDrawerListener(drawerListener)

        // Once the buttons are first laid out, hide the soft keyboard and finish initializing the calculator
        val root = findViewById<View>(R.id.BtnGroup) as ViewGroup
        root.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                try {
                    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    // Uses the equation view's window token so the keyboard is hidden for this
                    // window.
                    imm.hideSoftInputFromWindow(calcView.equationView.windowToken, 0)
                    PerformanceTrace.trace("calc view init") {
                        calcView.initialize()
                    }
                    // Removed only after initialization succeeds, so initialize runs at most once
                    // successfully.
                    root.viewTreeObserver.removeOnGlobalLayoutListener(this)
                } catch (e: Exception) {
                    // Failures during initialization are only printed, so the calculator screen still
                    // shows, and the next layout pass tries again.
                    e.printStackTrace()
                }
            }
        })

        // Handles the launching intent; later intents arrive through onNewIntent.
        handleIntent(intent)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        Logger.debug(TAG, "onKeyDown(%s)", event)
        // The menu key toggles the drawer and consumes the event, so the default menu handling
        // never runs.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            toggleDrawer()
            return true
        }

        return super.onKeyDown(keyCode, event)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        UserInfo.tracker.resume(this)
    }

    fun updateFavoriteIcon() {
        // A filled heart means the current layout is the preferred one; otherwise the outline is
        // shown.
        val star: Drawable = if (CalcPreferences.isPreferredlayout(calcView.calcLayout.id)) {
            App.getDrawable(R.drawable.heart)
        } else {
            App.getDrawable(R.drawable.heart_outline)
        }
        // setCompoundDrawables draws using the drawable's own bounds, so without this the icon
        // would have zero size.
        star.setBounds(0, 0, star.intrinsicWidth, star.intrinsicHeight)
        val favButton = findViewById<View>(R.id.favorite) as Button
        favButton.setCompoundDrawables(star, null, null, null)
    }

    /**
     * Listeners are reassigned on each call and replace the earlier ones, so opening the picker
     * repeatedly does not stack handlers.
     */
    fun showFavLayoutPicker() {
        val layoutPicker = findViewById<View>(R.id.fav_layout_picker)
        layoutPicker.visibility = View.VISIBLE

        closeDrawer()
        updateFavoriteIcon()

        val exitButton = findViewById<View>(R.id.exit_fav_layouts) as Button
        exitButton.setOnClickListener {
            layoutPicker.visibility = View.GONE
            // Closing the picker also resets the calculator layout.
            calcView.resetLayout()
        }
        val favButton = findViewById<View>(R.id.favorite) as Button
        favButton.setOnClickListener {
            calcView.toggleFavoriteLayout()
            updateFavoriteIcon()
        }
        val nextButton = findViewById<View>(R.id.next_layout) as Button
        nextButton.setOnClickListener {
            // Each button that can change the layout refreshes the heart right after, so the icon
            // matches the new layout.
            calcView.resetLayout(true)
            updateFavoriteIcon()
        }
    }

    fun toggleDrawer() {
        if (isDrawerOpen) {
            closeDrawer()
        } else {
            openOptionsDrawer()
        }
    }

    companion object {
        private val TAG = "CalcActivity"

        val valueKey = "value"

        /**
         * Stays 1 until onCreate computes the real value.
         */
        var density = 1f
            private set
    }
}
