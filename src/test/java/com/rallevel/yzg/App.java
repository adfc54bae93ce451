package com.rallevel.yzg;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rallevel.yzg.activity.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import backend.Backend;
import io.rong.imkit.RongIM;

/**
 * The host here: runs the app under Robolectric against the backend stand-in. It starts activities the
 * way the system would (following the intents the app starts), lets the main looper run while answers
 * arrive, and reads what a screen shows.
 */
public final class App {

    /** The backend stand-in, started once and reset to its seed data. */
    public static Backend backend() throws Exception {
        Backend backend = Backend.start(BuildConfig.BASE_URL);
        backend.reset();
        RongIM.getInstance().getRongIMClient().clearConversations();
        RongIM.getInstance().logout();
        // the user has granted what the app asks for
        Application app = RuntimeEnvironment.getApplication();
        String[] permissions = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        shadowOf(app).grantPermissions(permissions);
        return backend;
    }

    /** Starts the launcher activity and follows the screens it opens until one stays. */
    public static Activity start() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        return follow(splash);
    }

    /** Logs in through the login screen from the start, and returns the screen that follows. */
    public static Activity login(String user, String password) throws Exception {
        Activity login = start();
        type(login, R.id.login_usernameedt, user);
        type(login, R.id.login_passwordedt, password);
        click(login, R.id.login_submitbt);
        return follow(login);
    }

    /** Runs the main looper (and real time, for the server's answers) until the condition holds. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    /** Lets pending work run for a while (requests answered, delayed messages sent). */
    public static void settle() throws Exception {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    /**
     * Waits for the activity that {@code from} (or anything) starts next, and brings it up with its
     * intent. Returns {@code from} when nothing was started.
     */
    public static Activity follow(Activity from) throws Exception {
        Activity current = from;
        for (int i = 0; i < 50; i++) {
            settle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) {
                return current;
            }
            Activity opened = open(next);
            current = opened == null ? current : opened;
        }
        return current;
    }

    /**
     * Brings up the activity an intent names, resolving implicit intents through the manifest; null for
     * an intent no screen of the app takes.
     */
    @SuppressWarnings("unchecked")
    public static Activity open(Intent intent) throws Exception {
        String name;
        if (intent.getComponent() != null) {
            name = intent.getComponent().getClassName();
        } else {
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            if (info == null) {
                // another app's screen (dialer, picker, settings): not this app's to show
                System.out.println("Outside the app: " + intent);
                return null;
            }
            name = info.activityInfo.name;
        }
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
        return controller.setup().get();
    }

    /** Delivers a finished activity's result to the activity that started it for a result. */
    public static void returnResult(Activity child, Activity parent, int requestCode) {
        shadowOf(parent).receiveResult(shadowOf(parent).getNextStartedActivityForResult().intent,
                shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** The texts a screen shows, in layout order (an empty field shows its hint in brackets). */
    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The texts of the dialog shown last, or none. */
    public static List<String> dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? new ArrayList<String>() : texts(dialog.getWindow().getDecorView());
    }

    public static View dialogRoot() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Taps the shown view whose text is the given one, as a user does. */
    public static void clickText(View root, String text) throws Exception {
        View view = withText(root, text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" in " + texts(root));
        }
        view.performClick();
        settle();
    }

    public static void clickText(Activity activity, String text) throws Exception {
        clickText(activity.getWindow().getDecorView(), text);
    }

    private static View withText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static List<String> texts(View root) {
        List<String> out = new ArrayList<String>();
        collect(root, out);
        return out;
    }

    /** Clicks the view with the given id, as a tap does. */
    public static void click(Activity activity, int id) throws Exception {
        activity.findViewById(id).performClick();
        settle();
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim());
            } else if (hint != null && hint.length() > 0) {
                out.add("[" + hint + "]");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** The row or cell of a list or grid that shows the given text. */
    public static View itemOf(View root, String text) {
        View cell = withText(root, text);
        if (cell == null) {
            throw new AssertionError("no \"" + text + "\" in " + texts(root));
        }
        while (!(cell.getParent() instanceof android.widget.AdapterView)) {
            cell = (View) cell.getParent();
        }
        return cell;
    }

    /** Taps (or long-presses) the row or cell of a list or grid that shows the given text. */
    public static void clickItem(View root, String text, boolean longPress) throws Exception {
        View cell = itemOf(root, text);
        android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) cell.getParent();
        int position = list.getPositionForView(cell);
        if (longPress) {
            list.getOnItemLongClickListener().onItemLongClick(list, cell, position, list.getItemIdAtPosition(position));
        } else {
            list.performItemClick(cell, position, list.getItemIdAtPosition(position));
        }
        settle();
    }

    /** Finishes a screen and takes it down the way the system does (onPause, onStop, onDestroy). */
    public static void close(Activity activity) throws Exception {
        activity.finish();
        for (String step : new String[]{"performPause", "performStop", "performDestroy"}) {
            if (step.equals("performStop")) {
                org.robolectric.util.ReflectionHelpers.callInstanceMethod(Activity.class, activity, step,
                        org.robolectric.util.ReflectionHelpers.ClassParameter.from(boolean.class, false),
                        org.robolectric.util.ReflectionHelpers.ClassParameter.from(String.class, "close"));
            } else {
                org.robolectric.util.ReflectionHelpers.callInstanceMethod(Activity.class, activity, step);
            }
        }
        settle();
    }

    /** Closes a screen, and the one under it comes back (onPause, onResume) as after the system's back. */
    public static void close(Activity activity, Activity under) throws Exception {
        close(activity);
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(Activity.class, under, "performPause");
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(Activity.class, under, "performResume",
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(boolean.class, false),
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(String.class, "back"));
        settle();
    }

    /** The page behind a URL a web view loaded, as the server serves it (Robolectric's WebView fetches nothing). */
    public static String page(String url) throws Exception {
        java.util.Scanner in = new java.util.Scanner(new java.net.URL(url).openStream(), "UTF-8");
        return in.useDelimiter("\\A").next();
    }

    /**
     * From now on, records what crashes the main thread outside a test's own call (as a device
     * would end the app); callbacks rx runs on it report there.
     */
    public static List<Throwable> crashes() {
        final List<Throwable> crashes = new ArrayList<Throwable>();
        Looper.getMainLooper().getThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                crashes.add(e);
            }
        });
        return crashes;
    }
}
