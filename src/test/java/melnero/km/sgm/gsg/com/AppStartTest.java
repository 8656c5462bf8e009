package melnero.km.sgm.gsg.com;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's start, which the README's start command runs: it prints the screen reached. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherMakesTheLocalDatabaseAndShowsLogin() {
        Activity screen = App.start();
        System.out.println(App.screen(screen));

        assertEquals(LoginActivity_1.class, screen.getClass());
        SQLiteDatabase db = SQLiteDatabase.openDatabase(screen.getDatabasePath("sgm.db").getPath(),
                null, SQLiteDatabase.OPEN_READONLY);
        Cursor login = db.rawQuery("SELECT * FROM login", null);
        assertEquals(21, login.getColumnCount());
        assertEquals(0, login.getCount());
        login.close();
        db.close();
    }
}
