/*
 * Drives the incident report screens through Robolectric against a backend that each test first
 * resets. A supervisor creates a report with a date, a time and two pictures, then reopens it from
 * the list and changes it. An admin and a supervisor view the same client's list and must see
 * different status drawables. A report load that is interrupted by a rotation must still show the
 * server's refusal of a stale key. The helpers sign in and open a client, answer the picture
 * picker with a fake content URI, and read a row's status drawable or a field's text.
 */
package melnero.km.sgm.gsg.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

/** Incident reports, new and edited with pictures, and the list's status colours. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp")
public class IncidentReportTest {

    /**
     * Runs before every test so that each starts from the same seeded data, and a report saved in
     * one test cannot shift another test's rows or numbers.
     */
    @Before
    public void seed() throws IOException {
        App.backend().reset();
    }

    @Test
    public void aReportWithPicturesIsSavedOpenedAndChanged() {
        Activity main = App.click(openClient("super", "super123", 0), R.id.header_add);
        ((EditText) main.findViewById(R.id.IR_Officer)).setText("Sam Ortiz");
        ((EditText) main.findViewById(R.id.IR_Describe)).setText("Fence cut behind the dock");
        main.findViewById(R.id.IR_Date).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog counts months from zero, so 11 is December and the field should read
        // 05-Dec-2026.
        date.updateDate(2026, 11, 5);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.frames();
        main.findViewById(R.id.IR_Time).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 21:30 set on the picker is expected back in the field as 09:30 PM.
        time.updateTime(21, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.frames();
        assertEquals("05-Dec-2026", text(main, R.id.IR_Date));
        assertEquals("09:30 PM", text(main, R.id.IR_Time));
        // Each picture gets its own content URI, so the saved report should carry two images.
        pick(main, 1);
        pick(main, 2);

        main = App.click(main, R.id.IR_Save);
        // The toast names the number the save gave the report; on the seeded data the test expects
        // IR-4.
        assertEquals("Incident report IR-4 saved", ShadowToast.getTextOfLatestToast());
        App.frames();
        // The list row splits the stored time into three parts: the date, the 24-hour time with
        // seconds, and PM. The description follows, then the number with the officer.
        assertTrue(App.screen(main).contains("2026-12-05\n21:30:00\nPM\nFence cut behind the dock\nIR-4,Sam Ortiz\n"));

        // Row 0 is expected to be the report that was just saved.
        main = App.tapRow(main, R.id.recyclerViewAppList, 0);
        assertEquals("IR-4", text(main, R.id.IR_Number));
        assertEquals("Fence cut behind the dock", text(main, R.id.IR_Describe));
        assertEquals("09:30 PM", text(main, R.id.IR_Time));
        GridView grid = main.findViewById(R.id.IR_Grid);
        assertEquals(2, grid.getAdapter().getCount());
        App.frames();
        // The second grid cell's preview must hold a drawable decoded from the picture once
        // pending work has run.
        assertNotNull(((ImageView) grid.getChildAt(1).findViewById(R.id.Grid_Preview_Image)).getDrawable());

        ((EditText) main.findViewById(R.id.IR_Describe)).setText("Fence cut and repaired");
        // This third picture joins the two the reopened report already holds, so after saving and
        // reopening, the grid counts three.
        pick(main, 3);
        main = App.tapRow(App.click(main, R.id.IR_Save), R.id.recyclerViewAppList, 0);
        assertEquals("Fence cut and repaired", text(main, R.id.IR_Describe));
        assertEquals(3, ((GridView) main.findViewById(R.id.IR_Grid)).getAdapter().getCount());
    }

    @Test
    public void statusColoursTellAnAdminAndAnotherRoleApart() {
        Activity main = openClient("admin", "admin123", 1);
        // For the admin, the third row is green; for the supervisor below, the same row is orange,
        // and that difference is what tells the roles apart.
        assertEquals(R.drawable.green_circle, status(main, 0));
        assertEquals(R.drawable.hash_circle, status(main, 1));
        assertEquals(R.drawable.green_circle, status(main, 2));

        // From the app's start screen this logs out, signs in as the supervisor, opens Incident
        // Report and taps the same client at index 1.
        main = App.tapRow(App.click(App.signIn(App.click(App.start(), R.id.Logout), "melnero", "super", "super123"),
                R.id.IncidentReport), R.id.recyclerViewAppList, 1);
        assertEquals(R.drawable.green_circle, status(main, 0));
        assertEquals(R.drawable.hash_circle, status(main, 1));
        assertEquals(R.drawable.orange_circle, status(main, 2));
    }

    @Test
    public void theReportsLoadSurvivesARotation() throws IOException {
        Activity main = App.click(App.login("melnero", "admin", "admin123"), R.id.IncidentReport);
        // Resetting after the login is expected to leave the app holding an access key that the
        // server no longer accepts.
        App.backend().reset();
        App.touchRow(main, R.id.recyclerViewAppList, 1);
        // The activity is recreated while the load is under way, and the refusal must still reach
        // the user as a toast.
        main = App.rotate();
        assertEquals("Invalid access key, please log in again", ShadowToast.getTextOfLatestToast());
    }

    /** Signs in, opens Incident Report from home and a client's reports. */
    private static Activity openClient(String username, String password, int client) {
        // client is the row's index in the client list, not an id.
        Activity main = App.click(App.login("melnero", username, password), R.id.IncidentReport);
        return App.tapRow(main, R.id.recyclerViewAppList, client);
    }

    /** Adds a picture as the picker would hand it back: a PNG behind a content URI. */
    private static void pick(Activity main, int n) {
        main.findViewById(R.id.IR_AddPicture).performClick();
        // The add-picture click must start a picker; the shadow application records that intent so
        // the test can answer it.
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        assertEquals("image/*", request.getType());
        Uri picture = Uri.parse("content://media/external/images/" + n);
        // The shadow resolver serves the bytes of the green_circle resource for this URI, so the
        // app decodes a real image.
        shadowOf(main.getContentResolver()).registerInputStream(picture,
                main.getResources().openRawResource(R.drawable.green_circle));
        // Delivers the picker's result as if the user had chosen the picture.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, new Intent().setData(picture));
        App.frames();
    }

    private static int status(Activity main, int position) {
        // findViewByPosition returns null for a row that is not laid out, so pending work runs
        // first, and the tall screen qualifier on the class keeps the rows read here on screen.
        App.frames();
        RecyclerView list = main.findViewById(R.id.recyclerViewAppList);
        // Robolectric's drawable shadow reports the resource id the background was created from,
        // which is compared with the expected circle drawable.
        return shadowOf(list.getLayoutManager().findViewByPosition(position).findViewById(R.id.status).getBackground())
                .getCreatedFromResId();
    }

    private static String text(Activity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }
}
