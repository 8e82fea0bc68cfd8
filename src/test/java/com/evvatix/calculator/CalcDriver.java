/*
 * Runs CalcActivity under Robolectric and turns one-line commands into taps, typing, clicks and
 * key presses. It reports the window's texts, toasts and started intents. After every command,
 * idle lets 40 frames of looper time pass with drawing. events then pops finished screens and
 * opens the app's own newly started screens, keeping screens and requestCodes as parallel stacks.
 * top picks the newest dialog still showing, else the front screen, and most commands act on that
 * window.
 */
package com.evvatix.calculator;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.evvatix.calculator.model.CalcButton;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewGroup;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's side of a session with the calculator: Robolectric starts CalcActivity, and typed
 * lines tap keys, type, click, press back or menu, and print or save what the window shows.
 * README's start command runs main(); the tests drive the same commands through run().
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp", shadows = {CalcDriver.RealTabHost.class, CalcDriver.RealTabSpec.class})
public class CalcDriver {
    /** Robolectric's own TabHost stand-in shows no tabs; with these empty ones the real TabHost runs. */
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    // Returned for an unknown command and printed once when a session starts.
    static final String HELP = "commands: tap KEY | long KEY | type TEXT | done | click TEXT | back | menu | show"
            + " | png FILE | quit   (KEY: a key's label or keyFn)";

    public Activity activity;
    // How many toasts have already been reported, so events reports each new toast only once.
    private int toasts;
    /** The app's own screens opened from the calculator, the newest last, with their request codes. */
    private final List<Activity> screens = new ArrayList<>();
    // Parallel to screens: entry i is the request code that opened screens.get(i), and a negative
    // code means no result is delivered back.
    private final List<Integer> requestCodes = new ArrayList<>();

    /** The screen in front: the newest one opened, else the calculator. */
    public Activity screen() {
        return screens.isEmpty() ? activity : screens.get(screens.size() - 1);
    }

