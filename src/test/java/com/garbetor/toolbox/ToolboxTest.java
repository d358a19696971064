/*
 * Drives the toolbox screens with Robolectric against the stub server. The first test reaches the
 * toolbox the way a push message does and walks the converter, tape measure and suggested apps.
 * The others fill the carpet and drywall calculators through their length pickers. Screens open
 * from the intent the previous activity started, and the calculators keep their data in static VO
 * fields that each test replaces before building its screen.
 */
package com.garbetor.toolbox;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.core.utils.gcm.GcmIntentService;
import com.garbetor.core.utils.persist.SharedPrefUtils;
import com.garbetor.toolbox.controller.CarpetCalculatorActivity;
import com.garbetor.toolbox.controller.ConvertorActivity;
import com.garbetor.toolbox.controller.DrywallCalculatorActivity;
import com.garbetor.toolbox.controller.TapeMeasureToolActivity;
import com.garbetor.toolbox.controller.ToolboxActivity;
import com.garbetor.toolbox.controller.ToolboxSuggestedAppsActivity;
import com.garbetor.toolbox.model.CarpetCalculatorVO;
import com.garbetor.toolbox.model.DrywallCalculatorVO;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ToolboxTest {

    @Before
    public void setUp() throws Exception {
        System.setProperty(Environment.BASE_URL_SETTING, StubServer.start());
        Robolectric.setupContentProvider(PicassoProvider.class, "com.garbetor.com.squareup.picasso");
    }

    /** The toolbox as a push message's link opens it. */
    private static ToolboxActivity openToolboxFromPush() {
        // With both push preferences on, the service is expected to post a notification for the
        // message.
        SharedPrefUtils.addPreference("USER_CHOICE_PUSH", true);
        SharedPrefUtils.addPreference("MESSAGE_CENTER_PUSH_ENABLED", true);
        // The payload carries the link "view:toolbox" under "OLA"; handleIntent runs the service
        // synchronously on this thread.
        Robolectric.buildIntentService(GcmIntentService.class, new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("payload", "{\"aps\":{\"alert\":\"Try the toolbox\"},\"OLA\":\"view:toolbox\"}")).handleIntent();
        android.app.NotificationManager notifications = (android.app.NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        // Reads the notification posted under GcmIntentService.NOTIFICATION_ID and the intent
        // saved in its PendingIntent; if nothing was posted, the lookup yields null and this line
        // throws.
        Intent link = shadowOf(shadowOf(notifications).getNotification(GcmIntentService.NOTIFICATION_ID).contentIntent).getSavedIntent();
        return Robolectric.buildActivity(ToolboxActivity.class, link).setup().get();
    }

    /**
     * Each call consumes one started intent, asserts it targets the expected class and builds that
     * screen through setup().
     */
    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Here idle() runs only work already due and does not move the looper clock; rounds sleep 50
     * ms, so the limit is about 60 s.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void toolboxConvertsUnitsAndOpensTheTapeMeasureAndSuggestedApps() throws Exception {
        ToolboxActivity toolbox = openToolboxFromPush();

        toolbox.findViewById(R.id.toolbox_tools_converter_RL).performClick();
        ConvertorActivity converter = next(toolbox, ConvertorActivity.class);
        converter.findViewById(R.id.toolbox_convertor_length_toggle_BV).performClick();
        ((Spinner) converter.findViewById(R.id.toolbox_converter_length_from)).setSelection(5); // Foot
        ((Spinner) converter.findViewById(R.id.toolbox_converter_length_to)).setSelection(4); // Inch
        ((EditText) converter.findViewById(R.id.toolbox_convertor_measurement_ET)).setText("2.5");
        // Runs work posted by the text change before the result is read: 2.5 ft × 12 = 30 in.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("30", ((EditText) converter.findViewById(R.id.toolbox_convertor_conversion_ET)).getText().toString());

        converter.findViewById(R.id.toolbox_convertor_temp_toggle_BV).performClick();
        ((Spinner) converter.findViewById(R.id.toolbox_converter_temp_from)).setSelection(2); // Fahrenheit
        ((Spinner) converter.findViewById(R.id.toolbox_converter_temp_to)).setSelection(1); // Celsius
        ((EditText) converter.findViewById(R.id.toolbox_convertor_measurement_ET)).setText("212");
        shadowOf(Looper.getMainLooper()).idle();
        // 212 °F is (212 − 32) × 5 / 9 = 100 °C.
        assertEquals("100", ((EditText) converter.findViewById(R.id.toolbox_convertor_conversion_ET)).getText().toString());

        // acre to square millimeter gives more digits than the field holds: the code's message, both fields cleared
        converter.findViewById(R.id.toolbox_convertor_area_toggle_BV).performClick();
        ((Spinner) converter.findViewById(R.id.toolbox_converter_area_from)).setSelection(1);
        ((Spinner) converter.findViewById(R.id.toolbox_converter_area_to)).setSelection(2);
        ((EditText) converter.findViewById(R.id.toolbox_convertor_measurement_ET)).setText("5000");
        shadowOf(Looper.getMainLooper()).idle();
        // The error appears as a DialogFragment under this tag; the emptied measurement field is
        // checked next.
        assertEquals(converter.getString(R.string.result_larger_than_expected), dialogText(converter, "resultErrorDialogConverterActivity"));
        assertEquals("", ((EditText) converter.findViewById(R.id.toolbox_convertor_measurement_ET)).getText().toString());

        toolbox.findViewById(R.id.toolbox_tools_tapemeasure_RL).performClick();
        TapeMeasureToolActivity tape = next(toolbox, TapeMeasureToolActivity.class);
        ((Spinner) tape.findViewById(R.id.toolbox_tapemeasure_shoesize_SV)).setSelection(8); // size 9: 10.33 in a step
        // Next starts the pacing; each plus adds one 10.33 in step, so three steps are 30.99 in,
        // shown as 31.
        tape.findViewById(R.id.tools_tapemeasure_next_BV).performClick();
        for (int i = 0; i < 3; i++) {
            // The activity's method is called directly rather than through a view click.
            tape.processPlusShoeClick();
        }
        assertEquals("31", ((TextView) tape.findViewById(R.id.toolbox_tapemeasure_results_rt_bot)).getText().toString());

        toolbox.findViewById(R.id.toolbox_tools_suggestedapps_RL).performClick();
        ToolboxSuggestedAppsActivity apps = next(toolbox, ToolboxSuggestedAppsActivity.class);
        ListView list = apps.findViewById(R.id.Application_list);
        // The app list comes from the stub server, so the wait is for an adapter holding two
        // entries.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
    }

    /**
     * Returns the text the code passed to the dialog, from its DIALOG_TEXT argument rather than
     * its rendered views; an unknown tag throws a NullPointerException.
     */
    private static String dialogText(androidx.fragment.app.FragmentActivity screen, String tag) {
        return ((androidx.fragment.app.DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(tag)).getArguments().getString("DIALOG_TEXT");
    }

    /** Picks a length in feet and inches in a field's picker, as the user does. */
    private static void pickLength(Activity calculator, int field, int feet, int inches) {
        // Clicking the field opens the picker, and getLatestDialog returns the most recently shown
        // dialog. Spinner positions equal the values (15 and 6 give 15'6"), and Done writes the
        // pick back into the field.
        calculator.findViewById(field).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((Spinner) picker.findViewById(R.id.toolbox_lengthpicker_feet_SV)).setSelection(feet);
        ((Spinner) picker.findViewById(R.id.toolbox_lengthpicker_inches_SV)).setSelection(inches);
        picker.findViewById(R.id.toolbox_lengthpicker_done_BV).performClick();
    }

    @Test
    public void carpetCalculatorAsksTheServiceOnlyOnceBothSizesArePicked() throws Exception {
        // The VO is a static field, so a fresh one is set before the screen is built, keeping
        // another test's values out.
        CarpetCalculatorActivity.mCalculatorVO = new CarpetCalculatorVO();
        CarpetCalculatorActivity carpet = Robolectric.buildActivity(CarpetCalculatorActivity.class).setup().get();
        TextView complete = carpet.findViewById(R.id.toolbox_carpet_calculator_complete_BV);

        pickLength(carpet, R.id.toolbox_carpet_caculator_width_ET, 12, 0);
        pickLength(carpet, R.id.toolbox_carpet_caculator_length_ET, 0, 0);
        // A 0'0" length counts as not picked, so Complete stays disabled with only the width set.
        assertEquals(false, complete.isEnabled());

        pickLength(carpet, R.id.toolbox_carpet_caculator_length_ET, 15, 6);
        assertEquals("15'6\"", ((TextView) carpet.findViewById(R.id.toolbox_carpet_caculator_length_ET)).getText().toString());
        assertTrue(complete.isEnabled());
        // Completing asks the service, and the results are filled in later, hence the wait below.
        complete.performClick();
        // 186 / 9 = 20.67, shown as 21 sq yd; 232.5 / 9 = 25.83, shown as 26.
        TextView twelveFeet = carpet.findViewById(R.id.toolbox_calculator_carpet_results_12feet);
        // 12 ft roll: one strip 15'6" long, 186 sq ft, 21 sq yd; 15 ft roll: one strip 15'6" long, 232.5 sq ft, 26 sq yd
        waitFor(() -> twelveFeet.getText().toString().startsWith("21"));
        assertTrue(((TextView) carpet.findViewById(R.id.toolbox_calculator_carpet_resulst_15feet)).getText().toString().startsWith("26"));

        // saving asks for a name, refuses an empty one, and lists the result in the toolbox's saved results
        carpet.findViewById(R.id.toolbox_calculator_carpet_SAVE_BV).performClick();
        // Two Save clicks with no name are needed before the refusal dialog tagged "11" exists;
        // each is followed by idle so its fragment transaction runs.
        shadowOf(Looper.getMainLooper()).idle();
        carpet.findViewById(R.id.toolbox_calculator_carpet_SAVE_BV).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Please enter a valid name.", dialogText(carpet, "11"));
        ((EditText) carpet.findViewById(R.id.toolbox_calculator_carpet_results_saveresults_ET)).setText("Den");
        // With a name typed, Save starts the toolbox, whose saved-results list is expected to hold
        // just this entry.
        carpet.findViewById(R.id.toolbox_calculator_carpet_SAVE_BV).performClick();
        Intent saved = shadowOf(carpet).getNextStartedActivity();
        ToolboxActivity toolbox = Robolectric.buildActivity(ToolboxActivity.class, saved).setup().get();
        ListView results = toolbox.findViewById(R.id.toolbox_results_list_view_LV);
        assertEquals(1, results.getAdapter().getCount());
        assertEquals("Den", ((com.garbetor.toolbox.model.ResultSavedVO) results.getAdapter().getItem(0)).resultName);
    }

    @Test
    public void drywallLengthPickedInFeetShowsItsMetersInMetric() {
        // The static VO is replaced for the same reason as in the carpet test.
        DrywallCalculatorActivity.mDrywallCalculatorVO = new DrywallCalculatorVO();
        DrywallCalculatorActivity drywall = Robolectric.buildActivity(DrywallCalculatorActivity.class).setup().get();
        // 10'6" is 3.2004 m: 3 m and 20 cm
        pickLength(drywall, R.id.toolbox_drywall_wall1_width_ET, 10, 6);
        // The toggle rewrites the picked 10'6" as one decimal of meters with an M suffix.
        drywall.findViewById(R.id.toolbox_calculator_drywall_metric_toggle_BV).performClick();
        assertEquals("3.2M", ((TextView) drywall.findViewById(R.id.toolbox_drywall_wall1_width_ET)).getText().toString());
    }
}
