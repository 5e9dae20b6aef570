/*
 * Runs every test once per launcher package. The parameters are that launcher's row count, its
 * second entry's name and its second entry's raw file. Each test reads song lengths, launches the
 * package's launcher activity, drives it through drawer items, rows and buttons, and then checks
 * started intents, liked rows, copied files or the ringtone setting. nav_camera shows all songs,
 * nav_gallery the liked ones, nav_slideshow opens more apps and nav_manage opens about.
 */
package com.calvivik.karam.free.btair;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.provider.Settings;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

/** The jobs that both launchers' screens share, run through each one as it starts. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class LauncherTest {
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> launchers() {
        // Each row gives the package, the number of rows in its full list, the name of row 1 and
        // that row's raw resource; the names are compared exactly as given.
        return Arrays.asList(new Object[]{"com.calvivik.karam.free.btair", 31, "امينة يلي مو شايف", R.raw.s2},
                new Object[]{"com.Obritra.free.btair", 54, "Ringtone  2", R.raw.a2});
    }

    private final String packageName;
    private final int count;
    private final String second;
    private final int secondSong;
    private Activity main;

    public LauncherTest(String packageName, int count, String second, int secondSong) {
        this.packageName = packageName;
        this.count = count;
        this.second = second;
        this.secondSong = secondSong;
    }

    @Before
    public void setUp() throws Exception {
        Device.readLengths();
        main = Device.launch(packageName);
    }

    @Test
    public void likedViewShowsWhatWasLikedAndAllShowsEverything() {
        // The like table starts empty in each test, so the liked view begins with no rows.
        Device.drawer(main, R.id.nav_gallery);
        assertEquals(0, Device.rows(main).size());

        Device.drawer(main, R.id.nav_camera);
        // Liking row 1 makes it row 0 of the liked view, which is why the unlike below clicks row
        // 0.
        Device.row(main, 1).findViewById(R.id.like).performClick();
        Device.drawer(main, R.id.nav_gallery);
        // Each row string is the name, a space, then the time, as Device.rows joins them.
        assertEquals(Arrays.asList(second + " 00:02"), Device.rows(main));

        Device.row(main, 0).findViewById(R.id.like).performClick();
        Device.drawer(main, R.id.nav_gallery);
        assertEquals(0, Device.rows(main).size());

        Device.drawer(main, R.id.nav_camera);
        // Switching back shows the full list again, e.g. 31 rows for the first package.
        assertEquals(count, Device.rows(main).size());
    }

    @Test
    public void moreAppsOpensLinksAndGoesBack() throws Exception {
        Device.drawer(main, R.id.nav_slideshow);
        Intent started = shadowOf(main).getNextStartedActivity();
        // Each package has its own MoreApp activity, and the drawer item starts it by class name
        // within that package.
        assertEquals(packageName + ".MoreApp", started.getComponent().getClassName());

        Activity more = Device.start(started);
        GridView grid = more.findViewById(R.id.gridview);
        // Nine cells; tapping the last one must start ACTION_VIEW on its store link.
        assertEquals(9, grid.getAdapter().getCount());
        grid.getAdapter().getView(8, null, grid).performClick();
        Intent link = shadowOf(more).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.sarra.free.btair&hl=ar"), link.getData());

        // The back button finishes the screen instead of starting another one.
        more.findViewById(R.id.backe).performClick();
        assertTrue(more.isFinishing());
    }

    @Test
    public void aboutOpensAboutUs() {
        Device.drawer(main, R.id.nav_manage);
        assertEquals(AboutUs.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shareSendsTheSelectedEntry() {
        // Clicking row 1 selects it. Clearing the queue drops whatever that click started, so the
        // next started intent is the share chooser.
        Device.row(main, 1).performClick();
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text must name the selected entry.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(second));
    }

    @Test
    public void shareAndSetSongsFollowTheLikedList() {
        // Row 20 is selected, then the view switches to the still-empty liked list, where share
        // and set-songs must start nothing.
        Device.row(main, 20).performClick();
        Device.drawer(main, R.id.nav_gallery);
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.share).performClick();
        main.findViewById(R.id.set_songs).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());

        Device.drawer(main, R.id.nav_camera);
        // After liking row 1 and selecting row 20, the liked view holds only the second entry, and
        // share must send that entry and not row 20.
        Device.row(main, 1).findViewById(R.id.like).performClick();
        Device.row(main, 20).performClick();
        Device.drawer(main, R.id.nav_gallery);
        main.findViewById(R.id.share).performClick();
        Intent send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(second));
    }

    @Test
    public void setSongsCopiesItEntersItAndSetsTheRingtone() throws Exception {
        // Registers the table-backed media provider under the media authority, so the ringtone
        // insert and lookup reach a real table.
        Robolectric.setupContentProvider(OldMediaStore.class, "media");
        Application app = RuntimeEnvironment.getApplication();
        // Storage permission is granted first so that set_songs copies the file instead of asking
        // for permission.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Device.row(main, 1).performClick();
        main.findViewById(R.id.set_songs).performClick();

        // The copy on external storage must match the selected entry's raw file byte for byte.
        File copy = new File(Environment.getExternalStorageDirectory(), "PriyankaChopra/song.mp3");
        try (InputStream raw = app.getResources().openRawResource(secondSong)) {
            assertArrayEquals(raw.readAllBytes(), Files.readAllBytes(copy.toPath()));
        }
        // The default ringtone setting must point at a media row whose path and size match the
        // copy.
        Uri ringtone = RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE);
        try (Cursor row = app.getContentResolver().query(ringtone, new String[]{"_data", "_size"}, null, null, null)) {
            assertTrue(row.moveToFirst());
            assertEquals(copy.getAbsolutePath(), row.getString(0));
            assertEquals(copy.length(), row.getLong(1));
        }
        assertEquals("sucss", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void setSongsWithoutPermissionAsksForIt() {
        main.findViewById(R.id.set_songs).performClick();
        assertTrue(Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
    }

    @Test
    public void deniedPermissionsWithStorageOpenTheWriteSettingsScreen() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The write-settings app-op is refused. With storage already granted, a denied result must
        // then send the user to the manage-write-settings screen.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        main.onRequestPermissionsResult(101, new String[]{Manifest.permission.WRITE_SETTINGS},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
    }
}