    public static void main(String[] args) {
        // Robolectric ships native graphics, which png needs, for some machines only.
        String arch = System.getProperty("os.arch").replace("amd64", "x86_64");
        String os = System.getProperty("os.name").toLowerCase().startsWith("linux") ? "linux" : "other";
        // Native graphics are chosen on every non-Linux system, and on Linux only when the bundled
        // library exists for this architecture, whose amd64 name is first mapped to x86_64.
        if (!os.equals("linux") || CalcDriver.class.getResource("/native/linux/" + arch + "/librobolectric-nativeruntime.so") != null) {
            System.setProperty("robolectric.graphicsMode", "NATIVE");
        }
        // Runs this class's @Test method, session, through JUnit, so the Robolectric runner sets
        // up the Android environment around it.
        Result result = new JUnitCore().run(CalcDriver.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // The exit status is 0 when the session passed and 1 otherwise, after each failure's stack
        // trace has been printed.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void session() throws Exception {
        start();
        System.out.println(HELP);
        System.out.println(runLine("show"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        System.out.print("> ");
        System.out.flush();
        // The loop ends on quit or at the end of input, so with no input the session ends right
        // after the first show.
        for (String line = in.readLine(); line != null && !line.trim().equals("quit"); line = in.readLine()) {
            try {
                System.out.println(runLine(line));
            } catch (Exception e) {
                // A failing command prints its exception, and the session goes on.
                System.out.println("failed: " + e);
            }
            System.out.print("> ");
            System.out.flush();
        }
    }

    public void start() {
        // setup takes the activity from creation through to visible, and idle then lets its first
        // frames run.
        activity = Robolectric.buildActivity(CalcActivity.class).setup().get();
        idle();
    }

    /** Runs command lines, one after another, and returns what they print, a line each. */
    public String run(String... lines) throws Exception {
        StringBuilder out = new StringBuilder();
        for (String line : lines) {
            // Each command's output ends with a newline even when it is empty, so tests search the
            // result with contains.
            out.append(runLine(line)).append('\n');
        }
        return out.toString();
    }

    private String runLine(String line) throws Exception {
        line = line.trim();
        // The first space splits the command from its argument: "tap sin" gives tap and sin, and
        // the argument of "type" may itself contain spaces.
        int space = line.indexOf(' ');
        String command = space < 0 ? line : line.substring(0, space);
        String arg = space < 0 ? "" : line.substring(space + 1).trim();
        String out = "";
        switch (command) {
            case "tap": key(arg, false).performClick(); break;
            case "long": key(arg, true).performLongClick(); break;
            case "type": type(arg); break;
            case "done": editText().onEditorAction(EditorInfo.IME_ACTION_DONE); break;
            case "click": click(arg); break;
            case "back": press(KeyEvent.KEYCODE_BACK); break;
            case "menu": press(KeyEvent.KEYCODE_MENU); break;
            case "show": out = show(); break;
            case "png": out = png(arg); break;
            // A blank line only idles and reports events.
            case "": break;
            // An unknown command returns HELP at once, without idling or reading events.
            default: return HELP;
        }
        idle();
        // Command output comes first, then the events, each starting on a new line; trim drops the
        // leading newline.
        return (out + events()).trim();
    }

    /** Lets time pass frame by frame, drawing the window as a screen would, so animations such as the drawer's finish. */
    private void idle() {
        View window = activity.getWindow().getDecorView();
        // The canvas is at least 1 by 1, because createBitmap rejects a zero size, as before the
        // first layout.
        Canvas screen = new Canvas(Bitmap.createBitmap(Math.max(1, window.getWidth()), Math.max(1, window.getHeight()), Bitmap.Config.ARGB_8888));
        // 40 frames of 20 ms let 800 ms of main-looper time pass.
        for (int frame = 0; frame < 40; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            window.draw(screen);
        }
    }

    /** The key whose label or keyFn is the given text, or for a long tap, whose second label or keyFn is. */
    private View key(String name, boolean second) {
        ViewGroup keys = activity.findViewById(R.id.BtnGroup);
        // A tap makes one pass over first labels and functions. A long press adds a second pass
        // over second labels only if no first label matched, so first labels win.
        for (int pass = 0; pass < (second ? 2 : 1); pass++) {
            for (int i = 0; i < keys.getChildCount(); i++) {
                View view = keys.getChildAt(i);
                // Every key in BtnGroup is expected to carry its CalcButton as its tag.
                CalcButton b = (CalcButton) view.getTag();
                if (pass == 0 ? name.equals(b.getKeyName()) || name.equals(b.getKeyFn())
                        : name.equals(b.getKeyName2()) || name.equals(b.getKeyFn2())) {
                    return view;
                }
            }
        }
        throw new IllegalArgumentException("no key " + name);
    }

    /** The top window: the last dialog still showing, else the activity's. */
    private View top() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Dialogs are listed newest last, so the search runs backward and skips dismissed dialogs
        // that are still in the list.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) {
                return dialogs.get(i).getWindow().getDecorView();
            }
        }
        return screen().getWindow().getDecorView();
    }

    /** The focused text field of the top window, else its first one. */
    private EditText editText() {
        View focus = top().findFocus();
        if (focus instanceof EditText) {
            return (EditText) focus;
        }
        // views lists breadth-first, so the shown field nearest the root wins.
        for (View view : views(top())) {
            if (view instanceof EditText && view.isShown()) {
                return (EditText) view;
            }
        }
        throw new IllegalStateException("no text field");
    }

    /** Types as a keyboard does: the text replaces the selection. */
    private void type(String text) {
        EditText field = editText();
        // getSelectionStart and getSelectionEnd can be -1 when there is no selection, and start
        // can exceed end for a backward selection. The min, max and 0 floor turn both into a valid
        // range, so 5 and 2 become 2..5.
        int start = Math.max(0, Math.min(field.getSelectionStart(), field.getSelectionEnd()));
        int end = Math.max(0, Math.max(field.getSelectionStart(), field.getSelectionEnd()));
        field.getText().replace(start, end, text);
    }

