package melnero.km.sgm.gsg.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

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
        assertTrue(App.loginRows(screen).isEmpty());
    }
}
