/*
 * Opens the guard inspection screen and sets the shared header views on MainActivity_3. It loads
 * the inspection list from the server in a background task and shows it in a RecyclerView. Tapping
 * a row copies that row's ids and names into static fields on ServicesUrls and MainActivity_3,
 * then replaces the frame with GuardListFragment_2. The header back button and the back key both
 * start HomeActivity_2 and finish the activity. Calls run in this order: onCreateView, then
 * Deceleration, which attaches the tap listener and starts the task, then onPostExecute, which
 * attaches the adapter. Taps only resolve to rows once loading has finished.
 */
package melnero.km.sgm.gsg.com.guard_inspection.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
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
import melnero.km.sgm.gsg.com.guard_inspection.adapter.GuardHomeListAdapter_1;
import melnero.km.sgm.gsg.com.guard_inspection.model.StringsGuardHomeList_1;
import melnero.km.sgm.gsg.com.services.Custom_Toast_Message;
import melnero.km.sgm.gsg.com.services.JSONfunctions;
import melnero.km.sgm.gsg.com.services.ServicesUrls;

public class GuardInspectionHomeFragment_1 extends Fragment {

    View rootView;

    // <editor-fold defaultstate="collapsed" desc="Recycler View">
    int RecyclerViewItemPosition;
    /**
     * The same instance goes to the adapter in onPostExecute, and the tap handler reads it by
     * adapter position.
     */
    ArrayList<StringsGuardHomeList_1> List = new ArrayList<>();
    RecyclerView.LayoutManager RecyclerViewLayoutManager;
    RecyclerView rv;
// </editor-fold>

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.dailylog_home, container, false);
        Deceleration();

        // back is a static view shared with the activity, so this fragment replaces its listener
        // each time it is created.
        MainActivity_3.back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), HomeActivity_2.class);
                startActivity(i);
                getActivity().finish();
            }
        });

        // The root view needs focus for the key listener to receive the back key. Only ACTION_DOWN
        // of back is consumed; the matching ACTION_UP returns false.
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        Intent intent = new Intent(getActivity(), HomeActivity_2.class);
                        startActivity(intent);
                        getActivity().finish();
                        return true;
                    } else {
                        return false;
                    }
                }
                return false;
            }
        });

        return rootView;
    }

    /**
     * Sets the header title, hides the add icon, and sets the logo and background. It also hides
     * belowHeader, attaches the tap listener before any data exists and starts the loading task.
     * An exception from execute is printed and the screen stays empty.
     */
    void Deceleration() {

        MainActivity_3.title.setText(R.string.GuardInspection);
        MainActivity_3.add_imv.setVisibility(View.GONE);
        MainActivity_3.HeaderLogo.setImageResource(R.drawable.m_gaurd_inspection);
        MainActivity_3.root.setBackgroundColor(getResources().getColor(R.color.windowBackground));
        LinearLayout ll_belowHeader = (LinearLayout) rootView.findViewById(R.id.belowHeader);
        ll_belowHeader.setVisibility(View.GONE);

        // <editor-fold desc="Recycler View">
        rv = (RecyclerView) rootView.findViewById(R.id.recyclerViewAppList);
        ItemClick();
        // </editor-fold>

        try {
            new GuardInspectionHomeList().execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void ItemClick() {
        rv.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            // Returns true only on a single tap-up, so scrolls and long presses don't open a row.
            GestureDetector gestureDetector = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {

                @Override
                public boolean onSingleTapUp(MotionEvent motionEvent) {

                    return true;
                }
            });

            @Override
            public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {

                // findChildViewUnder returns null when the touch falls outside every row, and then
                // nothing happens.
                rootView = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());

                if (rootView != null && gestureDetector.onTouchEvent(motionEvent)) {

                    RecyclerViewItemPosition = recyclerView.getChildAdapterPosition(rootView);

                    StringsGuardHomeList_1 model = List.get(RecyclerViewItemPosition);

                    // No Bundle goes to the next fragment, so these static fields carry the chosen
                    // account id, client name, phone, admin id and guard name.
                    ServicesUrls.Accounts_ID = model.accounts_id;
                    Log.d("\n", "============ Accounts_ID  ================");
                    Log.d("Accounts_ID", ServicesUrls.Accounts_ID + "\n");
                    MainActivity_3.ClientName = model.client_name;
                    MainActivity_3.PhoneNumber = model.phone;

                    MainActivity_3.admins_id_guard_inspection = model.admins_id;
                    MainActivity_3.guard_inspection_name = model.guard_name;

                    Fragment fragment;
                    fragment = new GuardListFragment_2();
                    FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.frame_container, fragment);
                    fragmentTransaction.commit();
                }
                // Returns false even after handling a tap, so the RecyclerView still gets the
                // event for scrolling.
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }

        });
    }

    /**
     * successStatus ends as 1 when rows were parsed and -1 when the server returned an
     * error_message. It is 3 when there was no response or the JSON was malformed, and it stays 0
     * if the task never sets it. onPostExecute shows the connection message for any value other
     * than 1 or -1.
     */
    class GuardInspectionHomeList extends AsyncTask<Void, Integer, String> {
        int successStatus;
        String error_message = "";
        JSONObject jsonObject;

        /**
         * Created together with the task object, using the activity the fragment has at that
         * moment.
         */
        private ProgressDialog Dialog = new ProgressDialog(getActivity());

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Show Progress Dialog
            Dialog.show();
            // Setting the content view after show swaps the default progress layout for
            // R.layout.loading on a transparent background.
            Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            Dialog.setContentView(R.layout.loading);
            Dialog.setCancelable(false);
        }

        @Override
        protected String doInBackground(Void... params) {
            // The list is cleared before fetching, so running the task again doesn't add duplicate
            // rows.
            List.clear();
            // The URL is built from static values: base address, access key, admins_id and
            // database name.
            String url = ServicesUrls.GuardInspectionHome + ServicesUrls.UserAccessKey + "&admins_id=" + ServicesUrls.AdminsID + "&db=" + ServicesUrls.DB_NAME;
            jsonObject = JSONfunctions.getJSONfromURL(url);

            // The access key is kept out of the log
            Log.d("GuardInspectionHome Url", ServicesUrls.GuardInspectionHome + "");

            try {
                if (jsonObject != null) {
                    // getInt throws JSONException when "success" is missing, and that lands in the
                    // catch with status 3.
                    successStatus = jsonObject.getInt("success");
                    Log.d("successStatus", successStatus + "");
                    if (successStatus == 1) {

                        JSONArray jsonArray = jsonObject.getJSONArray("results");
                        // A JSON error in any row stops the loop, and the catch turns the status
                        // to 3, so a part of the list is not shown as all.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            StringsGuardHomeList_1 model = new StringsGuardHomeList_1();
                            JSONObject jobj = jsonArray.getJSONObject(i);

                            model.accounts_id = jobj.getString("accounts_id");
                            model.guard_name = jobj.getString("guard_name");
                            model.phone = jobj.getString("phone");
                            model.admins_id = jobj.getString("admins_id");

                            model.client_name = jobj.getString("client_name");
                            model.count_inspections = jobj.getString("count_inspections");

                            List.add(model);
                        }
                    } else if (successStatus == -1) {
                        error_message = jsonObject.getString("error_message");
                    }
                } else {
                    // A null object means the request returned nothing usable, and it is reported
                    // as a connection problem.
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
            Dialog.dismiss();
            // The dialog is dismissed first. If the fragment was detached during loading,
            // getActivity is null and the method stops before touching views or showing toasts.
            if (getActivity() == null) {
                return;
            }

            if (successStatus == 1) {

                // Built only on success, so on error the RecyclerView keeps no adapter and taps
                // find no rows.
                GuardHomeListAdapter_1 adapter = new GuardHomeListAdapter_1(getActivity(), List);

                RecyclerViewLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                rv.setLayoutManager(RecyclerViewLayoutManager);

                rv.setItemAnimator(new DefaultItemAnimator());
                rv.setAdapter(adapter);
                rv.setHasFixedSize(true);

            } else if (successStatus == -1) {
                new Custom_Toast_Message().toastMessage(getActivity(), error_message);

            } else {
                // Covers status 3, status 0 and any status code the server sends other than 1 or
                // -1.
                new Custom_Toast_Message().toastMessage(getActivity(), getActivity().getString(R.string.ConnectionProblem));
            }
        }
    }


}