    /** Clicks the shown view of the top window whose text or id name is the given one. */
    private void click(String name) {
        for (View view : views(top())) {
            // A view matches by its text or by its resource entry name; views with an id of 0 or
            // less are matched by text only.
            boolean named = view instanceof TextView && name.equals(((TextView) view).getText().toString())
                    || view.getId() > 0 && name.equals(idName(view));
            // Hidden matches are skipped, and the search goes on to the next view.
            if (named && view.isShown()) {
                if (view instanceof EditText) {
                    // A click on a text field focuses it and selects its text, which typing replaces.
                    view.requestFocus();
                    ((EditText) view).selectAll();
                    return;
                }
                // Climbs from the match towards the root. A row inside a list is clicked as a list
                // item; otherwise the nearest clickable view, the match itself included, gets the
                // click.
                for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                    if (v.getParent() instanceof AdapterView) {
                        AdapterView<?> list = (AdapterView<?>) v.getParent();
                        // The row's position comes from the list, so the item's own id and the
                        // list's item listener are used, as in the click on "b = 5".
                        int position = list.getPositionForView(v);
                        list.performItemClick(v, position, list.getItemIdAtPosition(position));
                        return;
                    }
                    // If no ancestor is clickable, the outer loop goes on to the next view with
                    // the name.
                    if (v.isClickable()) {
                        v.performClick();
                        return;
                    }
                }
            }
        }
        // Nothing in the window matched, so on a secondary screen the titles of its options menu
        // are tried next.
        if (screen() != activity) {
            // The menu is rebuilt into a new RoboMenu on each call, and the chosen item goes to
            // onOptionsItemSelected.
            RoboMenu menu = new RoboMenu(screen());
            screen().onCreateOptionsMenu(menu);
            for (int i = 0; i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);
                if (name.equals(String.valueOf(item.getTitle()))) {
                    screen().onOptionsItemSelected(item);
                    return;
                }
            }
        }
        throw new IllegalArgumentException("nothing to click named " + name);
    }

    private void press(int keyCode) {
        // Down and up go to the top window's root view, so a showing dialog receives back before
        // the screen under it.
        View window = top();
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    private String show() {
        StringBuilder s = new StringBuilder();
        // A secondary screen lists its class name, texts, menu titles and any dialog; the
        // calculator's own fields are left out then.
        if (screen() != activity) {
            s.append("screen:  ").append(screen().getClass().getSimpleName());
            texts(s, screen().getWindow().getDecorView());
            RoboMenu menu = new RoboMenu(screen());
            screen().onCreateOptionsMenu(menu);
            // The menu line appears only when there are menu items.
            s.append(menu.size() > 0 ? "\nmenu:    " : "");
            for (int i = 0; i < menu.size(); i++) {
                s.append(" [").append(menu.getItem(i).getTitle()).append(']');
            }
            if (top() != screen().getWindow().getDecorView()) {
                s.append("\ndialog:  ");
                texts(s, top());
            }
            return s.toString();
        }
        EditText equation = activity.findViewById(R.id.EquationText);
        String text = equation.getText().toString();
        int start = equation.getSelectionStart(), end = equation.getSelectionEnd();
        // The cursor shows as | and a selection in brackets: 123 with the cursor at 3 reads 123|,
        // and with 0..3 selected it reads [123].
        s.append("equation: ").append(text, 0, start)
                .append(start == end ? "|" : "[" + text.substring(start, end) + "]").append(text.substring(end));
        s.append("\nanswer:   ").append(text(R.id.AnswerText));
        s.append("\nmode:     ").append(text(R.id.ModeText));
        for (int id : new int[]{R.id.binary_display_higher, R.id.binary_display_lower}) {
            // Each binary line is listed only while it is shown.
            if (activity.findViewById(id).isShown()) {
                s.append("\nbinary:   ").append(text(id));
            }
        }
        s.append("\nkeys:    ");
        ViewGroup keys = activity.findViewById(R.id.BtnGroup);
        for (int i = 0; i < keys.getChildCount(); i++) {
            // Only first labels are listed, in child order, which is where tests look for runs
            // such as CONST 0 . E + =.
            s.append(' ').append(((CalcButton) keys.getChildAt(i).getTag()).getKeyName());
        }
        if (((DrawerLayout) activity.findViewById(R.id.drawer_layout)).isDrawerOpen(Gravity.LEFT)) {
            s.append("\ndrawer:   open");
        }
        if (activity.findViewById(R.id.fav_layout_picker).isShown()) {
            s.append("\nlayout picker: shown");
        }
        View window = top();
        // A dialog over the calculator adds its texts on a last line.
        if (window != activity.getWindow().getDecorView()) {
            s.append("\ndialog:  ");
            texts(s, window);
        }
        return s.toString();
    }

    private static void texts(StringBuilder s, View window) {
        for (View view : views(window)) {
            // Shown, non-empty TextViews in breadth-first order, so a dialog reads, for example,
            // [Help] [OK].
            if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0) {
                s.append(" [").append(((TextView) view).getText()).append(']');
            }
        }
    }

    // Package-private so that tests in this package can read a field of the calculator; it never
    // reads a secondary screen.
    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private String png(String file) throws Exception {
        View window = top();
        // Unless the system property says NATIVE, a plain picture is drawn instead of the window's
        // real pixels.
        if (!"NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
            // Without native graphics, a plain picture: each view's colour and text, drawn by Java's own 2D graphics.
            BufferedImage image = new BufferedImage(window.getWidth(), window.getHeight(), BufferedImage.TYPE_INT_ARGB);
            paint(window, image.createGraphics(), 0, 0);
            ImageIO.write(image, "png", new File(file));
            return "saved " + file + " (plain: colours and texts only)";
        }
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect on the file.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return "saved " + file;
    }

    private static void paint(View view, Graphics2D g, int x, int y) {
        // INVISIBLE and GONE views are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Offsets add up down the tree with each level's scroll subtracted, so a child at left 10
        // inside a parent at left 20 is drawn at x 30 when nothing scrolls.
        x += view.getLeft() - view.getScrollX();
        y += view.getTop() - view.getScrollY();
        // getCurrent picks the drawable for the view's present state, such as pressed, and only
        // plain colour backgrounds are filled.
        Drawable background = view.getBackground() == null ? null : view.getBackground().getCurrent();
        if (background instanceof ColorDrawable) {
            // The true flag keeps the colour's alpha.
            g.setColor(new Color(((ColorDrawable) background).getColor(), true));
            g.fillRect(x, y, view.getWidth(), view.getHeight());
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            g.setColor(new Color(text.getCurrentTextColor(), true));
            // The Android text size in pixels becomes the Java font size.
            g.setFont(g.getFont().deriveFont(text.getTextSize()));
            // Lines placed by the view's gravity, measured by Java's own fonts.
            String[] lines = text.getText().toString().split("\n");
            int gravity = Gravity.getAbsoluteGravity(text.getGravity(), View.LAYOUT_DIRECTION_LTR);
            int lineHeight = g.getFontMetrics().getHeight();
            // Top gravity starts at the top padding, and any other vertical gravity centres the
            // lines: a height of 100 with two lines of 20 gives a top of 30.
            int top = (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP ? text.getPaddingTop()
                    : (view.getHeight() - lines.length * lineHeight) / 2;
            for (int i = 0; i < lines.length; i++) {
                int width = g.getFontMetrics().stringWidth(lines[i]);
                // Right and centre alignment are kept; everything else starts at the left padding.
                int left = (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT ? view.getWidth() - text.getPaddingRight() - width
                        : (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL ? (view.getWidth() - width) / 2
                        : text.getPaddingLeft();
                // drawString takes the baseline, so the font's ascent is added to each line's top.
                g.drawString(lines[i], x + left, y + top + i * lineHeight + g.getFontMetrics().getAscent());
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                paint(((ViewGroup) view).getChildAt(i), g, x, y);
            }
        }
    }

    /** What happened beside the window: toasts shown and intents sent to other apps. */
    private String events() throws Exception {
        StringBuilder s = new StringBuilder();
        // The count is compared with the one seen before, so only the latest toast's text is
        // reported even if several appeared since the last command.
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            s.append("\ntoast: ").append(ShadowToast.getTextOfLatestToast());
        }
        // A screen that finished goes, and what it set reaches the one below if that asked for a result.
        while (screen() != activity && screen().isFinishing()) {
            Activity closed = screens.remove(screens.size() - 1);
            // A code of 0 or more means the screen was started for a result, so the closed
            // screen's intent, result code and data go to the screen below through receiveResult.
            if (requestCodes.remove(requestCodes.size() - 1) >= 0) {
                shadowOf(screen()).receiveResult(closed.getIntent(), shadowOf(closed).getResultCode(), shadowOf(closed).getResultIntent());
            }
            s.append("\nclosed: ").append(closed.getClass().getSimpleName());
        }
        ShadowActivity shadow = shadowOf(activity);
        // Only the calculator's own started intents are read. The for-result queue drives the
        // loop, and the plain queue is popped once per pass alongside it.
        for (ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult(); started != null;
                started = shadow.getNextStartedActivityForResult()) {
            Intent intent = shadow.getNextStartedActivity();
            s.append("\nsent: ").append(describe(intent));
            // The app's own screens open in front; the host records what goes to other apps.
            if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(activity.getPackageName())) {
                // A component in the app's own package marks one of its screens: it is built with
                // the sent intent, so its extras arrive, and pushed as the new front screen with
                // its request code. Choosers and implicit intents have no component and are only
                // reported.
                screens.add(Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                        .asSubclass(Activity.class), intent).setup().get());
                requestCodes.add(started.requestCode);
                // Idles so the new screen's first frames run before the next command.
                idle();
            }
        }
        return s.toString();
    }

    static String describe(Intent intent) {
        StringBuilder s = new StringBuilder(String.valueOf(intent.getAction()));
        if (intent.getComponent() != null) s.append(' ').append(intent.getComponent().getShortClassName());
        if (intent.getData() != null) s.append(' ').append(intent.getData());
        if (intent.getType() != null) s.append(" type=").append(intent.getType());
        // Only these string extras are shown, each under the part of its key after the last dot,
        // so EXTRA_TEXT appears as TEXT="...".
        for (String key : new String[]{Intent.EXTRA_TITLE, Intent.EXTRA_SUBJECT, Intent.EXTRA_TEXT, CalcActivity.Companion.getValueKey()}) {
            if (intent.getStringExtra(key) != null) {
                s.append(' ').append(key.substring(key.lastIndexOf('.') + 1)).append("=\"").append(intent.getStringExtra(key)).append('"');
            }
        }
        Intent inner = intent.getParcelableExtra(Intent.EXTRA_INTENT);
        // A chooser's wrapped intent is described recursively after " for: ".
        if (inner != null) s.append(" for: ").append(describe(inner));
        return s.toString();
    }

    private static String idName(View view) {
        try {
            // Ids with no resource entry name throw a RuntimeException and give "" here.
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }

    private static List<View> views(View root) {
        List<View> all = new ArrayList<>();
        all.add(root);
        // The list grows while it is read, so the tree is walked breadth-first: the root, then its
        // children, then theirs. Hidden views are included, so callers check isShown.
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i) instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) all.get(i);
                for (int j = 0; j < group.getChildCount(); j++) all.add(group.getChildAt(j));
            }
        }
        return all;
    }
}
