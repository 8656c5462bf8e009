/*
 * Drives the app in Robolectric through App's helpers against the agency server, which is reset
 * before each test. Some tests build their state through the server's own calls (App.key,
 * beginLog, finishedLogOfAdmin) and then check what the screens show. openClient signs in and
 * opens the first client's logs. write fills and submits the entry form. The tall screen qualifier
 * keeps list rows laid out, so they can be found by position.
 */
package melnero.km.sgm.gsg.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import org.json.JSONException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;

import melnero.km.sgm.gsg.com.dailylog.fragments.DailyLogHomeFragment_1;
import melnero.km.sgm.gsg.com.dailylog.fragments.DailyLogListFragment_2;
import melnero.km.sgm.gsg.com.dailylog.fragments.DailyLogNewFragment_3;
import melnero.km.sgm.gsg.com.services.JSONfunctions;
import melnero.km.sgm.gsg.com.services.ServicesUrls;

/** Daily logs, from the home tile to an approved log, and the rules on who may write. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp")
public class DailyLogTest {

    @Before
    public void seed() throws IOException {
        // Each test starts from the server's initial data. The log name DL-1 and the log id 1 used
        // in finishedLogOfAdmin rely on this.
        App.backend().reset();
    }

    @Test
    public void aLogIsWrittenFinalisedAndApprovedByAnotherUser() {
        // header_add on the client's log list opens the entry form.
        Activity main = App.click(openClient(App.start(), "super", "super123"), R.id.header_add);
        // Spinner position 1 is Patrol and position 2 is Door Check, as the later assertions show.
        main = write(main, 1, "Front gate locked");
        assertTrue(App.screen(main).contains("Sam Ortiz\nDL-1\n"));

        main = App.tapRow(main, R.id.recyclerViewAppList, 0);
        main = write(main, 2, "Back door checked");
        // Tapping the first entry loads it back into the form, where it can be changed and
        // submitted again.
        main = App.tapRow(main, R.id.recyclerViewAppList, 0);
        assertEquals("Front gate locked", ((EditText) main.findViewById(R.id.Comment)).getText().toString());
        assertEquals("Patrol", ((Spinner) main.findViewById(R.id.ActivityType)).getSelectedItem());
        ((EditText) main.findViewById(R.id.Comment)).setText("Front gate locked at nine");
        main = App.click(main, R.id.Submit44);
        // More frames let the reloaded entries reach the screen before it is read.
        App.frames();
        String entries = App.screen(main);
        assertTrue(entries, entries.contains("Patrol\nFront gate locked at nine\n"));
        assertTrue(entries, entries.contains("Door Check\nBack door checked\n"));

        main = App.click(main, R.id.Finalise11);
        assertEquals(main.getString(R.string.FinalisedStatus), ShadowToast.getTextOfLatestToast());

        // The session is still stored, so start reaches home and its Logout. A second user then
        // opens the same client's first log, where the button reads Approve.
        main = App.tapRow(openClient(App.click(App.start(), R.id.Logout), "super2", "super234"),
                R.id.recyclerViewAppList, 0);
        assertEquals("Approve", ((Button) main.findViewById(R.id.Finalise11)).getText().toString());
        main = App.click(main, R.id.Finalise11);
        assertEquals("Daily log DL-1 approved", ShadowToast.getTextOfLatestToast());
        assertEquals(DailyLogListFragment_2.class, App.section(main).getClass());
    }

    @Test
    public void anEntryNeedsAnActiveActivityTypeAndAComment() {
        Activity main = App.click(openClient(App.start(), "super", "super123"), R.id.header_add);
        Spinner types = main.findViewById(R.id.ActivityType);
        assertEquals(4, types.getCount());
        for (int i = 0; i < types.getCount(); i++) {
            // Fire Watch must never be offered among the four items.
            assertFalse("Fire Watch".equals(types.getItemAtPosition(i)));
        }

        // With nothing chosen, the type is checked first. The comment is checked only once
        // position 1 is chosen.
        App.click(main, R.id.Submit44);
        assertEquals("Please Select Activity Type", ShadowToast.getTextOfLatestToast());
        App.choose(main, R.id.ActivityType, 1);
        App.click(main, R.id.Submit44);
        assertEquals("Please Enter Comment", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSecondLogWaitsUntilTheOpenOneIsFinalised() {
        Activity main = write(App.click(openClient(App.start(), "super", "super123"), R.id.header_add), 1, "Gate");
        main = App.click(main, R.id.header_add);
        // While a log is open, adding again only toasts and stays on the list.
        assertEquals(main.getString(R.string.CountStatus), ShadowToast.getTextOfLatestToast());
        assertEquals(DailyLogListFragment_2.class, App.section(main).getClass());
    }

    @Test
    public void anOpenLogBegunYesterdayIsListedTodayUntilFinalised() {
        // Admins id 2 is super's own log, begun 24 hours earlier. "Night+round" is already
        // form-encoded and appears as "Night round".
        beginLog(App.key("super", "super123"), 2, new Date(System.currentTimeMillis() - 24 * 3600 * 1000L), "Night+round");

        Activity main = App.tapRow(openClient(App.start(), "super", "super123"), R.id.recyclerViewAppList, 0);
        assertTrue(App.screen(main).contains("Patrol\nNight round\n"));
        // Once that log is finalised, header_add opens a new form, so the block is lifted.
        main = App.click(App.click(main, R.id.Finalise11), R.id.header_add);
        assertEquals(DailyLogNewFragment_3.class, App.section(main).getClass());
    }

    @Test
    public void aFinishedLogLimitsWhoMayWriteInIt() {
        finishedLogOfAdmin();

        Activity main = App.tapRow(openClient(App.start(), "super", "super123"), R.id.recyclerViewAppList, 0);
        // super is not the author, so the button reads Approve, and writing there toasts
        // NewItemPermission.
        assertEquals("Approve", ((Button) main.findViewById(R.id.Finalise11)).getText().toString());
        write(main, 1, "Late note");
        assertEquals(main.getString(R.string.NewItemPermission), ShadowToast.getTextOfLatestToast());

        main = App.tapRow(openClient(App.click(App.start(), R.id.Logout), "guard", "guard123"), R.id.recyclerViewAppList, 0);
        assertEquals(View.GONE, main.findViewById(R.id.EntryLayout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.Finalise11).getVisibility());

        // Even the author, admin, sees neither the entry layout nor the finalise button, but can
        // still read the entry.
        main = App.tapRow(openClient(App.click(App.start(), R.id.Logout), "admin", "admin123"), R.id.recyclerViewAppList, 0);
        assertEquals(View.GONE, main.findViewById(R.id.EntryLayout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.Finalise11).getVisibility());
        assertTrue(App.screen(main).contains("Patrol\nGate locked\n"));
    }

    @Test
    public void listedRowsStayTappableAfterACallFails() throws IOException {
        Activity main = write(App.click(openClient(App.start(), "super", "super123"), R.id.header_add), 1, "Gate");
        // After the reset the session's access key is no longer known (see the rotation test's
        // toast), so header_add's call fails. The row must still open the form.
        App.backend().reset();
        main = App.tapRow(App.click(main, R.id.header_add), R.id.recyclerViewAppList, 0);
        assertEquals(DailyLogNewFragment_3.class, App.section(main).getClass());

        // Signing in again gets a fresh key. Here the failing call is the second entry's submit,
        // and the first entry must still load afterwards.
        main = write(App.click(openClient(App.click(App.start(), R.id.Logout), "super", "super123"), R.id.header_add), 1, "Gate");
        main = App.tapRow(main, R.id.recyclerViewAppList, 0);
        App.backend().reset();
        main = App.tapRow(write(main, 2, "Door"), R.id.recyclerViewAppList, 0);
        assertEquals("Gate", ((EditText) main.findViewById(R.id.Comment)).getText().toString());
    }

    @Test
    public void anApprovalIsStampedWhenMadeNotWithATappedEntrysTime() throws JSONException {
        finishedLogOfAdmin();
        Activity main = App.tapRow(openClient(App.start(), "super", "super123"), R.id.recyclerViewAppList, 0);
        main = App.tapRow(main, R.id.recyclerViewAppList, 0);
        // Taken before the click, this is a lower bound. Both strings are fixed-width "yyyy-MM-dd
        // HH:mm:ss", so compareTo orders them as times, and ":05" sorts after ":00". The tapped
        // entry's time is midnight today, which is earlier, so a stamp copied from it would fail.
        String approving = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        App.click(main, R.id.Finalise11);
        // Reads log DL-1 back for admins id 2, which is super, through the same call the app uses.
        String approved = JSONfunctions.getJSONfromURL(ServicesUrls.DailyLogEditList + App.key("super", "super123")
                + "&admins_id=2&accounts_id=1&daily_log_name=DL-1&db=melnero")
                .getJSONArray("results").getJSONObject(0).getString("approved_date_time");
        assertTrue(approved, approved.compareTo(approving) >= 0);
    }

    @Test
    public void theClientsLoadSurvivesARotation() throws IOException {
        Activity home = App.login("melnero", "super", "super123");
        // The reset makes the session's key unknown to the server, so the load the click starts
        // fails.
        App.backend().reset();
        home.findViewById(R.id.DailyLog).performClick();
        // rotate opens MainActivity_3 and turns it before the answer arrives. The failure toast
        // must still appear, and the home fragment must still be shown.
        Activity main = App.rotate();
        assertEquals(DailyLogHomeFragment_1.class, App.section(main).getClass());
        assertEquals("Invalid access key, please log in again", ShadowToast.getTextOfLatestToast());
    }

    /** Signs in on the login screen, opens Daily Log from home and the first client. */
    private static Activity openClient(Activity login, String username, String password) {
        // All of these users belong to the agency melnero.
        Activity main = App.click(App.signIn(login, "melnero", username, password), R.id.DailyLog);
        return App.tapRow(main, R.id.recyclerViewAppList, 0);
    }

    /** Fills the entry form and submits it. */
    private static Activity write(Activity main, int activityType, String comment) {
        // choose runs frames, so the selection reaches its listener before the comment is typed
        // and the form is submitted.
        App.choose(main, R.id.ActivityType, activityType);
        ((EditText) main.findViewById(R.id.Comment)).setText(comment);
        return App.click(main, R.id.Submit44);
    }

    /** The Admin's log at the first client, begun at midnight today and finalised, through the server's calls. */
    private static void finishedLogOfAdmin() {
        String key = App.key("admin", "admin123");
        // atStartOfDay in the system zone gives midnight today, the same instant the app would
        // show.
        beginLog(key, 1, Date.from(LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant()), "Gate+locked");
        // Log id 1 is the first log after the reset, the one just begun.
        JSONfunctions.getJSONfromURL(ServicesUrls.DailyLogFinalise + key
                + "&admins_id=1&accounts_id=1&sgm_daily_logs_id=1&db=melnero");
    }

    /** Begins the user's log at the first client with one Patrol entry at that time, through the server's call. */
    private static void beginLog(String key, int adminsId, Date when, String comment) {
        // The URL is built by hand, so the space between date and time must already be '+'.
        String dateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(when).replace(' ', '+');
        // Category 1 shows as Patrol. Callers pass the comment already form-encoded.
        JSONfunctions.getJSONfromURL(ServicesUrls.DailyLogNewAdd + key + "&admins_id=" + adminsId + "&date_time=" + dateTime
                + "&accounts_id=1&is_new=1&sgm_daily_logs_event_category_id=1&comment=" + comment + "&db=melnero");
    }
}
