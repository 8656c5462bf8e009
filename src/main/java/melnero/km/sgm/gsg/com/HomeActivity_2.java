/*
 * Home screen shown after login. On create it first checks connectivity. When online it prepares
 * the bundled local database, binds five menu icons, copies the stored login row into static
 * ServicesUrls fields and asks SessionManager to check the login; offline it shows a blocking
 * dialog whose OK closes the screen. A menu tap sets a position code and opens MainActivity_3 with
 * it, closing this screen, except that Logout clears the stored login and a Guard role is refused
 * guard inspection. Static helpers convert dates between dd-MMM-yyyy for display and yyyy-MM-dd
 * for sending, and format times on a 12-hour clock.
 */
package melnero.km.sgm.gsg.com;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.SQLException;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import melnero.km.sgm.gsg.com.localdb.DBinRAW;
import melnero.km.sgm.gsg.com.localdb.LoginDetailStrings;
import melnero.km.sgm.gsg.com.services.ConnectionDetector;
import melnero.km.sgm.gsg.com.services.Custom_Toast_Message;
import melnero.km.sgm.gsg.com.services.ServicesUrls;
import melnero.km.sgm.gsg.com.services.SessionManager;

/**
 * HomePage for Application
 */
public class HomeActivity_2 extends AppCompatActivity implements View.OnClickListener, Animation.AnimationListener{

