/*
 * Builds a fixed catalogue of bundled raw audio tracks, measures each track's length once at
 * startup, and shows the tracks in a list that the navigation drawer can swap for the liked songs
 * read from DataBase. Static fields hold the shown list, the selected index, the Resources and the
 * Context, so the static helpers here only work after onCreate has run. Set_Songs copies the
 * selected raw track to a file in external storage, registers that file in MediaStore and makes it
 * the default ringtone, while share sends the selected song's name in a text intent. A phone-state
 * listener registered from onCreate pauses the static player mp when a call rings and resumes it
 * when the line goes idle.
 */
package com.calvivik.karam.free.btair;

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
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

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

/**
 * Single-screen music player: the song list, drawer navigation, sharing and setting a song as the
 * ringtone. Much of its state is static, so the last created instance owns context, mProductList
 * and dataBase for the whole process; mp is the player that plays, whoever created it.
 */
public class MainMusic extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    public static RemoteViews not;
    static Context context;
    static Notification notification;
    static NotificationManager nm;
    static RemoteViews simpleView;
    public static boolean runNextThred = false;
    public static boolean random = false;
    public static boolean restsong = false;
    /**
     * Index into mProductList that share and Set_Songs act on; loading the liked list resets it to
     * 0.
     */
    public static int PostionFinal = 0;
    public static Resources mResousrces;
    /**
     * Set to 1 only while playback is paused by a ringing call, so the idle state resumes only
     * music that a call interrupted.
     */
    static int callStop = 0;
    /**
     * The list the ListView shows; drawer choices clear and refill this same object rather than
     * assigning a new list.
     */
    static List<musicListModal> mProductList;
    private static final int REQUEST_WRITE_STORAGE = 112;
    View first;
    View con;
    File songFile;
    ContentValues values;
    ImageButton menuButton;
    TextView title;
    ListView lvProduct;
    static MediaPlayer mp;
    TextView titlesongsmain;
    TextView timesongsmain;
    int min;
    int sec;
    static DrawerLayout drawer;
    /**
     * Full catalogue, kept apart so the all-songs drawer item can refill mProductList after the
     * liked list replaced it.
     */
    private List<musicListModal> AllSong;
    private List<musicListModal> LikeSong;
    static DataBase dataBase;
    private musicListAdabter adapter1;
    private musicListAdabter adapter;
    static Thread UpdateSeekBar;
    View secand;

    private AdView mAdView;

    /**
     * context, mResousrces and dataBase are assigned before the track loop and onCallStop, which
     * use the static state.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_music);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        mResousrces = this.getResources();
        menuButton = findViewById(R.id.menuButton);
        context = this;
        first = getLayoutInflater().inflate(R.layout.first_page, null);
        con = getLayoutInflater().inflate(R.layout.content_main_music, null);
        dataBase = new DataBase(this);

        Typeface tf = Typeface.createFromAsset(this.getAssets(), "fonts/GESSTwoBold-Bold.ttf");

        title = findViewById(R.id.title);
        titlesongsmain = findViewById(R.id.titlesongsmain);

        AllSong = new ArrayList<musicListModal>();
        LikeSong = new ArrayList<musicListModal>();
        lvProduct = findViewById(R.id.listview_music1);
        // Arguments are id, title, image resource, time (empty until the loop below fills it) and
        // song resource, matching the constructor order used when reading likes.
        AllSong.add(new musicListModal(1, "امينة افرح معنا", R.raw.b1, "", R.raw.s1));
        AllSong.add(new musicListModal(1, "امينة يلي مو شايف", R.raw.b1, "", R.raw.s2));
        AllSong.add(new musicListModal(1, "امينة ولا كان على بالي", R.raw.b1, "", R.raw.s3));
        AllSong.add(new musicListModal(1, "امينة قلبي بينادي", R.raw.b1, "", R.raw.s4));
        AllSong.add(new musicListModal(1, "امينة شهرنا الغالي", R.raw.b1, "", R.raw.s5));
        AllSong.add(new musicListModal(1, "امينة ياصبيه", R.raw.b1, "", R.raw.s6));
        AllSong.add(new musicListModal(1, "امينة بالسلامة حبيبي يا بابا", R.raw.b1, "", R.raw.s7));
        AllSong.add(new musicListModal(1, "امينة امانه عليك", R.raw.b1, "", R.raw.s8));
        AllSong.add(new musicListModal(1, "امينة وتحقق احلامي", R.raw.b1, "", R.raw.s9));
        AllSong.add(new musicListModal(1, "امينة بنت صغيرة", R.raw.b1, "", R.raw.s10));
        AllSong.add(new musicListModal(1, "امينة وكبرنا", R.raw.b1, "", R.raw.s11));
        AllSong.add(new musicListModal(1, "امينه خدولي صورة", R.raw.b1, "", R.raw.s12));
        AllSong.add(new musicListModal(1, "امينة لما نستشهد", R.raw.b1, "", R.raw.s13));
        AllSong.add(new musicListModal(1, "امينة عالنور", R.raw.b1, "", R.raw.s14));
        AllSong.add(new musicListModal(1, "امينة صوت الادان", R.raw.b1, "", R.raw.s15));
        AllSong.add(new musicListModal(1, "امينة يا طيبه", R.raw.b1, "", R.raw.s16));
        AllSong.add(new musicListModal(1, "ليان ونجحنا", R.raw.b1, "", R.raw.d1));
        AllSong.add(new musicListModal(1, "ليان اي بي سي", R.raw.b1, "", R.raw.d2));
        AllSong.add(new musicListModal(1, "ليان الاسلام", R.raw.b1, "", R.raw.d3));
        AllSong.add(new musicListModal(1, "ليان فلسطين", R.raw.b1, "", R.raw.d4));
        AllSong.add(new musicListModal(1, "ليان رمضان", R.raw.b1, "", R.raw.d5));
        AllSong.add(new musicListModal(1, "ليان سيسيتر", R.raw.b1, "", R.raw.d6));
        AllSong.add(new musicListModal(1, "ليان السلام عليكم", R.raw.b1, "", R.raw.d7));
        AllSong.add(new musicListModal(1, "ليان انا حره", R.raw.b1, "", R.raw.d8));
        AllSong.add(new musicListModal(1, "ليان رمضان", R.raw.b1, "", R.raw.d9));
        AllSong.add(new musicListModal(1, "ليان ما بتستاهل", R.raw.b1, "", R.raw.d10));
        AllSong.add(new musicListModal(1, "ليان ما فاميلي", R.raw.b1, "", R.raw.d11));
        AllSong.add(new musicListModal(1, "ليان هابي عيد", R.raw.b1, "", R.raw.d12));
        AllSong.add(new musicListModal(1, "ليان بيوم العيد", R.raw.b1, "", R.raw.d13));
        AllSong.add(new musicListModal(1, "ليان الابتسامة", R.raw.b1, "", R.raw.d14));
        AllSong.add(new musicListModal(1, "ليان وديني سلامي", R.raw.b1, "", R.raw.d15));

        // A copy, so that clearing mProductList in the drawer handler leaves AllSong intact.
        mProductList = new ArrayList<musicListModal>(AllSong);

        // Each song gets a player only to read its length and releases it, so mp keeps the player
        // that plays, if any.
        for (int i = 0; i < mProductList.size(); i++) {
            MediaPlayer player = MediaPlayer.create(getApplicationContext(), mProductList.get(i).getsong());

            // The duration in milliseconds is treated as an instant from the epoch, so "mm:ss"
            // prints minutes and seconds, for example 185000 ms gives "03:05". Tracks of an hour
            // or more show the hours too.
            Date date = new Date(player.getDuration());


            // 3600000 ms is one hour; for example 3725000 ms is at or above it and formats with
            // "H:mm:ss" as "1:02:05".
            DateFormat formatter = new SimpleDateFormat(player.getDuration() < 3600000 ? "mm:ss" : "H:mm:ss");
            player.release();
            // the duration is not a point in time, so no local offset applies
            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
            String dateFormatted = formatter.format(date);
            mProductList.get(i).settime(dateFormatted);
        }
        // Needs context, which was set above.
        onCallStop();


        drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // The toggle keeps the toolbar icon in step with the drawer; syncState matches the icon to
        // the drawer's current state.
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.openDrawer(GravityCompat.START);
            }
        });


        // The adapter gets the same list object that the drawer handler later clears and refills.
        adapter = new musicListAdabter(MainMusic.this, mProductList);
        lvProduct.setAdapter(adapter);

        mAdView = findViewById(R.id.adView);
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
        // The settings item is consumed without any action.
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Restores the full catalogue and installs a fresh adapter; PostionFinal keeps its value
        // here.
        if (id == R.id.nav_camera) {

            mProductList.clear();

            for (int i = 0; i < AllSong.size(); i++) {
                mProductList.add(AllSong.get(i));
            }
            adapter = new musicListAdabter(MainMusic.this, mProductList);
            lvProduct.setAdapter(adapter);
        } else if (id == R.id.nav_gallery) {

            mProductList.clear();
            // The liked list may be shorter, so the selection goes back to its first entry.
            PostionFinal = 0;
            // Columns are read by position: 0 id, 1 name, 2 song resource, 3 time, 4 image; the
            // numeric ones come back as text and are parsed, so a non-numeric value throws
            // NumberFormatException.
            Cursor likes = dataBase.allDataLike();
            while (likes.moveToNext()) {
                int id1 = Integer.parseInt(likes.getString(0));
                String Name = likes.getString(1);
                int song = Integer.parseInt(likes.getString(2));
                String time = likes.getString(3);
                int image = Integer.parseInt(likes.getString(4));

                musicListModal musicListModal = new musicListModal(id1, Name, image, time, song);

                mProductList.add(musicListModal);
            }

            adapter = new musicListAdabter(MainMusic.this, mProductList);
            lvProduct.setAdapter(adapter);

        } else if (id == R.id.nav_slideshow) {
            // This item and the next open other activities and leave the list unchanged.
            Intent i = new Intent(getBaseContext(), MoreApp.class);
            startActivity(i);


        } else if (id == R.id.nav_manage) {
            Intent i = new Intent(getBaseContext(), AboutUs.class);
            startActivity(i);

        }
        // This local variable finds the same view as the static drawer field.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * The shared text is built from the name at PostionFinal, and the chooser lets the user pick
     * the receiving app.
     */
    public void share(View view) {
        // An empty liked list has nothing to share.
        if (mProductList.isEmpty()) {
            return;
        }
        Intent intent2 = new Intent();
        intent2.setAction(Intent.ACTION_SEND);
        intent2.setType("text/plain");
        intent2.putExtra(Intent.EXTRA_TEXT, "اهديك اغنية \t" + mProductList.get(PostionFinal).getName() + "\tللاستماع يمكنك تنزيل التطبيق من المتجر على\nhttps://play.google.com/store/apps/details?id=com.calvivik.karam.free.btair");
        startActivity(Intent.createChooser(intent2, "Share via"));
    }

    /**
     * Takes one of two paths, depending on whether WRITE_EXTERNAL_STORAGE is already granted:
     * copy, register and set at once, or request permissions and then try the same steps.
     */
    public void Set_Songs(View view) {
        if (mProductList.isEmpty()) {
            return;
        }
        if (checkIfAlreadyhavePermission()) {
            try {
                String path = Environment.getExternalStorageDirectory() + "/PriyankaChopra";
                File f = new File(path);
                // mkdirs returns false when the directory already exists, so isDirectory lets that
                // case through.
                if (f.mkdirs() || f.isDirectory()) {
                    String str_song_name = "song.mp3";

                    // FileOutputStream truncates song.mp3, so each call replaces the previously
                    // copied track.
                    CopyRAWtoSDCard(mProductList.get(PostionFinal).getsong(), path + File.separator + str_song_name);
                }
            } catch (IOException ioe) {
                ioe.printStackTrace();
                Toast.makeText(getApplicationContext(), "error : " + ioe, Toast.LENGTH_SHORT).show();
                return;
            }

            // The same path as the file written above.
            Uri fileName = Uri.parse(Environment.getExternalStorageDirectory() + "/PriyankaChopra/song.mp3");

            // Parsing a scheme-less path and turning it back into a string yields the same path
            // text, which becomes the File below.
            String str_path = String.valueOf(fileName);

            // add song into media store

            File songFile = new File(str_path);
            if (str_path != null) {
                ContentValues localContentValues = new ContentValues();
                localContentValues.put(MediaStore.MediaColumns.DATA, songFile.getAbsolutePath());
                localContentValues.put(MediaStore.MediaColumns.TITLE, "ring");
                localContentValues.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
                localContentValues.put(MediaStore.MediaColumns.SIZE, songFile.length());
                localContentValues.put(MediaStore.Audio.Media.ARTIST, getString(R.string.app_name));
                localContentValues.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                localContentValues.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
                localContentValues.put(MediaStore.Audio.Media.IS_ALARM, true);
                localContentValues.put(MediaStore.Audio.Media.IS_MUSIC, false);

                Uri uri = MediaStore.Audio.Media.getContentUriForPath(songFile.getAbsolutePath());
                // Removes any row already registered for this path before inserting, so repeated
                // calls do not pile up entries for song.mp3.
                this.getApplicationContext().getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=\"" + songFile.getAbsolutePath() + "\"", null);

                // The content URI of the new row is what becomes the default ringtone.
                Uri newUri = getContentResolver().insert(uri, localContentValues);
                // Only opens the settings screen and returns at once; if writing system settings
                // is not yet allowed, the call below can fail, and the catch turns that into a
                // toast.
                requestWriteSettings();
                try {
                    RingtoneManager.setActualDefaultRingtoneUri(this.getApplicationContext(), RingtoneManager.TYPE_RINGTONE, newUri);

                    Toast.makeText(getApplicationContext(), "sucss", Toast.LENGTH_SHORT).show();
                } catch (Throwable localThrowable) {
                    Toast.makeText(getApplicationContext(), "error : " + localThrowable, Toast.LENGTH_SHORT).show();

                }


            }
        } else {
            String[] PERMISSIONS1 = {
                    android.Manifest.permission.WRITE_SETTINGS,
                    android.Manifest.permission.MODIFY_AUDIO_SETTINGS,
                    android.Manifest.permission.READ_EXTERNAL_STORAGE,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    android.Manifest.permission.READ_PHONE_STATE,
                    Settings.ACTION_MANAGE_WRITE_SETTINGS,
                    android.Manifest.permission.INTERNET,
                    android.Manifest.permission.ACCESS_NETWORK_STATE,

            };
            // The request returns at once, and the answer arrives later in
            // onRequestPermissionsResult with code 101, so the steps below run without waiting for
            // it.
            ActivityCompat.requestPermissions(this, PERMISSIONS1, 101);

            try {


                String path = Environment.getExternalStorageDirectory() + "/PriyankaChopra";
                File f = new File(path);
                if (f.mkdirs() || f.isDirectory()) {
                    String str_song_name = "song.mp3";
                    CopyRAWtoSDCard(mProductList.get(PostionFinal).getsong(), path + File.separator + str_song_name);
                }
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }


            requestWriteSettings();
            Uri fileName = Uri.parse(Environment.getExternalStorageDirectory() + "/PriyankaChopra/song.mp3");
            String str_path = String.valueOf(fileName);
            songFile = new File(str_path);

            if (str_path != null) {
                // add song into media store
                values = new ContentValues();
                values.put(MediaStore.MediaColumns.DATA, songFile.getAbsolutePath());
                values.put(MediaStore.MediaColumns.TITLE, "ring");
                values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
                values.put(MediaStore.MediaColumns.SIZE, songFile.length());
                values.put(MediaStore.Audio.Media.ARTIST, getString(R.string.app_name));
                values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
                values.put(MediaStore.Audio.Media.IS_ALARM, true);
                values.put(MediaStore.Audio.Media.IS_MUSIC, false);

                try {
                    // Re-checks storage permission, because the request above may still be
                    // unanswered; without it, the media store and ringtone steps are skipped.
                    if (checkIfAlreadyhavePermission()) {
                        Uri uri = MediaStore.Audio.Media.getContentUriForPath(songFile.getAbsolutePath());
                        this.getApplicationContext().getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=\"" + songFile.getAbsolutePath() + "\"", null);

                        Uri newUri = getContentResolver().insert(uri, values);
                        RingtoneManager.setActualDefaultRingtoneUri(this.getApplicationContext(), RingtoneManager.TYPE_RINGTONE, newUri);
                        Toast.makeText(getApplicationContext(), "تم تعيين النغمة", Toast.LENGTH_SHORT).show();
                    }
                } catch (Throwable localThrowable) {

                }
            }
        }


    }

    /**
     * Streams a raw resource to a file in 1024-byte chunks through the static mResousrces, so
     * onCreate must have run; the finally block closes both streams even when a read or write
     * throws.
     */
    static void CopyRAWtoSDCard(int id, String path) throws IOException {

        InputStream in = mResousrces.openRawResource(id);
        FileOutputStream out = new FileOutputStream(path);
        byte[] buff = new byte[1024];
        int read = 0;
        try {
            // read returns -1 at end of stream, which ends the loop.
            while ((read = in.read(buff)) > 0) {
                out.write(buff, 0, read);
            }
        } finally {
            in.close();
            out.close();
        }
    }

    /**
     * Checks only WRITE_EXTERNAL_STORAGE, against the static context.
     */
    static boolean checkIfAlreadyhavePermission() {
        int result = ContextCompat.checkSelfPermission(context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    static boolean checkIfAlreadyhaveInternetPermission() {
        int result = ContextCompat.checkSelfPermission(context, android.Manifest.permission.INTERNET);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only code 101, the one Set_Songs uses, is handled.
        switch (requestCode) {
            case 101:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    Log.d("TAG", "@@@ PERMISSIONS grant");
                } else {
                    Log.d("TAG", "@@@ PERMISSIONS Denied");
                    // check again
                    if (checkIfAlreadyhavePermission()) {
                        // From API 23 on, writing system settings needs the user to allow it on
                        // the settings screen, which is opened here with request code 200.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            boolean hasPermission = Settings.System.canWrite(this.getApplicationContext());
                            if (!hasPermission) {
                                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                                intent.setData(Uri.parse("package:" + getPackageName()));
                                startActivityForResult(intent, 200);

                            }


                        }

                    }
                }
                break;
        }
    }


    /**
     * Below API 23 nothing is done; from API 23 on, opens this package's write-settings page when
     * canWrite is false, without waiting for the user's choice.
     */
    public static void requestWriteSettings() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean settingsCanWrite = Settings.System.canWrite(context);
            if (!settingsCanWrite) {
                Intent myIntent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                myIntent.setData(Uri.parse("package:" + context.getPackageName()));
                // Started from the static context, which is the activity set in onCreate.
                context.startActivity(myIntent);
            }
        }

    }

    /**
     * The listener reads the static mp when each event arrives, so it acts on whatever player is
     * current at that time.
     */
    public static void onCallStop() {
        PhoneStateListener phoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                if (state == TelephonyManager.CALL_STATE_RINGING) {
                    //Incoming call: Pause music
                    if (mp != null && mp.isPlaying()) {
                        mp.pause();
                        // callStop is only set when music was playing as the call rang, so going
                        // idle after other calls starts nothing.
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
        TelephonyManager mgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // getSystemService can return null when no telephony service is available; in that case no
        // listener is registered.
        if (mgr != null) {
            mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }


}
