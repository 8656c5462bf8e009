/*
 * Checks the My Profile section as the seeded admin. It covers the read-only screen, the edit form
 * filled from it, and a save that returns home with a toast and then shows the new values. It also
 * checks three refusals in turn: a blank field, a malformed email, and an email that belongs to
 * another user.
 */
package melnero.km.sgm.gsg.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import melnero.km.sgm.gsg.com.myprofile.MyProfile_EditFragment;

/** My profile, viewed, edited and saved. */
@RunWith(RobolectricTestRunner.class)
public class MyProfileTest {

    @Before
    public void seed() throws IOException {
        App.backend().reset();
    }

    @Test
    public void anEditedProfileIsSavedAndShown() {
        Activity main = App.click(App.login("melnero", "admin", "admin123"), R.id.MyProfile);
        // The screen shows the full name, made of first and last name, and then each label
        // followed by its value.
        assertTrue(App.screen(main).contains("Alice Moreno\nFirst Name\nAlice\nMiddle Name\nMay\nLast Name\nMoreno\n"
                + "Email\nalice@melnero.example.com\nPhone\n5551230001\n"));

        main = App.click(main, R.id.P_Edit);
        // The edit button swaps the section to the edit fragment within the same activity.
        assertEquals(MyProfile_EditFragment.class, App.section(main).getClass());
        assertEquals("alice@melnero.example.com", ((EditText) main.findViewById(R.id.P_Email)).getText().toString());
        ((EditText) main.findViewById(R.id.P_FirstName)).setText("Alicia");
        ((EditText) main.findViewById(R.id.P_Phone)).setText("5559990000");
        // A successful save leaves for the home activity.
        Activity home = App.click(main, R.id.P_Save);
        assertEquals(HomeActivity_2.class, home.getClass());
        assertEquals("Profile updated", ShadowToast.getTextOfLatestToast());

        main = App.click(home, R.id.MyProfile);
        assertTrue(App.screen(main).contains("Alicia Moreno\nFirst Name\nAlicia\n"));
        assertTrue(App.screen(main).contains("Phone\n5559990000\n"));
    }

    @Test
    public void theFormAndTheServerRefuseBadValues() {
        Activity main = App.click(App.click(App.login("melnero", "admin", "admin123"), R.id.MyProfile), R.id.P_Edit);
        ((EditText) main.findViewById(R.id.P_MiddleName)).setText(" ");
        App.click(main, R.id.P_Save);
        assertEquals("All fields are mandatory", ShadowToast.getTextOfLatestToast());

        ((EditText) main.findViewById(R.id.P_MiddleName)).setText("May");
        ((EditText) main.findViewById(R.id.P_Email)).setText("alice.melnero.com");
        // The middle name was restored first, so this refusal comes from the email format alone.
        App.click(main, R.id.P_Save);
        assertEquals("Please enter valid email", ShadowToast.getTextOfLatestToast());

        ((EditText) main.findViewById(R.id.P_Email)).setText("sam@melnero.example.com");
        // The address is well formed but held by another seeded user. The click stays on the same
        // activity, the edit fragment stays shown, and the server's message becomes the toast.
        assertEquals(main, App.click(main, R.id.P_Save));
        assertEquals("That email belongs to another user", ShadowToast.getTextOfLatestToast());
        assertEquals(MyProfile_EditFragment.class, App.section(main).getClass());
    }
}
