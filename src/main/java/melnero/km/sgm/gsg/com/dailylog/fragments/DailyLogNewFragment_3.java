/*
 * Shows one daily log's entries and lets the user add, edit, finalise or approve them against a
 * remote service, switching between those modes from the fragment arguments and the user's role.
 * onCreateView binds the views through Deceleration, which also starts the activity-type download
 * and wires the row taps and the submit button. Each server call is an inner AsyncTask that builds
 * a query URL, reads a JSON reply on a background thread and updates the screen in onPostExecute.
 * The tasks share the fragment's fields: the spinner's chosen category, the comment text, the
 * CurrentDate timestamp and the ids copied from a tapped row. The Update flag decides whether
 * Submit sends a new entry or an edit of the tapped one.
 */
package melnero.km.sgm.gsg.com.dailylog.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import melnero.km.sgm.gsg.com.MainActivity_3;
import melnero.km.sgm.gsg.com.R;
import melnero.km.sgm.gsg.com.dailylog.adapter.LogNewAdapter_3;
import melnero.km.sgm.gsg.com.dailylog.model.ActivityListStrings;
import melnero.km.sgm.gsg.com.dailylog.model.StringsNewLogs_3;
import melnero.km.sgm.gsg.com.services.Custom_Toast_Message;
import melnero.km.sgm.gsg.com.services.JSONfunctions;
import melnero.km.sgm.gsg.com.services.ServicesUrls;

public class DailyLogNewFragment_3 extends Fragment implements AdapterView.OnItemSelectedListener{

    /**
     * Rows of the current log, the list the recycler adapter reads; DailyLogEditList refills it
     * and row taps index into it by adapter position.
     */
    ArrayList<StringsNewLogs_3> List = new ArrayList<StringsNewLogs_3>();
    /**
     * Category objects in the same order as SpinnerList, so a spinner position is also an index
     * here; index 0 is the placeholder with category id 0.
     */
    ArrayList<ActivityListStrings> ActivityTypeList = new ArrayList<ActivityListStrings>();
    View rootView;
    Spinner ActivityType_spinner;
    TextView companyName11, companyPhone11, companyName22, companyphone22, Date22, time33;
    RecyclerView rv;
    LinearLayout EntryLayout;
    android.support.v7.widget.RecyclerView.LayoutManager RecyclerViewLayoutManager;
    Button Finalise11, Submit44;
    EditText Comment;
    /**
     * Static, so it is shared by every instance of this fragment. It is set from the "finish"
     * argument, and the value "1" hides Finalise and blocks supervisors from adding new entries.
     */
    public static String finish_finalise = "";

