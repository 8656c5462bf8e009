/*
 * Shows the current day's daily-log entries in a RecyclerView, under a header with the client
 * name, formatted phone number and logo. onCreateView inflates the layout and calls Deceleration,
 * which binds the views, starts the DailyLogList task and calls ItemClick to wire up taps.
 * DailyLogList fetches JSON for today's date, copies the parsed rows into List on the main thread
 * and builds the adapter; tapping a row opens DailyLogNewFragment_3 in EDIT mode with that row's
 * fields. The add button first runs DailyCount, which either reloads the list or opens the same
 * fragment in NEW mode. Shared header views and request parameters come from static fields of
 * MainActivity_3 and ServicesUrls.
 */
package melnero.km.sgm.gsg.com.dailylog.fragments;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import melnero.km.sgm.gsg.com.MainActivity_3;
import melnero.km.sgm.gsg.com.R;
import melnero.km.sgm.gsg.com.dailylog.adapter.LogListAdapter_2;
import melnero.km.sgm.gsg.com.dailylog.model.StringsDailyLogList_2;
import melnero.km.sgm.gsg.com.services.Custom_Toast_Message;
import melnero.km.sgm.gsg.com.services.JSONfunctions;
import melnero.km.sgm.gsg.com.services.ServicesUrls;

public class DailyLogListFragment_2 extends Fragment {

    /**
     * Holds the inflated layout until a row touch is intercepted; after that, ItemClick's listener
     * overwrites it with the touched child view.
     */
    View rootView;
    RecyclerView rv;
    TextView title1, phone1;
    /**
     * Adapter position of the last tapped row, used to index List.
     */
    int RecyclerViewItemPosition;
    /**
     * Date part (yyyy-MM-dd) set by Date_Time on the background thread just before the list URL is
     * built.
     */
    String CurrentDate;
    String url = "http://www.company.example/wp-content/themes/twentyfourteen/images/iso.png";
    /**
     * Backing list handed to LogListAdapter_2; tapped positions index straight into it, so it must
     * match what the adapter shows.
     */
    ArrayList<StringsDailyLogList_2> List = new ArrayList<StringsDailyLogList_2>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // rootView must be assigned before Deceleration, because every findViewById there goes
        // through it.
        rootView = inflater.inflate(R.layout.dailylog_home, container, false);
        // Must run before title1 and phone1 are used below, since it is where they are assigned.
        Deceleration();

