/*
 * Handles the actions sent from the playback notification, choosing a branch by the intent's
 * action string: play, a pause/resume toggle, next, delete and previous. It works directly on
 * static state imported from SongActivity: the shared player mp, the current index pos, the flag
 * runNextThred, and the big and small views. Whenever it creates a player, it assigns it to both
 * mp and MainMusic.mp, so both classes hold the same instance. Next picks either a random index or
 * the following one, starts that song, and then refreshes the title, time, seek bar maximum, play
 * icons, like icon and cover image.
 */
package com.calvivik.karam.free.btair;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.widget.RemoteViews;
import android.widget.Toast;

import java.util.Random;

import static com.calvivik.karam.free.btair.SongActivity.HoloCircleSeekBar;
import static com.calvivik.karam.free.btair.SongActivity.ImageBig;
import static com.calvivik.karam.free.btair.SongActivity.LikeButoon;
import static com.calvivik.karam.free.btair.SongActivity.PlayButtonBig;
import static com.calvivik.karam.free.btair.SongActivity.PlayButtonsmall;
import static com.calvivik.karam.free.btair.SongActivity.cancelNotification;
import static com.calvivik.karam.free.btair.SongActivity.customSimpleNotification;
import static com.calvivik.karam.free.btair.SongActivity.mp;
import static com.calvivik.karam.free.btair.SongActivity.pos;
import static com.calvivik.karam.free.btair.SongActivity.runNextThred;
import static com.calvivik.karam.free.btair.SongActivity.timeBig;
import static com.calvivik.karam.free.btair.SongActivity.titleBig;
import static com.calvivik.karam.free.btair.SongActivity.work;

