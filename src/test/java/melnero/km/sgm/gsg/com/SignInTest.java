/*
 * Covers getting into and out of the app, with each test starting from the reset backend. A login
 * with agency code, username and password opens home and stores one login row, while an empty
 * field or a wrong password is refused. A newly registered agency's admin can then log in. The
 * home tiles and the drawer rows open each section in the main activity, a guard is refused one
 * tile, and a stale access key is refused by the server. Logout from the drawer or the tile
 * empties the stored login rows.
 */
package melnero.km.sgm.gsg.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;

import melnero.km.sgm.gsg.com.dailylog.fragments.DailyLogHomeFragment_1;
import melnero.km.sgm.gsg.com.guard_inspection.fragments.GuardInspectionHomeFragment_1;
import melnero.km.sgm.gsg.com.incident_report.fragments.IncidentReportHomeFragment_1;
import melnero.km.sgm.gsg.com.myprofile.MyprofileFragment;

/** Log in, register an agency, the home tiles, the drawer and logout. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Before
    public void seed() throws IOException {
        App.backend().reset();
    }

    @Test
    public void loginReachesHomeAndStoresTheLoginRow() {
        Activity home = App.login("melnero", "super", "super123");

        assertEquals(HomeActivity_2.class, home.getClass());
        // The stored row reads the username, then the role name, then the agency code.
        assertEquals(Collections.singletonList("super Supervisor melnero"), App.loginRows(home));
    }

    @Test
    public void loginRefusesAnEmptyFieldAndAWrongPassword() {
        // With the username empty, the login screen stays open and asks for it.
        Activity login = App.login("melnero", "", "super123");
        assertEquals(LoginActivity_1.class, login.getClass());
        assertEquals("Please Enter Username", ShadowToast.getTextOfLatestToast());

        ((EditText) login.findViewById(R.id.username)).setText("super");
        ((EditText) login.findViewById(R.id.password)).setText("wrong");
        login = App.click(login, R.id.login);
        assertEquals(LoginActivity_1.class, login.getClass());
        assertEquals("Invalid username or password", ShadowToast.getTextOfLatestToast());
        // A refused login stores no row.
        assertTrue(App.loginRows(login).isEmpty());
    }

    @Test
    public void registeredAgencyLogsInAsItsAdmin() {
        Activity register = App.click(App.start(), R.id.Register);
        assertEquals(RegisterActivity.class, register.getClass());
        // Country is left empty and the abbreviation repeats the agency code melnero that the
        // other tests log in with, so submit is refused twice before it succeeds.
        int[] fields = {R.id.R_AgencyName, R.id.R_AbbreviationName, R.id.R_Email, R.id.R_Phone,
                R.id.R_Password, R.id.R_Confirm, R.id.R_Country, R.id.R_State, R.id.R_City};
        String[] values = {"Acme Guards", "melnero", "boss@acme.example.com", "5559876543",
                "acme123", "acme123", "", "Oregon", "Salem"};
        for (int i = 0; i < fields.length; i++) {
            ((EditText) register.findViewById(fields[i])).setText(values[i]);
        }
        // The empty country is reported on the form before the taken abbreviation is.
        assertEquals(register, App.click(register, R.id.R_Submit));
        assertEquals("Please enter country", ShadowToast.getTextOfLatestToast());

        ((EditText) register.findViewById(R.id.R_Country)).setText("USA");
        assertEquals(register, App.click(register, R.id.R_Submit));
        assertEquals("Abbreviation name already taken", ShadowToast.getTextOfLatestToast());

        ((EditText) register.findViewById(R.id.R_AbbreviationName)).setText("acme");
        Activity login = App.click(register, R.id.R_Submit);
        assertEquals(LoginActivity_1.class, login.getClass());

        // The new agency's admin signs in with the new code and the registration email as
        // username, and is stored with the role Admin.
        Activity home = App.login("acme", "boss@acme.example.com", "acme123");
        assertEquals(HomeActivity_2.class, home.getClass());
        assertEquals(Collections.singletonList("boss@acme.example.com Admin acme"), App.loginRows(home));
    }

    @Test
    public void homeTilesOpenTheirSections() {
        Activity home = App.login("melnero", "admin", "admin123");
        int[] tiles = {R.id.DailyLog, R.id.MyProfile, R.id.GuardInspection, R.id.IncidentReport};
        Class<?>[] sections = {DailyLogHomeFragment_1.class, MyprofileFragment.class,
                GuardInspectionHomeFragment_1.class, IncidentReportHomeFragment_1.class};
        for (int i = 0; i < tiles.length; i++) {
            // Each tile is tapped from a fresh start of the app, which the stored login is
            // expected to open on home.
            Activity main = App.click(App.start(), tiles[i]);
            assertEquals(MainActivity_3.class, main.getClass());
            assertEquals(sections[i], App.section(main).getClass());
        }
    }

    @Test
    public void aSectionShowsTheServersRefusalOfAStaleAccessKey() throws IOException {
        Activity home = App.login("melnero", "admin", "admin123");
        // Resetting after the login leaves the app with an access key the server no longer
        // accepts, and opening Daily Log must show that refusal.
        App.backend().reset();
        App.click(home, R.id.DailyLog);
        assertEquals("Invalid access key, please log in again", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aGuardIsRefusedGuardInspection() {
        Activity home = App.login("melnero", "guard", "guard123");
        // The guard stays on home, and the tile is refused with the permission string.
        assertEquals(home, App.click(home, R.id.GuardInspection));
        assertEquals(home.getString(R.string.permission), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void drawerRowsOpenTheirSectionsAndLogOut() {
        Activity main = App.click(App.login("melnero", "admin", "admin123"), R.id.IncidentReport);
        ListView menu = main.findViewById(R.id.menuList);
        // Pending work runs first so that the menu list has child views to click.
        App.frames();
        Class<?>[] sections = {DailyLogHomeFragment_1.class, MyprofileFragment.class,
                GuardInspectionHomeFragment_1.class, IncidentReportHomeFragment_1.class};
        assertEquals(Arrays.asList("Daily Log", "My Profile", "Guard Inspection", "Incident Report", "Logout"),
                Arrays.asList(main.getResources().getStringArray(R.array.manu_items)));
        // Rows 0 to 3 follow the order of the array checked above; row 4 is Logout.
        for (int i = 0; i < sections.length; i++) {
            menu.getChildAt(i).performClick();
            App.follow(main);
            assertEquals(sections[i], App.section(main).getClass());
        }
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.END, false);
        // Back with the drawer open must close the drawer, not finish the activity, so the same
        // main activity stays in front.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertEquals(main, App.follow(main));
        menu.getChildAt(4).performClick();
        Activity login = App.follow(main);
        assertEquals(LoginActivity_1.class, login.getClass());
        // Logging out from the drawer clears the login rows, just as the tile does.
        assertTrue(App.loginRows(login).isEmpty());
    }

    @Test
    public void logoutTileEmptiesTheLoginTable() {
        Activity login = App.click(App.login("melnero", "admin", "admin123"), R.id.Logout);

        assertEquals(LoginActivity_1.class, login.getClass());
        assertTrue(App.loginRows(login).isEmpty());
        // With no login row left, starting the app opens the login screen.
        assertEquals(LoginActivity_1.class, App.start().getClass());
    }
}
