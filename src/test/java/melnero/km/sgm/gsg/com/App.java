package melnero.km.sgm.gsg.com;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import melnero.km.sgm.gsg.com.services.ConnectionClass;
import melnero.km.sgm.gsg.com.services.ServicesUrls;
import stubs.AgencyServer;

/** Runs the app as a device would: from the manifest's launcher, following each started activity. */
public class App {

    /** Starts the activity that the manifest marks MAIN/LAUNCHER and returns the screen it reaches. */
    public static Activity start() {
        if (System.getProperty("sgm.server") == null) {
            backend();
        }
        // AsyncTasks run their background work at once; their results wait for the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Frames run only as the clock moves: LoginActivity_1's layout listener asks for a new
        // layout on every pass, which an unpaused choreographer would run without end.
        ShadowChoreographer.setPaused(true);
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0);
        return follow(open(main.setClassName(main.getPackage(), found.get(0).activityInfo.name)));
    }

    /** The agency server's stand-in on a loopback port, started once; the app is pointed at it. */
    public static AgencyServer backend() {
        try {
            if (server == null) {
                server = new AgencyServer(0);
                System.setProperty("sgm.server", "http://localhost:" + server.port() + "/");
            }
            return server;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static AgencyServer server;

    /** Logs in from the start of the app; returns the screen reached. */
    public static Activity login(String agency, String username, String password) {
        return signIn(start(), agency, username, password);
    }

    /** Logs in on the login screen; returns the screen reached. */
    public static Activity signIn(Activity login, String agency, String username, String password) {
        ((EditText) login.findViewById(R.id.agency)).setText(agency);
        ((EditText) login.findViewById(R.id.username)).setText(username);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        return click(login, R.id.login);
    }

    /** An access key for the user, from the server's login call as the app makes it. */
    public static String key(String username, String password) {
        try {
            return new JSONObject(ConnectionClass.getConnection(ServicesUrls.Login + "test&db=melnero&u=" + username,
                    Collections.singletonList(new BasicNameValuePair("p", password)))).getString("user_access_key");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Clicks a view of the screen and returns the screen then shown. */
    public static Activity click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        return follow(screen);
    }

    /** Taps a list's row as a finger would, down and up at its middle; returns the screen then shown. */
    public static Activity tapRow(Activity screen, int listId, int position) {
        touchRow(screen, listId, position);
        return follow(screen);
    }

    /** Taps a list's row, leaving what the tap starts unanswered. */
    public static void touchRow(Activity screen, int listId, int position) {
        frames();
        RecyclerView list = screen.findViewById(listId);
        View row = list.getLayoutManager().findViewByPosition(position);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
            list.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /** Picks a spinner's item as a user would, and lets the selection reach its listener. */
    public static void choose(Activity screen, int spinnerId, int position) {
        ((Spinner) screen.findViewById(spinnerId)).setSelection(position);
        frames();
    }

    /**
     * Runs the main looper frame by frame: a window's pending layout holds back other messages,
     * such as an AsyncTask's result, until a frame runs, and each frame may ask for another.
     */
    public static void frames() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /** The section fragment that MainActivity_3 shows. */
    public static Object section(Activity main) {
        return ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    /** The rows of the login table, one line each. */
    public static List<String> loginRows(Activity activity) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(activity.getDatabasePath("sgm.db").getPath(),
                null, SQLiteDatabase.OPEN_READONLY);
        Cursor cursor = db.rawQuery("SELECT username, adminroles_name, DB FROM login", null);
        List<String> rows = new ArrayList<>();
        while (cursor.moveToNext()) {
            rows.add(cursor.getString(0) + " " + cursor.getString(1) + " " + cursor.getString(2));
        }
        cursor.close();
        db.close();
        return rows;
    }

    /** Runs frames and opens each activity started meanwhile; returns the last one. */
    public static Activity follow(Activity current) {
        frames();
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            current = open(next);
            frames();
        }
        return current;
    }

    /**
     * Opens the activity just started, if any, and turns the last opened screen, as a rotation
     * does, before its loads are answered; returns the new screen.
     */
    public static Activity rotate() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next != null) {
            open(next);
        }
        Configuration now = opened.get().getResources().getConfiguration(), turned = new Configuration(now);
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        turned.screenWidthDp = now.screenHeightDp;
        turned.screenHeightDp = now.screenWidthDp;
        return follow(opened.configurationChange(turned).get());
    }

    private static ActivityController<? extends Activity> opened;

    @SuppressWarnings("unchecked")
    static Activity open(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            opened = Robolectric.buildActivity(type, intent).setup();
            return opened.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The activity's name and the texts that its window shows, an empty field by its hint. */
    public static String screen(Activity activity) {
        StringBuilder out = new StringBuilder("Activity: " + activity.getClass().getSimpleName() + "\n");
        texts(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.getText().length() > 0) {
                out.append(text.getText()).append('\n');
            } else if (view instanceof EditText && text.getHint() != null) {
                out.append('[').append(text.getHint()).append("]\n");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
