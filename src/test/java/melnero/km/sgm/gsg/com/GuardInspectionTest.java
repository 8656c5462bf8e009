/*
 * Drives Guard Inspection in Robolectric through App's helpers against the agency server, which is
 * reset before each test. openGuard signs in and opens the first guard's inspections. row, click
 * and icon reach the views inside a list row. Each test saves through the app or straight through
 * the server's save call, then checks the list, the reopened form and who may change it.
 */
package melnero.km.sgm.gsg.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import org.apache.http.message.BasicNameValuePair;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.Arrays;

import melnero.km.sgm.gsg.com.guard_inspection.fragments.GuardInspectionHomeFragment_1;
import melnero.km.sgm.gsg.com.guard_inspection.fragments.GuardListFragment_2;
import melnero.km.sgm.gsg.com.guard_inspection.fragments.GuardNewFragment_3;
import melnero.km.sgm.gsg.com.services.ConnectionClass;
import melnero.km.sgm.gsg.com.services.ServicesUrls;

/** Guard inspections, new and edited, the list's comment popup and an Admin's read-only view. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp")
public class GuardInspectionTest {

    @Before
    public void seed() throws IOException {
        // Each test sees only its own inspections on a fresh server.
        App.backend().reset();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // measures text as drawn, for the row's width
    public void anInspectionIsSavedEditedAndItsCommentShown() {
        // The frames lay out the form's rows, because row() finds only views that are laid out.
        Activity main = App.click(openGuard("super", "super123"), R.id.header_add);
        App.frames();
        // Rows 0 and 1 get yes and no. Row 2's comment icon opens a popup whose saved text belongs
        // to that row.
        click(main, 0, R.id.GroomingYES);
        click(main, 1, R.id.GroomingNO);
        click(main, 2, R.id.GroomingComment);
        Dialog popup = ShadowDialog.getLatestDialog();
        ((EditText) popup.findViewById(R.id.PopUpComment)).setText("Relieved late");
        popup.findViewById(R.id.PopUpSave).performClick();
        ((EditText) main.findViewById(R.id.GeneralComment)).setText("Good shift");
        // Saving toasts and returns to the guard's list.
        main = App.click(main, R.id.GuardSave);
        assertEquals("Inspection saved", ShadowToast.getTextOfLatestToast());
        assertEquals(GuardListFragment_2.class, App.section(main).getClass());
        App.frames();
        assertTrue(App.screen(main).contains("Gus Reyes\nSam Ortiz\n"));
        RecyclerView list = main.findViewById(R.id.recyclerViewAppList);
        View edit = row(main, 0).findViewById(R.id.edit);
        // The edit view's bounds are mapped into the list's coordinates. Its right edge must not
        // pass the list's width, so the button is not cut off.
        Rect bounds = new Rect(0, 0, edit.getWidth(), edit.getHeight());
        list.offsetDescendantRectToMyCoords(edit, bounds);
        assertTrue("Edit ends at " + bounds.right, bounds.right <= list.getWidth());

        click(main, 0, R.id.edit);
        assertEquals(GuardNewFragment_3.class, App.section(main).getClass());
        App.frames();
        // getCreatedFromResId gives the mipmap each icon was set from, so active versus plain
        // states can be compared.
        assertEquals(R.mipmap.yes_active, icon(main, 0, R.id.GroomingYES));
        assertEquals(R.mipmap.no_active, icon(main, 1, R.id.GroomingNO));
        assertEquals(R.mipmap.cmment_active, icon(main, 2, R.id.GroomingComment));
        assertEquals("Good shift", ((EditText) main.findViewById(R.id.GeneralComment)).getText().toString());
        click(main, 1, R.id.GroomingYES);
        ((EditText) main.findViewById(R.id.GeneralComment)).setText("Great shift");
        main = App.click(main, R.id.GuardSave);
        App.frames();
        // The list row's comment icon shows the inspection's general comment, which must now be
        // the edited one.
        click(main, 0, R.id.comment);
        assertEquals("Great shift", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.PopUpComment)).getText().toString());

        click(main, 0, R.id.edit);
        App.frames();
        assertEquals(R.mipmap.yes_active, icon(main, 1, R.id.GroomingYES));
        // Choosing yes in row 1 turns its no icon back to plain, so only one choice is active.
        assertEquals(R.mipmap.no, icon(main, 1, R.id.GroomingNO));

        // Going back and adding must give a blank form, with nothing carried over from the edit.
        main = App.click(App.click(main, R.id.HeaderBack), R.id.header_add);
        App.frames();
        assertEquals(R.mipmap.yes, icon(main, 0, R.id.GroomingYES));
        assertEquals("", ((EditText) main.findViewById(R.id.GeneralComment)).getText().toString());
    }

    @Test
    public void anAdminReadsAnInspectionWithoutChangingIt() {
        // The inspection is saved straight through the server as super. Its items field is a JSON
        // array, here one item answered with yes_no "2".
        ConnectionClass.getConnection(ServicesUrls.GuardInspectionSave, Arrays.asList(
                new BasicNameValuePair("user_access_key", App.key("super", "super123")),
                new BasicNameValuePair("db", "melnero"), new BasicNameValuePair("accounts_id", "1"),
                new BasicNameValuePair("admins_id_inspected", "4"), new BasicNameValuePair("date_time", "2026-12-01 09:30:00"),
                new BasicNameValuePair("general_comments", "Fine"),
                new BasicNameValuePair("items", "[{\"name\":\"Uniform\",\"yes_no\":\"2\",\"comment\":\"null\"}]")));

        Activity main = openGuard("admin", "admin123");
        // An Admin gets no add button on the list.
        assertEquals(View.GONE, main.findViewById(R.id.header_add).getVisibility());
        App.frames();
        click(main, 0, R.id.edit);
        App.frames();
        // The inspection opens read-only: its choices and comment are disabled and Save is hidden.
        assertFalse(row(main, 0).findViewById(R.id.GroomingNO).isEnabled());
        assertFalse(main.findViewById(R.id.GeneralComment).isEnabled());
        assertEquals(View.GONE, main.findViewById(R.id.GuardSave).getVisibility());
    }

    @Test
    public void theGuardsLoadSurvivesARotation() throws IOException {
        Activity home = App.login("melnero", "admin", "admin123");
        // The reset invalidates the key, so the load the click starts fails. The test checks that
        // this failure is still shown after rotate turns the new screen.
        App.backend().reset();
        home.findViewById(R.id.GuardInspection).performClick();
        Activity main = App.rotate();
        assertEquals(GuardInspectionHomeFragment_1.class, App.section(main).getClass());
        assertEquals("Invalid access key, please log in again", ShadowToast.getTextOfLatestToast());
    }

    /** Signs in, opens Guard Inspection from home and the first guard's inspections. */
    private static Activity openGuard(String username, String password) {
        Activity main = App.click(App.login("melnero", username, password), R.id.GuardInspection);
        // Position 0 is the first guard on the home list.
        return App.tapRow(main, R.id.recyclerViewAppList, 0);
    }

    private static View row(Activity main, int position) {
        // findViewByPosition returns null for rows that are not laid out, so callers run frames
        // first.
        return ((RecyclerView) main.findViewById(R.id.recyclerViewAppList)).getLayoutManager().findViewByPosition(position);
    }

    private static void click(Activity main, int position, int id) {
        row(main, position).findViewById(id).performClick();
        // follow runs frames and opens any activity the click started.
        App.follow(main);
    }

    private static int icon(Activity main, int position, int id) {
        // The shadow reports the resource that the row's drawable was created from.
        return shadowOf(((ImageView) row(main, position).findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
