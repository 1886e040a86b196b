package com.garmetro.mtbb;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The host's part for tests and the start runner: launches an activity as the system would, opens
 * the screens it starts, goes back when one finishes, finds views by text or id name, and prints
 * what a screen shows.
 */
public final class Screens {

    private Screens() {
    }

    /** Forgets the screens of an earlier run (the statics live as long as the test JVM). */
    public static void clear() {
        screens.clear();
    }

    /**
     * Taps the view with this text or id name on the screen or dialog in front as a finger would
     * (the tap reaches the nearest clickable view around it); false if absent.
     */
    public static boolean tap(Activity activity, String textOrId) {
        View target = find(front(activity), textOrId);
        if (target == null) {
            return false;
        }
        clickable(target).performClick();
        return true;
    }

    /** The view that a finger's tap on this one reaches: the nearest clickable view around it. */
    public static View clickable(View view) {
        while (!view.isClickable() && !view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Lets the main looper run until the condition holds (replies come on other threads); fails after ten seconds. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() >= end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The MAIN/LAUNCHER intent of this package, as the launcher builds it. */
    public static Intent launcherIntent() {
        return resolve(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName()));
    }

    /** A link as a browser or another app sends it: a VIEW intent, given the activity the system resolves it to. */
    public static Intent linkIntent(String link) {
        return resolve(new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE));
    }

    private static Intent resolve(Intent intent) {
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        return intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
    }

    /** The screens opened so far, the one in front last. */
    public static final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();

    /** Creates, starts and resumes the activity that the intent names, and stops the one it covers, as the system would. */
    @SuppressWarnings("unchecked")
    public static Activity launch(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> below = screens.peekLast();
            if (below != null) {
                setPaused(below.pause().get(), true);
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            screens.addLast(controller);
            controller.setup();
            if (below != null) {
                below.stop();
            }
            return follow(controller.get());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Opens the screen the activity started, if any, or goes back to the screen below when it
     * finished; the one in front is returned.
     */
    public static Activity follow(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null && next.getComponent() != null) {
            return launch(next);
        }
        if (activity.isFinishing() && screens.size() > 1) {
            ActivityController<? extends Activity> finished = screens.removeLast().pause();
            ActivityController<? extends Activity> below = screens.peekLast();
            setPaused(below.restart().resume().get(), false);
            finished.stop().destroy();
            return follow(below.get());
        }
        return activity;
    }

    /**
     * Keeps the paused flag of the activity's record in ActivityThread as the system does (the app
     * finds the screen in front by it); Robolectric leaves every record unpaused.
     */
    private static void setPaused(Activity activity, boolean paused) {
        Map<?, ?> records = ReflectionHelpers.getField(RuntimeEnvironment.getActivityThread(), "mActivities");
        for (Object record : records.values()) {
            if (ReflectionHelpers.getField(record, "activity") == activity) {
                ReflectionHelpers.setField(record, "paused", paused);
            }
        }
    }

    /** The showing dialog's window, else the activity's. */
    public static View front(Activity activity) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            return dialog.getWindow().getDecorView();
        }
        return activity.getWindow().getDecorView();
    }

    public static View find(View view, String textOrId) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && textOrId.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view.getId() != View.NO_ID && view.getId() > 0) {
            try {
                if (textOrId.equals(view.getResources().getResourceEntryName(view.getId()))) {
                    return view;
                }
            } catch (RuntimeException ignored) {
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), textOrId);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static void print(Activity activity) {
        System.out.println("=== " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
        List<String> lines = new ArrayList<>();
        tree(activity.getWindow().getDecorView(), "", lines);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            lines.add("--- dialog " + dialog.getClass().getName());
            tree(dialog.getWindow().getDecorView(), "", lines);
        }
        lines.forEach(System.out::println);
    }

    /** One line per shown view: its class, its id name and its text. */
    public static void tree(View view, String indent, List<String> lines) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() > 0) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException ignored) {
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText().toString().replace('\n', ' ')).append('"');
        }
        lines.add(line.toString());
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                tree(group.getChildAt(i), indent + "  ", lines);
            }
        }
    }
}
