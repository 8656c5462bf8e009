/*
 * Installs a prebuilt SQLite database, shipped as the raw resource sgm, into the app's databases
 * directory and reads and writes its login table. createDataBase must run before any other call:
 * if no file is present it has the helper create an empty database, then overwrites that file with
 * the resource bytes. onCreate and onUpgrade are empty, so every table comes from the copied file.
 * The login methods each open the helper's own connection and close it themselves. The static
 * myDataBase is a second, separate connection that openDataBase sets and close releases.
 */
package melnero.km.sgm.gsg.com.localdb;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import melnero.km.sgm.gsg.com.R;

@SuppressLint("SdCardPath")
public class DBinRAW extends SQLiteOpenHelper {

    /**
     * Both the helper constructor and getDatabasePath use this name, so they resolve to the same
     * file that copyDataBase writes.
     */
    private static String DB_NAME = "sgm.db";

    private static final String TABLE_NAME_LoginDetails = "login";

    /**
     * Column names in the bundled login table. Inserts address columns by these names, but
     * GET_LoginDetails reads by position 1 to 20, so the table's column order must match that
     * reading order too.
     */
    public static final String KEY_Login_V = "v";
    public static final String KEY_Login_user_access_key = "user_access_key";
    public static final String KEY_Login_is_token_device = "is_token_device";
    public static final String KEY_Login_admins_id = "admins_id";
    public static final String KEY_Login_username = "username";
    public static final String KEY_Login_name = "name";
    public static final String KEY_Login_adminroles_id = "adminroles_id";
    public static final String KEY_Login_adminroles_name = "adminroles_name";
    public static final String KEY_Login_first_name = "first_name";
    public static final String KEY_Login_middle_name = "middle_name";
    public static final String KEY_Login_last_name = "last_name";
    public static final String KEY_Login_email = "email";
    public static final String KEY_Login_status = "status";
    public static final String KEY_Login_guard_post_inspection = "guard_post_inspection";
    public static final String KEY_Login_incident_report = "incident_report";
    public static final String KEY_Login_service_request_form = "service_request_form";
    public static final String KEY_Login_daily_log = "daily_log";
    public static final String KEY_Login_work_order = "work_order";
    public static final String KEY_Login_reports = "reports";
    public static final String KEY_Login_DB = "DB";
    public static final String KEY_Login_ID = "ID";

    /**
     * Static, so it is shared by every instance. It holds only the connection that openDataBase
     * opened, not the ones the login methods use.
     */
    public static SQLiteDatabase myDataBase;

    private final Context myContext;

    public static String CurrentHole = "1";
    public static String SelectedID = "%";


    public DBinRAW(Context context) {

        // Version 1 with empty onCreate and onUpgrade means the helper never builds or migrates
        // the schema.
        super(context, DB_NAME, null, 1);
        this.myContext = context;
    }

    /**
     * Call this before openDataBase or any login method. If the file already exists, it does
     * nothing.
     */
    public void createDataBase() throws IOException {

        boolean dbExist = checkDataBase();

        if (!dbExist) {

            // SQLiteOpenHelper creates the databases directory and an empty database file here.
            // Without it, FileOutputStream could fail because the parent directory does not exist
            // yet.
            this.getReadableDatabase();

            try {

                copyDataBase();

            } catch (IOException e) {

                // The IOException is rethrown as an Error. That is unchecked, so callers that
                // catch only IOException or Exception will not catch it.
                throw new Error("Error copying database");

            }
        }

    }


    /**
     * Tests only that the file exists. A file left partly written by a copy that the process's
     * death cut short still counts as present.
     */
    public boolean checkDataBase() {

        // The file where SQLiteOpenHelper opens DB_NAME, in the context's databases directory.
        File file = myContext.getDatabasePath(DB_NAME);
        return file.exists();
    }

