/*
 * Robolectric tests for the second launcher's list, where a row click plays the ringtone in place.
 * setUp registers each raw file's length with the shadow MediaPlayer before launching, so
 * getDuration reports real lengths. The tests check three things: a new click ends the previous
 * player, a re-created list still ends a player it did not create, and a ringing call pauses
 * playback while the return to idle resumes it.
 */
package com.Obritra.free.btair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.calvivik.karam.free.btair.Device;
import com.calvivik.karam.free.btair.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The ringtones play in place, through this package's MainMusic.mp. */
@RunWith(RobolectricTestRunner.class)
public class RingtonesTest {
    private Activity main;

    @Before
    public void setUp() throws Exception {
        Device.readLengths();
        main = Device.launch("com.Obritra.free.btair");
    }

    @Test
    public void rowPlaysItStoppingTheOneBefore() {
        // Device.row builds the row from the adapter, so performClick reaches onRowClick directly.
        Device.row(main, 0).performClick();
        MediaPlayer before = MainMusic.mp;
        assertTrue(before.isPlaying());

        Device.row(main, 2).performClick();
        // END is the state that release leaves, so this shows the earlier player was released and
        // not just paused.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(before).getState());
        assertTrue(MainMusic.mp.isPlaying());
        // The duration is the length that readLengths computed from row 2's file header.
        assertEquals(3500, MainMusic.mp.getDuration());
        assertEquals(2, MainMusic.PostionFinal);
        assertEquals("Ringtone  3", ((TextView) main.findViewById(R.id.titlesongsmain)).getText().toString());
    }

    @Test
    public void theListCreatedAgainLeavesThePlayingRingtoneItsPlayer() throws Exception {
        Device.row(main, 0).performClick();
        MediaPlayer playing = MainMusic.mp;
        // Launching again gives a new activity and adapter, but MainMusic.mp is static, so the old
        // player is still reached and released.
        main = Device.launch("com.Obritra.free.btair");
        Device.row(main, 1).performClick();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(playing).getState());
    }

    @Test
    public void callPausesTheRingtoneAndItsEndResumesIt() {
        Device.row(main, 0).performClick();
        TelephonyManager phone = (TelephonyManager) main.getSystemService(Context.TELEPHONY_SERVICE);
        // Setting the shadow's call state notifies registered listeners at once, so the assertions
        // can follow directly.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertFalse(MainMusic.mp.isPlaying());
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertTrue(MainMusic.mp.isPlaying());
    }
}
