/*
 * Drives the main stopwatch screen through real touch events, key events, menu items and dialog
 * buttons, with time moved only by idling Robolectric's main looper. The static helpers are shared
 * with StopwatchSettingsTest. launch and launchWithStored build the activity from the launcher
 * intent, and launchWithStored first writes rows into the activity's own database. press, idle and
 * click run posted work so that each assertion sees the settled screen. The tests check the
 * display text, the button images and the list rows, which the rows helper reads newest first.
 */
package com.be.android.stopwatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

/** The jobs of the main screen, driven as a user drives them, on Robolectric's clock. */
@RunWith(RobolectricTestRunner.class)
public class StopwatchTest {
    /** Else each frame that a view asks for moves the clock on by itself. */
    @Before
    public void framesTakeNoTime() {
        ShadowChoreographer.setFrameDelay(Duration.ZERO);
    }

    /** The activity that the launcher intent names, created, started and resumed. */
    static ActivityController<stopwatch> launcher() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Asserting on the launcher intent also proves that the manifest names stopwatch as the
        // app's entry point.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(stopwatch.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(stopwatch.class, intent).setup();
    }

    static stopwatch launch() throws Exception {
        return launcher().get();
    }

    /** Stores entries 1., 2., ... with these durations, oldest first, then launches anew. */
    static stopwatch launchWithStored(long... durations) throws Exception {
        stopwatch first = launch();
        // The rows go straight into the activity's own database table, with the time text built by
        // the same formatter the screen uses, start time 0 and stop time equal to the duration.
        SQLiteDatabase db = first.openOrCreateDatabase(stopwatch.MY_DB_NAME, 0, null);
        for (int i = 0; i < durations.length; i++) {
            db.execSQL("INSERT INTO " + stopwatch.MY_DB_TABLE
                    + " (splitposition, splittime, starttime, stoptime) VALUES (?, ?, ?, ?)",
                    new Object[] {(i + 1) + ".", first.calculateTimeDifferenceCounter(0, durations[i]), 0, durations[i]});
        }
        db.close();
        // A second launch is needed because the first activity read the table before these rows
        // existed.
        return launch();
    }

    static void idle(long millis) {
        // Runs every main-looper task that falls due within this many milliseconds, so repaints
        // and timers fire as the clock passes them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static void press(View button) {
        // Both events carry the current uptime and a point inside the view, so the view treats
        // them as a real tap.
        long t = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1f, 1f, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1f, 1f, 0));
        // The view posts its click on ACTION_UP, and idling for zero time runs that posted click
        // before the caller asserts.
        idle(0);
    }

    static String display(stopwatch a) {
        return a.txtStopwatch1.getText().toString();
    }

    /** Each list row as "N. time", top row first, as the list's adapter draws them. */
    static List<String> rows(stopwatch a) {
        ListView list = a.findViewById(R.id.lvwData);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Passing no recycled view makes the adapter build each row fresh, from the data it
            // holds now.
            View row = list.getAdapter().getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.text1)).getText() + " " + ((TextView) row.findViewById(R.id.text2)).getText());
        }
        return rows;
    }

    static void assertImage(int drawable, ImageButton button) {
        // getCurrent picks the drawable for the button's present state, so a state-list image is
        // compared by the bitmap actually shown.
        Bitmap shown = ((BitmapDrawable) button.getDrawable().getCurrent()).getBitmap();
        assertTrue(((BitmapDrawable) button.getContext().getDrawable(drawable).getCurrent()).getBitmap().sameAs(shown));
    }

    static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // The dialog delivers the button's listener through a posted message, which only runs once
        // the looper idles.
        idle(0);
    }

    @Test
    public void launcherOpensScreenWithStoredTimesNewestFirst() throws Exception {
        stopwatch a = launchWithStored(1500, 2000);
        // Two stored entries are shown newest first, while the fresh clock reads zero with the
        // start image.
        assertEquals("00:00:00.0", display(a));
        assertImage(R.drawable.btn_start, a.btnStopwatch1);
        assertEquals(Arrays.asList("2. 00:00:02.000", "1. 00:00:01.500"), rows(a));
    }

    @Test
    public void startPauseAndResumeLeaveThePausedSpanOut() throws Exception {
        stopwatch a = launch();
        press(a.btnStopwatch1);
        idle(1550);
        // While running, the display shows one fraction digit: 1550 ms reads 01.5, and the pause
        // then shows all three digits, 01.550.
        assertEquals("00:00:01.5", display(a));
        assertImage(R.drawable.btn_stop_default, a.btnStopwatch1);
        press(a.btnStopwatch1);
        assertEquals("00:00:01.550", display(a));
        assertImage(R.drawable.btn_start_default, a.btnStopwatch1);
        idle(3000);
        // Three seconds spent paused add nothing: after resuming, 1550 + 1000 ms reads 02.5, and
        // another 60000 ms gives 00:01:02.5.
        assertEquals("00:00:01.550", display(a));
        press(a.btnStopwatch1);
        idle(1000);
        assertEquals("00:00:02.5", display(a));
        idle(60000);
        assertEquals("00:01:02.5", display(a));
    }

    @Test
    public void splitStoresCumulativeTimes() throws Exception {
        stopwatch a = launch();
        press(a.btnStopwatch1);
        idle(1000);
        press(a.btnStopwatchSplit1);
        idle(1500);
        press(a.btnStopwatchSplit1);
        // Splits store time since start, not since the last split. Splits taken after 1000 ms and
        // 2500 ms give the rows 1.000 and 2.500 and an average of (1000 + 2500) / 2 = 1750 ms.
        assertEquals(Arrays.asList("2. 00:00:02.500", "1. 00:00:01.000"), rows(a));
        assertEquals("00:00:01.750", a.averageTimeString);
    }

    @Test
    public void lapModeStoresEachLapAndPausedFallsThroughToSplit() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putBoolean("lapmode", true).commit();
        stopwatch a = launch();
        assertImage(R.drawable.btn_lap, a.btnStopwatchSplit1);
        press(a.btnStopwatch1);
        idle(1000);
        press(a.btnStopwatchSplit1);
        idle(1500);
        press(a.btnStopwatchSplit1);
        idle(700);
        press(a.btnStopwatch1);
        idle(2000);
        press(a.btnStopwatchSplit1);
        // In lap mode each entry is the time since the previous one: 1000, then 1500, then 700.
        // The 700 ms run before the pause is stored by a split taken while paused, and the 2000 ms
        // spent paused is left out.
        assertEquals(Arrays.asList("3. 00:00:00.700", "2. 00:00:01.500", "1. 00:00:01.000"), rows(a));
    }

    @Test
    public void resetZeroesTheClockAndKeepsStoredTimes() throws Exception {
        stopwatch a = launch();
        press(a.btnStopwatch1);
        idle(1000);
        press(a.btnStopwatchSplit1);
        idle(500);
        press(a.btnStopwatchReset1);
        // Reset during a run zeroes the display and stops the clock, so 1000 ms later it still
        // reads zero. The stored split survives, and a new start counts from zero, with 350 ms
        // reading 00.3.
        assertEquals("00:00:00.0", display(a));
        assertImage(R.drawable.btn_start_default, a.btnStopwatch1);
        idle(1000);
        assertEquals("00:00:00.0", display(a));
        assertEquals(Arrays.asList("1. 00:00:01.000"), rows(a));
        press(a.btnStopwatch1);
        idle(350);
        assertEquals("00:00:00.3", display(a));
    }

    @Test
    public void tappingARowDeletesThatEntryOnly() throws Exception {
        stopwatch a = launchWithStored(1000, 2000, 3000);
        ListView list = a.findViewById(R.id.lvwData);
        // Row index 1 of three newest-first rows is entry 2, which the dialog title names.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertEquals("Split ID: 2", shadowOf(dialog()).getTitle().toString());
        shadowOf(dialog()).clickOnItem(0);
        assertEquals(Arrays.asList("3. 00:00:03.000", "1. 00:00:01.000"), rows(a));
    }

    @Test
    public void clearAllAsksThenEmptiesAndWithNoneStoredShowsAnAlert() throws Exception {
        stopwatch a = launchWithStored(1000, 2000);
        shadowOf(a).clickMenuItem(0);
        assertEquals("Clear all split times", shadowOf(dialog()).getTitle().toString());
        click(dialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, rows(a).size());
        // Relaunching shows no rows, so the clearing reached the database and not just the list.
        assertEquals(0, rows(launch()).size());
        shadowOf(a).clickMenuItem(0);
        // With nothing stored, the same menu item shows an alert message instead of the
        // confirmation.
        assertEquals("There is no split time in the database.", shadowOf(dialog()).getMessage().toString());
    }

    @Test
    public void statisticsShowAverageFastestAndSlowest() throws Exception {
        stopwatch a = launchWithStored(1000, 4500, 2500);
        shadowOf(a).clickMenuItem(2);
        TextView info = dialog().findViewById(R.id.txtStatisticDialogInfo);
        // The average of 1000, 4500 and 2500 ms is 8000 / 3 = 2666.67 ms, and the display shows
        // 02.666.
        assertEquals("Average time:\n00:00:02.666\n\nFastest time: \n00:00:01.000\n\nSlowest time: \n00:00:04.500",
                info.getText().toString());
    }

    @Test
    public void ninetyNineEntriesAreTheMost() throws Exception {
        long[] durations = new long[99];
        Arrays.fill(durations, 1000);
        stopwatch a = launchWithStored(durations);
        press(a.btnStopwatch1);
        idle(500);
        press(a.btnStopwatchSplit1);
        // With 99 entries stored, another split only shows a toast and adds no row.
        assertEquals("Only 99 split times can be stored.", ShadowToast.getTextOfLatestToast());
        assertEquals(99, rows(a).size());
    }

    @Test
    public void exitAsksYesClosesNoKeepsAndVolumeKeysToast() throws Exception {
        stopwatch a = launch();
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals("Exit stopwatch", shadowOf(dialog()).getTitle().toString());
        // The negative button closes the dialog but leaves the activity running; the positive
        // button on the dialog from menu item 3 finishes it.
        click(dialog(), AlertDialog.BUTTON_NEGATIVE);
        assertFalse(a.isFinishing());
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        // A volume key is not used for timing; the toast shows the key's code name.
        assertEquals("KEYCODE_VOLUME_UP", ShadowToast.getTextOfLatestToast());
        shadowOf(a).clickMenuItem(3);
        click(dialog(), AlertDialog.BUTTON_POSITIVE);
        assertTrue(a.isFinishing());
    }

    @Test
    public void leavingStopsTheRepaintAndComingBackOrRecreatingKeepsTheClock() throws Exception {
        ActivityController<stopwatch> controller = launcher();
        press(controller.get().btnStopwatch1);
        idle(1050);
        controller.pause().stop();
        idle(2000);
        // Once stopped, the activity no longer repaints, so the display keeps its last running
        // value of 1050 ms.
        assertEquals("00:00:01.0", display(controller.get()));
        controller.restart().start().resume();
        // On return, the display counts the time spent away, so 1050 + 2000 ms reads 03.050.
        assertEquals("00:00:03.050", display(controller.get()));
        assertTrue("no closed cursor is left for the restart to requery", shadowOf(controller.get()).getManagedCursors().isEmpty());
        controller.recreate();
        idle(1000);
        // Recreating the activity keeps the running clock: 3050 + 1000 ms reads 04.0.
        assertEquals("00:00:04.0", display(controller.get()));
    }

    @Test
    public void timeFormatFollowsPrecisionTruncatesAndCutsPast99Hours() throws Exception {
        stopwatch a = launch();
        // This is 1 h 2 min 3 s 456 ms, or 3723456 ms, which makes each precision digit easy to
        // see.
        long time = ((1 * 60 + 2) * 60 + 3) * 1000 + 456;
        a.stopwatchPrecision = 10;
        assertEquals("01:02:03.4", a.calculateTimeDifferenceCounter(0, time));
        a.stopwatchPrecision = 100;
        assertEquals("01:02:03.45", a.calculateTimeDifferenceCounter(0, time));
        a.stopwatchPrecision = 1000;
        assertEquals("01:02:03.456", a.calculateTimeDifferenceCounter(0, time));
        // A first argument of 1 gives one fraction digit even at precision 1000.
        assertEquals("01:02:03.4", a.calculateTimeDifferenceCounter(1, time));
        // 100 hours minus 1 ms is the largest value shown. At a full 100 hours, the hour field
        // wraps and the display reads all zeros.
        assertEquals("99:59:59.999", a.calculateTimeDifferenceCounter(0, 100L * 3600 * 1000 - 1));
        assertEquals("00:00:00.000", a.calculateTimeDifferenceCounter(0, 100L * 3600 * 1000));
    }
}
