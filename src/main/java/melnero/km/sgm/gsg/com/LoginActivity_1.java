/*
 * Login screen that checks that agency code, username and password are non-empty and then runs
 * LoginRequest off the main thread. The request puts the device id, agency and username in the URL
 * and sends the password as a form field. It parses the JSON reply into the task's fields and sets
 * successStatus to 1 (accepted), 0 (rejected with a server message) or another value, 3 when no
 * usable reply was parsed. On 1 the old login row is replaced, a session is created and
 * HomeActivity_2 opens; otherwise a toast explains the failure. A layout listener adds a bottom
 * margin to the scroll view while the soft keyboard appears to be open.
 */
package melnero.km.sgm.gsg.com;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import melnero.km.sgm.gsg.com.localdb.DBinRAW;
import melnero.km.sgm.gsg.com.localdb.LoginDetailStrings;
import melnero.km.sgm.gsg.com.services.ConnectionClass;
import melnero.km.sgm.gsg.com.services.Custom_Toast_Message;
import melnero.km.sgm.gsg.com.services.ServicesUrls;
import melnero.km.sgm.gsg.com.services.SessionManager;

/**
 * LoginPage for this Application
 * Username,Password and Agency is Necessary
 * Send to HomePage after successful validation
 */
public class LoginActivity_1 extends AppCompatActivity {

