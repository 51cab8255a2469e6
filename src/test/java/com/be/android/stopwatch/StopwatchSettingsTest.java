/*
 * Checks that the settings screen's values reach the main screen. The first test opens the
 * settings activity from the main screen's menu and sets four preferences through their Preference
 * objects. It then hands a cancelled result back and checks the lap button image, the font, the
 * text size, the background, and the precision of both the display and a stored split. The second
 * test writes each font value straight into the default shared preferences and launches afresh.
 * Both tests use the helpers of StopwatchTest.
 */
package com.be.android.stopwatch;

import static com.be.android.stopwatch.StopwatchTest.assertImage;
import static com.be.android.stopwatch.StopwatchTest.display;
import static com.be.android.stopwatch.StopwatchTest.idle;
import static com.be.android.stopwatch.StopwatchTest.launch;
import static com.be.android.stopwatch.StopwatchTest.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowChoreographer;

/** The settings screen, and what its values do on the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StopwatchSettingsTest {
    @Before
    public void framesTakeNoTime() {
        // With no frame delay, idle(n) moves the clock by exactly n milliseconds, which the 1234
        // ms timing below needs.
        ShadowChoreographer.setFrameDelay(Duration.ZERO);
    }

    @Test
    public void settingsChangedOnTheirScreenTakeEffectOnReturn() throws Exception {
        stopwatch a = launch();
        shadowOf(a).clickMenuItem(1);
        // Menu item 1 must start the settings screen for a result with request code 0, and that
        // screen is then built from the same intent.
        IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(0, started.requestCode);
        stopwatchSettings settings = Robolectric.buildActivity(stopwatchSettings.class, started.intent).setup().get();
        ((CheckBoxPreference) settings.findPreference("lapmode")).setChecked(true);
        ((ListPreference) settings.findPreference("font")).setValue("2");
        ((ListPreference) settings.findPreference("background")).setValue("3");
        ((ListPreference) settings.findPreference("stopwatch_precision")).setValue("100");
        // The result is a cancel with no data, so the main screen has to reread the changed values
        // from the shared preferences when it gets the result back.
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_CANCELED, null);

        assertImage(R.drawable.btn_lap, a.btnStopwatchSplit1);
        assertNotEquals(Typeface.DEFAULT, a.txtStopwatch1.getTypeface());
        assertEquals(60f, a.txtStopwatch1.getTextSize(), 0f);
        assertEquals(Color.BLACK, ((ColorDrawable) a.mainlayout.getBackground()).getColor());
        press(a.btnStopwatch1);
        // At precision 100 the display shows two fraction digits, so 1234 ms reads 00:00:01.23.
        idle(1234);
        press(a.btnStopwatch1);
        assertEquals("00:00:01.23", display(a));
        // A split taken while paused is still stored, and its row shows the same two digits in the
        // chosen font.
        press(a.btnStopwatchSplit1);
        ListView list = a.findViewById(R.id.lvwData);
        TextView time = list.getAdapter().getView(0, null, list).findViewById(R.id.text2);
        assertEquals("00:00:01.23", time.getText().toString());
        assertNotEquals(Typeface.DEFAULT, time.getTypeface());
    }

    @Test
    public void eachFontLoadsFromItsAsset() throws Exception {
        for (String font : new String[] {"2", "3", "4"}) {
            // commit() writes before launch(), so each fresh activity reads its font value as it
            // starts.
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                    .edit().putString("font", font).commit();
            Typeface typeface = launch().txtStopwatch1.getTypeface();
            assertNotNull(typeface);
            assertNotEquals(Typeface.DEFAULT, typeface);
        }
    }
}
