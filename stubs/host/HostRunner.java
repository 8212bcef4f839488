// Stand-in for the Android host and the Unity game: runs the app under Robolectric and plays a calls file.
package host;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelveria.game.core.two.UnityPlayerActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static org.robolectric.Shadows.shadowOf;

/** Run with: mvn -q test-compile exec:exec -Dcalls=FILE [-Dlaunch=URI] (see README). */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class HostRunner {
    static final String[] PACKAGES = {"com.pelveria.game.core.two.", "com.pelveria.game.fd.two.adbridge.",
            "com.pelveria.game.fd.two.analytics.", "com.pelveria.game.fd.two.ads.", "com.pelveria.game.fd.two.util.",
            "com.pelveria.game.fd.two.service.", "com.pelveria.game.fd.two.receiver.", ""};
    static final String GAME = "com.pelveria.game.";

    ActivityController<UnityPlayerActivity> controller;
    static final Set<String> QUIET_TAGS = new HashSet<>(java.util.Arrays.asList("Unity", "LifecycleMonitor",
            "OverlayConfig", "PackageManager", "JobInfo", "Event", "Fabric"));
    int messagesSeen, logsSeen, toastsSeen, hitsSeen;
    Dialog lastDialog;
    final Set<String> notificationsSeen = new HashSet<>();

    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(HostRunner.class).wasSuccessful() ? 0 : 1);
    }

    /** Runs inside the sandbox before the app is created, so the app's first requests find the server. */
    @BeforeClass
    public static void startServer() {
        GameServer.start();
    }

    @Test
    public void play() throws Exception {
        String launch = System.getProperty("launch", "");
        System.out.println("> launch " + launch);
        controller = Robolectric.buildActivity(UnityPlayerActivity.class, launchIntent(launch)).setup();
        report(null, false);
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls", "example.calls")))) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            List<String> words = split(line);
            Object result = null;
            boolean hasResult = false;
            System.out.println("> " + line);
            try {
                if (line.startsWith("@")) {
                    event(words);
                } else {
                    Method m = find(words.get(0), words.size() - 1);
                    Object[] args = convert(m.getParameterTypes(), words.subList(1, words.size()), controller.get());
                    Object target = Modifier.isStatic(m.getModifiers()) ? null : controller.get();
                    result = m.invoke(target, args);
                    hasResult = m.getReturnType() != void.class;
                }
            } catch (Throwable t) {
                Throwable cause = t.getCause() != null ? t.getCause() : t;
                System.out.println("  ! " + cause);
            }
            report(result, hasResult);
        }
        GameServer.stop();
    }

    static Intent launchIntent(String uri) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        if (!uri.isEmpty()) intent.setData(Uri.parse(uri));
        return intent;
    }

    void event(List<String> w) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        switch (w.get(0)) {
            case "@intent":
                controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(w.get(1))));
                break;
            case "@broadcast": {
                Intent intent = new Intent(w.get(1));
                for (Map.Entry<String, String> e : pairs(w.subList(2, w.size())).entrySet()) intent.putExtra(e.getKey(), e.getValue());
                app.sendBroadcast(intent);
                break;
            }
            case "@push": {
                Service service = Robolectric.buildService(com.pelveria.game.fd.two.service.MyFirebaseMessagingService.class).create().get();
                ((com.google.firebase.messaging.FirebaseMessagingService) service).onMessageReceived(
                        new com.google.firebase.messaging.RemoteMessage(pairs(w.subList(1, w.size()))));
                break;
            }
            case "@service":
                startService(new Intent(app, Class.forName(findClass(w.get(1)))));
                break;
            case "@background":
                controller.pause().stop();
                break;
            case "@foreground":
                controller.restart().resume();
                break;
            case "@wait":
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(w.get(1))));
                break;
            default:
                throw new IllegalArgumentException("unknown host event " + w.get(0));
        }
    }

    /** Runs what the app asked of the system, and lets the main looper and background work finish. */
    public static void settle() {
        Context app = RuntimeEnvironment.getApplication();
        int quiet = 0;
        long seen = -1;
        for (int round = 0; round < 200 && quiet < 4; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                startService(next);
            }
            JobScheduler jobs = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            for (JobInfo job : new ArrayList<>(jobs.getAllPendingJobs())) {
                // Android runs a pending job only once its constraints and delays are met and
                // keeps periodic jobs scheduled; here every pending job is cancelled and its
                // service started at once.
                jobs.cancel(job.getId());
                startService(new Intent().setComponent(job.getService()));
            }
            long now = UnityPlayer.messages.size() * 100000L + ShadowLog.getLogs().size() + GameServer.hitCount();
            quiet = now == seen && !appThreadsBusy() ? quiet + 1 : 0;
            seen = now;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether a thread other than this one is running the app's or the SDK's code. */
    static boolean appThreadsBusy() {
        for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            if (e.getKey() == Thread.currentThread()) continue;
            for (StackTraceElement frame : e.getValue()) {
                String c = frame.getClassName();
                if (c.startsWith("com.pelveria.") || c.startsWith("sdk.") || c.startsWith("lib.")
                        || c.startsWith("c.b.") || c.startsWith("com.yz.") || c.startsWith("i.a.a.")) return true;
            }
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    static void startService(Intent intent) {
        try {
            Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            // Each start builds and creates a fresh service, while Android calls onStartCommand
            // again on an instance that is already running, without a second onCreate.
            Service service = Robolectric.buildService(cls, intent).create().get();
            // Android hands onStartJob the JobParameters of the scheduled job and never null; job
            // services here get null, so any call on those parameters throws a
            // NullPointerException.
            if (service instanceof android.app.job.JobService) {
                ((android.app.job.JobService) service).onStartJob(null);
            } else {
                // Android gives each start request its own startId, counting up; here every start
                // passes 1 and flags 0.
                service.onStartCommand(intent, 0, 1);
            }
        } catch (Exception e) {
            System.out.println("  ! service " + intent + ": " + e);
        }
    }

    void report(Object result, boolean hasResult) {
        settle();
        if (hasResult) System.out.println("  = " + shorten(String.valueOf(result)));
        List<GameServer.Hit> hits = GameServer.hits(null);
        for (; hitsSeen < hits.size(); hitsSeen++) {
            GameServer.Hit h = hits.get(hitsSeen);
            System.out.println("  server: " + h.method + " /" + h.path + " " + shorten(h.params + " " + h.fields));
        }
        List<String[]> messages = UnityPlayer.messages;
        synchronized (messages) {
            for (; messagesSeen < messages.size(); messagesSeen++) {
                String[] m = messages.get(messagesSeen);
                System.out.println("  unity: " + m[0] + " " + m[1] + " " + m[2]);
            }
        }
        Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (Intent.ACTION_CHOOSER.equals(started.getAction())) started = started.getParcelableExtra(Intent.EXTRA_INTENT);
            System.out.println("  activity: " + started.getAction() + " data=" + started.getData() + " type=" + started.getType()
                    + " extras=" + extras(started.getExtras()));
        }
        if (ShadowToast.shownToastCount() > toastsSeen) {
            toastsSeen = ShadowToast.shownToastCount();
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog != lastDialog && dialog.isShowing()) {
            lastDialog = dialog;
            System.out.println("  dialog: " + texts(dialog.getWindow().getDecorView()));
        }
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            String text = describe(n);
            if (notificationsSeen.add(text)) System.out.println("  notification: " + text);
        }
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (; logsSeen < logs.size(); logsSeen++) {
            ShadowLog.LogItem item = logs.get(logsSeen);
            if (item.tag != null && !QUIET_TAGS.contains(item.tag) && item.type >= android.util.Log.DEBUG) {
                System.out.println("  log: " + item.tag + ": " + item.msg);
            }
        }
    }

    static String shorten(String s) {
        return s.length() > 200 ? s.substring(0, 200) + "…" : s;
    }

    static String describe(Notification n) {
        Bundle extras = n.extras;
        String text = extras.getCharSequence(Notification.EXTRA_TITLE) + " | " + extras.getCharSequence(Notification.EXTRA_TEXT);
        if (n.contentView != null) {
            text = texts(n.contentView.apply(RuntimeEnvironment.getApplication(), null));
        }
        return text + (n.contentIntent != null ? " (opens the game)" : "");
    }

    static String texts(View view) {
        if (view instanceof TextView) return ((TextView) view).getText() + " ";
        StringBuilder sb = new StringBuilder();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) sb.append(texts(group.getChildAt(i)));
        }
        return sb.toString();
    }

    static String extras(Bundle b) {
        if (b == null) return "{}";
        Map<String, Object> m = new HashMap<>();
        for (String k : b.keySet()) m.put(k, b.get(k));
        return m.toString();
    }

    static Method find(String name, int argc) throws Exception {
        int dot = name.lastIndexOf('.');
        Class<?> cls = Class.forName(findClass(name.substring(0, dot)));
        for (Method m : cls.getMethods()) {
            if (m.getName().equals(name.substring(dot + 1)) && m.getParameterCount() == argc) return m;
        }
        throw new NoSuchMethodException(name + " with " + argc + " arguments");
    }

    static String findClass(String name) {
        for (String p : PACKAGES) {
            if (!(p + name).startsWith(GAME)) continue;
            try {
                return Class.forName(p + name).getName();
            } catch (ClassNotFoundException ignored) {
            }
        }
        throw new IllegalArgumentException("no class " + name);
    }

    static Object[] convert(Class<?>[] types, List<String> words, Activity activity) {
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            String w = words.get(i);
            Class<?> t = types[i];
            if (t == int.class) args[i] = Integer.parseInt(w);
            else if (t == long.class) args[i] = Long.parseLong(w);
            else if (t == boolean.class) args[i] = Boolean.parseBoolean(w);
            else if (t == double.class) args[i] = Double.parseDouble(w);
            else if (t == float.class) args[i] = Float.parseFloat(w);
            else if (t == Activity.class || t == Context.class) args[i] = activity;
            else args[i] = "null".equals(w) ? null : w;
        }
        return args;
    }

    static Map<String, String> pairs(List<String> words) {
        Map<String, String> map = new HashMap<>();
        for (String w : words) {
            int eq = w.indexOf('=');
            map.put(w.substring(0, eq), w.substring(eq + 1));
        }
        return map;
    }

    static List<String> split(String line) {
        List<String> out = new ArrayList<>();
        StringBuilder cur = new StringBuilder();
        boolean quoted = false, any = false;
        for (char c : line.toCharArray()) {
            if (c == '"') {
                quoted = !quoted;
                any = true;
            } else if (c == ' ' && !quoted) {
                if (any) out.add(cur.toString());
                cur.setLength(0);
                any = false;
            } else {
                cur.append(c);
                any = true;
            }
        }
        if (any) out.add(cur.toString());
        return out;
    }
}
