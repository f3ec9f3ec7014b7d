/*
 * Checks the app's utility classes under Robolectric, each test standing alone. Clock checks move
 * ShadowSystemClock instead of sleeping. File-size checks make files of exact lengths in a
 * per-test TemporaryFolder through sized(). The preset check reads each lookup image twice:
 * through BitmapUtils for its size, and through ImageIO for its colours, which meanColour averages
 * and difference compares. The permission check drives a real AboutActivity, and answer() plays
 * the system permission screen by replying to the intent the request started.
 */
package com.lm.rolls.gp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import com.lm.rolls.gp.activity.AboutActivity;
import com.lm.rolls.gp.entity.HomeFilterBean;
import com.lm.rolls.gp.utils.AppUtils;
import com.lm.rolls.gp.utils.BitmapUtils;
import com.lm.rolls.gp.utils.DateUtils;
import com.lm.rolls.gp.utils.FileUtils;
import com.lm.rolls.gp.utils.FilmFilterPresets;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.imageio.ImageIO;

import permission.PermissionHelper;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** A second tap within 500 ms is rejected; one 500 ms after the accepted tap passes. */
    @Test
    public void throttleRejectsQuickSecondTap() throws Exception {
        // Passes at once because TestMyApp pushed the last pass far into the past when the test's
        // application was created.
        assertTrue(AppUtils.passThrottle());
        assertFalse(AppUtils.passThrottle());
        ShadowSystemClock.advanceBy(Duration.ofMillis(499));
        assertFalse(AppUtils.passThrottle());
        // This makes exactly 500 ms since the accepted tap. It passes even though a rejected tap
        // came 1 ms ago, which shows rejected taps do not restart the window.
        ShadowSystemClock.advanceBy(Duration.ofMillis(1));
        assertTrue(AppUtils.passThrottle());
    }

    /** Calendar days change at local midnight, not 24 hours after the time. */
    @Test
    public void daysCountFromMidnight() {
        Calendar midnight = Calendar.getInstance();
        // The start of today in the default time zone, so the test holds at whatever hour it runs.
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        long today = midnight.getTimeInMillis();
        assertTrue(DateUtils.isToday(today));
        assertEquals(0, DateUtils.daysSince(today));
        // One millisecond before midnight already counts as yesterday and one day ago, although it
        // is only 1 ms earlier.
        assertFalse(DateUtils.isToday(today - 1));
        assertEquals(1, DateUtils.daysSince(today - 1));
    }

    /** A countdown of 25 h 2 min 5 s splits into its parts; hours are not capped at a day. */
    @Test
    public void countdownParts() {
        // 90000 + 120 + 5 = 90125 s. 90125 / 3600 gives 25 h, the remaining 125 s give 2 min, and
        // 5 s are left.
        int seconds = 25 * 3600 + 2 * 60 + 5;
        assertEquals(25, DateUtils.getHours(seconds));
        assertEquals(2, DateUtils.getMinutes(seconds));
        assertEquals(5, DateUtils.getSeconds(seconds));
    }

    /** Sizes show in the largest unit they reach; unit 3 is MB. */
    @Test
    public void fileSizeUnits() throws Exception {
        // 1023 stays in bytes because it is below 1024. 1536 = 1.5 × 1024 and 1572864 = 1.5 ×
        // 1024², so KB and MB both show 1.50.
        String bytes = sized(1023);
        String kilo = sized(1536);
        String mega = sized(3 * 1024 * 1024 / 2);
        assertEquals("1023.00B", FileUtils.FileSizeUtils.getFormattedSize(bytes));
        assertEquals("1.50KB", FileUtils.FileSizeUtils.getFormattedSize(kilo));
        assertEquals("1.50MB", FileUtils.FileSizeUtils.getFormattedSize(mega));
        // Unit 3 asks for MB directly: 1572864 / 1048576 = 1.5.
        assertEquals(1.5, FileUtils.FileSizeUtils.getSizeInUnit(mega, 3), 1e-9);
    }

    private String sized(long length) throws Exception {
        File file = folder.newFile();
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            // setLength gives the file that length without writing each byte, so a megabyte-sized
            // file costs nothing to make.
            out.setLength(length);
        }
        return file.getPath();
    }

    /**
     * Every preset's lookup image ships in the assets, and changes colours its own way: none is the
     * identity table (whose mean is neutral grey) and no two alike. The "no filter" preset has none.
     */
    @Test
    public void loadsEachPresetLookupImage() throws Exception {
        List<HomeFilterBean> filters = FilmFilterPresets.getFilters();
        // The list starts with the no-filter entry, so the loop below starts at index 1 and means
        // stay one index behind filters.
        assertEquals("", filters.get(0).filterUri);
        assertNull(BitmapUtils.loadBitmap(filters.get(0).filterUri));
        List<double[]> means = new ArrayList<>();
        for (HomeFilterBean filter : filters.subList(1, filters.size())) {
            Bitmap bitmap = BitmapUtils.loadBitmap(filter.filterUri);
            // Every image must load through the app's own loader at 512×512. The uri in the
            // message names the preset that failed.
            assertTrue(filter.filterUri, bitmap != null && bitmap.getWidth() == 512 && bitmap.getHeight() == 512);
            // This path is resolved against the working directory, so the test must run from the
            // module root.
            double[] mean = meanColour(ImageIO.read(new File("src/main/assets", filter.filterUri)));
            // At least one channel must be more than 20 from 127.5. For example, means of (140,
            // 127, 120) are at most 12.5 away and would fail.
            assertTrue(filter.filterUri, difference(mean, new double[]{127.5, 127.5, 127.5}) > 20);
            for (int i = 0; i < means.size(); i++) {
                // Mean i belongs to preset i + 1 because the no-filter entry was skipped. Every
                // pair must differ by more than 8 in some channel.
                assertTrue(filter.filterUri + " ~ " + filters.get(i + 1).filterUri, difference(mean, means.get(i)) > 8);
            }
            means.add(mean);
        }
        // Another screen's later call leaves this list as it was.
        FilmFilterPresets.getFilters();
        // means has one entry per preset after the first, so equal sizes show the second call
        // neither appended to nor removed from the list already held.
        assertEquals(means.size() + 1, filters.size());
    }

    private static double[] meanColour(BufferedImage image) {
        double[] mean = new double[3];
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                int rgb = image.getRGB(x, y);
                for (int c = 0; c < 3; c++) {
                    // c = 0, 1, 2 shifts by 16, 8 and 0 to pick red, green and blue from the
                    // packed RGB value. Each pixel adds its share (value / 262144 for 512×512), so
                    // the sums end as means.
                    mean[c] += ((rgb >> (16 - 8 * c)) & 0xff) / (double) (image.getWidth() * image.getHeight());
                }
            }
        }
        return mean;
    }

    /** The largest difference in one channel. */
    private static double difference(double[] a, double[] b) {
        // Taking the maximum over channels means one strongly shifted channel is enough to count
        // as different.
        return Math.max(Math.abs(a[0] - b[0]), Math.max(Math.abs(a[1] - b[1]), Math.abs(a[2] - b[2])));
    }

    /** A denied request reaches onDenied, a granted one onGranted, through BaseActivity's result. */
    @Test
    public void permissionResultReachesCallback() {
        ActivityController<AboutActivity> controller = Robolectric.buildActivity(AboutActivity.class).setup();
        AboutActivity activity = controller.get();
        List<String> calls = new ArrayList<>();
        PermissionHelper.PermissionCallback callback = new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                calls.add("granted");
            }

            @Override
            public void onDenied() {
                calls.add("denied");
            }
        };
        String[] camera = {Manifest.permission.CAMERA};

        PermissionHelper.requestPermissions(activity, callback, camera);
        // The shadow's permission state is set to match the answer before it is delivered, so a
        // callback that rechecks the permission sees the same outcome.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(camera);
        answer(activity, PackageManager.PERMISSION_DENIED);
        assertEquals(List.of("denied"), calls);

        // Asking again after a denial starts a new request. The shared list shows that each answer
        // reaches exactly one callback, in order.
        PermissionHelper.requestPermissions(activity, callback, camera);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(camera);
        answer(activity, PackageManager.PERMISSION_GRANTED);
        assertEquals(List.of("denied", "granted"), calls);
        controller.destroy();
    }

    /** The permission screen's answer, as the system hands it back to the activity. */
    private static void answer(AboutActivity activity, int result) {
        // receiveResult pairs the answer with this intent's pending request, so it must be the
        // intent the request has just started.
        Intent request = shadowOf(activity).getNextStartedActivity();
        // The names and results arrays pair by index and answer only CAMERA, the single permission
        // asked for.
        Intent answer = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{Manifest.permission.CAMERA})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{result});
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, answer);
    }
}
