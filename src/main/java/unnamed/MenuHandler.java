/*
 * Turns options-menu selections into actions such as sharing, opening a social page, store review,
 * feedback mail, help and about dialogs, and a favourite-layout picker. handleMenuItem returns
 * true for each id it handles and false otherwise, so the caller can pass unknown ids on. Most
 * actions also record a named analytics event. The class is stateless and is used through the
 * shared INSTANCE.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;

import com.evvatix.calculator.CalcActivity;
import com.evvatix.calculator.R;

import java.util.List;

public final class MenuHandler {
    public static final MenuHandler INSTANCE = new MenuHandler();

    public final boolean handleMenuItem(Activity context, int itemId) {
        switch (itemId) {
            case R.id.fav_layouts:
                showFavLayouts(context);
                return true;
            case R.id.tell_friend_menu:
                tellFriend(context);
                return true;
            case R.id.like_menu:
                openFacebookPage(context);
                return true;
            case R.id.review_menu:
                AppUtils.INSTANCE.openStoreListing(context, "com.evvatix.calculator");
                return true;
            case R.id.feedback_email_menu:
                // A null subject is passed, leaving the subject choice to sendFeedbackEmail.
                sendFeedback(context, null);
                return true;
            case R.id.help_menu:
                showHelpDialog(context);
                return true;
            case R.id.about_menu:
                showAboutDialog(context);
                return true;
            // The action-bar home button closes the current activity instead of navigating up.
            case android.R.id.home:
                context.finish();
                return true;
        }
        return false;
    }

    public final void tellFriend(Context context) {
        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, "I like Calcularis");
        intent.putExtra(Intent.EXTRA_TEXT, "Get the calculator I like at: http://vendor.example/apps/app.html");

        // The success event is logged only after startActivity returns, and a failure is recorded
        // as the same event with an error parameter rather than propagating.
        try {
            context.startActivity(Intent.createChooser(intent, "Share Calcularis using:"));
            Analytics.INSTANCE.logEvent("tell_friend");
        } catch (Exception e) {
            Analytics.INSTANCE.logEventWithParams("tell_friend", new String[]{"error", e.toString()});
        }
    }

    public final void openFacebookPage(Context context) {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("fb://page/000000000000000"));
        // MATCH_DEFAULT_ONLY restricts the query to activities in the default category, the ones
        // an implicit startActivity would resolve.
        final List<ResolveInfo> resolveInfo = context.getPackageManager().queryIntentActivities(
                intent, PackageManager.MATCH_DEFAULT_ONLY);

        // No app handles the fb:// link, so fall back to the web page.
        if (resolveInfo.size() == 0) {
            intent.setData(Uri.parse("https://www.facebook.com/pages/Example-Page/000000000000000"));
        }
        // NO_HISTORY keeps the opened page off the back stack; NEW_DOCUMENT exists from Lollipop
        // on, so older releases get CLEAR_WHEN_TASK_RESET instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        }
        context.startActivity(intent);
        // The event is logged without a try block, so an exception from startActivity above skips
        // it and reaches the caller.
        Analytics.INSTANCE.logEvent("like");
    }

    public final void sendFeedback(Context context, String subject) {
        // The third argument joins the app name with the version name reported by AppUtils.
        AppUtils.INSTANCE.sendFeedbackEmail(context, subject, "Calcularis " + AppUtils.INSTANCE.getVersionName(context));
    }

    public final void showAboutDialog(Context context) {
        final String version = AppUtils.INSTANCE.getVersionName(context);
        // The about message is a format string whose placeholder receives the version name.
        final String msg = String.format(ResourceStrings.getString(R.string.aboutDialogMessage), version);
        TextFormatters.INSTANCE.createDialog(context, R.string.aboutDialogTitle, msg).show();
        Analytics.INSTANCE.logEvent("about");
    }

    public final void showFavLayouts(Context context) {
        // The event is logged before the type check, so it is recorded even when the context is
        // not a CalcActivity and nothing is shown.
        Analytics.INSTANCE.logEvent("select_fav_layout");
        if (context instanceof CalcActivity) {
            ((CalcActivity) context).showFavLayoutPicker();
        }
    }

    public final void showHelpDialog(Context context) {
        // The five help paragraphs are joined into one string and shown in a single dialog.
        final String help =
                TextFormatters.INSTANCE.joinStrings(context, R.string.help1, R.string.help2, R.string.help3, R.string.help4, R.string.help5);
        TextFormatters.INSTANCE.createDialog(context, R.string.helpDialogTitle, help).show();
        Analytics.INSTANCE.logEvent("help");
    }
}
