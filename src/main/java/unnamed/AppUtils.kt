/*
 * Each function builds an Intent and starts it on the given context; getVersionName reads the
 * package manager.
 */
package unnamed

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.evvatix.calculator.R

/**
 * Store listing, feedback mail and version name of the app.
 */
object AppUtils {
    private const val FEEDBACK_ADDRESS = "feedback@vendor.example"

    /**
     * Opens the app's page in a store app, or in the browser when no store app is installed.
     */
    fun openStoreListing(context: Context, packageName: String) {
        try {
            // When nothing handles the market scheme, startActivity throws
            // ActivityNotFoundException and the web page of the same listing opens instead.
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
        } catch (e: ActivityNotFoundException) {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName")))
        }
    }

    fun sendFeedbackEmail(context: Context, subject: String?, body: String) {
        // SENDTO with a mailto address offers only mail apps; a null subject falls back to the
        // same string that titles the chooser.
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$FEEDBACK_ADDRESS"))
        intent.putExtra(Intent.EXTRA_SUBJECT, subject ?: context.getString(R.string.feedback_email))
        intent.putExtra(Intent.EXTRA_TEXT, body)
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.feedback_email)))
    }

    /**
     * A null versionName gives an empty string.
     */
    fun getVersionName(context: Context): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
}
