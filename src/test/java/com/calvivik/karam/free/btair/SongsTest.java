/*
 * Robolectric tests that drive the song list and its player screen through row taps, the playback
 * notification's buttons, the seek bar, phone call states and the default time zone, then check
 * static state on SongActivity and MainMusic. Each test starts from a freshly launched list with
 * shuffle off. open taps a row and starts the activity that tap requested, and press rebuilds the
 * first posted notification's view and clicks one of its buttons. Because the checks read static
 * fields, they see whatever the last action left there, and several tests expect both screens to
 * hold the same MediaPlayer.
 */
package com.calvivik.karam.free.btair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.media.MediaPlayer;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.TimeZone;

/** The songs' player, its notification and the receiver of the notification's buttons. */
@RunWith(RobolectricTestRunner.class)
public class SongsTest {
    /**
     * Titles of rows 0 and 1 of the song list; each row's text is the title followed by a space
     * and the length as mm:ss.
     */
    private static final String FIRST = "امينة افرح معنا";
    private static final String SECOND = "امينة يلي مو شايف";
    private Activity main;

    @Before
    public void setUp() throws Exception {
        // MainMusic.random is static and shuffleMakesNextRandom turns it on, so it is reset here;
        // otherwise the "next" tests that expect the following position could get a random one.
        Device.readLengths();
        MainMusic.random = false;
        main = Device.launch("com.calvivik.karam.free.btair");
    }

    /**
     * getNextStartedActivity consumes the intent the click queued, so every open needs its own
     * click. The cast fails if the row started some other activity.
     */
    private SongActivity open(int position) throws Exception {
        Device.row(main, position).performClick();
        return (SongActivity) Device.start(shadowOf(main).getNextStartedActivity());
    }

