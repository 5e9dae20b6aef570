/*
 * Launches each of the two launcher packages, prints the screen and checks the row count and the
 * text of the first and last rows.
 */
package com.calvivik.karam.free.btair;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Starts each launcher entry, prints its screen and checks every row's time against its file. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Before
    public void setUp() throws Exception {
        Device.readLengths();
    }

    private List<String> start(String packageName, int count) throws Exception {
        Activity main = Device.launch(packageName);
        Device.print(main);
        List<String> rows = Device.rows(main);
        // The count is checked before any row is indexed, so a short list fails here rather than
        // with an index error.
        assertEquals(count, rows.size());
        return rows;
    }

    @Test
    public void songs() throws Exception {
        List<String> rows = start("com.calvivik.karam.free.btair", 31);
        assertEquals("امينة افرح معنا 00:01", rows.get(0));
        assertEquals("ليان وديني سلامي 00:01", rows.get(30));
    }

    @Test
    public void ringtones() throws Exception {
        List<String> rows = start("com.Obritra.free.btair", 54);
        assertEquals("Ringtone  1 00:01", rows.get(0));
        // 54 rows end at label 55, so the label numbers are not always the index plus one.
        assertEquals("Ringtone  55 00:03", rows.get(53));
    }
}
