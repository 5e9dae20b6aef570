/*
 * Plays the song that MainMusic.PostionFinal selects. onCreate releases MainMusic's previous
 * player, then creates and starts a new one shared through MainMusic.mp and this class's static
 * mp, and fills the title, time, image, like icon and seek bar. Play/pause sends a broadcast to
 * NotificationBroadcast instead of touching the player, and customSimpleNotification posts a
 * notification whose buttons send the same broadcasts. The static views and flags are shared with
 * NotificationBroadcast, so onCreate must run before any broadcast uses them. One background
 * thread per process moves the seek bar every 500 ms while runNextThred is true.
 */
package com.calvivik.karam.free.btair;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

/**
 * The player that a song's row opens: it plays MainMusic.mProductList.get(PostionFinal) and posts
 * the playback notification. NotificationBroadcast works on its static player and views.
 */
public class SongActivity extends AppCompatActivity {
    /**
     * Notification channel id; the channel is created with low importance on Android O and later.
     */
    static final String CHANNEL = "playback";
    static final int NOTIFICATION_ID = 1;
    static MediaPlayer mp;
    /**
     * Index into MainMusic.mProductList of the song on this screen, copied from PostionFinal in
     * onCreate and read by the like button and the notification title.
     */
    static int pos;
    /**
     * While false, the polling thread keeps running but leaves the seek bar alone; onCreate sets
     * it and cancelNotification clears it.
     */
    static boolean runNextThred = false;
    /** 1 while the playback notification shows. */
    static int work = 0;
    /**
     * These views are static so NotificationBroadcast can reach them; they point at the views of
     * the most recently created screen.
     */
    static TextView titleBig;
    static TextView timeBig;
    static ImageView ImageBig;
    static ImageButton LikeButoon;
    static ImageButton PlayButtonBig;
    static ImageButton PlayButtonsmall;
    static SeekBar HoloCircleSeekBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_song);
        titleBig = findViewById(R.id.titleBig);
        timeBig = findViewById(R.id.timeBig);
        ImageBig = findViewById(R.id.ImageBig);
        LikeButoon = findViewById(R.id.LikeButoon);
        PlayButtonBig = findViewById(R.id.PlayButtonBig);
        PlayButtonsmall = findViewById(R.id.PlayButtonsmall);
        HoloCircleSeekBar = findViewById(R.id.HoloCircleSeekBar);
        final DataBase dataBase = new DataBase(this);

        // pos is copied once here, so a later row click changes PostionFinal but not this screen's
        // song until the screen is created again.
        pos = MainMusic.PostionFinal;
        musicListModal song = MainMusic.mProductList.get(pos);
        // Releasing first matters because MainMusic.mp is overwritten below; without this the
        // earlier player would keep sounding with no reference left to stop it.
        if (MainMusic.mp != null) {
            MainMusic.mp.release();
        }
        // Both statics point at the same player, so MainMusic and NotificationBroadcast act on the
        // one that plays.
        mp = MainMusic.mp = MediaPlayer.create(this, song.getsong());
        mp.start();
        runNextThred = true;

        titleBig.setText(song.getName());
        timeBig.setText(song.gettime());
        // getDrawable throws when the stored image id is not a drawable resource, and the catch
        // falls back to the generic music icon.
        try {
            ImageBig.setImageDrawable(getResources().getDrawable(song.getImage()));
        } catch (Exception e) {
            ImageBig.setImageDrawable(getResources().getDrawable(R.drawable.ic_musicsvg));
        }
        LikeButoon.setImageResource(dataBase.isLiked(song.getName()) ? R.drawable.like : R.drawable.unlike);

        // The maximum is the duration in milliseconds, so progress maps one-to-one onto playback
        // position, e.g. a 3500 ms song gives a bar from 0 to 3500.
        HoloCircleSeekBar.setMax(mp.getDuration());
        HoloCircleSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek. The polling thread's setProgress calls arrive with
                // fromUser false, so they never seek the player.
                if (fromUser) {
                    mp.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Both buttons take the notification's pause path, so icons and flag stay as it sets them.
        View.OnClickListener playPause = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendBroadcast(action(SongActivity.this, NotificationBroadcast.NOTIFY_PAUSE));
            }
        };
        PlayButtonBig.setOnClickListener(playPause);
        PlayButtonsmall.setOnClickListener(playPause);

        LikeButoon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle acts on the song at pos and shows the state that toggleLike returns,
                // without querying again.
                boolean liked = dataBase.toggleLike(MainMusic.mProductList.get(pos));
                LikeButoon.setImageResource(liked ? R.drawable.like : R.drawable.unlike);
            }
        });

        ToggleButton shuffle = findViewById(R.id.shuffle);
        // The toggle starts from the shared MainMusic.random flag and writes every change back to
        // it.
        shuffle.setChecked(MainMusic.random);
        shuffle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                MainMusic.random = isChecked;
            }
        });

        // Called after mp.start, so the notification's play/pause button shows the pause image.
        customSimpleNotification(this);

        // One thread for the process: while runNextThred is true, the seek bar follows playback.
        if (MainMusic.UpdateSeekBar == null) {
            MainMusic.UpdateSeekBar = new Thread() {
                @Override
                public void run() {
                    while (true) {
                        try {
                            // An interrupt is the only way the loop ends.
                            sleep(500);
                        } catch (InterruptedException e) {
                            return;
                        }
                        // setProgress must run on the UI thread, so each tick posts to the seek
                        // bar and checks runNextThred there.
                        HoloCircleSeekBar.post(new Runnable() {
                            @Override
                            public void run() {
                                if (runNextThred) {
                                    HoloCircleSeekBar.setProgress(mp.getCurrentPosition());
                                }
                            }
                        });
                    }
                }
            };
            MainMusic.UpdateSeekBar.start();
        }
    }

    /**
     * An explicit component, so the broadcast reaches NotificationBroadcast alone.
     */
    static Intent action(Context context, String action) {
        return new Intent(context, NotificationBroadcast.class).setAction(action);
    }

    static PendingIntent broadcast(Context context, String action) {
        // Every action uses request code 0. The PendingIntents still stay distinct because their
        // intents differ in action, and FLAG_UPDATE_CURRENT refreshes an existing one.
        return PendingIntent.getBroadcast(context, 0, action(context, action), PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Posts the playback notification for the song at pos: play/pause, next and stop buttons, and
     * dismissing it, all sent to NotificationBroadcast.
     */
    public static void customSimpleNotification(Context context) {
        // The RemoteViews is kept in MainMusic.simpleView as well as being set as the
        // notification's content.
        RemoteViews view = MainMusic.simpleView = new RemoteViews(context.getPackageName(), R.layout.custom_notification);
        view.setTextViewText(R.id.notification_title, MainMusic.mProductList.get(pos).getName());
        // The icon reflects the player's state at the moment of posting, not later changes.
        view.setImageViewResource(R.id.notification_pause, mp.isPlaying() ? R.drawable.puse : R.drawable.play);
        view.setOnClickPendingIntent(R.id.notification_pause, broadcast(context, NotificationBroadcast.NOTIFY_PAUSE));
        view.setOnClickPendingIntent(R.id.notification_next, broadcast(context, NotificationBroadcast.NOTIFY_NEXT));
        view.setOnClickPendingIntent(R.id.notification_stop, broadcast(context, NotificationBroadcast.NOTIFY_PLAY));
        MainMusic.nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O; on older versions NotificationCompat ignores the
        // channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            MainMusic.nm.createNotificationChannel(new NotificationChannel(CHANNEL,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
        MainMusic.notification = new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(R.drawable.ic_musicsvg)
                .setContent(view)
                .setDeleteIntent(broadcast(context, NotificationBroadcast.NOTIFY_DELETE))
                .build();
        // The same id every time, so reposting replaces the earlier notification instead of adding
        // another.
        MainMusic.nm.notify(NOTIFICATION_ID, MainMusic.notification);
        work = 1;
    }

    /**
     * Removes the notification; its stop and dismiss leave the player released or paused, so the
     * seek bar stops following it until play resumes.
     */
    public static void cancelNotification() {
        // Uses the manager stored by customSimpleNotification, so that method must have run first.
        MainMusic.nm.cancel(NOTIFICATION_ID);
        work = 0;
        runNextThred = false;
    }
}
