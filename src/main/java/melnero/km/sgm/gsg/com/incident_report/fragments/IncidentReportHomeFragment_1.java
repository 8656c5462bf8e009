/*
 * Lists client accounts for incident reports and opens one account's incident list when a row is
 * tapped. onCreateView inflates the layout and calls Deceleration, which sets the shared header in
 * MainActivity_3, starts the IncidentReportHomeList task and attaches the touch listener. Both the
 * header back button and the hardware back key start HomeActivity_2 and finish the current
 * activity. The task clears the shared List, fetches JSON from a URL built from static
 * ServicesUrls fields, and fills List on a background thread. On the UI thread it then binds List
 * through DailyLogHomeListAdapter_1 or shows a toast. A tap copies the chosen row's account id and
 * client details into static fields before replacing the frame container with
 * IncidentReportListFragment_2.
 */
package melnero.km.sgm.gsg.com.incident_report.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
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

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import melnero.km.sgm.gsg.com.HomeActivity_2;
import melnero.km.sgm.gsg.com.MainActivity_3;
import melnero.km.sgm.gsg.com.R;
import melnero.km.sgm.gsg.com.dailylog.adapter.DailyLogHomeListAdapter_1;
import melnero.km.sgm.gsg.com.dailylog.model.StringsHomeList_1;
import melnero.km.sgm.gsg.com.services.Custom_Toast_Message;
import melnero.km.sgm.gsg.com.services.JSONfunctions;
import melnero.km.sgm.gsg.com.services.ServicesUrls;

public class IncidentReportHomeFragment_1 extends Fragment {

    View rootView;

    /**
     * Filled by the background task and read by the adapter and the tap handler. Adapter positions
     * from rv index it directly, so its order must match the bound adapter.
     */
    ArrayList<StringsHomeList_1> List = new ArrayList<StringsHomeList_1>();
    int RecyclerViewItemPosition;
    RecyclerView rv ;


