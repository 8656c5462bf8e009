/*
 * Stores a login flag with the name and password in private preferences. checkLogin and logoutUser
 * both end in startLogin, which opens LoginActivity_1.
 */
package melnero.km.sgm.gsg.com.services;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import melnero.km.sgm.gsg.com.LoginActivity_1;

/**
 * Keeps the signed-in session in shared preferences and sends a user without one to login.
 */
public class SessionManager {

    private static final String PREF_NAME = "SgmSession";
    private static final String IS_LOGIN = "IsLoggedIn";
    public static final String KEY_NAME = "name";
    public static final String KEY_PASSWORD = "password";

    private SharedPreferences pref;
    private Context _context;

    public SessionManager(Context context) {
        this._context = context;
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void createLoginSession(String name, String password) {
        // commit writes at once, so the session is stored before the caller moves on.
        pref.edit().putBoolean(IS_LOGIN, true).putString(KEY_NAME, name)
                .putString(KEY_PASSWORD, password).commit();
    }

    /**
     * Starts LoginActivity_1 when there is no session.
     */
    public void checkLogin() {
        // The flag defaults to false, so a fresh install counts as signed out.
        if (!pref.getBoolean(IS_LOGIN, false)) {
            startLogin();
        }
    }

    public void logoutUser() {
        // clear removes every key, the name and password too, before the login screen opens.
        pref.edit().clear().commit();
        startLogin();
    }

    private void startLogin() {
        Intent i = new Intent(_context, LoginActivity_1.class);
        // NEW_TASK lets a context that is not an activity start it. CLEAR_TOP drops the activities
        // above an existing login screen.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        _context.startActivity(i);
    }
}
