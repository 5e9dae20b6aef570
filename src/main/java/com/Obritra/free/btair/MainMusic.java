/*
 * Shows a fixed list of bundled raw-audio ringtones, each labelled with its playing length, and
 * lets the user share one or set it as the device's default ringtone. onCreate builds the entries,
 * measures each with a throwaway MediaPlayer, registers a call-state listener and binds
 * mProductList to the ListView; the drawer swaps that list between the bundled entries and liked
 * rows read from DataBase. Setting a ringtone copies the chosen raw resource to a file on external
 * storage, replaces its MediaStore audio row and passes the new row's URI to RingtoneManager. The
 * static fields context, mResousrces, mProductList and PostionFinal are shared with the static
 * helpers, so onCreate must run before any of them; PostionFinal picks the entry to share or set.
 */
package com.Obritra.free.btair;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import com.calvivik.karam.free.btair.AboutUs;
import com.calvivik.karam.free.btair.DataBase;
import com.calvivik.karam.free.btair.musicListModal;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class MainMusic extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    public static boolean runNextThred = false;
    public static boolean random = false;
    public static boolean restsong = false;
    /**
     * Index into mProductList of the chosen entry, read by share and Set_Songs; it must stay below
     * the size of whichever list is shown, and switching to the liked list resets it to 0.
     */
    public static int PostionFinal = 0;
    /**
     * Set in onCreate so the static CopyRAWtoSDCard can open raw resources without being handed a
     * Context.
     */
    public static Resources mResousrces;
    public static RemoteViews not;
    static Thread UpdateSeekBar;
    static NotificationManager nm;
    static Notification notification;
    static RemoteViews simpleView;
    /**
     * Holds this activity once onCreate runs; the static permission checks,
     * requestWriteSettingsIfNeeded and onCallStop use it for system services and launches, so none
     * of them may run before onCreate.
     */
    static Context context;
    static DrawerLayout drawer;
    /**
     * Created in onCreate and read when the drawer switches to the liked list.
     */
    static DataBase dataBase;
    /**
     * The list on screen. It starts as a copy of AllSong, and drawer switches clear and refill
     * this same object rather than replacing it.
     */
    static List<musicListModal> mProductList;
    static MediaPlayer mp;
    /**
     * 1 while playback is paused by an incoming call, 0 otherwise, so the idle state resumes only
     * a pause that the ringing state made.
     */
    static int callStop = 0;
    private static final int REQUEST_WRITE_STORAGE = 112;
    private AdView mAdView;
    View con, first, secand;
    ListView lvProduct;
    TextView title, titlesongsmain, timesongsmain;
    ImageButton menuButton;
    /**
     * AllSong keeps the bundled entries for the whole activity; the "all" drawer item refills
     * mProductList from it.
     */
    private List<musicListModal> AllSong, LikeSong;
    private musicListAdabter adapter, adapter1;
    int min, sec;
    /**
     * These two are assigned only by the branch of Set_Songs that runs without the storage grant;
     * the other branch declares locals with the same names.
     */
    File ringtoneFile;
    ContentValues values;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_music);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        mResousrces = getResources();
        menuButton = findViewById(R.id.menuButton);
        // Stored before onCallStop below, which reads it.
        context = this;


        first = getLayoutInflater().inflate(R.layout.first_page, null);
        con = getLayoutInflater().inflate(R.layout.content_main_music, null);
        dataBase = new DataBase(this);


        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/GESSTwoBold-Bold.ttf");
        title = findViewById(R.id.title);
        titlesongsmain = findViewById(R.id.titlesongsmain);

        AllSong = new ArrayList<>();
        LikeSong = new ArrayList<>();
        lvProduct = findViewById(R.id.listview_music1);

        // Arguments are id, display name, image resource, time text and audio resource, the same
        // order the liked-list branch uses; every entry here has id 1 and image b1, and the time
        // starts empty until the loop below fills it.
        AllSong.add(new musicListModal(1, "Ringtone  1", R.raw.b1, "", R.raw.a1));
        AllSong.add(new musicListModal(1, "Ringtone  2", R.raw.b1, "", R.raw.a2));
        AllSong.add(new musicListModal(1, "Ringtone  3", R.raw.b1, "", R.raw.a3));
        AllSong.add(new musicListModal(1, "Ringtone  4", R.raw.b1, "", R.raw.a4));
        AllSong.add(new musicListModal(1, "Ringtone  5", R.raw.b1, "", R.raw.a5));
        AllSong.add(new musicListModal(1, "Ringtone  6", R.raw.b1, "", R.raw.a6));
        AllSong.add(new musicListModal(1, "Ringtone 7", R.raw.b1, "", R.raw.a7));
        AllSong.add(new musicListModal(1, "Ringtone  8", R.raw.b1, "", R.raw.a8));
        AllSong.add(new musicListModal(1, "Ringtone  9", R.raw.b1, "", R.raw.a9));
        AllSong.add(new musicListModal(1, "Ringtone  10", R.raw.b1, "", R.raw.a10));
        AllSong.add(new musicListModal(1, "Ringtone  11", R.raw.b1, "", R.raw.a11));
        AllSong.add(new musicListModal(1, "Ringtone  12", R.raw.b1, "", R.raw.a12));
        AllSong.add(new musicListModal(1, "Ringtone  13", R.raw.b1, "", R.raw.a13));
        AllSong.add(new musicListModal(1, "Ringtone  14", R.raw.b1, "", R.raw.a14));
        AllSong.add(new musicListModal(1, "Ringtone  15", R.raw.b1, "", R.raw.a15));
        AllSong.add(new musicListModal(1, "Ringtone  16", R.raw.b1, "", R.raw.a16));
        AllSong.add(new musicListModal(1, "Ringtone  17", R.raw.b1, "", R.raw.a17));
        AllSong.add(new musicListModal(1, "Ringtone  18", R.raw.b1, "", R.raw.a18));
        AllSong.add(new musicListModal(1, "Ringtone  19", R.raw.b1, "", R.raw.a19));
        AllSong.add(new musicListModal(1, "Ringtone  20", R.raw.b1, "", R.raw.a20));
        AllSong.add(new musicListModal(1, "Ringtone  21", R.raw.b1, "", R.raw.a21));
        AllSong.add(new musicListModal(1, "Ringtone 23", R.raw.b1, "", R.raw.a23));
        AllSong.add(new musicListModal(1, "Ringtone  24", R.raw.b1, "", R.raw.a24));
        AllSong.add(new musicListModal(1, "Ringtone  25", R.raw.b1, "", R.raw.a25));
        AllSong.add(new musicListModal(1, "Ringtone  26", R.raw.b1, "", R.raw.a26));
        AllSong.add(new musicListModal(1, "Ringtone  27", R.raw.b1, "", R.raw.a27));
        AllSong.add(new musicListModal(1, "Ringtone 28", R.raw.b1, "", R.raw.a28));
        AllSong.add(new musicListModal(1, "Ringtone  29", R.raw.b1, "", R.raw.a29));
        AllSong.add(new musicListModal(1, "Ringtone  30", R.raw.b1, "", R.raw.a30));
        AllSong.add(new musicListModal(1, "Ringtone  31", R.raw.b1, "", R.raw.a31));
        AllSong.add(new musicListModal(1, "Ringtone  32", R.raw.b1, "", R.raw.a32));
        AllSong.add(new musicListModal(1, "Ringtone  33", R.raw.b1, "", R.raw.a33));
        AllSong.add(new musicListModal(1, "Ringtone  34", R.raw.b1, "", R.raw.a34));
        AllSong.add(new musicListModal(1, "Ringtone  35", R.raw.b1, "", R.raw.a35));
        AllSong.add(new musicListModal(1, "Ringtone  36", R.raw.b1, "", R.raw.a36));
        AllSong.add(new musicListModal(1, "Ringtone  37", R.raw.b1, "", R.raw.a37));
        AllSong.add(new musicListModal(1, "Ringtone 38", R.raw.b1, "", R.raw.a38));
        AllSong.add(new musicListModal(1, "Ringtone  39", R.raw.b1, "", R.raw.a39));
        AllSong.add(new musicListModal(1, "Ringtone  40", R.raw.b1, "", R.raw.a40));
        AllSong.add(new musicListModal(1, "Ringtone  41", R.raw.b1, "", R.raw.a41));
        AllSong.add(new musicListModal(1, "Ringtone  42", R.raw.b1, "", R.raw.a42));
        AllSong.add(new musicListModal(1, "Ringtone 43", R.raw.b1, "", R.raw.a43));
        AllSong.add(new musicListModal(1, "Ringtone  44", R.raw.b1, "", R.raw.a44));
        AllSong.add(new musicListModal(1, "Ringtone  45", R.raw.b1, "", R.raw.a45));
        AllSong.add(new musicListModal(1, "Ringtone  46", R.raw.b1, "", R.raw.a48));
        AllSong.add(new musicListModal(1, "Ringtone  47", R.raw.b1, "", R.raw.a49));
        AllSong.add(new musicListModal(1, "Ringtone  48", R.raw.b1, "", R.raw.a50));
        AllSong.add(new musicListModal(1, "Ringtone 49", R.raw.b1, "", R.raw.a51));
        AllSong.add(new musicListModal(1, "Ringtone  50", R.raw.b1, "", R.raw.a52));
        AllSong.add(new musicListModal(1, "Ringtone  51", R.raw.b1, "", R.raw.a53));
        AllSong.add(new musicListModal(1, "Ringtone  52", R.raw.b1, "", R.raw.a54));
        AllSong.add(new musicListModal(1, "Ringtone 53", R.raw.b1, "", R.raw.a55));
        AllSong.add(new musicListModal(1, "Ringtone  54", R.raw.b1, "", R.raw.a56));
        AllSong.add(new musicListModal(1, "Ringtone  55", R.raw.b1, "", R.raw.a57));

        //////set time on song when run
        mProductList = new ArrayList<>(AllSong);
        // Creates a player per entry only to read its length and releases it, so mp keeps the
        // player that plays, if any.
        for (int i = 0; i < mProductList.size(); i++) {
            // create returns an already prepared player, so getDuration can be read at once.
            MediaPlayer player = MediaPlayer.create(getApplicationContext(), mProductList.get(i).getsong());
            // Milliseconds are wrapped as a Date and printed as minutes:seconds; 95000 ms gives
            // "01:35". Lengths of an hour or more show the hours too, so 3725000 ms shows "1:02:05".
            Date date = new Date(player.getDuration());
            DateFormat formatter = new SimpleDateFormat(player.getDuration() < 3600000 ? "mm:ss" : "H:mm:ss");
            player.release();
            // the duration is not a point in time, so no local offset applies
            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
            String dateFormatted = formatter.format(date);
            // settime changes the shared entry object, so AllSong, which holds the same objects,
            // carries the times as well.
            mProductList.get(i).settime(dateFormatted);
        }
        // Registers the listener that pauses and resumes mp around incoming calls; context is
        // already set above.
        onCallStop();

        drawer = findViewById(R.id.drawer_layout);
        // The toggle links the toolbar's navigation icon to the drawer, and syncState draws that
        // icon in the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);


        // A second way to open the same drawer, from its start edge.
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.openDrawer(Gravity.START);
            }
        });

        // The adapter reads mProductList; later drawer switches set a new adapter on the refilled
        // list so the ListView redraws.
        adapter = new musicListAdabter(MainMusic.this, mProductList);
        lvProduct.setAdapter(adapter);

        mAdView = findViewById(R.id.adView);
        // Builds an ad request with no extra options and loads a banner into the ad view.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // Returning true reports the settings item as handled, though no action follows.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        Intent i;
        // Refills mProductList from AllSong in order and sets a fresh adapter, so the ListView
        // shows every bundled entry again.
        if (id == R.id.nav_camera) {
            mProductList.clear();
            for (int i1 = 0; i1 < AllSong.size(); i1++) {
                mProductList.add(AllSong.get(i1));
            }
            adapter = new musicListAdabter(MainMusic.this, mProductList);
            lvProduct.setAdapter(adapter);
        } else if (id == R.id.nav_gallery) {
            mProductList.clear();
            // The liked list may be shorter, so the selection goes back to its first entry.
            PostionFinal = 0;
            // Columns are read by position as strings: 0 id, 1 name, 2 audio resource, 3 time
            // text, 4 image resource. The id and both resource ids go through Integer.parseInt, so
            // a non-numeric value throws NumberFormatException; an empty table leaves an empty
            // list, which share and Set_Songs then skip.
            Cursor likes = dataBase.allDataLike();
            while (likes.moveToNext()) {
                int id1 = Integer.parseInt(likes.getString(0));
                String Name = likes.getString(1);
                int song = Integer.parseInt(likes.getString(2));
                String time = likes.getString(3);
                int image = Integer.parseInt(likes.getString(4));
                // Reordered from column order into the constructor's id, name, image, time, audio
                // order.
                mProductList.add(new musicListModal(id1, Name, image, time, song));
            }
            adapter = new musicListAdabter(MainMusic.this, mProductList);
            lvProduct.setAdapter(adapter);

        } else if (id == R.id.nav_slideshow) {
            i = new Intent(getBaseContext(), MoreApp.class);
            startActivity(i);
        } else if (id == R.id.nav_manage) {
            i = new Intent(getBaseContext(), AboutUs.class);
            startActivity(i);
        }

        // A local that shadows the static drawer; both find the same layout view, and the drawer
        // closes after any item.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);

        // Returning true shows the chosen item as selected.
        return true;
    }


    /**
     * Shares the name of the entry at PostionFinal, so that index must be valid for the list
     * currently shown; an empty liked list has nothing to share.
     */
    public void share(View view) {
        if (mProductList.isEmpty()) {
            return;
        }
        Intent intent2 = new Intent();
        intent2.setAction(Intent.ACTION_SEND);
        intent2.setType("text/plain");
        // The message joins a fixed text, the entry's name set off by tabs, and the app's store
        // page address.
        intent2.putExtra(Intent.EXTRA_TEXT, "اهديك اغنية \t" + mProductList.get(PostionFinal).getName() + "\t" + "للاستماع يمكنك تنزيل التطبيق من المتجر على\n" + "https://play.google.com/store/apps/details?id=com.Obritra.free.btair");
        // createChooser makes the system show its app picker each time instead of reusing a
        // remembered default.
        startActivity(Intent.createChooser(intent2, "Share via"));
    }


    /**
     * Makes the entry at PostionFinal the default ringtone: copy its raw audio to a fixed file on
     * external storage, delete any MediaStore audio row with that file's path, insert a new row
     * flagged as ringtone, notification and alarm but not music, and pass the returned URI to
     * RingtoneManager. Each call overwrites the same file. Without the storage grant it first asks
     * for permissions, then runs the same steps, finishing them only if the grant is present by
     * then.
     */
    public void Set_Songs(View view) {
        if (mProductList.isEmpty()) {
            return;
        }

        // Only WRITE_EXTERNAL_STORAGE decides which branch runs.
        if (checkIfAlreadyhavePermission()) {
            try {
                String path = Environment.getExternalStorageDirectory() + "/PriyankaChopra";
                File dir = new File(path);
                // mkdirs returns false when the folder already exists, so isDirectory lets the
                // copy proceed in that case too.
                if (dir.mkdirs() || dir.isDirectory()) {
                    CopyRAWtoSDCard(mProductList.get(PostionFinal).getsong(), path + File.separator + "song.mp3");
                }
            } catch (IOException e) {
                e.printStackTrace();
                // A failed copy ends the method before any MediaStore change.
                Toast.makeText(getApplicationContext(), "error : " + e, Toast.LENGTH_SHORT).show();
                return;
            }

            // The same folder and file name as the copy above, so the MediaStore row describes
            // the copied file.
            Uri uri = Uri.parse(Environment.getExternalStorageDirectory() + "/PriyankaChopra/song.mp3");

            // The Uri has no scheme, so its text is the plain path again and the File points at
            // the copied song.
            String path1 = String.valueOf(uri);
            File ringtoneFile = new File(path1);

            if (ringtoneFile != null) {

                final ContentValues values = new ContentValues();
                values.put(MediaStore.Audio.Media.DATA, ringtoneFile.getAbsolutePath());
                values.put(MediaStore.Audio.Media.TITLE, "ring");
                values.put(MediaStore.Audio.Media.MIME_TYPE, "audio/*");
                // Read after the copy, so the size is that of the file just written.
                values.put(MediaStore.Audio.Media.SIZE, ringtoneFile.length());
                values.put(MediaStore.Audio.Media.ARTIST, getString(R.string.app_name));
                values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
                values.put(MediaStore.Audio.Media.IS_ALARM, true);
                values.put(MediaStore.Audio.Media.IS_MUSIC, false);

                // getContentUriForPath selects the external audio table for a path under external
                // storage, the internal one otherwise.
                Uri uri1 = MediaStore.Audio.Media.getContentUriForPath(ringtoneFile
                        .getAbsolutePath());

                // Deleting rows with the same DATA path first keeps repeated calls from inserting
                // a second row for the one file; the path is placed inside double quotes in the
                // selection.
                getApplicationContext().getContentResolver().delete(uri1,
                        MediaStore.MediaColumns.DATA + "=\""
                                + ringtoneFile.getAbsolutePath() + "\"", null);

                // The new row's content URI, which becomes the ringtone setting.
                final Uri newUri = getContentResolver().insert(uri1, values);
                // On API 23 and up this only opens the system screen when the grant is missing and
                // returns at once, so the set below runs regardless; a failure there is caught and
                // shown as a toast.
                requestWriteSettingsIfNeeded();
                try {
                    RingtoneManager.setActualDefaultRingtoneUri(
                            getApplicationContext(), RingtoneManager.TYPE_RINGTONE, newUri);
                    Toast.makeText(getApplicationContext(), "sucss", Toast.LENGTH_SHORT).show();
                } catch (Throwable t) {
                    Toast.makeText(getApplicationContext(), "error : " + t, Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            // Request code 101 is the one onRequestPermissionsResult handles, and the first entry,
            // WRITE_SETTINGS, is the one whose result it checks.
            ActivityCompat.requestPermissions(MainMusic.this, new String[]{
                    android.Manifest.permission.WRITE_SETTINGS,
                    android.Manifest.permission.MODIFY_AUDIO_SETTINGS,
                    android.Manifest.permission.READ_EXTERNAL_STORAGE,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    android.Manifest.permission.READ_PHONE_STATE,
                    Settings.ACTION_MANAGE_WRITE_SETTINGS,
                    android.Manifest.permission.INTERNET,
                    android.Manifest.permission.ACCESS_NETWORK_STATE,
            }, 101);
            // The copy is attempted before the user answers; a failure is only logged and the
            // steps below still run.
            try {
                String path = Environment.getExternalStorageDirectory() + "/PriyankaChopra";

                File dir = new File(path);
                if (dir.mkdirs() || dir.isDirectory()) {
                    CopyRAWtoSDCard(mProductList.get(PostionFinal).getsong(), path + File.separator + "song.mp3");
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            requestWriteSettingsIfNeeded();

            Uri uri = Uri.parse(Environment.getExternalStorageDirectory() + "/PriyankaChopra/song.mp3");

            String path1 = String.valueOf(uri);
            // Assigns the fields rather than locals, unlike the branch above.
            ringtoneFile = new File(path1);
            if (ringtoneFile != null) {
                values = new ContentValues();
                values.put(MediaStore.Audio.Media.DATA, ringtoneFile.getAbsolutePath());
                values.put(MediaStore.Audio.Media.TITLE, "ring");
                values.put(MediaStore.Audio.Media.MIME_TYPE, "audio/*");
                values.put(MediaStore.Audio.Media.SIZE, ringtoneFile.length());
                values.put(MediaStore.Audio.Media.ARTIST, getString(R.string.app_name));
                values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
                values.put(MediaStore.Audio.Media.IS_ALARM, true);
                values.put(MediaStore.Audio.Media.IS_MUSIC, false);
                try {
                    // requestPermissions returns before the user answers, so this check sees the
                    // grant as it stood before the dialog; without it the MediaStore row and the
                    // ringtone are left untouched.
                    if (checkIfAlreadyhavePermission()) {
                        Uri uri1 = MediaStore.Audio.Media.getContentUriForPath(ringtoneFile
                                .getAbsolutePath());
                        getApplicationContext().getContentResolver().delete(uri1, MediaStore.MediaColumns.DATA + "=\""
                                + ringtoneFile.getAbsolutePath() + "\"", null);
                        final Uri newUri = getContentResolver().insert(uri1, values);
                        RingtoneManager.setActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_RINGTONE, newUri);
                        Toast.makeText(getApplicationContext(), "تم تعيين النغمة", Toast.LENGTH_SHORT).show();
                    }
                } catch (Throwable e) {
                }
            }
        }
    }


    /**
     * Streams a raw resource to path through a 1024-byte buffer, creating or truncating the file;
     * a 3000-byte resource is written as 1024, 1024 and 952 bytes. It reads the static
     * mResousrces, so onCreate must have run.
     */
    static void CopyRAWtoSDCard(int id, String path) throws IOException {
        InputStream in = mResousrces.openRawResource(id);
        FileOutputStream out = new FileOutputStream(path);
        byte[] buff = new byte[1024];
        int read = 0;
        try {
            // read returns -1 at the end of the stream, which ends the loop.
            while ((read = in.read(buff)) > 0) {
                out.write(buff, 0, read);
            }
        } finally {
            in.close();
            out.close();
        }
    }

    /**
     * Checks only WRITE_EXTERNAL_STORAGE, through the static context.
     */
    static boolean checkIfAlreadyhavePermission() {
        int result = ContextCompat.checkSelfPermission(context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same pattern as above, for INTERNET.
     */
    static boolean checkIfAlreadyhaveInternetPermission() {
        int result = ContextCompat.checkSelfPermission(context, android.Manifest.permission.INTERNET);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permission, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permission, grantResults);
        // Only request 101, sent by Set_Songs, is handled; other codes do nothing here.
        switch (requestCode) {
            case 101: {// If request is cancelled, the result arrays are empty.
                // Only grantResults[0] is read, the answer for WRITE_SETTINGS, the first
                // permission requested; an empty array counts as denied.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED)

                {
                    Log.d("TAG", "@@@ PERMISSIONS grant");
                } else {
                    Log.d("TAG", "@@@ PERMISSIONS Denied");

                    // If storage was granted despite that and, on API 23 or later, the app cannot
                    // yet write system settings, the system's write-settings page for this package
                    // opens with request code 200.
                    if (checkIfAlreadyhavePermission()) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (!Settings.System.canWrite(getApplicationContext())) {
                                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + MainMusic.this.getPackageName()));
                                startActivityForResult(intent, 200);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * On API 23 and later, write-settings access is granted on a system settings page, not through
     * requestPermissions; when Settings.System.canWrite is false this opens that page for this
     * package. On older versions nothing happens. It launches from the static context, so onCreate
     * must have run.
     */
    public static void requestWriteSettingsIfNeeded() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.System.canWrite(context)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + context.getPackageName()));
                context.startActivity(intent);
            }
        }
    }

    /**
     * Registers a new listener on every call, and nothing shown unregisters it; mp is null until
     * a ringtone plays.
     */
    public static void onCallStop() {
        PhoneStateListener phoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                // Pauses only a playing player and records that in callStop, so a call that
                // arrives while nothing plays does not start playback later.
                if (state == TelephonyManager.CALL_STATE_RINGING) {
                    //Incoming call: Pause music
                    if (mp != null && mp.isPlaying()) {
                        mp.pause();
                        callStop = 1;
                    }

                } else if (state == TelephonyManager.CALL_STATE_IDLE && callStop == 1) {
                    //Not in call: Play music
                    mp.start();
                    callStop = 0;
                }

                super.onCallStateChanged(state, incomingNumber);
            }
        };
        // A null manager means no telephony service, and then no listener is registered.
        TelephonyManager mgr = (TelephonyManager) MainMusic.context.getSystemService(Context.TELEPHONY_SERVICE);
        if (mgr != null)
            mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }
}
