// Host runner session (not part of the app): run by HostRunner under Robolectric (the name does not end in
// Test, so Surefire skips it). Launches the manifest's launcher activity, or -Dstart=CLASS [key=value ...],
// then reads typed commands from stdin or the file named by -Dcmds:
//   dump | click ID [N] | text TEXT | long ID [N] | type ID [N] TEXT | ime ID | pick ID N | grant PERMISSION...
//   | file PATH | back | wait N | start CLASS [key=v key:i=5 key:l=5 key:b=true] | shot FILE.png | quit
// An id names the Nth shown view with it (from 0), the topmost window first. After each command it idles the
// main looper, follows the app's activity starts and finishes, and prints each new toast; when the app ends
// the process (System.exit), a last line says so.
package com.RalteNex.ebay.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsSpinner;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.TextView;
import android.widget.Toast;
import androidx.recyclerview.widget.RecyclerView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * Drives the app by typed commands under Robolectric and keeps its own back stack of activity
 * controllers in place of the system's task handling. Each command runs through run(), which then
 * calls follow(): follow() idles the main looper, builds every activity the app started, in start
 * order, and destroys every one that finished, for up to 50 rounds until a round changes nothing.
 * The stack, the pending waiting intent with its request code, and the count of toasts already
 * printed are kept across commands. View lookups go through windows(), which takes the current
 * activity's window first and then the dialogs and popups attached to it; the lookups search those
 * windows topmost first.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UiSession {
    /** One activity of the back stack. */
    private static final class Entry {
        final ActivityController<? extends Activity> controller;
        final int requestCode;
        boolean stopped;

        Entry(ActivityController<? extends Activity> controller, int requestCode) {
            this.controller = controller;
            this.requestCode = requestCode;
        }

        Activity activity() {
            return controller.get();
        }

        String name() {
            return activity().getClass().getSimpleName();
        }
    }

    private final List<Entry> stack = new ArrayList<>();
    private Application app;
    private int toasts;
    private Intent waiting;   // started for a result that no activity answers: a permission request or a file chooser
    private int waitingCode;
    private volatile boolean ended;

    @Test
    public void session() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            if (!ended) {
                toasts();
                System.out.println("(the app ended the process: System.exit)");
            }
        }));
        long t0 = System.currentTimeMillis();
        run(() -> {
            String start = System.getProperty("start");
            if (start != null && !start.trim().isEmpty()) {
                startCommand(start.trim());
                return;
            }
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            ResolveInfo ri = app.getPackageManager().resolveActivity(main, 0);
            if (ri == null) {
                System.out.println("no launcher activity in the manifest: give -Dstart=CLASS or type start CLASS");
            } else {
                launch(main.setClassName(ri.activityInfo.packageName, ri.activityInfo.name), -1);
            }
        });
        System.out.println("ready in " + (System.currentTimeMillis() - t0) + " ms");

        String file = System.getProperty("cmds");
        InputStream src = file != null ? new FileInputStream(file) : System.in;
        BufferedReader in = new BufferedReader(new InputStreamReader(src, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            String cmd = line.trim();
            if (cmd.isEmpty() || cmd.startsWith("#")) continue;
            System.out.println("> " + cmd);
            String[] p = cmd.split("\\s+", 3);
            if (p[0].equals("quit")) break;
            run(() -> command(p, cmd));
        }
        ended = true;
    }

    /** Runs a step and then follows the app; an exception is printed and the session goes on. */
    private void run(Step step) {
        try {
            step.run();
        } catch (Throwable t) {
            print(t);
        }
        try {
            follow();
        } catch (Throwable t) {
            print(t);
        }
        toasts();
    }

    /** Prints each toast shown since the last call: the text of its view (ToastUtils), else of Toast.makeText. */
    private void toasts() {
        List<Toast> shown = shadowOf(app).getShownToasts();
        for (; toasts < shown.size(); toasts++) {
            Toast t = shown.get(toasts);
            List<View> tv = new ArrayList<>();
            if (t.getView() != null) collect(t.getView(), v -> v instanceof TextView, tv);
            try {
                Field f = ShadowToast.class.getDeclaredField("text");
                f.setAccessible(true);
                System.out.println("toast: " + (tv.isEmpty() ? f.get(Shadow.extract(t)) : ((TextView) tv.get(0)).getText()));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private interface Step {
        void run() throws Exception;
    }

    private void command(String[] p, String line) throws Exception {
        switch (p[0]) {
            case "dump": dump(); break;
            case "click": find(arg(p, 1), index(p)).performClick(); break;
            case "text": text(line.substring(4).trim()); break;
            case "long": find(arg(p, 1), index(p)).performLongClick(); break;
            case "type": type(arg(p, 1), p.length > 2 ? p[2] : ""); break;
            case "ime": TextView field = (TextView) find(arg(p, 1), 0);
                field.onEditorAction(field.getImeOptions() & EditorInfo.IME_MASK_ACTION); break;
            case "pick": pick(find(arg(p, 1), 0), Integer.parseInt(arg(p, 2).trim())); break;
            case "grant": grant(line.substring(5).trim().split("\\s+")); break;
            case "file": file(new File(line.substring(4).trim()).getAbsoluteFile()); break;
            case "back": back(); break;
            case "wait": Idler.forSeconds(p.length > 1 ? Double.parseDouble(p[1]) : 1); break;
            case "start": startCommand(line.substring(5).trim()); break;
            case "shot": shot(arg(p, 1)); break;
            default: System.out.println("? commands: dump | click ID [N] | text TEXT | long ID [N] | type ID [N] TEXT | ime ID"
                    + " | pick ID N | grant PERMISSION... | file PATH | back | wait N"
                    + " | start CLASS [key=value key:i=1 key:l=1 key:b=true] | shot FILE.png | quit");
        }
    }

    private static String arg(String[] p, int i) {
        if (p.length <= i) throw new IllegalArgumentException("missing argument " + i + " of " + p[0]);
        return p[i];
    }

    // ---- activities ----

    private Entry top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    private Activity current() {
        Entry e = top();
        if (e == null) throw new IllegalStateException("no activity: use start CLASS");
        return e.activity();
    }

    /** Idles the main looper, then builds each activity the app started and drops each that finished, until nothing changes. */
    private void follow() throws Exception {
        if (top() != null) {
            // as a drawn frame would, running scrolls (a ViewPager turning to a tab's page) move on to the current time
            List<View> all = new ArrayList<>();
            for (View root : windows()) collect(root, v -> true, all);
            // Real frames are never drawn here, so running scrollers only move forward when
            // computeScroll() is called by hand on every view before the looper idles.
            for (View v : all) v.computeScroll();
        }
        for (int round = 0; round < 50; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean changed = false;
            // Robolectric hands the started activities out last first
            List<ShadowActivity.IntentForResult> started = new ArrayList<>();
            for (ShadowActivity.IntentForResult s; (s = shadowOf(app).getNextStartedActivityForResult()) != null; ) started.add(0, s);
            shadowOf(app).clearNextStartedActivities();
            for (ShadowActivity.IntentForResult s : started) {
                launch(s.intent, s.requestCode);
                changed = true;
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (i < stack.size() && stack.get(i).activity().isFinishing()) {
                    finished(i);
                    changed = true;
                }
            }
            if (!changed) return;
        }
    }

    private void startCommand(String spec) throws Exception {
        String[] t = spec.split("\\s+");
        Intent intent = new Intent().setClassName(app, activityClass(t[0]).getName());
        for (int i = 1; i < t.length; i++) {
            int eq = t[i].indexOf('=');
            if (eq < 0) throw new IllegalArgumentException("extra without '=': " + t[i]);
            String key = t[i].substring(0, eq);
            String value = t[i].substring(eq + 1);
            String type = "s";
            int colon = key.lastIndexOf(':');
            if (colon > 0) {
                type = key.substring(colon + 1);
                key = key.substring(0, colon);
            }
            switch (type) {
                case "i": intent.putExtra(key, Integer.parseInt(value)); break;
                case "l": intent.putExtra(key, Long.parseLong(value)); break;
                case "b": intent.putExtra(key, Boolean.parseBoolean(value)); break;
                default: intent.putExtra(key, value);
            }
        }
        launch(intent, -1);
    }

    private Class<? extends Activity> activityClass(String name) throws ClassNotFoundException {
        ClassLoader cl = UiSession.class.getClassLoader();
        try {
            return Class.forName(name, true, cl).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            return Class.forName(app.getPackageName() + "." + name.replaceFirst("^\\.", ""), true, cl).asSubclass(Activity.class);
        }
    }

    /** Starts the activity of an intent as Android would on top of the stack (launch modes and clear flags included). */
    private void launch(Intent intent, int requestCode) throws Exception {
        ComponentName cn = intent.getComponent();
        if (cn == null) {
            ResolveInfo ri = app.getPackageManager().resolveActivity(intent, 0);
            if (ri == null) {
                String[] asked = intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
                System.out.println("-> (no activity answers " + intent + (asked == null ? "" : " " + Arrays.toString(asked)) + ")");
                if (requestCode >= 0) {
                    waiting = intent;
                    waitingCode = requestCode;
                }
                return;
            }
            cn = new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
        }
        Class<? extends Activity> cls = activityClass(cn.getClassName());
        int flags = intent.getFlags();
        int mode = launchMode(cn);
        boolean singleTop = mode == ActivityInfo.LAUNCH_SINGLE_TOP || (flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
        // singleInstance is treated the same as singleTask on this one stack, whereas Android
        // gives a singleInstance activity a task of its own. No other tasks are kept, so
        // FLAG_ACTIVITY_NEW_TASK only matters here when it is paired with CLEAR_TASK.
        boolean singleTask = mode == ActivityInfo.LAUNCH_SINGLE_TASK || mode == ActivityInfo.LAUNCH_SINGLE_INSTANCE;
        if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0 && (flags & Intent.FLAG_ACTIVITY_NEW_TASK) != 0) {
            while (!stack.isEmpty()) destroy(stack.size() - 1);
        } else {
            int at = -1;
            for (int i = stack.size() - 1; i >= 0 && at < 0; i--) if (stack.get(i).activity().getClass() == cls) at = i;
            if (at >= 0 && (singleTask || (flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0)) {
                while (stack.size() - 1 > at) destroy(stack.size() - 1);
                if (singleTop || singleTask) {
                    bringBack(top(), intent);
                    return;
                }
                destroy(at);
            } else if (at >= 0 && at == stack.size() - 1 && singleTop) {
                bringBack(top(), intent);
                return;
            }
        }
        Entry prev = top();
        if (prev != null && !prev.stopped) prev.controller.pause();
        ActivityController<? extends Activity> c;
        try {
            c = Robolectric.buildActivity(cls, intent).setup();
        } catch (Throwable t) {
            if (prev != null && !prev.stopped) prev.controller.resume();
            throw t;
        }
        stack.add(new Entry(c, requestCode));
        if (prev != null && !prev.stopped) {
            prev.controller.stop();
            prev.stopped = true;
        }
        System.out.println("-> " + cls.getSimpleName());
    }

    private int launchMode(ComponentName cn) {
        try {
            return app.getPackageManager().getActivityInfo(cn, 0).launchMode;
        } catch (PackageManager.NameNotFoundException e) {
            return ActivityInfo.LAUNCH_MULTIPLE;
        }
    }

    /** An existing activity gets the new intent and comes to the top. */
    private void bringBack(Entry e, Intent intent) {
        if (e.stopped) {
            e.controller.newIntent(intent);
            e.controller.restart().resume();
            e.stopped = false;
        } else {
            e.controller.pause().newIntent(intent).resume();
        }
        System.out.println("-> " + e.name() + " (new intent)");
    }

    /** The activity at i finished: destroy it; when it was on top, hand its result down and resume the one below. */
    private void finished(int i) {
        boolean wasTop = i == stack.size() - 1;
        Entry done = stack.get(i);
        Activity a = done.activity();
        destroy(i);
        // A finished activity that was not on top only leaves the stack. Its result reaches no
        // one, and the activities above it keep their state.
        if (!wasTop) {
            System.out.println("   (" + done.name() + " finished)");
            return;
        }
        Entry back = top();
        if (back == null) {
            System.out.println("<- (no activity left: " + done.name() + " finished)");
            return;
        }
        if (done.requestCode >= 0) {
            // The result goes to whichever activity is now on top, not to the one that called
            // startActivityForResult as it would on Android. The two differ only when the caller
            // itself left the stack first.
            shadowOf(back.activity()).internalCallDispatchActivityResult(null, done.requestCode, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
        }
        if (back.stopped) {
            back.controller.restart().resume();
            back.stopped = false;
        } else {
            back.controller.resume();
        }
        System.out.println("<- " + back.name() + " (" + done.name() + " finished)");
    }

    private void destroy(int i) {
        Entry e = stack.remove(i);
        if (!e.stopped) e.controller.pause().stop();
        e.controller.destroy();
    }

    // ---- windows and views ----

    /** The shown windows of the current activity: its own first, then its dialogs, popups and sheets, topmost last. */
    @SuppressWarnings("unchecked")
    private List<View> windows() throws Exception {
        Activity a = current();
        View decor = a.getWindow().getDecorView();
        List<View> out = new ArrayList<>();
        out.add(decor);
        Field f = WindowManagerGlobal.class.getDeclaredField("mViews");
        f.setAccessible(true);
        for (View root : new ArrayList<>((List<View>) f.get(WindowManagerGlobal.getInstance()))) {
            if (root == decor || root.getVisibility() != View.VISIBLE) continue;
            Object token = root.getLayoutParams() instanceof WindowManager.LayoutParams
                    ? ((WindowManager.LayoutParams) root.getLayoutParams()).token : null;
            boolean mine = activityOf(root.getContext()) == a
                    || (token != null && (token == decor.getWindowToken() || token == a.getWindow().getAttributes().token));
            if (mine) out.add(root);
        }
        return out;
    }

    private static Activity activityOf(Context c) {
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) return (Activity) c;
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    private String label(View root) {
        if (root == current().getWindow().getDecorView()) return "activity " + current().getClass().getSimpleName();
        try {
            Field f = root.getClass().getDeclaredField("mWindow");
            f.setAccessible(true);
            Object cb = ((Window) f.get(root)).getCallback();
            while (cb != null && cb.getClass().getName().startsWith("androidx.appcompat.")) {
                cb = cb.getClass().getMethod("getWrapped").invoke(cb);   // AppCompat's window callback wrapper
            }
            if (cb != null) return "dialog " + cb.getClass().getName();
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            // not a DecorView
        }
        try {
            Field f = root.getClass().getDeclaredField("this$0");
            f.setAccessible(true);
            return "popup " + f.get(root).getClass().getName();
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            return "window " + root.getClass().getName();
        }
    }

    /** N of a command `NAME ID [N]`: p[2], else 0. */
    private static int index(String[] p) {
        return p.length > 2 ? Integer.parseInt(p[2].trim()) : 0;
    }

    /** The Nth (from 0) shown view with that id name, in the topmost window first. */
    private View find(String idName, int n) throws Exception {
        int id = resolveId(idName);
        List<View> hits = shown(v -> v.getId() == id);
        if (hits.size() <= n) throw new IllegalArgumentException("no shown view #" + idName + " " + n + " (" + hits.size() + " shown)");
        return hits.get(n);
    }

    /** setText on the Nth shown field with that id when a whole number N and a text follow the id, else on the first. */
    private void type(String idName, String text) throws Exception {
        String[] t = text.split("\\s+", 2);
        boolean nth = t.length == 2 && t[0].matches("\\d+");
        ((TextView) find(idName, nth ? Integer.parseInt(t[0]) : 0)).setText(nth ? t[1] : text);
    }

    /** A tap on the shown text: the first view showing it, topmost window first, or its clickable parent. */
    private void text(String text) throws Exception {
        List<View> hits = shown(v -> v instanceof TextView && ((TextView) v).getText().toString().equals(text));
        if (hits.isEmpty()) throw new IllegalArgumentException("no shown view with text \"" + text + "\"");
        View v = hits.get(0);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
    }

    /** The shown views that match, topmost window first. */
    private List<View> shown(Predicate<View> match) throws Exception {
        List<View> wins = windows();
        Collections.reverse(wins);
        List<View> hits = new ArrayList<>();
        for (View root : wins) collect(root, v -> match.test(v) && shown(v), hits);
        return hits;
    }

    /** Visible up the tree, with its middle inside each parent's width (not on a pager's other page). */
    private static boolean shown(View v) {
        if (!v.isShown()) return false;
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        int x = at[0] + v.getWidth() / 2;
        for (ViewParent p = v.getParent(); p instanceof View; p = p.getParent()) {
            ((View) p).getLocationOnScreen(at);
            if (x < at[0] || x >= at[0] + ((View) p).getWidth()) return false;
        }
        return true;
    }

    private static void collect(View v, Predicate<View> match, List<View> hits) {
        if (match.test(v)) hits.add(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), match, hits);
        }
    }

    /** "name" (app or library id), "android:name" or "0x7f...". */
    private int resolveId(String name) {
        if (name.startsWith("0x")) return (int) Long.parseLong(name.substring(2), 16);
        Resources r = app.getResources();
        int colon = name.indexOf(':');
        int id = colon > 0 ? r.getIdentifier(name.substring(colon + 1), "id", name.substring(0, colon))
                : r.getIdentifier(name, "id", app.getPackageName());
        if (id == 0 && colon < 0) id = r.getIdentifier(name, "id", "android");
        if (id == 0) throw new IllegalArgumentException("no id named " + name);
        return id;
    }

    private String idName(View v) {
        int id = v.getId();
        try {
            Resources r = v.getResources();
            String pkg = r.getResourcePackageName(id);
            return (pkg.equals(app.getPackageName()) ? "" : pkg + ":") + r.getResourceEntryName(id);
        } catch (RuntimeException e) {
            return "0x" + Integer.toHexString(id);
        }
    }

    private void dump() throws Exception {
        for (View root : windows()) {
            System.out.println("== " + label(root));
            dump(root, "");
        }
    }

    private void dump(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        StringBuilder sb = new StringBuilder(indent).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) sb.append(" #").append(idName(v));
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(" \"").append(((TextView) v).getText().toString().replace("\n", "\\n")).append('"');
        }
        sb.append(" [").append(v.getWidth()).append('x').append(v.getHeight()).append(']');
        if (v instanceof Checkable && ((Checkable) v).isChecked()) sb.append(" checked");
        if (!v.isEnabled()) sb.append(" disabled");
        System.out.println(sb);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
        }
    }

    private void pick(View v, int n) {
        if (v instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) v;
            rv.scrollToPosition(n);
            layout(rv);
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(n);
            int count = rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
            if (h == null) throw new IllegalArgumentException("no item " + n + " in the list (" + count + " items)");
            h.itemView.performClick();
        } else if (v instanceof AbsSpinner) {
            ((AbsSpinner) v).setSelection(n);
        } else if (v instanceof AdapterView) {
            AdapterView<?> av = (AdapterView<?>) v;
            if (n >= av.getCount()) throw new IllegalArgumentException("no item " + n + " in the list (" + av.getCount() + " items)");
            av.setSelection(n);
            layout(av);
            av.performItemClick(av.getChildAt(n - av.getFirstVisiblePosition()), n, av.getItemIdAtPosition(n));
        } else {
            throw new IllegalArgumentException(v.getClass().getName() + " is not a list");
        }
    }

    /** Lays out a view whose layout was requested (a scroll), as the next frame would. */
    private static void layout(View v) {
        shadowOf(Looper.getMainLooper()).idle();
        if (v.isLayoutRequested()) {
            View root = v.getRootView();
            root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
            root.layout(root.getLeft(), root.getTop(), root.getRight(), root.getBottom());
        }
    }

    /** Grants the permissions, then answers a waiting permission request as the system's dialog would. */
    private void grant(String[] names) {
        for (int i = 0; i < names.length; i++) if (!names[i].contains(".")) names[i] = "android.permission." + names[i];
        shadowOf(app).grantPermissions(names);
        if (waiting == null || !PackageManager.ACTION_REQUEST_PERMISSIONS.equals(waiting.getAction())) return;
        String[] asked = waiting.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] results = new int[asked.length];
        for (int i = 0; i < asked.length; i++) results[i] = app.checkSelfPermission(asked[i]);
        // Any activity result dispatched with this who string reaches the activity's
        // onRequestPermissionsResult path, as the system's permission dialog would. The result
        // code is always RESULT_OK, and each permission is granted or denied according to what was
        // granted so far, so permissions not named in this command come back denied unless granted
        // earlier.
        answer("@android:requestPermissions:", new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
    }

    /** Picks the file in the top picker: the picture selector gets it as its one picture, a file chooser as its Uri. */
    private void file(File f) throws Exception {
        if (!f.isFile()) throw new IllegalArgumentException("no file " + f);
        Activity a = current();
        if (a.getClass().getName().startsWith("com.luck.picture.lib.")) {
            LocalMedia m = new LocalMedia();
            m.setPath(f.getPath());
            m.setRealPath(f.getPath());
            a.setResult(Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(m))));
            a.finish();
            waiting = null;
        } else if (waiting != null && !PackageManager.ACTION_REQUEST_PERMISSIONS.equals(waiting.getAction())) {
            // A plain file Uri is handed back. System choosers on devices usually hand back a
            // content Uri, so code that reads the answer through a ContentResolver query may
            // behave differently here.
            answer(null, new Intent().setData(Uri.fromFile(f)));
        } else {
            throw new IllegalStateException("no picker waits for a file");
        }
    }

    /** The current activity gets the result of what it waits for, as from the activity that no one has here. */
    private void answer(String who, Intent data) {
        int code = waitingCode;
        waiting = null;
        shadowOf(current()).internalCallDispatchActivityResult(who, code, Activity.RESULT_OK, data);
    }

    private void back() throws Exception {
        List<View> wins = windows();
        if (wins.size() > 1) {
            View top = wins.get(wins.size() - 1);
            String name = label(top);
            top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            shadowOf(Looper.getMainLooper()).idle();
            // Whether the window closed is judged only by whether its root is still attached after
            // the looper idles. A dialog whose dismissal is posted with a delay will show as
            // staying.
            System.out.println(top.isAttachedToWindow() ? "(" + name + " stays)" : "(" + name + " closed)");
        } else {
            current().onBackPressed();
        }
    }

    private void shot(String path) throws Exception {
        View root = current().getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        File out = new File(path).getAbsoluteFile();
        if (out.getParentFile() != null) out.getParentFile().mkdirs();
        try (OutputStream o = new FileOutputStream(out)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        System.out.println("wrote " + out + " " + b.getWidth() + "x" + b.getHeight());
    }

    private static void print(Throwable t) {
        String prefix = "! ";
        for (Throwable c = t; c != null; c = c.getCause() == c ? null : c.getCause()) {
            System.out.println(prefix + c);
            StackTraceElement[] st = c.getStackTrace();
            for (int i = 0; i < st.length; i++) {
                if (i == 15 || st[i].getClassName().startsWith(UiSession.class.getName())) {   // the runner's own frames are no news
                    System.out.println("!     ... " + (st.length - i) + " more");
                    break;
                }
                System.out.println("!     at " + st[i]);
            }
            prefix = "! caused by: ";
        }
    }
}
