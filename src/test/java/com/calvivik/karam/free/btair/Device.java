package com.calvivik.karam.free.btair;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * What the device does for the tests and the start: it reads each song's length from its file for
 * Robolectric's MediaPlayer, and starts a launcher entry as the launcher would.
 */
public class Device {
    /** Tells the MediaPlayer each raw WAV file's length, read from its header. */
    public static void readLengths() throws IOException, IllegalAccessException {
        Context context = RuntimeEnvironment.getApplication();
        for (Field field : R.raw.class.getFields()) {
            int id = field.getInt(null);
            try (InputStream in = context.getResources().openRawResource(id)) {
                byte[] header = new byte[44];
                new DataInputStream(in).readFully(header);
                if (new String(header, 0, 4).equals("RIFF")) {
                    long length = int32(header, 40) * 1000L / int32(header, 28);
                    setLength(id, (int) length);
                }
            }
        }
    }

    public static void setLength(int song, int milliseconds) {
        String source = "android.resource://" + RuntimeEnvironment.getApplication().getPackageName() + "/" + song;
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(source), new ShadowMediaPlayer.MediaInfo(milliseconds, 0));
    }

    private static long int32(byte[] b, int at) {
        return (b[at] & 0xff) | (b[at + 1] & 0xff) << 8 | (b[at + 2] & 0xff) << 16 | (long) (b[at + 3] & 0xff) << 24;
    }

    /** Starts the launcher entry of the given package from the manifest's MAIN/LAUNCHER intent. */
    public static Activity launch(String packageName) throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        for (ResolveInfo info : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0)) {
            if (info.activityInfo.name.startsWith(packageName + ".")) {
                return start(new Intent(main).setClassName(info.activityInfo.packageName, info.activityInfo.name));
            }
        }
        throw new AssertionError("no launcher entry in " + packageName);
    }

    /** Starts the activity that the intent names, as the system would. */
    public static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> activity = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    /** Each row of the list as "name time", as the list's adapter shows it. */
    public static List<String> rows(Activity activity) {
        ListView list = activity.findViewById(R.id.listview_music1);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = row(activity, i);
            rows.add(((TextView) row.findViewById(R.id.name)).getText() + " " + ((TextView) row.findViewById(R.id.time)).getText());
        }
        return rows;
    }

    public static View row(Activity activity, int position) {
        ListView list = activity.findViewById(R.id.listview_music1);
        return list.getAdapter().getView(position, null, list);
    }

    public static void drawer(Activity activity, int item) {
        NavigationView nav = activity.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(item, 0);
        shadowOf(activity.getMainLooper()).idle();
    }

    /** Prints what the screen shows: the toolbar title, every row and the drawer's items. */
    public static void print(Activity activity) {
        System.out.println("toolbar: " + ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        for (String row : rows(activity)) {
            System.out.println("row: " + row);
        }
        NavigationView nav = activity.findViewById(R.id.nav_view);
        for (int i = 0; i < nav.getMenu().size(); i++) {
            MenuItem item = nav.getMenu().getItem(i);
            System.out.println("drawer: " + item.getTitle());
        }
    }
}
