/*
 * Exercises small UnityPlayerActivity statics and the Utility and DiskCache helpers under
 * Robolectric, after the activity is launched through AppTestBase. Calls that start activities are
 * checked by taking each started activity off the application's queue in order, so each assertion
 * reads the intent from the call just before it. The image and cache tests run work off the test
 * thread, then either settle or wait with a timeout before asserting.
 */
package com.pelveria.game.core.two;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Environment;

import com.pelveria.game.AppTestBase;
import com.pelveria.game.fd.two.util.DiskCache;
import com.pelveria.game.fd.two.util.Utility;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Calendar;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import de.greenrobot.event.EventBus;
import sdk.core.event.model.KeywordEvent;
import sdk.core.util.codec.StringCipher;

import static com.pelveria.game.core.two.UnityPlayerActivity.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class SmallCallsTest extends AppTestBase {
    /**
     * Takes the next activity started on the application. A chooser is unwrapped to its
     * EXTRA_INTENT, so callers check the same intent whether or not a chooser was used. Call it
     * only after something has started an activity: with nothing queued the result is null and
     * getAction throws.
     */
    static Intent next() {
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Intent.ACTION_CHOOSER.equals(i.getAction()) ? i.getParcelableExtra(Intent.EXTRA_INTENT) : i;
    }

    @Test
    public void shareMailStoreAndToastStartTheirIntents() {
        // The package name is kept because the share text and both market links are expected to
        // embed it.
        String pkg = launch().getPackageName();
        shareApp();
        Intent i = next();
        assertEquals(Intent.ACTION_SEND, i.getAction());
        assertTrue(i.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=" + pkg));
        shareContent("look");
        assertEquals("look", next().getStringExtra(Intent.EXTRA_TEXT));
        Utility.shareContent("T", "M");
        i = next();
        assertEquals("T", i.getStringExtra(Intent.EXTRA_TITLE));
        assertEquals("M", i.getStringExtra(Intent.EXTRA_TEXT));
        sendFeedback();
        i = next();
        assertEquals(Intent.ACTION_SENDTO, i.getAction());
        assertTrue(i.getDataString().startsWith("mailto:contact"));
        assertTrue(i.getStringExtra(Intent.EXTRA_SUBJECT).contains("Pelveria") && i.getStringExtra(Intent.EXTRA_SUBJECT).contains(Build.MODEL));

        gotoGooglePlayPage();
        i = next();
        assertEquals("market://details?id=" + pkg, i.getDataString());
        // The store page is opened with its component pinned to the Play Store package rather than
        // left to intent resolution.
        assertEquals("com.android.vending", i.getComponent().getPackageName());
        assertTrue(Utility.openInMarket("com.other"));
        assertEquals("market://details?id=com.other", next().getDataString());
        assertTrue(Utility.openInMarketWithUrl("https://play.google.com/store/apps/details?id=x"));
        assertEquals("https://play.google.com/store/apps/details?id=x", next().getDataString());
        Utility.downloadApkFromGp(RuntimeEnvironment.getApplication(), "com.third");
        assertEquals("market://details?id=com.third", next().getDataString());

        showToast("Hello there");
        assertEquals("Hello there", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void compressImageCopiesIntoFindWithFriendsButLeavesGifsOut() throws Exception {
        launch();
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File png = new File(dir, "photo.png"), gif = new File(dir, "anim.gif");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "gif", gif);
        // The png call returns null at once and its copy arrives later as an OnCompressed message
        // to Unity, so settle() must run before any check.
        assertNull(Utility.compressImage(png.getPath()));
        Utility.compressImage(gif.getPath());
        settle();
        // After both calls exactly one OnCompressed message exists, and its file matches the png
        // byte for byte, so the gif call produced no copy.
        assertEquals(1, unity("OnCompressed").size());
        File out = new File(unity("OnCompressed").get(0));
        // The copy is placed in a FindWithFriends folder directly under external storage.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "FindWithFriends"), out.getParentFile());
        assertArrayEquals(Files.readAllBytes(png.toPath()), Files.readAllBytes(out.toPath()));
    }

    @Test
    public void smallQueriesAnswer() throws Exception {
        UnityPlayerActivity a = launch();
        assertEquals("Version 1.4.1", getVersionName());
        assertEquals("Pelveria", getAppName());
        // The keyword starts empty. After launch, posting a KeywordEvent on the default EventBus
        // updates it, so a subscriber there must be registered by then.
        assertEquals("", getUserKeyword());
        EventBus.getDefault().post(new KeywordEvent("puzzle"));
        assertEquals("puzzle", getUserKeyword());
        assertTrue(isNotificationOn());
        // The notification switch takes an int: 0 turns it off and 1 turns it back on. It starts
        // on.
        setIsNotificationOn(0);
        assertFalse(isNotificationOn());
        setIsNotificationOn(1);
        assertTrue(isNotificationOn());
        assertFalse(isSuperBundleGuideShow());
        setSuperBundleGuideShow();
        assertTrue(isSuperBundleGuideShow());
        assertFalse(isSuperiorBundleUnlocked());
        // The header is Base64 text. After decoding it and passing it through
        // StringCipher.transform with the argument given here, it parses as JSON whose "de" field
        // holds Build.MODEL.
        assertEquals(Build.MODEL, new JSONObject(StringCipher.transform(
                new String(Base64.getDecoder().decode(Utility.getHttpHeader())), -15)).getString("de"));

        ShadowPackageManager pm = shadowOf(a.getPackageManager());
        assertTrue(Utility.isAppInstalled(a.getPackageName()));
        assertFalse(Utility.isAppInstalled("com.facebook.katana"));
        assertFalse(Utility.isFacebookExist(a) || Utility.isGooglePlayExist(a));
        for (String name : new String[]{"com.facebook.katana", "com.android.vending"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            pm.installPackage(info);
        }
        assertTrue(Utility.isFacebookExist(a) && Utility.isGooglePlayExist(a));
        // Editing the shadow package info changes what getAppVersionName reports, so that method
        // reads the package manager.
        pm.getInternalMutablePackageInfo(a.getPackageName()).versionName = "2.5";
        assertEquals("2.5", Utility.getAppVersionName(a));

        assertTrue(Utility.isFuncSwitchOn("rate_us"));
        assertFalse(Utility.isFuncSwitchOn("no_such_switch"));
        assertTrue(Utility.getInstallTime() > 0);
        // The last quit time reads 0 until the activity is paused. Pausing stores roughly the
        // current time, which is checked within a 5000 ms tolerance.
        assertEquals(0, Utility.GetLastQuitTime());
        controller.pause();
        assertEquals(System.currentTimeMillis(), Utility.GetLastQuitTime(), 5000);

        Calendar c = Calendar.getInstance();
        // Example: with late at 23:50, late minus 23 hours is 00:50 on the same day, so isSameDay
        // is true. Late plus 20 minutes is 00:10 on the next day, so it is false.
        c.set(2024, Calendar.MARCH, 5, 23, 50);
        long late = c.getTimeInMillis();
        assertEquals(23, Utility.getHourInDay(late));
        assertTrue(Utility.isSameDay(late - 23 * 3600_000L, late));
        assertFalse(Utility.isSameDay(late, late + 20 * 60_000L));
        int h = Utility.getHourInDay(System.currentTimeMillis());
        // The start hour is included and the end hour excluded: h lies inside h to h+1, and the
        // wrapped span from h+1 round to h leaves h out.
        assertTrue(Utility.isHourInTimePeriod(h, h + 1));
        assertFalse(Utility.isHourInTimePeriod(h + 1, h));
        // A start above the end wraps past midnight, so 22 to 6 covers 22, 23 and 0 through 5.
        // Equal bounds such as 5 to 5 must hold whatever the current hour is, so they cover every
        // hour.
        assertEquals(h >= 22 || h < 6, Utility.isHourInTimePeriod(22, 6));
        assertTrue(Utility.isHourInTimePeriod(5, 5));

        DiskCache cache = DiskCache.getInstance(a);
        cache.put("k", "v");
        assertEquals("v", cache.getString("k"));
        // A value written as a 13-digit millisecond stamp, a dash, a number and a space is read as
        // a timed entry. One stamped far in the past reads back as null. One stamped now returns
        // only the text after the space.
        cache.put("old", "0000000001000-60 stale");
        assertNull(cache.getString("old"));
        cache.put("new", String.format("%013d-60 fresh", System.currentTimeMillis()));
        assertEquals("fresh", cache.getString("new"));
    }

    /**
     * Totals follow the files: a replaced or removed value frees its bytes; a full cache, or one
     * whose files the system cleared, never hangs.
     */
    @Test
    public void diskCacheKeepsTextAndEvictsByTrueSizes() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "t");
        // These two limits are what the later puts press against: a 90-char value followed by a
        // 150-char one leaves only the latter readable.
        DiskCache cache = DiskCache.getInstance(dir, 100, 10);
        ExecutorService worker = Executors.newSingleThreadExecutor();
        try {
            // The body runs on one worker thread and get waits at most 20 seconds. A cache that
            // blocks therefore fails with a timeout instead of stalling the run, and assertion
            // errors come back wrapped in an ExecutionException.
            worker.submit(() -> {
                cache.put("text", "line 1\nline 2\n");
                assertEquals("line 1\nline 2\n", cache.getString("text"));
                // Writing the same key three times must count its 40 characters once, not 120. The
                // earlier text entry surviving shows that the replaced copies freed their space.
                for (int i = 0; i < 3; i++) cache.put("same", "x".repeat(40));
                assertNotNull(cache.getString("text"));
                assertEquals("x".repeat(40), cache.getString("same"));
                assertNull(cache.getString("missing"));
                assertTrue(cache.remove("same"));
                cache.put("big", "b".repeat(90));
                cache.put("huge", "h".repeat(150));
                assertNull(cache.getString("big"));
                assertEquals("h".repeat(150), cache.getString("huge"));
                // Deleting every file behind the cache's back must leave its bookkeeping usable,
                // so the 60-char put afterwards is still stored and read back.
                for (File f : dir.listFiles()) f.delete();
                cache.put("after", "a".repeat(60));
                assertEquals("a".repeat(60), cache.getString("after"));
                return null;
            }).get(20, TimeUnit.SECONDS);
        } finally {
            worker.shutdownNow();
        }
    }
}