    TextView HomeTitle,tv1,tv2,tv3,tv4;
    ImageView DailyLog_imv,GuardInspection_imv,IncidentReport_imv,Profile_imv,Logout_imv;
    Animation animFadein;
    ConnectionDetector cd;
    Boolean isInternetPresent = false;
    Intent intent;
    /**
     * Screen index handed to MainActivity_3 as the "Position" extra: 0 daily log, 1 profile, 2
     * guard inspection, 3 incident report. onClick sets it immediately before intentCalling reads
     * it.
     */
    int postion = 0;
    SessionManager session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_layout);

        cd = new ConnectionDetector(getApplicationContext());
        isInternetPresent = cd.isConnectingToInternet();

        // All setup happens only with a connection. Offline, no views are bound and no listeners
        // are set, and the dialog's only button finishes the activity.
        if (isInternetPresent) {

            // DatabaseCalling runs before ConnectDB so the database has been created and opened
            // once before it is queried. Deceleration binds the views and listeners before any tap
            // can reach onClick.
            DatabaseCalling();
            Deceleration();
            ConnectDB();

            session = new SessionManager(getApplicationContext());
            // Runs after ConnectDB, so the static user fields are already filled when the session
            // is checked.
            session.checkLogin();

        } else {
            showAlertDialog(this, "No Internet Connection", "You don't have internet connection.", false);
        }
    }

    /* Database Creating */
    public void DatabaseCalling() {
        // An IOException from createDataBase becomes an Error, so the activity stops instead of
        // carrying on without a database. The separate open-and-close passes any SQLException from
        // opening up to the caller unchanged.
        DBinRAW myDbHelper = new DBinRAW(this);

        try {

            myDbHelper.createDataBase();

            myDbHelper.close();

        } catch (IOException ioe) {
            throw new Error("Unable to create database");
        }

        try {
            myDbHelper.openDataBase();
            myDbHelper.close();
        } catch (SQLException sqle) {
            throw sqle;
        }
    }

    public void ConnectDB(){
        DBinRAW db = new DBinRAW(getApplicationContext());
        try {

            // Every row of the login table is copied into the static ServicesUrls fields, so with
            // several rows the last one wins. With no rows, or on any exception (printed and
            // swallowed), the fields keep whatever they held before.
            for (LoginDetailStrings strings : db.GET_LoginDetails("SELECT * from  login")) {

                ServicesUrls.LoginUserName = strings.getUsername();
                // Concatenating with an empty string turns the numeric role id into text.
                ServicesUrls.UserRoles_ID = ""+strings.getAdminroles_id();
                ServicesUrls.UserRolesName = strings.getAdminroles_name();
                ServicesUrls.UserAccessKey = strings.getUser_access_key();
                ServicesUrls.AdminsID = strings.getAdmins_id();
                ServicesUrls.DB_NAME = strings.getDB();
                ServicesUrls.USERNAME = strings.getName();

                Log.d("\n", "============ Local DB Open  ================");
                Log.d("LoginUserName", ""+ServicesUrls.LoginUserName);
                Log.d("UserRoles_ID", ""+ServicesUrls.UserRoles_ID);
                Log.d("UserRolesName", ""+ServicesUrls.UserRolesName);
                Log.d("AdminsID", ""+ServicesUrls.AdminsID);
                Log.d("DB_NAME", ""+ServicesUrls.DB_NAME);
                Log.d("USERNAME", ""+ServicesUrls.USERNAME);
                Log.d("\n", "============ Local DB Close ================");

                strings.getName();
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    void Deceleration(){

        // One font is loaded from assets and shared by the title and the four labels.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "Sansation_Bold_0.ttf");
        HomeTitle = (TextView)findViewById(R.id.HomeTitle);
        tv1 = (TextView)findViewById(R.id.tv1);
        tv2 = (TextView)findViewById(R.id.tv2);
        tv3 = (TextView)findViewById(R.id.tv3);
        tv4 = (TextView)findViewById(R.id.tv4);

        HomeTitle.setTypeface(typeface);
        tv1.setTypeface(typeface);
        tv2.setTypeface(typeface);
        tv3.setTypeface(typeface);
        tv4.setTypeface(typeface);

        DailyLog_imv = (ImageView)findViewById(R.id.DailyLog);
        GuardInspection_imv = (ImageView)findViewById(R.id.GuardInspection);
        IncidentReport_imv = (ImageView)findViewById(R.id.IncidentReport);
        Profile_imv = (ImageView)findViewById(R.id.MyProfile);
        Logout_imv = (ImageView)findViewById(R.id.Logout);

        // All five icons share this activity as their listener, and onClick tells them apart by
        // view id.
        DailyLog_imv.setOnClickListener(this);
        GuardInspection_imv.setOnClickListener(this);
        IncidentReport_imv.setOnClickListener(this);
        Profile_imv.setOnClickListener(this);
        Logout_imv.setOnClickListener(this);

        // ANIMATION
        animFadein = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.blink);
        animFadein.setAnimationListener(this);
    }

    /**
     * Returns the current local date and time as "dd-MMM-yyyy hh:mm AM/PM". For example, hour 13
     * and minute 5 give "01:05 PM", hour 0 gives "12:.. AM" and hour 12 gives "12:.. PM".
     */
    public static String CurrentDate_Time(){
        /*get current date time with Calendar()*/
        Calendar cal = Calendar.getInstance();

        String date = new SimpleDateFormat("dd-MMM-yyyy").format(cal.getTime());

        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);

        // convert to 12-hour clock, midnight and noon shown as 12
        int hour12 = (hour > 11) ? (hour - 12) : hour;
        int Hour = hour12 == 0 ? 12 : hour12;

        return date + " " + String.format("%02d:%02d %s",
                Hour,
                minute,
                (hour < 12) ? "AM" : "PM");
    }

    /**
     * Turns a yyyy-MM-dd string into dd-MMM-yyyy for display, with the month written as its short
     * name in the default locale. It is the reverse of SendingDateAndTime's date step.
     */
    public static String DateFormat(String Date){

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = sdf.parse(Date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        System.out.println("date ::" + date);

        String pattern = "dd-MMM-yyyy";
        SimpleDateFormat df = new SimpleDateFormat(pattern);
        String dateAsString = df.format(date);
        System.out.println("date String :" + dateAsString);


        return dateAsString;
    }

    /**
     * Formats an hour of day (0–23) and a minute as 12-hour text: 0 gives 12 AM, 11 gives 11 AM,
     * 12 gives 12 PM and 23 gives 11 PM. The AM/PM marker is read from the original hourOfDay
     * because hour has already been shifted.
     */
    public static String TimeFormat(int hourOfDay,int minute){
        // convert to 12-hour clock, midnight and noon shown as 12
        int hour = hourOfDay;
        if (hour > 11) {
            hour -= 12;
        }
        if (hour == 0) {
            hour = 12;
        }

        return String.format("%02d:%02d %s",
                hour,
                minute,
                (hourOfDay < 12) ? "AM" : "PM");
    }

    /**
     * Parses a dd-MMM-yyyy date, rewrites it as yyyy-MM-dd and appends ":00" seconds to the time,
     * so CurrentTime is expected as HH:mm. For example, time "14:30" ends the result as
     * "14:30:00".
     */
    public static String SendingDateAndTime(String CurrentDate,String CurrentTime){
        String GenerateDate,Cur_Date = null,Cur_Time;

        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
        Date date = null;
        try {
            date = sdf.parse(CurrentDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        System.out.println("date ::" + date);

        String pattern = "yyyy-MM-dd";
        SimpleDateFormat df = new SimpleDateFormat(pattern);
        Cur_Date = df.format(date);
        Cur_Time = CurrentTime + ":00";

        GenerateDate = Cur_Date+" "+Cur_Time;
        Log.e("SendingDateAndTime ",GenerateDate);
        return GenerateDate;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.DailyLog:
                postion =0;
                intentCalling();
                break;

            case R.id.MyProfile:
                postion =1;
                intentCalling();
                break;

            case R.id.GuardInspection:
                // A user whose role name equals the Guard string gets a permission toast and stays
                // here. This depends on ConnectDB having set UserRolesName.
                if(ServicesUrls.UserRolesName.equals(getApplicationContext().getString(R.string.Guard))){
                    new Custom_Toast_Message().toastMessage(getApplicationContext(),
                            getApplicationContext().getString(R.string.permission));
                }else {
                    postion =2;
                    intentCalling();
                }

                break;

            case R.id.IncidentReport:
                postion =3;
                intentCalling();
                break;

            case R.id.Logout:
                Logout(getApplicationContext());
                break;
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    /**
     * Sends postion as the "Position" extra and then finishes, so pressing back in MainActivity_3
     * does not return to this screen.
     */
    void intentCalling(){
        Bundle bundle = new Bundle();
        intent = new Intent(getApplicationContext(), MainActivity_3.class);
        bundle.putInt("Position",postion);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    /**
     * Deletes the stored login rows before logging out of the session, then requests one
     * back-stack pop for each entry. popBackStack is asynchronous, so the count does not drop
     * while the loop runs.
     */
    public void Logout(Context context){
        DBinRAW db = new DBinRAW(context);
        db.DeleteLoginDetails();

        session = new SessionManager(context);
        session.logoutUser();

        FragmentManager fm = getSupportFragmentManager();
        for(int i = 0; i < fm.getBackStackEntryCount(); ++i) {
            fm.popBackStack();
        }
    }

    /**
     * setCancelable(false) stops back and outside touches from dismissing the dialog, so its OK
     * button, which finishes the activity, is the only way out. status chooses the success or fail
     * icon. An exception from show is printed and otherwise ignored.
     */
    public void showAlertDialog(Context context, String title, String message, Boolean status) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();

        alertDialog.setCancelable(false);

        // Setting Dialog Title
        alertDialog.setTitle(title);

        // Setting Dialog Message
        alertDialog.setMessage(message);

        // Setting Icon to Dialog
        alertDialog.setIcon((status) ? R.drawable.success : R.drawable.fail);

        // Setting OK Button
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        // Showing Alert Message
        try {
            alertDialog.show();

        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
