/*
 * Shows the clients that have daily logs. On view creation it sets the shared header views held
 * statically in MainActivity_3. It then starts an AsyncTask, which fetches the clients from a URL
 * built from ServicesUrls values, fills this fragment's list, and on success attaches a
 * DailyLogHomeListAdapter_1 over that same list. Tapping a row stores the client's account id in
 * ServicesUrls and the client's name, phone and image path in MainActivity_3 statics, then swaps
 * DailyLogListFragment_2 into frame_container. The header back view and the hardware back key both
 * start HomeActivity_2 and finish the current activity.
 */
package melnero.km.sgm.gsg.com.dailylog.fragments;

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
import melnero.km.sgm.gsg.com.dailylog.adapter.DailyLogHomeListAdapter_1;
import melnero.km.sgm.gsg.com.dailylog.model.StringsHomeList_1;
import melnero.km.sgm.gsg.com.services.Custom_Toast_Message;
import melnero.km.sgm.gsg.com.services.JSONfunctions;
import melnero.km.sgm.gsg.com.services.ServicesUrls;

public class DailyLogHomeFragment_1 extends Fragment {

    View rootView;

    RecyclerView rv;
    RecyclerView.LayoutManager RecyclerViewLayoutManager;
    int RecyclerViewItemPosition;