    private NotificationManager notifications() {
        return (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Presses a button of the playback notification as it shows. */
    private void press(int button) {
        // Only the first notification is used, so this throws if none is posted. The remote layout
        // is inflated into a throwaway FrameLayout so its buttons exist as real views that can be
        // clicked. Idling the main looper lets the work the click queued there run before the
        // caller asserts.
        Notification shown = shadowOf(notifications()).getAllNotifications().get(0);
        shown.contentView.apply(main.getApplicationContext(), new FrameLayout(main)).findViewById(button).performClick();
        shadowOf(main.getMainLooper()).idle();
    }

    /**
     * Icons are compared by the resource id their drawable was created from, not by the drawable
     * object.
     */
    private static int icon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void rowOpensThePlayerOnThatSong() throws Exception {
        open(1);
        assertEquals(SECOND, ((TextView) main.findViewById(R.id.titlesongsmain)).getText().toString());
        assertTrue(SongActivity.mp.isPlaying());
        assertSame(MainMusic.mp, SongActivity.mp);
        // 2750 ms is shown as 00:02, so seconds are truncated, not rounded.
        assertEquals(2750, SongActivity.mp.getDuration());
        assertEquals(SECOND, SongActivity.titleBig.getText().toString());
        assertEquals("00:02", SongActivity.timeBig.getText().toString());
        // The seek bar's range is the duration in milliseconds.
        assertEquals(2750, SongActivity.HoloCircleSeekBar.getMax());
        assertEquals(R.drawable.unlike, icon(SongActivity.LikeButoon));
    }

    @Test
    public void playButtonsPauseAndResume() throws Exception {
        open(0);
        SongActivity.PlayButtonBig.performClick();
        shadowOf(main.getMainLooper()).idle();
        assertFalse(SongActivity.mp.isPlaying());
        // Pausing is also expected to clear runNextThred, and both play buttons switch their icons
        // together.
        assertFalse(SongActivity.runNextThred);
        assertEquals(R.drawable.play, icon(SongActivity.PlayButtonsmall));
        assertEquals(R.drawable.ic_play_arrow_black_24dp, icon(SongActivity.PlayButtonBig));

        // The small button resumes playback that the big button paused, so either button acts on
        // the same player.
        SongActivity.PlayButtonsmall.performClick();
        shadowOf(main.getMainLooper()).idle();
        assertTrue(SongActivity.mp.isPlaying());
        assertEquals(R.drawable.puse, icon(SongActivity.PlayButtonsmall));
        assertEquals(R.drawable.ic_pause_black_24dp, icon(SongActivity.PlayButtonBig));
    }

    @Test
    public void likeShowsInTheLikedView() throws Exception {
        open(1);
        SongActivity.LikeButoon.performClick();
        assertEquals(R.drawable.like, icon(SongActivity.LikeButoon));
        Device.drawer(main, R.id.nav_gallery);
        assertEquals(Arrays.asList(SECOND + " 00:02"), Device.rows(main));
    }

    @Test
    public void seekBarSeeksAndFollowsPlayback() throws Exception {
        open(0);
        SeekBar bar = SongActivity.HoloCircleSeekBar;
        // Calling the listener with fromUser true behaves like a drag, and the player is expected
        // to seek to 500 ms.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 500, true);
        shadowOf(main.getMainLooper()).idle();
        assertEquals(500, SongActivity.mp.getCurrentPosition());
        // The real sleep gives the progress updater time to post a refresh. The bar is then
        // expected to show the player's position, which stays 500 because the shadow player's
        // clock does not follow wall-clock time.
        Thread.sleep(1200);
        shadowOf(main.getMainLooper()).idle();
        assertEquals(500, bar.getProgress());
    }

    @Test
    public void notificationShowsTheSongAndDismissPausesAndRemovesIt() throws Exception {
        open(1);
        // work is 1 while the notification is up and returns to 0 once it is dismissed.
        assertEquals(1, SongActivity.work);
        Notification shown = shadowOf(notifications()).getAllNotifications().get(0);
        View view = shown.contentView.apply(main.getApplicationContext(), new FrameLayout(main));
        assertEquals(SECOND, ((TextView) view.findViewById(R.id.notification_title)).getText().toString());

        // Sending deleteIntent acts like swiping the notification away.
        shown.deleteIntent.send();
        shadowOf(main.getMainLooper()).idle();
        assertFalse(SongActivity.mp.isPlaying());
        assertEquals(0, SongActivity.work);
        assertEquals(0, shadowOf(notifications()).getAllNotifications().size());
    }

    @Test
    public void notificationPauseResumes() throws Exception {
        open(0);
        press(R.id.notification_pause);
        assertFalse(SongActivity.mp.isPlaying());
        // The same button toggles, so a second press resumes.
        press(R.id.notification_pause);
        assertTrue(SongActivity.mp.isPlaying());
    }

    @Test
    public void nextReleasesTheOldPlayerPlaysTheFollowingSongAndWrapsAround() throws Exception {
        open(0);
        MediaPlayer before = SongActivity.mp;
        press(R.id.notification_next);
        // The previous player must be released (END), not reused.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(before).getState());
        assertEquals(1, SongActivity.pos);
        assertEquals(SECOND, SongActivity.titleBig.getText().toString());
        assertTrue(SongActivity.mp.isPlaying());
        assertSame(MainMusic.mp, SongActivity.mp);
        assertEquals(2750, SongActivity.HoloCircleSeekBar.getMax());
        press(R.id.notification_next);
        assertEquals(2, SongActivity.pos);

        // Row 30 is the last of the 31 rows, so next wraps around to position 0.
        open(30);
        press(R.id.notification_next);
        assertEquals(0, SongActivity.pos);
        assertEquals(FIRST, SongActivity.titleBig.getText().toString());
    }

    @Test
    public void shuffleMakesNextRandom() throws Exception {
        SongActivity player = open(0);
        player.findViewById(R.id.shuffle).performClick();
        assertTrue(MainMusic.random);
        MediaPlayer before = SongActivity.mp;
        press(R.id.notification_next);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(before).getState());
        assertTrue(SongActivity.mp.isPlaying());
        // The position is random, so the title is checked against whichever list entry pos now
        // names.
        assertEquals(MainMusic.mProductList.get(SongActivity.pos).getName(), SongActivity.titleBig.getText().toString());
    }

    @Test
    public void nextWithOneEntryOnlySaysSo() throws Exception {
        // Liking row 1 and switching to the liked view leaves one row, so open(0) plays SECOND and
        // next has nothing to move to; playback is expected to continue after the toast.
        Device.row(main, 1).findViewById(R.id.like).performClick();
        Device.drawer(main, R.id.nav_gallery);
        open(0);
        press(R.id.notification_next);
        assertEquals("لا يوجد اناشيد اضافيه", ShadowToast.getTextOfLatestToast());
        assertTrue(SongActivity.mp.isPlaying());
    }

    @Test
    public void stopReleasesThePlayerRemovesTheNotificationAndPlayStartsTheSongAgain() throws Exception {
        open(0);
        MediaPlayer before = SongActivity.mp;
        // With EMULATE, calls on the player after release behave as on a real device instead of
        // being silently ignored.
        shadowOf(before).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        press(R.id.notification_stop);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(before).getState());
        assertFalse(SongActivity.runNextThred);
        assertEquals(0, SongActivity.work);
        assertEquals(0, shadowOf(notifications()).getAllNotifications().size());

        // After stop, play is expected to build a new shared player and post the notification
        // again.
        SongActivity.PlayButtonBig.performClick();
        shadowOf(main.getMainLooper()).idle();
        assertTrue(SongActivity.mp.isPlaying());
        assertSame(MainMusic.mp, SongActivity.mp);
        assertEquals(1, shadowOf(notifications()).getAllNotifications().size());
    }

    @Test
    public void theListCreatedAgainLeavesThePlayingSongItsPlayer() throws Exception {
        open(0);
        MediaPlayer playing = SongActivity.mp;
        // Relaunching the list replaces main; opening a song from the new list must release the
        // player started from the old one.
        main = Device.launch("com.calvivik.karam.free.btair");
        open(1);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(playing).getState());
    }

    @Test
    public void callPausesTheSongAndItsEndResumesIt() throws Exception {
        open(0);
        TelephonyManager phone = (TelephonyManager) main.getSystemService(Context.TELEPHONY_SERVICE);
        // No looper idle follows, because the pause and resume are expected as soon as the call
        // state changes.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertFalse(SongActivity.mp.isPlaying());
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertTrue(SongActivity.mp.isPlaying());
    }

    @Test
    public void lengthsIgnoreAHalfHourTimeZone() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // The Asia/Kolkata zone is UTC+5:30. 185000 ms is 3 min 5 s, giving 03:05, whereas a
        // formatter that applied the offset would show a different minute.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            Device.setLength(R.raw.s1, 185000);
            assertEquals(FIRST + " 03:05", Device.rows(Device.launch("com.calvivik.karam.free.btair")).get(0));
        } finally {
            // The default zone is JVM-wide, so it is restored even if the assertion fails.
            TimeZone.setDefault(zone);
        }
    }
}