public class NotificationBroadcast extends BroadcastReceiver {
    /**
     * The received action is compared with equals against these five strings, so a notification
     * button only has an effect if its intent carries exactly one of them.
     */
    public final static String NOTIFY_DELETE = "com.tutorialsface.notificationdemo.delete";
    public static final String NOTIFY_PREVIOUS = "com.tutorialsface.notificationdemo.previous";
    public static final String NOTIFY_PLAY = "com.tutorialsface.notificationdemo.play";
    public static final String NOTIFY_NEXT = "com.tutorialsface.notificationdemo.next";
    public static final String NOTIFY_PAUSE = "com.tutorialsface.notificationdemo.pause";
    RemoteViews remoteViews ;
    DataBase dataBase;
    @Override
    public void onReceive(final Context context, Intent intent) {
      new RemoteViews(context.getPackageName(), R.layout.custom_notification);


        try {
            // A new database helper is made on every broadcast; only the next branch uses it, to
            // look up whether the new song is liked.
            dataBase = new DataBase(context);
            // The play action releases a player that is currently playing and prepares the same
            // song again, so play starts it anew.
            if(intent.getAction().equals(NOTIFY_PLAY)){
                if(mp.isPlaying()){
                    mp.pause();
                    mp.stop();
                    mp.release();
                    // Both aliases get the new player, prepared from the song at the unchanged
                    // pos, so the same song is loaded again.
                    mp = MainMusic.mp = MediaPlayer.create(context, MainMusic.mProductList.get(pos).getsong());
                }
                // The notification is cancelled only when the shared work value equals 1; for any
                // other value it stays.
                if(work ==1){
                    cancelNotification();
                }



            }
            else  if(intent.getAction().equals(NOTIFY_PAUSE)){

                // Pause acts as a toggle: a playing player is paused, and a stopped or paused one
                // is started, with icons set to match.
                if(mp.isPlaying()){
                    // runNextThred is cleared before pausing and set again before resuming; it is
                    // shared static state read outside this receiver.
                    runNextThred = false;
                    mp.pause();
                    PlayButtonsmall.setImageDrawable(context.getResources()
                            .getDrawable(R.drawable.play));
                    PlayButtonBig.setImageDrawable(context.getResources()
                            .getDrawable(R.drawable.ic_play_arrow_black_24dp));
                    // The notification is rebuilt after the icons change so it shows the new
                    // playing state.
                    customSimpleNotification(context);

                }else {
                    runNextThred = true;

                    mp.start();

                    PlayButtonsmall.setImageDrawable(context.getResources()
                            .getDrawable(R.drawable.puse));
                    PlayButtonBig.setImageDrawable(context.getResources()
                            .getDrawable(R.drawable.ic_pause_black_24dp));
                    customSimpleNotification(context);

                }


            }


            else if(intent.getAction().equals(NOTIFY_NEXT)){

                // With exactly one song there is nothing to advance to, so a toast is shown and
                // the player is left alone. An empty list passes this check, and the lookups below
                // then throw, which ends in the outer catch.
                if(MainMusic.mProductList.size() == 1){
                    Toast.makeText(context, "لا يوجد اناشيد اضافيه", Toast.LENGTH_LONG).show();
                }
                else {

                    // Set because both ways of choosing the next song start playback right away.
                    runNextThred = true;

                    if(MainMusic.random){

                        // The old player is stopped and released before mp is replaced.
                        mp.stop();
                        mp.release();

                        Random rn = new Random();
                        // nextInt returns 0 to size-1, for example 0 to 4 when size is 5. The
                        // result may equal the current pos, so the same song can be picked again.
                        int answer = rn.nextInt(MainMusic.mProductList.size());

                        mp = MainMusic.mp = MediaPlayer.create(context,MainMusic.mProductList.get(answer).getsong());
                        mp.start();
                        // pos is updated to the chosen index so that later pause, play and next
                        // actions start from it.
                        pos = answer;
                        titleBig.setText(MainMusic.mProductList.get(answer).getName());
                        timeBig.setText(MainMusic.mProductList.get(answer).gettime());
                        // MainMusic.mp is the player just created here.
                        HoloCircleSeekBar.setMax(MainMusic.mp.getDuration());
                        PlayButtonsmall.setImageDrawable(context.getResources()
                                .getDrawable(R.drawable.puse));
                        PlayButtonBig.setImageDrawable(context.getResources()
                                .getDrawable(R.drawable.ic_pause_black_24dp));
                        // checksong is queried by song name; a cursor with at least one row means
                        // the song is liked.
                        Cursor likes = dataBase.checksong(MainMusic.mProductList.get(answer)
                                .getName());
                        // moveToFirst is false for an empty cursor, so a song with no matching row
                        // gets the unlike icon.
                        if (likes.moveToFirst() && likes.getCount() != 0) {

                            LikeButoon.setImageDrawable(context.getResources()
                                    .getDrawable(R.drawable.like));
                        } else {

                            LikeButoon.setImageDrawable(context.getResources()
                                    .getDrawable(R.drawable.unlike));
                        }
                        // If the entry's image id cannot be loaded as a drawable, the exception is
                        // caught and a default music icon is shown instead.
                        try {
                            ImageBig.setImageDrawable(context.getResources()
                                    .getDrawable(MainMusic.mProductList.get(answer).getImage()));
                        }catch (Exception e){

                            ImageBig.setImageDrawable(context.getResources()
                                    .getDrawable(R.drawable.ic_musicsvg));
                        }

                    }
                    else{


                        // The current player is stopped and released before a new one is created,
                        // on both the wrap and the non-wrap path.
                        mp.stop();
                        mp.release();


                        // The next index follows the playing one, pos, and wraps past the end.
                        // For example, with size 5 and pos 4, newPost is 5, which exceeds 4, so it
                        // becomes 0.
                        int newPost = pos+1 ;
                        if(newPost > MainMusic.mProductList.size()-1 ){
                            newPost = 0;

                            // Apart from resetting newPost to 0, this branch runs the same steps
                            // as the non-wrap branch below.
                            mp = MainMusic.mp = MediaPlayer.create(context,MainMusic.mProductList.get(newPost).getsong());
                            mp.start();
                            pos =newPost;
                            titleBig.setText(MainMusic.mProductList.get(newPost).getName());
                            timeBig.setText(MainMusic.mProductList.get(newPost).gettime());
                            HoloCircleSeekBar.setMax(MainMusic.mp.getDuration());
                            PlayButtonsmall.setImageDrawable(context.getResources()
                                    .getDrawable(R.drawable.puse));
                            PlayButtonBig.setImageDrawable(context.getResources()
                                    .getDrawable(R.drawable.ic_pause_black_24dp));
                            // The like lookup uses the name of the song at newPost, the one now
                            // playing.
                            Cursor likes = dataBase.checksong(MainMusic.mProductList.get(newPost).getName());
                            if (likes.moveToFirst() && likes.getCount() != 0) {

                                LikeButoon.setImageDrawable(context.getResources()
                                        .getDrawable(R.drawable.like));
                            } else {

                                LikeButoon.setImageDrawable(context.getResources()
                                        .getDrawable(R.drawable.unlike));
                            }

                            try {
                                ImageBig.setImageDrawable(context.getResources()
                                        .getDrawable(MainMusic.mProductList.get(newPost).getImage()));

                            }catch (Exception e){

                                ImageBig.setImageDrawable(context.getResources()
                                        .getDrawable(R.drawable.ic_musicsvg));
                            }


                        }
                        else {

                            // Here newPost is simply pos+1. For example, with size 5 and pos 2,
                            // song 3 is created and started, and pos becomes 3.
                            mp = MainMusic.mp = MediaPlayer.create(context, MainMusic.mProductList.get(newPost).getsong());
                            mp.start();
                            pos = newPost;
                            titleBig.setText(MainMusic.mProductList.get(newPost).getName());
                            timeBig.setText(MainMusic.mProductList.get(newPost).gettime());
                            HoloCircleSeekBar.setMax(MainMusic.mp.getDuration());
                            PlayButtonsmall.setImageDrawable(context.getResources()
                                    .getDrawable(R.drawable.puse));
                            PlayButtonBig.setImageDrawable(context.getResources()
                                    .getDrawable(R.drawable.ic_pause_black_24dp));

                            Cursor likes = dataBase.checksong(MainMusic.mProductList.get(newPost).getName());
                            if (likes.moveToFirst() && likes.getCount() != 0) {

                                LikeButoon.setImageDrawable(context.getResources()
                                        .getDrawable(R.drawable.like));
                            } else {

                                LikeButoon.setImageDrawable(context.getResources()
                                        .getDrawable(R.drawable.unlike));
                            }
                            try {
                                ImageBig.setImageDrawable(context.getResources()
                                        .getDrawable(MainMusic.mProductList.get(newPost).getImage()));
                            }catch (Exception e){

                                ImageBig.setImageDrawable(context.getResources()
                                        .getDrawable(R.drawable.ic_musicsvg));
                            }


                        }

                    }
                    // The listener is set on whichever player was just created. It only shows a
                    // toast, so reaching the end of a song does not start another one from here.
                    mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                          Toast.makeText(context, "next next", Toast.LENGTH_LONG).show();

                        }
                    });


                }

            }


            else if(intent.getAction().equals(NOTIFY_DELETE)){
                // Delete pauses without releasing, so mp remains usable if a play or pause action
                // arrives later.
                mp.pause();
                PlayButtonsmall.setImageDrawable(context.getResources()
                        .getDrawable(R.drawable.play));
                PlayButtonBig.setImageDrawable(context.getResources()
                        .getDrawable(R.drawable.ic_play_arrow_black_24dp));


                cancelNotification();
            }



            else  if(intent.getAction().equals(NOTIFY_PREVIOUS)){


            }
        }catch (Throwable e){
            // on any failure, clear all notifications of the app
            NotificationManager notifManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notifManager.cancelAll();
        }
    }


}