    /**
     * The task's doInBackground clears and fills this list. The adapter is built over it only
     * after that, so row positions in the adapter index straight into it.
     */
    ArrayList<StringsHomeList_1> List = new ArrayList<StringsHomeList_1>();


    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.dailylog_home, container, false);

        // This must run after rootView is inflated, since it finds the RecyclerView and
        // belowHeader inside it.
        Deceleration();


        // back is a static view shared through MainActivity_3. Each time this view is created, its
        // listener is replaced.
        MainActivity_3.back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(getActivity(), HomeActivity_2.class);
                startActivity(intent);
                getActivity().finish();
            }
        });

        // The root must hold focus, or its key listener never receives the back key.
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Only the down event of back is consumed. Other keys, and back's up event,
                    // return false and go on to normal handling.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {

                        Intent intent = new Intent(getActivity(), HomeActivity_2.class);
                        startActivity(intent);
                        getActivity().finish();

                        return true;
                    }
                }
                return false;
            }
        });

        return rootView;
    }

    void Deceleration() {

        MainActivity_3.title.setText("Daily Logs - Clients");
        MainActivity_3.add_imv.setVisibility(View.GONE);
        MainActivity_3.HeaderLogo.setImageResource(R.drawable.m_daily_log);
        MainActivity_3.root.setBackgroundColor(getResources().getColor(R.color.windowBackground));

        LinearLayout belowHeader = (LinearLayout) rootView.findViewById(R.id.belowHeader);
        belowHeader.setVisibility(View.GONE);

        rv = (RecyclerView) rootView.findViewById(R.id.recyclerViewAppList);

        // The touch listener goes on before any adapter exists. Taps made before the data arrives
        // find no child view and do nothing.
        ItemClick();


        try {
            // Only errors thrown while starting the task are caught here. Failures inside the task
            // are reported through successStatus.
            new DailyLogHomeList().execute();
        } catch (Exception e) {

            e.printStackTrace();
        }


    }

    public void ItemClick() {


        rv.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {

            // The detector reports true only for a single tap-up. The row is therefore opened on a
            // tap, not on the down event or during a scroll.
            GestureDetector gestureDetector = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {

                @Override
                public boolean onSingleTapUp(MotionEvent motionEvent) {

                    return true;
                }

            });

            @Override
            public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {

                rootView = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());

                // findChildViewUnder returns null when the touch lands outside every row, and that
                // skips the tap handling.
                if (rootView != null && gestureDetector.onTouchEvent(motionEvent)) {

                    // This adapter position indexes List directly, because the adapter was built
                    // on that same list.
                    RecyclerViewItemPosition = recyclerView.getChildAdapterPosition(rootView);

                    final StringsHomeList_1 DetailsModel = List.get(RecyclerViewItemPosition);


                    // The selected client is handed on through static fields, not through fragment
                    // arguments.
                    ServicesUrls.Accounts_ID = DetailsModel.accounts_id;
                    Log.d("\n", "============ Accounts_ID  ================");
                    Log.d("Accounts_ID", ServicesUrls.Accounts_ID + "\n");


                    MainActivity_3.ClientName = DetailsModel.client_name;
                    MainActivity_3.PhoneNumber = DetailsModel.phone;
                    MainActivity_3.ImagePath = DetailsModel.path_image_client;


                    DailyLogListFragment_2 DailyLogList = new DailyLogListFragment_2();

                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    // replace removes this fragment from frame_container. commit schedules the
                    // change rather than running it at once.
                    transaction.replace(R.id.frame_container, DailyLogList);
                    transaction.commit();


                }

                // Returning false even after a tap leaves normal RecyclerView touch handling, such
                // as scrolling, in place.
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {


            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean b) {

            }
        });

    }

    /**
     * Loads the client list. successStatus is 1 on success, -1 when the server sends an error
     * message, and 3 when there is no response or it fails to parse. Any other value shows the
     * connection-problem toast.
     */
    class DailyLogHomeList extends AsyncTask<Void, Integer, String> {

        /**
         * The dialog is built when the task object is created, so the fragment must already be
         * attached to an activity by then.
         */
        private ProgressDialog Dialog = new ProgressDialog(getActivity());
        int successStatus;
        JSONObject jsonObject;
        String error_message = "";


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Dialog.show();
            Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            Dialog.setContentView(R.layout.loading);
            // Because the dialog cannot be cancelled, it stays up until onPostExecute dismisses
            // it.
            Dialog.setCancelable(false);
        }

        @Override
        protected String doInBackground(Void... arg0) {

            // Clearing first drops the rows of an earlier load, even if this fetch then fails.
            List.clear();

            // The parts are joined without encoding. With an access key "k", admin "7" and db "d",
            // the URL ends "k&admins_id=7&db=d".
            String Url = ServicesUrls.DailyLogHomeList1 + ServicesUrls.UserAccessKey + "&admins_id=" + ServicesUrls.AdminsID + "&db=" + ServicesUrls.DB_NAME;


            jsonObject = JSONfunctions.getJSONfromURL(Url);

            Log.d("DailyLogHomeList1 Url", "" + Url);

            try {

                if (jsonObject != null) {

                    successStatus = jsonObject.getInt("success");

                    Log.d("successStatus", "" + successStatus);

                    if (successStatus == 1) {

                        JSONArray jsonArray = jsonObject.getJSONArray("results");

                        for (int i = 0; i < jsonArray.length(); i++) {

                            StringsHomeList_1 DetailsModel = new StringsHomeList_1();

                            // jsonObject is reused for each row. The top-level response is no
                            // longer needed once results has been read.
                            jsonObject = jsonArray.getJSONObject(i);

                            // getString throws JSONException when a key is absent, and the catch
                            // below then sets successStatus to 3.
                            DetailsModel.accounts_id = jsonObject.getString("accounts_id");
                            DetailsModel.client_name = jsonObject.getString("client_name");
                            DetailsModel.phone = jsonObject.getString("phone");
                            DetailsModel.admins_id = jsonObject.getString("admins_id");
                            DetailsModel.count_daily_logs = jsonObject.getString("count_daily_logs");
                            DetailsModel.path_image_client = jsonObject.getString("path_image_client");


                            List.add(DetailsModel);

                        }

                    } else if (successStatus == -1) {

                        // error_message is set only for -1. Any other status code leaves it empty
                        // and ends with the connection-problem toast.
                        error_message = jsonObject.getString("error_message");

                    }
                } else {
                    // A null response, such as one from a failed request, is treated like a parse
                    // failure.
                    successStatus = 3;
                }

            } catch (JSONException e) {
                // A JSONException part-way is no success, so a part of the list is not shown as all.
                e.printStackTrace();
                successStatus = 3;
            }

            return null;
        }


        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(result);

            // The dialog is dismissed before the attachment check, so it is closed even when the
            // fragment has left its activity. The early return avoids using a null activity below.
            Dialog.dismiss();
            if (getActivity() == null) {
                return;
            }

            if (successStatus == 1) {


                DailyLogHomeListAdapter_1 adapter = new DailyLogHomeListAdapter_1(getActivity(), List);


                // A new layout manager and adapter are set on every successful load, and each one
                // reads the refilled List.
                rv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                rv.setItemAnimator(new DefaultItemAnimator());
                rv.setAdapter(adapter);
                rv.setHasFixedSize(true);


            } else if (successStatus == -1) {

                // The server's own error text is shown as it is, and the list is left as it was.
                new Custom_Toast_Message().toastMessage(getActivity(), error_message);

            } else {

                new Custom_Toast_Message().toastMessage(getActivity(), getActivity().getString(R.string.ConnectionProblem));
            }

        }

    }

}
