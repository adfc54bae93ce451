package com.rallevel.yzg;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.rallevel.yzg.activity.SplashActivity;
import com.rallevel.yzg.net.RequestManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import backend.Backend;
import io.rong.imkit.RongIM;

import org.greenrobot.eventbus.EventBus;

/**
 * The host here: runs the app under Robolectric against the backend stand-in. It starts activities the
 * way the system would (following the intents the app starts), lets the main looper run while answers
 * arrive, and reads what a screen shows.
 */
public final class App {

    /** The backend stand-in, started once and reset to its seed data. */
    public static Backend backend() throws Exception {
        Backend backend = Backend.start(BuildConfig.BASE_URL);
        if (!sCounting) {
            sCounting = true;
            RequestManager.getInstance().mRequestQueue.addRequestEventListener(new RequestQueue.RequestEventListener() {
                @Override
                public void onRequestEvent(Request<?> request, int event) {
                    if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                        sRequestsOut.incrementAndGet();
                    } else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
                        sRequestsOut.decrementAndGet();
                    }
                }
            });
        }
        release();
        clearLastTest();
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

    /** Requests on the app's Volley queue not yet answered (counted from the first backend() on). */
    private static final AtomicInteger sRequestsOut = new AtomicInteger();
    private static boolean sCounting;

    /**
     * Lets pending work run for a while (requests answered, delayed messages sent): three seconds of
     * the app's clock, waiting in real time only while a request is out.
     */
    public static void settle() throws Exception {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(sRequestsOut.get() > 0 ? 10 : 1);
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

    /** Turns the pickers of the dialog shown last to the given values, in layout order, and confirms it. */
    public static void pick(int... values) throws Exception {
        List<NumberPicker> pickers = new ArrayList<NumberPicker>();
        pickers(dialogRoot(), pickers);
        for (int i = 0; i < values.length; i++) {
            pickers.get(i).setValue(values[i]);
        }
        clickText(dialogRoot(), "确定");
    }

    private static void pickers(View view, List<NumberPicker> out) {
        if (view instanceof NumberPicker) {
            out.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                pickers(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The text of a page the backend serves (what a web view opening the url would show). */
    public static String fetch(String url) throws Exception {
        return new java.util.Scanner(new java.net.URL(url).openStream(), "UTF-8").useDelimiter("\\A").next();
    }

    /** Brings a screen back to the front (the one above it closed): the system pauses and resumes it. */
    public static void resume(Activity activity) throws Exception {
        android.app.Instrumentation inst = ((android.app.ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation();
        inst.callActivityOnPause(activity);
        inst.callActivityOnResume(activity);
        settle();
    }

    /** Taps the row of a list, grid or recycler view that shows the given text, as a user taps an item. */
    public static void clickItem(View root, String text) throws Exception {
        View view = rowOf(root, text);
        if (view.getParent() instanceof RecyclerView) {
            view.performClick();
        } else {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        }
        settle();
    }

    /** Touches a view (down, then up), for views that act on touch rather than on click. */
    public static void touch(View view) throws Exception {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        settle();
    }

    /** The row of a list, grid or recycler view that shows the given text (to reach its buttons). */
    public static View rowOf(View root, String text) {
        View view = withText(root, text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" in " + texts(root));
        }
        while (!(view.getParent() instanceof AdapterView) && !(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    public static View rowOf(Activity activity, String text) {
        return rowOf(activity.getWindow().getDecorView(), text);
    }

    public static void clickItem(Activity activity, String text) throws Exception {
        clickItem(activity.getWindow().getDecorView(), text);
    }

    /** The first shown view of the given class under root (e.g. an input without an id), or null. */
    public static <T extends View> T first(View root, Class<T> cls) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (cls.isInstance(root)) {
            return cls.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = first(((ViewGroup) root).getChildAt(i), cls);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The root view of the window shown last (a popup menu, for instance). */
    public static View lastWindow() {
        String[] names = WindowManagerGlobal.getInstance().getViewRootNames();
        return WindowManagerGlobal.getInstance().getRootView(names[names.length - 1]);
    }

    /** Taps where the text is shown: the nearest view under it that takes taps (a card, a row). */
    public static void tapText(View root, String text) throws Exception {
        View view = withText(root, text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" in " + texts(root));
        }
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        settle();
    }

    /**
     * Ends what a test's screens left behind (the host never destroys them): dialogs still shown, and
     * subscribers on greenrobot's and RongCloud's buses, so that later tests see no stray dialog and send no stray requests.
     */
    @SuppressWarnings("unchecked")
    public static void release() throws Exception {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        Field subscribers = EventBus.class.getDeclaredField("typesBySubscriber");
        subscribers.setAccessible(true);
        for (Object s : new ArrayList<Object>(((Map<Object, ?>) subscribers.get(EventBus.getDefault())).keySet())) {
            EventBus.getDefault().unregister(s);
        }
        Field rong = io.rong.eventbus.EventBus.class.getDeclaredField("mSubscribers");
        rong.setAccessible(true);
        ((List<?>) rong.get(io.rong.eventbus.EventBus.getDefault())).clear();
    }

    /** Runs the looper until the screen shows the text. */
    public static void waitForText(final Activity screen, final String text) throws Exception {
        try {
            waitUntil(new Callable<Boolean>() {
                public Boolean call() {
                    return texts(screen).contains(text);
                }
            });
        } catch (AssertionError e) {
            throw new AssertionError("no \"" + text + "\" in " + texts(screen));
        }
    }

    /** Taps the row of a list (an AdapterView, or the one a wrapper such as a pull-to-refresh list holds) that shows the text. */
    public static void tapRow(Activity activity, int listId, String text) throws Exception {
        View view = activity.findViewById(listId);
        while (!(view instanceof android.widget.AdapterView)) {
            view = ((ViewGroup) view).getChildAt(0);
        }
        android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) view;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                int position = list.getFirstVisiblePosition() + i;
                list.performItemClick(list.getChildAt(i), position, list.getItemIdAtPosition(position));
                settle();
                return;
            }
        }
        throw new AssertionError("no row \"" + text + "\" in " + texts(list));
    }

    /** Taps the list row showing the given text (long-presses it with longPress), as a user does. */
    public static void clickRow(View root, String text, boolean longPress) throws Exception {
        View row = withText(root, text);
        if (row == null) {
            throw new AssertionError("no \"" + text + "\" in " + texts(root));
        }
        while (!(row.getParent() instanceof android.widget.AdapterView)) {
            row = (View) row.getParent();
        }
        android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) row.getParent();
        int position = list.getPositionForView(row);
        if (longPress) {
            list.getOnItemLongClickListener().onItemLongClick(list, row, position, list.getItemIdAtPosition(position));
        } else {
            list.performItemClick(row, position, list.getItemIdAtPosition(position));
        }
        settle();
    }

    /** Goes back from the activity as the Back key does; a finished one is then paused, stopped and destroyed. */
    public static void back(Activity activity) throws Exception {
        activity.onBackPressed();
        if (activity.isFinishing()) {
            android.app.Instrumentation host = org.robolectric.shadows.ShadowInstrumentation.getInstrumentation();
            host.callActivityOnPause(activity);
            host.callActivityOnStop(activity);
            host.callActivityOnDestroy(activity);
        }
        settle();
    }

    /**
     * Clears what a finished test's screens leave in the process (one process runs every test): the
     * requests still out on Volley's one queue, whose answers would reach them in the next test, and the
     * app's last alert, kept in a static of AlertDialogUtil (while it shows, no other alert or
     * no-network error is given). Call it when a test starts and ends.
     */
    public static void clearLastTest() throws Exception {
        com.rallevel.yzg.net.RequestManager.getInstance().mRequestQueue.cancelAll(new com.android.volley.RequestQueue.RequestFilter() {
            @Override
            public boolean apply(com.android.volley.Request<?> request) {
                return true;
            }
        });
        java.lang.reflect.Field alert = com.rallevel.assistproject.utils.AlertDialogUtil.class.getDeclaredField("dialog");
        alert.setAccessible(true);
        alert.set(null, null);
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