    /**
     * SpinnerSelectedID is 0 while the placeholder is chosen, and Submit refuses to send in that
     * case.
     */
    int approve_admins_id, RecyclerViewItemPosition, SpinnerSelectedID;
    /**
     * CurrentDate is the "yyyy-MM-dd HH:mm:ss" timestamp sent as date_time. Update becomes "yes"
     * when a row is tapped and sends the next Submit to UpdateListItem.
     */
    String CurrentDate = "", CommentString = "", selectedItemText = "", Update="";
    String url = "http://www.company.example/wp-content/themes/twentyfourteen/images/iso.png";
    /**
     * Category names shown by the spinner. Each name is added together with its
     * ActivityListStrings, which keeps the two lists index-aligned.
     */
    public static ArrayList<String> SpinnerList = new ArrayList<String>();
    String NEWorEDIT = "", DailyLogName = "", name = "", sgm_daily_log_detail_id = "", sgm_daily_logs_id = "";
    /**
     * Ids copied from the last tapped row; UpdateListItem sends these rather than the ids from the
     * fragment arguments.
     */
    String UpdateDate = "", UpdateTime = "", Request_sgm_daily_log_detail_id = "", Request_sgm_daily_logs_id = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dailylog_new, container, false);
        // Must run first, because it binds every view that the code below and the listeners use.
        Deceleration();

        companyName11.setText(MainActivity_3.ClientName);
        try {
            // Inserts dashes after the third and sixth characters, e.g. "1234567890" becomes
            // "123-456-7890". A number shorter than six characters throws, and the catch then
            // shows it unformatted.
            companyPhone11.setText(
                    MainActivity_3.PhoneNumber.substring(0, 3)+"-"
                    +MainActivity_3.PhoneNumber.substring(3, 6)+"-"
                    +MainActivity_3.PhoneNumber.substring(6)
            );
        } catch (Exception e) {
            e.printStackTrace();
            companyPhone11.setText(MainActivity_3.PhoneNumber);
        }
        new MainActivity_3().ImageLoad(getActivity(),MainActivity_3.ImagePath, MainActivity_3.HeaderLogo);

        // Without arguments none of the mode branches run, so Finalise keeps its layout state and
        // no entry list is loaded.
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            NEWorEDIT = bundle.getString("NEWorEDIT");
            DailyLogName = bundle.getString("DailyLogName");
            name = bundle.getString("name");
            sgm_daily_log_detail_id = bundle.getString("sgm_daily_log_detail_id");
            sgm_daily_logs_id = bundle.getString("sgm_daily_logs_id");
            finish_finalise = bundle.getString("finish");
            approve_admins_id = bundle.getInt("approve_admins_id");

            Log.d("\n", "============ Getting  ================");
            Log.d("NEWorEDIT", "" + NEWorEDIT);
            Log.d("name", "" + name);
            Log.d("DailyLogName", "" + DailyLogName);
            Log.d("sgm_daily_log_detail_id", "" + sgm_daily_log_detail_id);
            Log.d("approve_admins_id", "" + approve_admins_id);

            // A "finish" value of "1" is the read-only/approval path. Any other value is the
            // editable path, which is split again by NEWorEDIT.
            if (finish_finalise.equals("1")) {
                Finalise11.setVisibility(View.GONE);
                // Guards see the entries of a finished log without the entry form or any button.
                if (ServicesUrls.UserRolesName.equals(getActivity().getString(R.string.Guard))) {
                    EntryLayout.setVisibility(View.GONE);
                    try {
                        new DailyLogEditList().execute();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.d("______ admins_id", ServicesUrls.AdminsID + " :: " + approve_admins_id);
                    // The admin whose id matches approve_admins_id gets no buttons and no form.
                    // Any other non-guard user gets the Finalise button relabelled "Approve", and
                    // ItemClick's click handler dispatches on that label.
                    if (approve_admins_id == ServicesUrls.AdminsID) {
                        Finalise11.setVisibility(View.GONE);
                        EntryLayout.setVisibility(View.GONE);
                    } else {
                        Finalise11.setVisibility(View.VISIBLE);
                        Finalise11.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_approve));
                        Finalise11.setText("Approve");
                        companyName22.setText(name);
                        companyphone22.setText(DailyLogName);
                    }
                    try {
                        new DailyLogEditList().execute();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // A new log has no entries yet, so nothing is fetched and the second header is
                // blanked. Anything other than "NEW" is treated as an existing log that can be
                // finalised.
                if (NEWorEDIT.equals("NEW")) {
                    Finalise11.setVisibility(View.GONE);
                    companyName22.setText("");
                    companyphone22.setText("");
                } else {
                    Finalise11.setVisibility(View.VISIBLE);
                    Finalise11.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_finalise));
                    Finalise11.setText("Finalise");
                    companyName22.setText(name);
                    companyphone22.setText(DailyLogName);
                    try {
                        new DailyLogEditList().execute();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // Both the toolbar back button and the hardware back key replace this screen with the log
        // list instead of popping the back stack.
        MainActivity_3.back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                DailyLogListFragment_2 fragment_ = new DailyLogListFragment_2();
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.frame_container, fragment_);
                fragmentTransaction.commit();
            }
        });
        // The root must be focusable and hold focus, or the key listener below never receives the
        // back key.
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down half is handled, so one press navigates once. Other keys
                // return false and keep their default handling.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        DailyLogListFragment_2 fragment_ = new DailyLogListFragment_2();
                        FragmentManager fragmentManager = getFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.replace(R.id.frame_container, fragment_);
                        fragmentTransaction.commit();
                        return true;
                    }
                }
                return false;
            }
        });
        return rootView;
    }

    /**
     * Sets the shared header, binds and styles the views, starts loading the categories and
     * installs the tap and submit handlers. ItemClick and Date_Time must come after the binding,
     * because they use rv, Finalise11, Date22 and time33.
     */
    void Deceleration() {
        MainActivity_3.title.setText("Daily Logs - Entries");
        MainActivity_3.add_imv.setVisibility(View.GONE);

        MainActivity_3.HeaderLogo.setImageResource(R.drawable.green_circle);
        MainActivity_3.root.setBackgroundColor(getResources().getColor(R.color.whiteColor));
        Typeface face = Typeface.createFromAsset(getActivity().getAssets(), "Sansation_Regular_0.ttf");

        EntryLayout=(LinearLayout)rootView.findViewById(R.id.EntryLayout);
        companyName11 = (TextView)rootView.findViewById(R.id.companyName11);
        companyPhone11 = (TextView)rootView.findViewById(R.id.companyPhone11);
        companyName22 = (TextView)rootView.findViewById(R.id.companyName22);
        companyphone22 = (TextView)rootView.findViewById(R.id.companyphone22);
        Date22 = (TextView)rootView.findViewById(R.id.Date22);
        time33 = (TextView)rootView.findViewById(R.id.time33);
        Finalise11 = (Button)rootView.findViewById(R.id.Finalise11);
        Submit44 = (Button)rootView.findViewById(R.id.Submit44);
        Comment = (EditText)rootView.findViewById(R.id.Comment);

        companyName11.setTypeface(face);
        companyPhone11.setTypeface(face);
        companyName22.setTypeface(face);
        companyphone22.setTypeface(face);
        Date22.setTypeface(face);
        time33.setTypeface(face);
        Finalise11.setTypeface(face);
        Submit44.setTypeface(face);
        Comment.setTypeface(face);

        rv = (RecyclerView) rootView.findViewById(R.id.recyclerViewAppList);
        rv.setBackgroundColor(getResources().getColor(R.color.whiteColor));

        ActivityType_spinner=(Spinner)rootView.findViewById(R.id.ActivityType);
        ActivityType_spinner.setOnItemSelectedListener(this);

        // The spinner stays empty until this task succeeds, and until then no category can be
        // chosen.
        try {
            new ActivityTypeList().execute();
        } catch (Exception e) {
            e.printStackTrace();
        }

        ItemClick();
        Date_Time();
        Submit44.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the soft keyboard from whichever view has focus before validating, so
                // toasts and list updates are not covered by it.
                View view = getActivity().getCurrentFocus();
                if (view != null) {
                    InputMethodManager input = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    input.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }

                CommentString=Comment.getText().toString().trim();
                // The category is checked before the comment, so with both missing only the
                // category message shows.
                if (SpinnerSelectedID==0) {
                    new Custom_Toast_Message().toastMessage(getActivity(), "Please Select Activity Type");
                }
                else if (!CommentString.isEmpty()) {
                    // After a row tap this edits that entry. The flag is reset as soon as the task
                    // starts, not when it finishes, so the next Submit adds a new entry unless
                    // another row is tapped.
                    if (Update.equals("yes")) {
                        try {
                            new UpdateListItem().execute();
                            Update ="no";
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Supervisors may add to an unfinished log only. Other roles add
                        // regardless of the finished state.
                        if (ServicesUrls.UserRolesName.equals(getActivity().getString(R.string.Supervisor))) {
                            if (finish_finalise.equals("1")) {
                                new Custom_Toast_Message().toastMessage(getActivity(), getActivity().getString(R.string.NewItemPermission));
                            } else {
                                try {
                                    new DailyLogAddAll().execute();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            try {
                                new DailyLogAddAll().execute();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else {
                    new Custom_Toast_Message().toastMessage(getActivity(), "Please Enter Comment");
                }
            }
        });
    }

    /**
     * Sends a new entry to the add endpoint. The request differs by mode: EDIT also sends the log
     * id and name so the entry joins the existing log, while NEW sends neither.
     */
    class DailyLogAddAll extends AsyncTask<Void, Integer, String> {
        String message = "";
        JSONObject jsonObject;
        int successStatus;
        /**
         * Built when the task object is constructed on the main thread, so getActivity() must be
         * non-null at that point.
         */
        private ProgressDialog Dialog = new ProgressDialog(getActivity());

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Dialog.show();
            // The default dialog frame is made transparent, then the custom loading layout
            // replaces its content. The dialog cannot be cancelled, so it covers the screen until
            // onPostExecute dismisses it.
            Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            Dialog.setContentView(R.layout.loading);
            Dialog.setCancelable(false);
        }

        @Override
        protected String doInBackground(Void... arg0) {
            String url_select = "";
            // If NEWorEDIT is neither value, no request is made, jsonObject stays null and the
            // status becomes 3.
            if (NEWorEDIT.equals("NEW")) {
                url_select=ServicesUrls.DailyLogNewAdd+ServicesUrls.UserAccessKey
                        +"&admins_id="+ServicesUrls.AdminsID
                        +"&date_time="+encodeParam(CurrentDate)
                        +"&accounts_id="+ServicesUrls.Accounts_ID
                        +"&is_new=1"
                        +"&sgm_daily_logs_event_category_id="+SpinnerSelectedID
                        +"&comment="+encodeParam(CommentString)
                        +"&db="+ServicesUrls.DB_NAME;
                // the access key is left out of the log
                Log.d("DailyLog NEW Url", "" + ServicesUrls.DailyLogNewAdd);
                jsonObject = JSONfunctions.getJSONfromURL(url_select);
                Log.d("Response", "" + jsonObject);
            } else if (NEWorEDIT.equals("EDIT")) {
                url_select=ServicesUrls.DailyLogNewAdd+ServicesUrls.UserAccessKey
                        +"&admins_id="+ServicesUrls.AdminsID
                        +"&date_time="+encodeParam(CurrentDate)
                        +"&accounts_id="+ServicesUrls.Accounts_ID
                        +"&is_new=1"
                        +"&sgm_daily_logs_id="+ encodeParam(sgm_daily_logs_id)
                        +"&sgm_daily_logs_event_category_id="+SpinnerSelectedID
                        +"&comment="+encodeParam(CommentString)
                        +"&daily_log_name="+encodeParam(DailyLogName)
                        +"&db="+ServicesUrls.DB_NAME;
                Log.d("DailyLog EDIT Url", "" + ServicesUrls.DailyLogNewAdd);
                jsonObject = JSONfunctions.getJSONfromURL(url_select);
                Log.d("Response", "" + jsonObject);
            }
            try {
                if (jsonObject != null) {
                    successStatus = jsonObject.getInt("success");
                    Log.d("successStatus", "" + successStatus);
                    if (successStatus == 1) {
                        message = jsonObject.getString("message");
                    }
                } else {
                    // A status of 3 marks a missing reply. Like 0 or any other value that is not
                    // 1, it leads onPostExecute to do nothing visible.
                    successStatus = 3;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Dialog.dismiss();
            // The fragment may have been detached while the request ran. Without an activity, the
            // toasts and view calls below cannot be used.
            if (getActivity() == null) {
                return;
            }
            if (successStatus == 1) {
                new Custom_Toast_Message().toastMessage(getActivity(), message);
                Comment.setText("");
                // Position 0 is the placeholder, so this also resets SpinnerSelectedID to 0
                // through onItemSelected.
                ActivityType_spinner.setSelection(0);
                // For an existing log the list is reloaded to show the new entry. For a new log
                // the app returns to the log list, where the new log appears.
                if (NEWorEDIT.equals("EDIT")) {
                    try {
                        new DailyLogEditList().execute();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (NEWorEDIT.equals("NEW")) {
                    DailyLogListFragment_2 fragment_ = new DailyLogListFragment_2();
                    FragmentManager fragmentManager = getFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.frame_container, fragment_);
                    fragmentTransaction.commit();
                }
            }
        }
    }

    /**
     * Edits the tapped entry through the same endpoint, with is_new=0. It sends the tapped row's
     * detail and log ids, together with CurrentDate, which the tap set to the row's own timestamp.
     */
    class UpdateListItem extends AsyncTask<Void, Integer, String> {
        String message = "";
        JSONObject jsonObject;
        int successStatus;
        private ProgressDialog Dialog = new ProgressDialog(getActivity());

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Dialog.show();
            Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            Dialog.setContentView(R.layout.loading);
            Dialog.setCancelable(false);
        }

        @Override
        protected String doInBackground(Void... arg0) {
            String url_select = "";
            url_select=ServicesUrls.DailyLogNewAdd+ServicesUrls.UserAccessKey
                    +"&admins_id="+ServicesUrls.AdminsID
                    +"&sgm_daily_log_detail_id="+encodeParam(Request_sgm_daily_log_detail_id)
                    +"&date_time="+encodeParam(CurrentDate)
                    +"&accounts_id="+ServicesUrls.Accounts_ID
                    +"&is_new=0"
                    +"&sgm_daily_logs_id="+ encodeParam(Request_sgm_daily_logs_id)
                    +"&sgm_daily_logs_event_category_id="+SpinnerSelectedID
                    +"&comment="+encodeParam(CommentString)
                    +"&daily_log_name="+encodeParam(DailyLogName)
                    +"&db="+ServicesUrls.DB_NAME;
            Log.d("UpdateListItem Url", "" + ServicesUrls.DailyLogNewAdd);
            jsonObject = JSONfunctions.getJSONfromURL(url_select);
            Log.d("Response", "" + jsonObject);
            try {
                if (jsonObject != null) {
                    successStatus = jsonObject.getInt("success");
                    Log.d("successStatus", "" + successStatus);
                    if (successStatus==1) {
                        message = jsonObject.getString("message");
                    }
                } else {
                    successStatus = 3;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Dialog.dismiss();
            if (getActivity() == null) {
                return;
            }
            if (successStatus == 1) {
                new Custom_Toast_Message().toastMessage(getActivity(), message);
                // Restores the date, time and CurrentDate to now, replacing the tapped row's
                // timestamp, so a later add is stamped with the current time.
                Date_Time();
                Comment.setText("");
                ActivityType_spinner.setSelection(0);
                if(NEWorEDIT.equals("EDIT")) {
                    try {
                        new DailyLogEditList().execute();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if(NEWorEDIT.equals("NEW")) {

                }
            }
        }
    }

    /**
     * Fills the date label in day-month-year form, with the month abbreviated in the device
     * locale. It also stores the full timestamp in CurrentDate and shows the time on a 12-hour
     * clock.
     */
    void Date_Time() {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df3 = new SimpleDateFormat("dd-MMM-yyyy");
        String formattedDate3 = df3.format(c.getTime());
        Date22.setText(formattedDate3);

        SimpleDateFormat df5 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String formattedDate5 = df5.format(c.getTime());
        // The timestamp splits on its single space into a date part and an "HH:mm:ss" part, and
        // the time part splits on ':' into hour and minute. The seconds are not shown.
        String[] Splitdate = formattedDate5.split(" ");
        String currentdate = Splitdate[0];
        String currenttime = Splitdate[1];
        CurrentDate = formattedDate5;
        String[] SplitTime = currenttime.split(":");
        String first = SplitTime[0];
        String second = SplitTime[1];
        int hour = Integer.parseInt(first);
        int minute = Integer.parseInt(second);
        // Hours 13 to 23 become 1 to 11, 12 stays 12 and counts as PM, and 0 shows as 12 AM. For
        // example, "14:07:33" splits to hour 14 and minute 7 and shows "02:07 PM"; "09:05:00" shows
        // "09:05 AM".
        int hour12 = hour>12 ? hour-12 : hour==0 ? 12 : hour;
        time33.setText(String.format("%02d:%02d %s", hour12, minute, hour < 12 ? "AM" : "PM"));
    }

    /**
     * Loads every entry of the log named DailyLogName and rebuilds the recycler list from them.
     * Add, update and the mode branches in onCreateView all call it to refresh the screen.
     */
    class DailyLogEditList extends AsyncTask<Void, Integer, String> {
        JSONObject jsonObject;
        String message="";
        int successStatus;
        // Filled in the background; List, which the adapter reads, takes them on the main thread.
        ArrayList<StringsNewLogs_3> rows = new ArrayList<StringsNewLogs_3>();
        private ProgressDialog Dialog = new ProgressDialog(getActivity());

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Dialog.show();
            Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            Dialog.setContentView(R.layout.loading);
            Dialog.setCancelable(false);
        }

        @Override
        protected String doInBackground(Void... arg0) {
            String url_select = "";
            url_select=ServicesUrls.DailyLogEditList+ServicesUrls.UserAccessKey
                    +"&admins_id="+ServicesUrls.AdminsID
                    +"&accounts_id="+ServicesUrls.Accounts_ID
                    +"&daily_log_name="+encodeParam(DailyLogName)
                    +"&db="+ServicesUrls.DB_NAME;
            Log.d("DailyLogEditList Url", "" + ServicesUrls.DailyLogEditList);
            jsonObject = JSONfunctions.getJSONfromURL(url_select);
            try {
                if (jsonObject!=null) {
                    successStatus = jsonObject.getInt("success");
                    Log.d("successStatus", "" + successStatus);
                    // If a later row fails to parse, the catch below turns the status from 1 to 3,
                    // so the rows read before it are not shown as the whole log.
                    if (successStatus == 1) {
                        message = jsonObject.getString("message");
                        JSONArray jsonArray = jsonObject.getJSONArray("results");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            StringsNewLogs_3 strlist = new StringsNewLogs_3();
                            // jsonObject is reused for each result row. After the loop it no
                            // longer holds the outer reply, but only successStatus is read after
                            // this point.
                            jsonObject = jsonArray.getJSONObject(i);
                            strlist.sgm_daily_logs_id = jsonObject.getString("sgm_daily_logs_id");
                            strlist.daily_log_name = jsonObject.getString("daily_log_name");
                            strlist.sgm_daily_log_detail_id = jsonObject.getString("sgm_daily_log_detail_id");
                            strlist.admins_id = jsonObject.getInt("admins_id");
                            strlist.accounts_id = jsonObject.getString("accounts_id");
                            strlist.date_time = jsonObject.getString("date_time");
                            strlist.finsih = jsonObject.getString("finsih");
                            strlist.comment = jsonObject.getString("comment");
                            strlist.sgm_daily_logs_event_category_id = jsonObject.getString("sgm_daily_logs_event_category_id");
                            strlist.approved_admins_id = jsonObject.getString("approved_admins_id");
                            strlist.approved_date_time = jsonObject.getString("approved_date_time");
                            strlist.name = jsonObject.getString("name");
                            strlist.category_name = jsonObject.getString("category_name");
                            strlist.user_access_key = jsonObject.getString("user_access_key");
                            rows.add(strlist);
                        }
                    }
                } else {
                    successStatus=3;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                successStatus=3;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Dialog.dismiss();
            if (getActivity() == null) {
                return;
            }
            // On any failure the old rows stay on screen, because List is only replaced after a
            // complete successful parse.
            if (successStatus == 1) {
                // A new adapter is built on every reload over the shared List, refilled here.
                List.clear();
                List.addAll(rows);
                LogNewAdapter_3 adapter=new LogNewAdapter_3(getActivity(), List);
                rv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                rv.setItemAnimator(new DefaultItemAnimator());
                rv.setAdapter(adapter);
                rv.setHasFixedSize(true);
            }
        }
    }

    /**
     * Fetches the activity categories and builds the spinner's two parallel lists, with the
     * placeholder first and then only the rows whose is_active is "1". For example, results with
     * id 4 active and id 7 inactive give the names ["Activity Type", name of 4], so picking
     * position 1 sets SpinnerSelectedID to 4.
     */
    class ActivityTypeList extends AsyncTask<Void, Integer, String> {
        String message="";
        JSONObject jsonObject;
        int successStatus;
        private ProgressDialog Dialog = new ProgressDialog(getActivity());

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Dialog.show();
            Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            Dialog.setContentView(R.layout.loading);
            Dialog.setCancelable(false);
        }

        @Override
        protected String doInBackground(Void... arg0) {
            String url_select = "";
            // Only the name list is cleared here. Both lists are then appended together, one entry
            // at a time.
            SpinnerList.clear();
            url_select=ServicesUrls.DailyLogActivityTypeList+ServicesUrls.UserAccessKey
                    +"&admins_id="+ServicesUrls.AdminsID
                    +"&db="+ServicesUrls.DB_NAME;

            Log.d("ActivityTypeList Url", "" + ServicesUrls.DailyLogActivityTypeList);
            jsonObject = JSONfunctions.getJSONfromURL(url_select);
            Log.d("Response", "" + jsonObject);
            try {
                if (jsonObject!=null) {
                    successStatus = jsonObject.getInt("success");
                    Log.d("successStatus", "" + successStatus);
                    // The placeholder is added only when the reply succeeds, so on a failed reply
                    // the spinner gets no entries at all.
                    if (successStatus==1) {
                        // placeholder entry shown first in the spinner
                        ActivityListStrings strlist = new ActivityListStrings();
                        strlist.sgm_daily_logs_event_category_id = 0;
                        strlist.category_name = "Activity Type";
                        strlist.is_active = "1";
                        SpinnerList.add(strlist.category_name);
                        ActivityTypeList.add(strlist);

                        JSONArray jsonArray = jsonObject.getJSONArray("results");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            strlist = new ActivityListStrings();
                            jsonObject = jsonArray.getJSONObject(i);
                            strlist.sgm_daily_logs_event_category_id = jsonObject.getInt("sgm_daily_logs_event_category_id");
                            strlist.category_name = jsonObject.getString("category_name");
                            strlist.is_active = jsonObject.getString("is_active");
                            if (strlist.is_active.equals("1")) {
                                SpinnerList.add(strlist.category_name);
                                ActivityTypeList.add(strlist);
                            }
                        }
                    }
                } else {
                    successStatus=3;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Dialog.dismiss();
            if (getActivity() == null) {
                return;
            }
            // The adapter wraps the static SpinnerList directly. Selecting position 0 starts the
            // form on the placeholder, and onItemSelected sets SpinnerSelectedID to 0.
            if (successStatus == 1) {
                try {
                    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, SpinnerList);
                    dataAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
                    ActivityType_spinner.setAdapter(dataAdapter);
                    ActivityType_spinner.setSelection(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        ActivityType_spinner.getSelectedItemPosition();
        SpinnerSelectedID = ActivityTypeList.get(pos).sgm_daily_logs_event_category_id;
        selectedItemText = (String) parent.getItemAtPosition(pos);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Percent-encodes a value for a query string in UTF-8, with spaces becoming '+', e.g. "gate
     * check 10:00" becomes "gate+check+10%3A00". A null value is sent as the text "null" because
     * of String.valueOf. UTF-8 is always available in Java, so the catch only rethrows.
     */
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Makes tapping a row load it into the form for editing, and routes the Finalise button to
     * approve or finalise by its label.
     */
    public void ItemClick() {
        rv.addOnItemTouchListener(
                new RecyclerView.OnItemTouchListener() {
                    // The detector reports true only on a completed single tap, so scrolls and
                    // long drags do not load a row into the form.
                    GestureDetector gestureDetector = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {
                        @Override public boolean onSingleTapUp(MotionEvent motionEvent) {
                            return true;
                        }
                    });

                    @Override
                    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent motionEvent) {
                        // Finds the row under the touch point, if there is one; a touch between or
                        // below the rows gives null and is ignored.
                        rootView = view.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
                        if(rootView != null && gestureDetector.onTouchEvent(motionEvent)) {
                            RecyclerViewItemPosition = view.getChildAdapterPosition(rootView);
                            StringsNewLogs_3 item = List.get(RecyclerViewItemPosition);
                            Update = "yes";

                            Log.d("\n", "============ Click Details  ================");
                            Log.d("name", "" + item.name);
                            Log.d("comment", "" + item.comment);
                            Log.d("category_id", item.sgm_daily_logs_event_category_id);
                            Integer.parseInt(item.sgm_daily_logs_event_category_id);

                            Request_sgm_daily_log_detail_id = item.sgm_daily_log_detail_id;
                            Request_sgm_daily_logs_id = item.sgm_daily_logs_id;

                            // Expects the row's date_time as "date time" with an "HH:mm…" time.
                            // For example, a time part of "14:07:33" shows the time as "02:07 PM".
                            String date_time = item.date_time;
                            String[] SplitdateTime = date_time.split(" ");
                            String date = SplitdateTime[0];
                            String time = SplitdateTime[1];
                            Date22.setText(date);
                            UpdateDate = date;
                            // CurrentDate takes the row's own timestamp, so the update keeps the
                            // entry's original time. It stays that way until Date_Time runs again.
                            CurrentDate = date_time;

                            String[] SplitTime = time.split(":");
                            String first = SplitTime[0];
                            String second = SplitTime[1];
                            int hour = Integer.parseInt(first);
                            int minute = Integer.parseInt(second);
                            // This uses the same 12-hour form as Date_Time: "14:07" shows "02:07
                            // PM", "12:30" shows "12:30 PM" and "00:30" shows "12:30 AM".
                            int hour12 = hour>12 ? hour-12 : hour==0 ? 12 : hour;
                            time33.setText(String.format("%02d:%02d %s", hour12, minute, hour < 12 ? "AM" : "PM"));
                            UpdateTime = String.format("%02d:%02d %s", hour12, minute, hour < 12 ? "AM" : "PM");

                            // Selects the spinner entry whose name equals the row's category name,
                            // taking the first match. If none matches, the previous selection and
                            // its SpinnerSelectedID remain.
                            for (int j = 0; j < SpinnerList.size(); j++) {
                                String str = SpinnerList.get(j);
                                if(item.category_name.equals(str)) {
                                    ActivityType_spinner.setSelection(j);
                                    Log.d("SpinnerList.size()", selectedItemText + "  : " + j);
                                    break;
                                }
                            }
                            Comment.setText(item.comment);
                            // Puts the cursor after the loaded comment, so typing continues at its
                            // end.
                            Comment.setSelection(Comment.getText().length());   //Cursor Go to Last of String
                        }
                        // Returning false lets the RecyclerView keep handling the touch, so
                        // scrolling still works after a tap is detected.
                        return false;
                    }

                    @Override public void onTouchEvent(RecyclerView view, MotionEvent motionEvent) {
                    }
                    @Override public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {}
                });

        Finalise11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The label is set to "Approve" only in the approver branch of onCreateView. Any
                // other label, including the layout's own text, finalises.
                if (Finalise11.getText().toString().equals("Approve")) {
                    try{
                        new DailyLogApprove().execute();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try{
                        new DailyLogFinalise().execute();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Marks the whole log, identified by sgm_daily_logs_id from the arguments, as finalised, then
     * returns to the log list on success.
     */
    class DailyLogFinalise extends AsyncTask<Void, Integer, String> {
        JSONObject jsonObject;
        String message="";
        int successStatus;
        private ProgressDialog Dialog = new ProgressDialog(getActivity());

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Dialog.show();
            Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            Dialog.setContentView(R.layout.loading);
            Dialog.setCancelable(false);
        }

        @Override
        protected String doInBackground(Void... arg0) {
            String url_select = "";
            url_select=ServicesUrls.DailyLogFinalise+ServicesUrls.UserAccessKey
                    +"&admins_id="+ServicesUrls.AdminsID
                    +"&accounts_id="+ServicesUrls.Accounts_ID
                    +"&sgm_daily_logs_id="+ encodeParam(sgm_daily_logs_id)
                    +"&db="+ServicesUrls.DB_NAME;
            Log.d("DailyLogFinalise Url", "" + ServicesUrls.DailyLogFinalise);
            jsonObject = JSONfunctions.getJSONfromURL(url_select);
            Log.d("Response", "" + jsonObject);
            try {
                if (jsonObject!=null) {
                    successStatus = jsonObject.getInt("success");
                } else {
                    successStatus=3;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Dialog.dismiss();
            if (getActivity() == null) {
                return;
            }
            // Only status 1 navigates away. Both 0 and the null-reply status 3 show the same
            // connection-problem toast and leave this screen open.
            if (successStatus == 1) {
                new Custom_Toast_Message().toastMessage(getActivity(), getActivity().getString(R.string.FinalisedStatus));
                DailyLogListFragment_2 fragment_ = new DailyLogListFragment_2();
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.frame_container, fragment_);
                fragmentTransaction.commit();
            } else {
                new Custom_Toast_Message().toastMessage(getActivity(), getActivity().getString(R.string.ConnectionProblem));
            }
        }
    }

    /**
     * Approves the log. admins_id carries the log's approve_admins_id from the arguments,
     * approved_admins_id carries the current user, and the approval time is the device clock when
     * the request is built.
     */
    class DailyLogApprove extends AsyncTask<Void, Integer, String> {
        JSONObject jsonObject;
        String message="";
        int successStatus;
        private ProgressDialog Dialog = new ProgressDialog(getActivity());

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Dialog.show();
            Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            Dialog.setContentView(R.layout.loading);
            Dialog.setCancelable(false);
        }

        @Override
        protected String doInBackground(Void... arg0) {
            String url_select = "";
            url_select=ServicesUrls.DailyLogApprove+ServicesUrls.UserAccessKey
                    +"&admins_id="+approve_admins_id
                    +"&approved_admins_id="+ServicesUrls.AdminsID
                    +"&approved_date_time="+encodeParam(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime()))
                    +"&sgm_daily_logs_id="+ encodeParam(sgm_daily_logs_id)
                    +"&daily_log_name="+encodeParam(DailyLogName)
                    +"&db="+ServicesUrls.DB_NAME;
            Log.d("DailyLogApprove Url", "" + ServicesUrls.DailyLogApprove);
            jsonObject = JSONfunctions.getJSONfromURL(url_select);
            Log.d("Response", "" + jsonObject);
            try {
                if (jsonObject!=null) {
                    successStatus = jsonObject.getInt("success");
                    if (successStatus==1) {
                        message = jsonObject.getString("message");
                    }
                } else {
                    successStatus=3;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Dialog.dismiss();
            if (getActivity() == null) {
                return;
            }
            // On success the server's own message is shown before returning to the list. Any other
            // status shows the generic connection-problem text.
            if (successStatus == 1) {
                new Custom_Toast_Message().toastMessage(getActivity(), message);
                DailyLogListFragment_2 fragment_ = new DailyLogListFragment_2();
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.frame_container, fragment_);
                fragmentTransaction.commit();
            } else {
                new Custom_Toast_Message().toastMessage(getActivity(), getActivity().getString(R.string.ConnectionProblem));
            }
        }
    }
}