        title1.setText(MainActivity_3.ClientName);
        // Show the phone number as XXX-XXX-XXXX, or unformatted if it is too short
        try {
            // For example, "5551234567" becomes "555-123-4567"; with fewer than six characters
            // substring(3, 6) throws, and the catch shows the raw value.
            phone1.setText(MainActivity_3.PhoneNumber.substring(0, 3) + "-" + MainActivity_3.PhoneNumber.substring(3, 6) + "-" + MainActivity_3.PhoneNumber.substring(6));
        } catch (Exception e) {
            e.printStackTrace();
            phone1.setText(MainActivity_3.PhoneNumber);
        }
        // Loads the image at MainActivity_3.ImagePath into the shared HeaderLogo view.
        new MainActivity_3().ImageLoad(getActivity(), MainActivity_3.ImagePath, MainActivity_3.HeaderLogo);
        // The header back button is shared by other screens, so its listener is reassigned here
        // each time this view is created.
        MainActivity_3.back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DailyLogHomeFragment_1 pfragment = new DailyLogHomeFragment_1();
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.frame_container, pfragment);
                transaction.commit();
            }
        });
        // The root view must be focusable in touch mode and hold focus, or its key listener never
        // receives the hardware back key.
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN is handled, so one press triggers one replace; the matching
                // ACTION_UP falls through to return false.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                            DailyLogHomeFragment_1 pfragment = new DailyLogHomeFragment_1();
                            FragmentTransaction transaction = getFragmentManager().beginTransaction();
                            transaction.replace(R.id.frame_container, pfragment);
                            transaction.commit();
                            // Returning true consumes the back key so the activity does not handle
                            // it as well.
                            return true;
                    }
                }
                return false;
            }
        });
        // ItemClick, reached earlier through Deceleration, has already made the add button
        // visible, so this role check decides its final state: role "1" hides it and every other
        // role shows it.
        if (ServicesUrls.UserRoles_ID.equals("1")) {
            MainActivity_3.add_imv.setVisibility(View.GONE);
        } else {
            MainActivity_3.add_imv.setVisibility(View.VISIBLE);
        }
        return rootView;
    }

    /**
     * Runs once per onCreateView: it styles the shared header, binds local views, starts the list
     * load and registers the touch and add handlers.
     */
    void Deceleration() {
        MainActivity_3.title.setText("Daily Logs - List");
        MainActivity_3.root.setBackgroundColor(getResources().getColor(R.color.whiteColor));

        rv = (RecyclerView) rootView.findViewById(R.id.recyclerViewAppList);
        rv.setBackgroundColor(getResources().getColor(R.color.windowBackground_list));
        LinearLayout belowHeader = (LinearLayout) rootView.findViewById(R.id.belowHeader);
        belowHeader.setVisibility(View.VISIBLE);
        // Both header text views get the Sansation font loaded from the app's assets.
        Typeface face = Typeface.createFromAsset(getActivity().getAssets(), "Sansation_Regular_0.ttf");
        title1 = (TextView) rootView.findViewById(R.id.title1);
        phone1 = (TextView) rootView.findViewById(R.id.phone1);
        title1.setTypeface(face);
        phone1.setTypeface(face);
        TextView Branch = (TextView) rootView.findViewById(R.id.Branch1);
        Branch.setVisibility(View.GONE);
        try {
            // The task only delivers its result after onCreateView returns, and by then rv and
            // List are both ready for its callback.
            new DailyLogList().execute();
        } catch (Exception e) {
            e.printStackTrace();
        }


        ItemClick();
    }


    /**
     * Turns single taps on rows into navigation to the edit screen, and makes the add button start
     * the DailyCount check.
     */
    public void ItemClick() {
        rv.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            // onTouchEvent of this detector returns true only when a single tap completes, so
            // scrolls and long presses do not open a row.
            GestureDetector gestureDetector = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {

                @Override
                public boolean onSingleTapUp(MotionEvent motionEvent) {
                    return true;
                }
            });

            @Override
            public boolean onInterceptTouchEvent(RecyclerView Recyclerview, MotionEvent motionEvent) {

                // findChildViewUnder returns null when the touch lands outside every row, which
                // skips the navigation below.
                rootView = Recyclerview.findChildViewUnder(motionEvent.getX(), motionEvent.getY());

                if (rootView != null && gestureDetector.onTouchEvent(motionEvent)) {
                    RecyclerViewItemPosition = Recyclerview.getChildAdapterPosition(rootView);
                    // Indexing List by adapter position holds because the adapter was built from
                    // this same list object.
                    StringsDailyLogList_2 dailyLogList = List.get(RecyclerViewItemPosition);
                    Bundle bundle = new Bundle();
                    DailyLogNewFragment_3 mfragment = new DailyLogNewFragment_3();
                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    transaction.replace(R.id.frame_container, mfragment);
                    // EDIT mode passes the row's ids as strings and its admins_id under
                    // "approve_admins_id"; DailyCount's NEW branch fills the same keys.
                    bundle.putString("NEWorEDIT", "EDIT");
                    bundle.putString("name", dailyLogList.name);
                    bundle.putString("DailyLogName", dailyLogList.daily_log_name);
                    bundle.putString("sgm_daily_log_detail_id", "" + dailyLogList.sgm_daily_log_detail_id);
                    bundle.putString("sgm_daily_logs_id", "" + dailyLogList.sgm_daily_logs_id);
                    bundle.putString("finish", dailyLogList.finish);
                    bundle.putInt("approve_admins_id", dailyLogList.admins_id);
                    mfragment.setArguments(bundle);
                    transaction.commit();
                }
                // Always returning false leaves the touch with the RecyclerView, so scrolling
                // still works after a tap has been handled.
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView Recyclerview, MotionEvent motionEvent) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean b) {

            }
        });

        // Visible here for every role; onCreateView then hides it again for role "1".
        MainActivity_3.add_imv.setVisibility(View.VISIBLE);
        MainActivity_3.add_imv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    // Instead of opening a blank form straight away, the server count decides
                    // between reloading the list and creating a new log.
                    new DailyCount().execute();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Formats the current time in the device's default zone as "yyyy-MM-dd HH:mm:ss", splits on
     * the space into date and time, and keeps only the date in CurrentDate.
     */
    void Date_Time() {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String formattedDate = df.format(c.getTime());
        String datetime[] = formattedDate.split(" ");
        String date = datetime[0];
        String time = datetime[1];
        CurrentDate = date;
    }

    /**
     * Fetches today's log rows for the current admin and account, then shows them, an empty-list
     * notice, or an error toast.
     */
    class DailyLogList extends AsyncTask<Void, Integer, String> {
        JSONObject Object;
        JSONArray jsonArray;
        int successStatus;
        String error_message = "";
        // Filled in the background; List, which the adapter reads, takes them on the main thread.
        ArrayList<StringsDailyLogList_2> rows = new ArrayList<StringsDailyLogList_2>();
        /**
         * The dialog is built when the task object is constructed, so the task has to be created
         * while the fragment has an activity.
         */
        private ProgressDialog Dialog = new ProgressDialog(getActivity());

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Dialog.show();
            // The default background is cleared and the loading layout replaces the dialog's
            // content; with cancel disabled, the user waits for the result.
            Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            Dialog.setContentView(R.layout.loading);
            Dialog.setCancelable(false);
        }

        @Override
        protected String doInBackground(Void... params) {
            // Runs on the worker thread, so CurrentDate reflects the moment the request starts.
            Date_Time();
            // UserAccessKey is appended directly to the base URL, followed by the admin, date,
            // account and database parameters.
            String Url = ServicesUrls.DailyLogList2 + ServicesUrls.UserAccessKey + "&admins_id=" + ServicesUrls.AdminsID + "&date="+CurrentDate+"&accounts_id=" + ServicesUrls.Accounts_ID + "&db=" + ServicesUrls.DB_NAME;
            Log.d("DailyLogList2 Url", "" + Url);
            Object = JSONfunctions
                    .getJSONfromURL(Url);
            try {
                // Status values: 1 parses results, -1 carries the server's error_message, and 3
                // marks a null response or a JSONException. Any other value also ends in the
                // ConnectionProblem message.
                if (Object != null) {
                    successStatus = Object.getInt("success");
                    Log.d("successStatus", "" + successStatus);
                    if (successStatus == 1) {
                        jsonArray = Object.getJSONArray("results");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            StringsDailyLogList_2 DetailsModel = new StringsDailyLogList_2();
                            JSONObject root = jsonArray.getJSONObject(i);

                            // Every key is read with getInt or getString, so one missing key
                            // throws JSONException and sets status 3; rows already added stay in
                            // rows but are never shown, because only status 1 copies them.
                            DetailsModel.sgm_daily_logs_id = root.getInt("sgm_daily_logs_id");
                            DetailsModel.daily_log_name = root.getString("daily_log_name");
                            DetailsModel.sgm_daily_log_detail_id = root.getInt("sgm_daily_log_detail_id");
                            DetailsModel.admins_id = root.getInt("admins_id");
                            DetailsModel.accounts_id = root.getInt("accounts_id");
                            DetailsModel.date_time = root.getString("date_time");
                            DetailsModel.finish = root.getString("finish");
                            DetailsModel.role = root.getString("role");
                            DetailsModel.comments = root.getString("comments");
                            DetailsModel.sgm_daily_logs_event_category_id = root.getInt("sgm_daily_logs_event_category_id");
                            DetailsModel.approved_admins_id = root.getString("approved_admins_id");
                            DetailsModel.approved_date_time = root.getString("approved_date_time");
                            DetailsModel.name = root.getString("name");
                            DetailsModel.user_access_key = root.getString("user_access_key");
                            rows.add(DetailsModel);
                        }
                    } else if (successStatus == -1) {
                        error_message = Object.getString("error_message");
                    }
                } else {
                    successStatus = 3;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                successStatus = 3;
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The dialog is dismissed before the attachment check, so it does not linger when the
            // fragment has already gone.
            Dialog.dismiss();
            // Without an activity, the toasts and adapter below cannot be built, so the result is
            // dropped.
            if (getActivity() == null) {
                return;
            }
            if (successStatus == 1) {
                // Clearing and refilling in place keeps the touch handler and adapter pointing at
                // the same list object.
                List.clear();
                List.addAll(rows);

                // Zero rows shows NoRecordsFound and drops the adapter of an earlier load.
                if (jsonArray.length() == 0) {
                    new Custom_Toast_Message().toastMessage(getActivity(), getActivity().getString(R.string.NoRecordsFound));
                    rv.setAdapter(null);
                } else {
                    // Each successful load builds a fresh adapter and layout manager;
                    // setHasFixedSize tells the RecyclerView that item changes do not change its
                    // own size.
                    LogListAdapter_2 adapter = new LogListAdapter_2(getActivity(), List);
                    rv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                    rv.setItemAnimator(new DefaultItemAnimator());
                    rv.setAdapter(adapter);
                    rv.setHasFixedSize(true);
                }
            } else if (successStatus == -1) {
                new Custom_Toast_Message().toastMessage(getActivity(), error_message);
            } else {
                new Custom_Toast_Message().toastMessage(getActivity(), getActivity().getString(R.string.ConnectionProblem));
            }
        }
    }

    /**
     * Asks the server how many logs this admin already has, then either reloads the list or opens
     * an empty form.
     */
    class DailyCount extends AsyncTask<Void, Integer, String> {
        JSONObject jsonObject;
        String message = "";
        int successStatus, count;
        private ProgressDialog Dialog = new ProgressDialog(getActivity());

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Dialog.show();
            Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            Dialog.setContentView(R.layout.loading);
            Dialog.setCancelable(false);
        }

        @Override
        protected String doInBackground(Void... params) {
            String Url = ServicesUrls.DailyCount + ServicesUrls.UserAccessKey + "&admins_id=" + ServicesUrls.AdminsID + "&account_id=" + ServicesUrls.Accounts_ID + "&db=" + ServicesUrls.DB_NAME;
            Log.d("DailyCount Url", "" + Url);
            jsonObject = JSONfunctions.getJSONfromURL(Url);
            // Logs the whole response object, or "null" when nothing was returned.
            Log.d("Response", "" + jsonObject);

            try {

                if (jsonObject != null) {
                    // Only status 1 reads count; any other status leaves onPostExecute with
                    // nothing to do, so no toast or navigation follows.
                    successStatus = jsonObject.getInt("success");
                    if (successStatus == 1) {
                        JSONObject jsonObject1 = jsonObject.getJSONObject("results");
                        count = jsonObject1.getInt("count");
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
                // For example, a count of 2 shows the CountStatus message and reloads the list
                // instead of opening a new form.
                if (count >= 1) {
                    new Custom_Toast_Message().toastMessage(getActivity(), getActivity().getString(R.string.CountStatus));
                    try {
                        new DailyLogList().execute();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // NEW mode fills the same keys as EDIT with empty strings and 0, so
                    // DailyLogNewFragment_3 always finds every argument.
                    Bundle bundle = new Bundle();
                    DailyLogNewFragment_3 mfragment = new DailyLogNewFragment_3();
                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    transaction.replace(R.id.frame_container, mfragment);
                    bundle.putString("NEWorEDIT", "NEW");
                    bundle.putString("DailyLogName", "");
                    bundle.putString("name", "");
                    bundle.putString("sgm_daily_log_detail_id", "");
                    bundle.putString("sgm_daily_logs_id", "");
                    bundle.putString("finish", "");
                    bundle.putInt("approve_admins_id", 0);
                    mfragment.setArguments(bundle);
                    // The NEW form replaces this list in frame_container.
                    transaction.commit();
                }
            }


        }
    }
}