    RecyclerView.LayoutManager RecyclerViewLayoutManager;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.dailylog_home, container, false);
        Deceleration();

        // MainActivity_3.back is a static view; setting a click listener replaces any listener an
        // earlier fragment attached to it.
        MainActivity_3.back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                Intent nextActivity = new Intent(getActivity(), HomeActivity_2.class);
                startActivity(nextActivity);
                getActivity().finish();
            }
        });

        //so that the fragment can catch back button click event

        rootView.setFocusableInTouchMode(true);
        // The root must hold focus for key events to reach the OnKeyListener set below.
        rootView.requestFocus();
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting only on ACTION_DOWN keeps the matching ACTION_UP from launching the
                // activity a second time. Returning true consumes the back press, so the default
                // back handling does not also run.
                if(event.getAction()==KeyEvent.ACTION_DOWN){
                    if(keyCode==KeyEvent.KEYCODE_BACK){
                        Intent nextActivity = new Intent(getActivity(), HomeActivity_2.class);
                        startActivity(nextActivity);
                        getActivity().finish();
                        return true;
                    }
                }
                return false;

            }
        });

        return rootView;

    }

    void Deceleration(){

        MainActivity_3.title.setText(R.string.IncidentReport);
        MainActivity_3.add_imv.setVisibility(View.GONE);
        MainActivity_3.HeaderLogo.setImageResource(R.drawable.m_incidentreport);
        MainActivity_3.root.setBackgroundColor(getResources().getColor(R.color.windowBackground));
        LinearLayout lnrDetail =(LinearLayout) rootView.findViewById(R.id.belowHeader);
        lnrDetail.setVisibility(View.GONE);


        rv=(RecyclerView)rootView.findViewById(R.id.recyclerViewAppList);

        try {

            // execute returns at once, so ItemClick attaches the listener before any data arrives.
            // Taps before the adapter is set find no child and do nothing.
            new IncidentReportHomeList().execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
        ItemClick();
    }

    public void ItemClick(){
        rv.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            // The detector reports true only for a single tap-up, so drags and scroll gestures do
            // not open an account.
            GestureDetector gestureDetector = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {
                @Override public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }
            });

            @Override public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

                rootView = rv.findChildViewUnder(e.getX(), e.getY());
                // findChildViewUnder returns null over empty space below the last row, so those
                // touches are ignored.
                if(rootView != null && gestureDetector.onTouchEvent(e)) {
                    RecyclerViewItemPosition = rv.getChildAdapterPosition(rootView);

                    StringsHomeList_1 DetailsDataModels = List.get(RecyclerViewItemPosition);

                    // The static fields are set before the transaction is committed, so they
                    // already hold the tapped row's values when the new fragment is created.
                    ServicesUrls.Accounts_ID = DetailsDataModels.accounts_id;
                    Log.d("\n","============ Accounts_ID  ================");
                    Log.d("Accounts_ID",ServicesUrls.Accounts_ID+"\n");
                    MainActivity_3.ClientName = DetailsDataModels.client_name;
                    MainActivity_3.PhoneNumber = DetailsDataModels.phone;
                    MainActivity_3.ImagePath = DetailsDataModels.path_image_client;
                    IncidentReportListFragment_2 fragment = new IncidentReportListFragment_2();
                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    transaction.replace(R.id.frame_container, fragment);
                    transaction.commit();
                }
                // Returning false even after a tap lets the RecyclerView keep handling the touch
                // stream, so scrolling still works.
                return false;
            }

            @Override public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            }

            @Override public void onRequestDisallowInterceptTouchEvent (boolean disallowIntercept) {

            }
        });
    }

    class IncidentReportHomeList extends AsyncTask<Void, Integer, String> {
        int successStatus;
        String error_message="";
        JSONObject jsonObject;
        /**
         * The dialog is built when the task object is constructed, using getActivity(), so the
         * task has to be created while the fragment is attached.
         */
        private ProgressDialog Dialog = new ProgressDialog(getActivity());


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The dialog's content is replaced with the loading layout on a transparent window,
            // and it cannot be cancelled, so it stays until onPostExecute dismisses it.
            Dialog.show();
            Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            Dialog.setContentView(R.layout.loading);
            Dialog.setCancelable(false);

        }


        @Override
        protected String doInBackground(Void... params) {
            List.clear();
            // Query parameters are appended in a fixed order. For example, admins id 4 and
            // database name D give the base URL, the access key, then
            // "&admins_id=4&incident_report=1&db=D".
            String Url = ServicesUrls.IncidentReportHome
                    +ServicesUrls.UserAccessKey
                    +"&admins_id="+ServicesUrls.AdminsID
                    +"&incident_report=1"
                    +"&db="+ServicesUrls.DB_NAME;



            jsonObject = JSONfunctions
                    .getJSONfromURL(Url);
            Log.d("IncidentReportHome Url",""+Url);
            try {

                if (jsonObject !=null) {
                    // The status decides the outcome. 1 parses the rows, -1 reads the server's
                    // error message, and a null response or a JSON failure becomes 3. Any other
                    // server value, such as 0, also ends in the connection-problem toast.
                    successStatus = jsonObject.getInt("success");
                    Log.d("successStatus",""+successStatus);

                    if (successStatus == 1) {
                        JSONArray jsonarray = jsonObject.getJSONArray("results");
                        for (int i = 0; i < jsonarray.length(); i++) {
                            StringsHomeList_1 Strings = new StringsHomeList_1();
                            // jsonObject is reused for each array element, so after the loop it no
                            // longer holds the top-level response.
                            jsonObject = jsonarray.getJSONObject(i);
                            Strings.accounts_id=jsonObject.getString("accounts_id");
                            Strings.client_name=jsonObject.getString("client_name");
                            Strings.phone=jsonObject.getString("phone");
                            Strings.admins_id=jsonObject.getString("admins_id");
                            // The daily-log model is reused here, with the incident count stored
                            // in its count_daily_logs field.
                            Strings.count_daily_logs=jsonObject.getString("count_incident_reports");
                            Strings.path_image_client=jsonObject.getString("path_image_client");
                            // If a later element lacks a key, the JSONException ends the loop and
                            // the catch turns the status to 3, so the rows so far are not shown.
                            List.add(Strings);

                        }
                    }
                    else if (successStatus == -1) {
                        error_message = jsonObject.getString("error_message");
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


        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            Dialog.dismiss();
            // The dialog is dismissed before this check. If the fragment has been detached,
            // getActivity() is null and the method returns without touching views or showing a
            // toast.
            if (getActivity() == null) {
                return;
            }
            if (successStatus == 1) {

                DailyLogHomeListAdapter_1 adapter = new
                        DailyLogHomeListAdapter_1(getActivity(), List);

                // A vertical, non-reversed LinearLayoutManager, a new adapter and the animator are
                // set on every successful load, so a reload rebinds from scratch.
                rv.setLayoutManager(new LinearLayoutManager(getActivity(),  LinearLayoutManager.VERTICAL, false));
                rv.setItemAnimator(new DefaultItemAnimator());
                rv.setAdapter(adapter);
                rv.setHasFixedSize(true);
            } else if (successStatus == -1) {
                new Custom_Toast_Message().toastMessage(getActivity(), error_message);
            } else {
                new Custom_Toast_Message().toastMessage(getActivity(),
                        getActivity().getString(R.string.ConnectionProblem));
            }

        }
    }



}