    /**
     * Overwrites the database file with the raw resource, copying 1024 bytes at a time.
     */
    private void copyDataBase() throws IOException {

        //Open your local db as the input stream
        InputStream myInput = myContext.getResources().openRawResource(R.raw.sgm);
        // Path to the just created empty db
        String outFileName = myContext.getDatabasePath(DB_NAME).getPath();

        //Open the empty db as the output stream
        OutputStream myOutput = new FileOutputStream(outFileName);

        try {
            //transfer bytes from the inputfile to the outputfile
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at end of stream. For example, a 2500-byte resource is copied as
            // 1024, 1024 and 452 bytes, and then the loop stops.
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }
            myOutput.flush();
        } catch (IOException e) {
            // A partial file would pass checkDataBase on the next start.
            new File(outFileName).delete();
            // Rethrown so that createDataBase turns the failure into an Error.
            throw e;
        } finally {
            //Close the streams
            myOutput.close();
            myInput.close();
        }

    }

    /**
     * Opens the file read-write directly, bypassing the helper. It throws SQLiteException (an
     * SQLException subclass) if the file is missing or is not a database.
     */
    public SQLiteDatabase openDataBase() throws SQLException {

        String myPath = myContext.getDatabasePath(DB_NAME).getPath();
        myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
        return myDataBase;
    }

    @Override
    public synchronized void close() {

        // The null check covers the case where openDataBase was never called. The helper's own
        // connection is then closed by super.close().
        if (myDataBase != null)
            myDataBase.close();

        super.close();

    }


    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }




    /**
     * Adds one row on every call and does not check for an existing row. To keep a single login
     * row, call DeleteLoginDetails first.
     */
    public void InsertLoginDetails_LDB(LoginDetailStrings LS) {
        SQLiteDatabase Insert_LDB = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_Login_V, LS.getV());
        values.put(KEY_Login_user_access_key, LS.getUser_access_key());
        // The int values are stored through ContentValues as integers. GET_LoginDetails later
        // parses them back from their string form.
        values.put(KEY_Login_is_token_device, LS.getIs_token_device());
        values.put(KEY_Login_admins_id, LS.getAdmins_id());
        values.put(KEY_Login_username, LS.getUsername());
        values.put(KEY_Login_name, LS.getName());
        values.put(KEY_Login_adminroles_id, LS.getAdminroles_id());
        values.put(KEY_Login_adminroles_name, LS.getAdminroles_name());
        values.put(KEY_Login_first_name, LS.getFirst_name());
        values.put(KEY_Login_middle_name, LS.getMiddle_name());
        values.put(KEY_Login_last_name, LS.getLast_name());
        values.put(KEY_Login_email, LS.getEmail());
        values.put(KEY_Login_status, LS.getStatus());
        values.put(KEY_Login_guard_post_inspection, LS.getGuard_post_inspection());
        values.put(KEY_Login_incident_report, LS.getIncident_report());
        values.put(KEY_Login_service_request_form, LS.getService_request_form());
        values.put(KEY_Login_daily_log, LS.getDaily_log());
        values.put(KEY_Login_work_order, LS.getWork_order());
        values.put(KEY_Login_reports, LS.getReports());
        values.put(KEY_Login_DB, LS.getDB());
        Insert_LDB.insert(TABLE_NAME_LoginDetails, null, values);
        // Closes the helper's shared connection. The next getWritableDatabase or
        // getReadableDatabase call reopens it.
        Insert_LDB.close();
    }

    /**
     * Runs the caller's SQL exactly as given. Each result row needs at least 21 columns in
     * login-table order, and column 0 is skipped. For example, "SELECT * FROM login WHERE username
     * = 'x'" fits this.
     */
    public List<LoginDetailStrings> GET_LoginDetails(String query) {
        List<LoginDetailStrings> contactList = new ArrayList<LoginDetailStrings>();
        Log.e("DB QUERY", query);
        SQLiteDatabase get_LoginDetails = this.getWritableDatabase();
        Cursor cursor = get_LoginDetails.rawQuery(query, null);
        // An empty result returns an empty list, not null.
        if (cursor.moveToFirst()) {
            do {

                LoginDetailStrings LDS = new LoginDetailStrings();
                LDS.setV(cursor.getString(1));
                LDS.setUser_access_key(cursor.getString(2));
                // Integer.parseInt throws NumberFormatException when the column is NULL or not
                // numeric. The same applies to every int field read here.
                LDS.setIs_token_device(Integer.parseInt(cursor.getString(3)));
                LDS.setAdmins_id(Integer.parseInt(cursor.getString(4)));
                LDS.setUsername(cursor.getString(5));
                LDS.setName(cursor.getString(6));
                LDS.setAdminroles_id(Integer.parseInt(cursor.getString(7)));
                LDS.setAdminroles_name(cursor.getString(8));
                LDS.setFirst_name(cursor.getString(9));
                LDS.setMiddle_name(cursor.getString(10));
                LDS.setLast_name(cursor.getString(11));
                LDS.setEmail(cursor.getString(12));
                LDS.setStatus(cursor.getString(13));
                LDS.setGuard_post_inspection(Integer.parseInt(cursor.getString(14)));
                LDS.setIncident_report(Integer.parseInt(cursor.getString(15)));
                LDS.setService_request_form(Integer.parseInt(cursor.getString(16)));
                LDS.setDaily_log(Integer.parseInt(cursor.getString(17)));
                LDS.setWork_order(Integer.parseInt(cursor.getString(18)));
                LDS.setReports(Integer.parseInt(cursor.getString(19)));
                LDS.setDB(cursor.getString(20));

                contactList.add(LDS);

            } while (cursor.moveToNext());
        }
        cursor.close();
        get_LoginDetails.close();
        return contactList;
    }

    public void DeleteLoginDetails() {
        SQLiteDatabase sqlDB = this.getWritableDatabase();
        sqlDB.delete(TABLE_NAME_LoginDetails, null, null);
        // Removes this table's row from SQLITE_SEQUENCE, so an AUTOINCREMENT key starts again from
        // 1 on the next insert.
        sqlDB.execSQL("DELETE FROM " + "SQLITE_SEQUENCE" + " WHERE " + "NAME" + " = '" + TABLE_NAME_LoginDetails + "'");
        Log.e("Delete ", "DELETE FROM " + "SQLITE_SEQUENCE" + " WHERE " + "NAME" + " = '" + TABLE_NAME_LoginDetails + "'");
        sqlDB.close();
    }

    /**
     * Returns true when the login table has one or more rows. It counts every row, whatever the
     * values are.
     */
    public boolean checkIsDataAlreadyInDBorNot() {
        SQLiteDatabase sqldb = this.getReadableDatabase();
        String Query = "SELECT  * FROM " + TABLE_NAME_LoginDetails;
        Cursor cursor = sqldb.rawQuery(Query, null);
        if (cursor.getCount() <= 0) {
            cursor.close();
            return false;
        }
        cursor.close();
        return true;
    }


}
