/*
 * Shows a server-fetched list of incident reports for the current client and sends the user on to
 * other incident-report screens. onCreateView inflates the layout and calls Deceleration, which
 * binds the header views, wires row taps and the add button through ItemClick, then starts the
 * IncidentReportList task. That task fills the shared List off the UI thread and then, back on the
 * UI thread, either attaches an adapter or shows a toast. A row tap, the header back icon and the
 * hardware back key each replace the content of frame_container with another fragment. The static
 * report id and Edit_Click flag are set just before the next fragment is created, so they outlive
 * this instance.
 */
package melnero.km.sgm.gsg.com.incident_report.fragments;

import android.app.ProgressDialog;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import melnero.km.sgm.gsg.com.MainActivity_3;
import melnero.km.sgm.gsg.com.R;
import melnero.km.sgm.gsg.com.incident_report.adapter.IcidentReportListAdapter_2;
import melnero.km.sgm.gsg.com.incident_report.model.StringsIncidentReportList_2;
import melnero.km.sgm.gsg.com.services.Custom_Toast_Message;
import melnero.km.sgm.gsg.com.services.JSONfunctions;
import melnero.km.sgm.gsg.com.services.ServicesUrls;

public class IncidentReportListFragment_2 extends Fragment {

    View rootView;
    /**
     * Backing data for the adapter; each run of IncidentReportList clears and refills it, and a
     * tap indexes it by adapter position.
     */
    ArrayList<StringsIncidentReportList_2> List = new ArrayList<StringsIncidentReportList_2>();
    RecyclerView rv;
    TextView title1, phone1;
    int RecyclerViewItemPosition;
    RecyclerView.LayoutManager RecyclerViewLayoutManager;
    /**
     * Static so it can still be read after this fragment is replaced; a row tap sets it to that
     * row's id, and the add button leaves it unchanged.
     */
    public static String sgm_incident_reports_id = "";
    /**
     * Set to "yes" when a row was tapped and "no" when the add button was used, always before
     * IncidentReportNewFragment_3 is created.
     */
    public static String Edit_Click = "no";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dailylog_home, container, false);
        // Must run before the header text below, because it is what assigns title1 and phone1.
        Deceleration();
        title1.setText(MainActivity_3.ClientName);
        try {
            // Splits the number as 3-3-rest, so "1234567890" becomes "123-456-7890"; a value
            // shorter than six characters, or null, throws and the catch shows the raw value
            // instead.
            phone1.setText(MainActivity_3.PhoneNumber.substring(0, 3) + "-" + MainActivity_3.PhoneNumber.substring(3, 6) + "-" + MainActivity_3.PhoneNumber.substring(6));
        } catch (Exception e) {
            e.printStackTrace();
            phone1.setText(MainActivity_3.PhoneNumber);
        }
        /**
         * Back Icon onclick moving to home
         */
        MainActivity_3.back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                android.support.v4.app.Fragment fragment = new IncidentReportHomeFragment_1();
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.frame_container, fragment);
                fragmentTransaction.commit();
            }
        });
        /**
         * Implementing Keyboard Event for the Fragment
         */
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Reacting only to ACTION_DOWN keeps a single back press from committing the
                // replacement twice (once on down, once on up); returning true consumes the press
                // so the activity's own back handling does not run.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {

                        android.support.v4.app.Fragment fragment = new IncidentReportHomeFragment_1();
                        FragmentManager fragmentManager = getFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.replace(R.id.frame_container, fragment);
                        fragmentTransaction.commit();
                        return true;
                    }
                }
                return false;
            }
        });
        // ItemClick has already made the add icon visible, so this later check decides its final
        // state: role "1" hides it, any other role shows it.
        if (ServicesUrls.UserRoles_ID.equals("1")) {
            MainActivity_3.add_imv.setVisibility(View.GONE);
        } else {
            MainActivity_3.add_imv.setVisibility(View.VISIBLE);
        }
        return rootView;
    }

    /**
     * @function: Decelaration - sets up the header and views, then loads the list
     */
    void Deceleration() {
        MainActivity_3.title.setText(R.string.IncidentReport);
        Typeface tf = null;
        // Loads the header logo from MainActivity_3.ImagePath into the shared HeaderLogo view.
        new MainActivity_3().ImageLoad(getActivity(), MainActivity_3.ImagePath, MainActivity_3.HeaderLogo);
        MainActivity_3.root.setBackgroundColor(getResources().getColor(R.color.whiteColor));
        rv = (RecyclerView) rootView.findViewById(R.id.recyclerViewAppList);
        rv.setBackgroundColor(getResources().getColor(R.color.windowBackground_list));

        LinearLayout belowHeader = (LinearLayout) rootView.findViewById(R.id.belowHeader);
        belowHeader.setVisibility(View.VISIBLE);
        // The font is read from the app's assets and applied only to title1 and phone1.
        tf = Typeface.createFromAsset(getActivity().getAssets(), "Sansation_Regular_0.ttf");

        title1 = (TextView) rootView.findViewById(R.id.title1);
        phone1 = (TextView) rootView.findViewById(R.id.phone1);

        title1.setTypeface(tf);
        phone1.setTypeface(tf);

        TextView Branch = (TextView) rootView.findViewById(R.id.Branch1);
        Branch.setVisibility(View.GONE);
        ItemClick();
        try {
            // The task's ProgressDialog is built from getActivity() when the task object is
            // created, so this call needs the fragment to be attached.
            new IncidentReportList().execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @function:implementing ItemClick function for the incident report list
     */
    public void ItemClick() {
        rv.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            // Because onSingleTapUp returns true, the detector reports true only when a tap is
            // released, so scrolls and long presses do not open a report.
            GestureDetector gestureDetector = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }
            });

            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

                // Holds the row under the touch point in the rootView field; it is null when the
                // touch lands between or outside rows, which skips navigation.
                rootView = rv.findChildViewUnder(e.getX(), e.getY());

                if (rootView != null && gestureDetector.onTouchEvent(e)) {
                    // The adapter position can index List directly because the adapter is built on
                    // this same list.
                    RecyclerViewItemPosition = rv.getChildAdapterPosition(rootView);
                    sgm_incident_reports_id = List.get(RecyclerViewItemPosition).sgm_incident_reports_id;
                    Edit_Click = "yes";
                    android.support.v4.app.Fragment fragment = new IncidentReportNewFragment_3();
                    FragmentManager fragmentManager = getFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.frame_container, fragment);
                    fragmentTransaction.commit();

                }

                // Returning false never claims the gesture, so the RecyclerView still scrolls
                // normally.
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });

        MainActivity_3.add_imv.setVisibility(View.VISIBLE);
        MainActivity_3.add_imv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the next screen as a new entry rather than an edit.
                Edit_Click = "no";
                android.support.v4.app.Fragment fragment = new IncidentReportNewFragment_3();
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.frame_container, fragment);
                fragmentTransaction.commit();

            }
        });
    }

    /**
     * @function: fetches the incident report list from the server
     */
    class IncidentReportList extends AsyncTask<Void, Integer, String> {
        private ProgressDialog Dialog = new ProgressDialog(getActivity());
        String error_message = "";
        JSONObject Object;
        JSONArray jsonArray;
        /**
         * Written in doInBackground and read in onPostExecute; the task's fields carry all results
         * across threads.
         */
        int successStatus;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Dialog.show();
            // After show(), the window background is made transparent and its content swapped for
            // the loading layout; setCancelable(false) keeps it up until onPostExecute dismisses
            // it.
            Dialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(android.graphics.Color.TRANSPARENT));
            Dialog.setContentView(R.layout.loading);
            Dialog.setCancelable(false);

        }

        @Override
        protected String doInBackground(Void... params) {


            // Cleared first so that repeated runs do not append duplicate rows; this runs on the
            // background thread.
            List.clear();
            String url = ServicesUrls.IncidentReportList
                    + ServicesUrls.UserAccessKey + "" + "&admins_id="
                    + ServicesUrls.AdminsID +
                    "&accounts_id=" + ServicesUrls.Accounts_ID +
                    "&incident_report=1&db=" + ServicesUrls.DB_NAME;
            // the access key is left out of the log
            Log.d("IncidentReport List Url", "" + ServicesUrls.IncidentReportList);
            Object = JSONfunctions.getJSONfromURL(url);
            try {
                if (Object != null) {
                    // Status handling: 1 means parse the results, -1 means show the server's
                    // error_message, and 3 means no response or one that fails to parse. Any
                    // other value gets the connection-problem toast.
                    successStatus = Object.getInt("success");

                    Log.d("successStatus", "" + successStatus);
                    if (successStatus == 1) {
                        // The "login" object supplies one admins_id, which is copied into every
                        // row as Login_admins_id.
                        JSONObject jsonObj = Object.getJSONObject("login");
                        jsonArray = Object.getJSONArray("results");
                        // If any row lacks a key, getString throws and the catch sets status 3;
                        // rows already added stay in List but are never shown, since an adapter is
                        // only attached for status 1.
                        for (int i = 0; i < jsonArray.length(); i++) {

                            StringsIncidentReportList_2 DetailsModel = new StringsIncidentReportList_2();
                            JSONObject subObject = jsonArray.getJSONObject(i);
                            DetailsModel.setSgm_incident_reports_id(subObject.getString("sgm_incident_reports_id"));
                            DetailsModel.setIncident_report_number(subObject.getString("incident_report_number"));
                            DetailsModel.setIncident_date_time(subObject.getString("incident_date_time"));
                            DetailsModel.setAdmins_id(subObject.getString("admins_id"));
                            DetailsModel.setIs_approved(subObject.getString("is_approved"));
                            DetailsModel.setOfficer_name(subObject.getString("officer_name"));
                            DetailsModel.setDescribe_enjury(subObject.getString("describe_enjury"));
                            DetailsModel.setLogin_admins_id(jsonObj.getString("admins_id"));

                            List.add(DetailsModel);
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

            // Returns null; onPostExecute reads the task's fields instead of its argument.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The dialog is dismissed before the attachment check, so it never stays up; if the
            // fragment was detached during loading, no further UI work happens.
            Dialog.dismiss();
            if (getActivity() == null) {
                return;
            }
            if (successStatus == 1) {
                // A successful response with an empty results array shows the no-records toast and
                // leaves the RecyclerView without an adapter.
                if (jsonArray.length() == 0) {
                    new Custom_Toast_Message().toastMessage(getActivity(), getActivity().getString(R.string.NoRecordsFound));
                } else {
                    // Each successful load attaches a fresh adapter and a vertical layout manager.
                    IcidentReportListAdapter_2 adapter = new IcidentReportListAdapter_2(getActivity(), List);
                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                    rv.setLayoutManager(mLayoutManager);
                    rv.setItemAnimator(new DefaultItemAnimator());
                    rv.setAdapter(adapter);
                    rv.setHasFixedSize(true);

                }
            } else if (successStatus == -1) {
                new Custom_Toast_Message().toastMessage(getActivity(), (error_message));
            } else {
                new Custom_Toast_Message().toastMessage(getActivity(), getActivity().getString(R.string.ConnectionProblem));
            }


        }

    }
}