    EditText agency_ET,username_ET,password_ET;
    Button Register,login;
    CheckBox checkBox;
    /**
     * Captured trimmed on each login tap, then read by LoginRequest both on its background thread
     * and in onPostExecute.
     */
    String agency_S,username_S,password_S;
    /**
     * Holds the last parsed server reply, or null when the reply could not be parsed as JSON.
     */
    JSONObject jsonobject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);

        Deceleration();
        final ScrollView Scroll_View = (ScrollView)findViewById(R.id.Scroll_View);
        final View activityRootView = findViewById(R.id.activityRoot);

        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Rect r = new Rect();
                        activityRootView.getWindowVisibleDisplayFrame(r);
                        // heightDiff is the root view height minus the visible frame height. For
                        // example, a root of 1920 px with a visible frame of 1100 px gives 820,
                        // which is above 290, so the scroll view gets the login_scroll_bottom
                        // margin. The threshold is in raw pixels, not dp.
                        int heightDiff = activityRootView.getRootView().getHeight() - (r.bottom - r.top);

                        if (heightDiff > 290) { // if more than 290 pixels, its probably a keyboard...

                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) Scroll_View.getLayoutParams();
                            params.bottomMargin = (int) getResources().getDimension(R.dimen.login_scroll_bottom);
                            Scroll_View.setLayoutParams(params);
                        } else {
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) Scroll_View.getLayoutParams();
                            params.bottomMargin = 0;
                            Scroll_View.setLayoutParams(params);
                        }
                    }
                });

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                agency_S = agency_ET.getText().toString().trim();
                username_S = username_ET.getText().toString().trim();
                password_S = password_ET.getText().toString().trim();

                // Fields are checked in the order agency, username, password, so only the first
                // empty one gets a toast. Because of the trim, whitespace-only input counts as
                // empty.
                if(!agency_S.isEmpty()){
                    if(!username_S.isEmpty()){
                        if(!password_S.isEmpty()){
                            try {
                                Log.e("DB : ",agency_S);
                                // A fresh task is created on every tap because an AsyncTask
                                // instance can be executed only once.
                                new LoginRequest().execute();
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }else {
                            new Custom_Toast_Message().toastMessage(getApplicationContext(),"Please Enter Password");
                        }
                    }else {
                        new Custom_Toast_Message().toastMessage(getApplicationContext(),"Please Enter Username");
                    }
                }else {
                    new Custom_Toast_Message().toastMessage(getApplicationContext(),"Please Enter Agency Code");
                }
            }
        });

        Register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening registration also finishes the login screen, so back from there does not
                // return here.
                startActivity(new Intent(getApplicationContext(), RegisterActivity.class));
                finish();
            }
        });
    }

    void Deceleration(){
        Typeface typeface = Typeface.createFromAsset(getAssets(), "Sansation_Regular_0.ttf");
        login = (Button)findViewById(R.id.login);
        Register = (Button)findViewById(R.id.Register);
        agency_ET = (EditText)findViewById(R.id.agency);
        username_ET = (EditText)findViewById(R.id.username);
        password_ET = (EditText)findViewById(R.id.password);
        checkBox = (CheckBox)findViewById(R.id.checkBox);

        login.setTypeface(typeface);
        Register.setTypeface(typeface);
        agency_ET.setTypeface(typeface);
        username_ET.setTypeface(typeface);
        password_ET.setTypeface(typeface);
        checkBox.setTypeface(typeface);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        // Releasing back finishes the activity and then ends the whole process with System.exit.
        // Returning true consumes the event so the default back handling does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {

                finish();
                System.exit(0);

            } catch (Exception e) {
                e.printStackTrace();
            }

            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    class LoginRequest extends AsyncTask<Void, Integer, String> {

        private ProgressDialog Dialog = new ProgressDialog(LoginActivity_1.this);
        /**
         * successStatus starts at 0 and Error at null. Both are written in doInBackground and read
         * in onPostExecute to choose the outcome.
         */
        int successStatus = 0;
        private String Error = null;
        DBinRAW db = new DBinRAW(getApplicationContext());

        // Server Return Send Parameter
        String message,
                version,
                user_access_key,
                username,
                name,
                adminroles_name,
                first_name,
                middle_name,
                last_name,
                email,
                status;
        int is_token_device, admins_id_int, adminroles_id_int,
                guard_post_inspection,incident_report,service_request_form,
                daily_log,work_order,reports;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            //Prepare to show Dialog
            try {
                // The transparent window and the loading layout are applied after show, replacing
                // the default progress content. Because the dialog cannot be cancelled, it stays
                // up until onPostExecute dismisses it.
                Dialog.show();
            }catch (Exception e){
                e.printStackTrace();
            }
            Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            Dialog.setContentView(R.layout.loading);
            Dialog.setCancelable(false);
        }

        // Encodes a value for use as a URL query parameter
        private String encode(String value) {
            // URL-encodes agency and username so characters such as & or = cannot break the query;
            // for example "a&b" becomes "a%26b". Java always supports UTF-8, so the raw-value
            // fallback is not expected to run.
            try {
                return URLEncoder.encode(value, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                return value;
            }
        }

        @Override
        protected String doInBackground(Void... params) {

            String androidDeviceId = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            Log.e("AndroidDeviceId ",androidDeviceId);
            // The device id is appended straight after the ServicesUrls.Login prefix, so that
            // prefix has to end where the device id value begins.
            String LoginURL = ServicesUrls.Login+androidDeviceId+"&db="+encode(agency_S)+"&u="+encode(username_S);
            // The password goes in the posted form, out of the URL that servers and proxies log.
            List<NameValuePair> form = new ArrayList<NameValuePair>();
            form.add(new BasicNameValuePair("p", password_S));
            try {
                // A reply that is not valid JSON leaves jsonobject null, which is mapped to status
                // 3 below.
                jsonobject = new JSONObject(ConnectionClass.getConnection(LoginURL, form));
            } catch (JSONException e) {
                jsonobject = null;
            }

            try{
                if (jsonobject != null) {

                    //Send Response to String

                    successStatus = jsonobject.getInt("success");
                    Log.d("successStatus" ,""+successStatus);

                    // Any value other than 1 reads error_message. onPostExecute shows that message
                    // only when success is 0; other values fall through to the connection-problem
                    // toast.
                    if(successStatus == 1){

                        message = jsonobject.getString("message");
                        Log.d("message" ,""+message);
                        version = jsonobject.getString("v");
                        Log.d("version" ,""+version);
                        user_access_key = jsonobject.getString("user_access_key");
                        is_token_device = jsonobject.getInt("is_token_device");
                        Log.d("is_token_device" ,""+is_token_device);

                        JSONObject login = jsonobject.getJSONObject("login");

                        String admins_id = login.getString("admins_id");
                            // The ids arrive as strings and are parsed to int because the local
                            // login row stores them as numbers.
                            admins_id_int = Integer.parseInt(admins_id);
                            Log.d("admins_id" ,""+admins_id);
                        username = login.getString("username");
                        Log.d("username" ,""+username);
                        name = login.getString("name");
                        Log.d("name" ,""+name);
                        String adminroles_id = login.getString("adminroles_id");
                            adminroles_id_int = Integer.parseInt(adminroles_id);
                            Log.d("adminroles_id" ,""+adminroles_id);
                        adminroles_name = login.getString("adminroles_name");
                        Log.d("adminroles_name" ,""+adminroles_name);

                        // getJSONObject throws JSONException instead of returning null when the
                        // key is missing. A reply without results therefore ends in the catch with
                        // status 3 even though success was 1.
                        JSONObject results = jsonobject.getJSONObject("results");
                        if (results != null) {

                            first_name = results.getString("first_name");
                            Log.d("first_name" ,""+first_name);
                            middle_name = results.getString("middle_name");
                            Log.d("middle_name" ,""+middle_name);
                            last_name = results.getString("last_name");
                            Log.d("last_name" ,""+last_name);
                            email = results.getString("email");
                            Log.d("email" ,""+email);
                            status = results.getString("status");
                            Log.d("status" ,""+status);
                        }

                        // adminsperms is read from inside results, not from the top level of the
                        // reply. Its six permission flags are kept as ints for the local row.
                        JSONObject adminsperms = results.getJSONObject("adminsperms");
                        if (adminsperms != null){
                            guard_post_inspection = adminsperms.getInt("guard_post_inspection");
                            Log.d("guard_post_inspection" ,""+guard_post_inspection);
                            incident_report = adminsperms.getInt("incident_report");
                            Log.d("incident_report" ,""+incident_report);
                            service_request_form = adminsperms.getInt("service_request_form");
                            Log.d("service_request_form" ,""+service_request_form);
                            daily_log = adminsperms.getInt("daily_log");
                            Log.d("daily_log" ,""+daily_log);
                            work_order = adminsperms.getInt("work_order");
                            Log.d("work_order" ,""+work_order);
                            reports = adminsperms.getInt("reports");
                            Log.d("reports" ,""+reports);
                        }
                    }else {
                        Error = jsonobject.getString("error_message");
                    }
                } else {
                    // 3 marks that no reply object was parsed, and onPostExecute shows the
                    // connection-problem toast for it.
                    successStatus = 3;
                }
            }catch (JSONException e){
                e.printStackTrace();
                // A missing or mistyped key also ends here, and any fields parsed so far are
                // discarded because status 3 skips saving.
                successStatus = 3;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            try {
                Dialog.dismiss();
            }catch (Exception e){
                e.printStackTrace();
            }
            // The password field is cleared after every attempt, whatever the outcome.
            password_ET.setText("");
            if(successStatus == 1){

                // Old rows are deleted before the insert, so the row HomeActivity_2 reads back
                // afterwards belongs to this login.
                db.DeleteLoginDetails();                 // Delete Old Record

                // Stores the server's values together with the agency code the user typed.
                db.InsertLoginDetails_LDB(new LoginDetailStrings( // Inserting Records
                        version,
                        user_access_key,
                        is_token_device,
                        admins_id_int,
                        username,
                        name,
                        adminroles_id_int,
                        adminroles_name,
                        first_name,
                        middle_name,
                        last_name,
                        email,
                        status,
                        guard_post_inspection,
                        incident_report,
                        service_request_form,
                        daily_log,
                        work_order,
                        reports,
                        agency_S
                ));
                // Saving UserName and Password in Session when Login Success
                SessionManager session = new SessionManager(getApplicationContext());
                // The session keeps the username and password as typed (trimmed), not the username
                // the server returned.
                session.createLoginSession(username_S, password_S);

                Intent intent = new Intent(getApplicationContext(),HomeActivity_2.class);
                startActivity(intent);
                // Finishing removes the login screen, so back from the home screen does not return
                // to it.
                finish();
            }

            else if(successStatus == 0) {
                // Error holds the server's error_message for this rejected attempt.
                new Custom_Toast_Message().toastMessage(getApplicationContext(),Error);
                password_ET.setText("");
            }
            else {
                // Reached for status 3, no usable reply, and for any other success value the
                // server sent.
                new Custom_Toast_Message().toastMessage(getApplicationContext(),getApplicationContext().getString(R.string.ConnectionProblem));
            }
        }
    }
}
