/*
 * Shows one guard's inspection list. It fills the activity's shared header and the client name,
 * phone and branch lines from static fields of MainActivity_3, then runs the GuardList task. That
 * task fetches JSON from the inspection-list service on a worker thread and parses each result
 * into the List field. On the main thread it hands the list to a RecyclerView adapter or shows a
 * toast. The header back button and the hardware back key both replace this fragment with
 * GuardInspectionHomeFragment_1, and the add button replaces it with GuardNewFragment_3.
 */
package melnero.km.sgm.gsg.com.guard_inspection.fragments;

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
import android.view.KeyEvent;
import android.view.LayoutInflater;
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
import melnero.km.sgm.gsg.com.guard_inspection.adapter.GuardListAdapter_2;
import melnero.km.sgm.gsg.com.guard_inspection.model.StringsGuardList_2;
import melnero.km.sgm.gsg.com.services.Custom_Toast_Message;
import melnero.km.sgm.gsg.com.services.JSONfunctions;
import melnero.km.sgm.gsg.com.services.ServicesUrls;

public class GuardListFragment_2 extends Fragment {
    /**
     * Set in onCreateView before Deceleration runs, because every view lookup in Deceleration goes
     * through it.
     */
    View rootView;
    RecyclerView rv;

    RecyclerView.LayoutManager RecyclerViewLayoutManager;
    int RecyclerViewItemPosition;
    TextView title1, phone1, branch;

    /**
     * A task's doInBackground fills this on a worker thread, and GuardList.onPostExecute reads it
     * on the main thread. Each task clears it first, so a new run replaces the old rows instead of
     * appending to them.
     */
    ArrayList<StringsGuardList_2> List = new ArrayList<StringsGuardList_2>();
    /**
     * Static, so the value is shared by every instance and other classes can read it without a
     * reference to this fragment.
     */
    public static String sgm_guard_inspection_id = "";
    /**
     * Held as a string, not a boolean. ItemClick sets it to "no" just before opening
     * GuardNewFragment_3, and because it is static it outlives this fragment.
     */
    public static String Edit_Click = "no";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.dailylog_home, container, false);
        // Must run right after inflation: it assigns title1, phone1 and branch, which the next
        // lines use, and it starts the list download.
        Deceleration();
        title1.setText(MainActivity_3.ClientName);
        // Format as XXX-XXX-XXXX; show the raw number if it is too short
        try {
            // For 1234567890 the three substrings are 123, 456 and 7890, shown as 123-456-7890.
            // Any digits past the tenth all land in the last group.
            phone1.setText(MainActivity_3.PhoneNumber.substring(0, 3) + "-" + MainActivity_3.PhoneNumber.substring(3, 6) + "-" + MainActivity_3.PhoneNumber.substring(6));
        } catch (Exception e) {
            e.printStackTrace();
            phone1.setText(MainActivity_3.PhoneNumber);
        }
        branch.setText(MainActivity_3.guard_inspection_name);

        // The back view belongs to the activity, so this listener replaces whatever an earlier
        // screen set on it. The transaction swaps in the home fragment without adding to the back
        // stack.
        MainActivity_3.back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = new GuardInspectionHomeFragment_1();
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.frame_container, fragment);
                fragmentTransaction.commit();
            }
        });

        // A view receives key events only while it has focus. Without these two calls the back key
        // goes to the activity, and the listener below never runs.
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key press is handled. Returning true for a back press consumes it so
                // the activity does not handle back as well, and the matching key release returns
                // false.
                if(event.getAction() == KeyEvent.ACTION_DOWN)
                {
                    if(keyCode == event.KEYCODE_BACK)
                    {
                        Fragment fragment = new GuardInspectionHomeFragment_1();
                        FragmentManager fragmentManager = getFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.replace(R.id.frame_container, fragment);
                        fragmentTransaction.commit();

                        return true;

                    }
                    else
                    {
                        return false;
                    }
                }
                return false;
            }
        });

        // This check must come after Deceleration, whose ItemClick call makes the add button
        // visible. Placed earlier, it would be overwritten. Role "1" gets no add button.
        if (ServicesUrls.UserRoles_ID.equals("1")) {
            MainActivity_3.add_imv.setVisibility(View.GONE);
        } else {
            MainActivity_3.add_imv.setVisibility(View.VISIBLE);
        }

        return rootView;
    }

    /**
     * Sets the activity's shared header (title, logo, white background), looks up this layout's
     * views and applies the Sansation font, then starts GuardList and wires the add button.
     * rootView must already be set when this runs.
     */
    void Deceleration() {
        MainActivity_3.title.setText(R.string.GuardInspection);
        MainActivity_3.HeaderLogo.setImageResource(R.drawable.m_gaurd_inspection);
        MainActivity_3.root.setBackgroundColor(getResources().getColor(R.color.whiteColor));

        rv = (RecyclerView) rootView.findViewById(R.id.recyclerViewAppList);
        rv.setBackgroundColor(getResources().getColor(R.color.windowBackground_list));

        LinearLayout belowHeader = (LinearLayout) rootView.findViewById(R.id.belowHeader);
        belowHeader.setVisibility(View.VISIBLE);

        // The font is loaded from the app's assets on every call, and createFromAsset throws if
        // the asset file is missing.
        Typeface Sansation_Regular = Typeface.createFromAsset(getActivity().getAssets(), "Sansation_Regular_0.ttf");
        title1 = (TextView) rootView.findViewById(R.id.title1);
        phone1 = (TextView) rootView.findViewById(R.id.phone1);
        branch = (TextView) rootView.findViewById(R.id.Branch1);
        branch.setVisibility(View.VISIBLE);

        title1.setTypeface(Sansation_Regular);
        phone1.setTypeface(Sansation_Regular);
        branch.setTypeface(Sansation_Regular);
        try {
            // execute() returns at once and doInBackground runs on a worker thread, so the rows
            // appear later, in onPostExecute.
            new GuardList().execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
        ItemClick();
    }

    /**
     * Replaces the add button's listener each time the view is built. It makes the button visible
     * here, and onCreateView may hide it again afterwards.
     */
    public void ItemClick() {
        MainActivity_3.add_imv.setVisibility(View.VISIBLE);
        MainActivity_3.add_imv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Edit_Click = "no";
                Fragment fragment = new GuardNewFragment_3();
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.frame_container, fragment);
                fragmentTransaction.commit();
            }
        });
    }

    /**
     * Asks the list service for a count. On success with a count of at least one it shows the
     * CountStatus toast and does nothing else. It touches List only to clear it.
     */
    class GuardListCount extends AsyncTask<Void, Integer, String> {
        int successStatus;
        /**
         * Built when the task object is created, so getActivity() is read at that moment and the
         * fragment must already be attached.
         */
        private ProgressDialog Dialog = new ProgressDialog(getActivity());
        JSONObject jsonObject;
        int count;
        String message = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Dialog.show();
            Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                    android.graphics.Color.TRANSPARENT));
            Dialog.setContentView(R.layout.loading);
            Dialog.setCancelable(false);
        }

        @Override
        protected String doInBackground(Void... params) {
            List.clear();
            String GuardListCountQuery = "&admins_id="
                    + ServicesUrls.AdminsID + "&account_id="
                    + ServicesUrls.Accounts_ID + "&db="+ServicesUrls.DB_NAME;
            String GuardListCountAPI = ServicesUrls.GuardInspectionList
                    + ServicesUrls.UserAccessKey + GuardListCountQuery;
            // The access key is masked in the log
            Log.d("DailyCount Url", ServicesUrls.GuardInspectionList + "***" + GuardListCountQuery);
            jsonObject = JSONfunctions.getJSONfromURL(GuardListCountAPI);
            Log.d("Response", jsonObject + "");
            // If parsing throws, successStatus keeps whatever was set before the throw. For
            // example, success 1 with no results object leaves count at 0, so no toast is shown.
            try {
                if (jsonObject != null) {
                    successStatus = jsonObject.getInt("success");
                    if (successStatus == 1) {
                        JSONObject object = jsonObject.getJSONObject("results");
                        count = object.getInt("count");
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
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Dialog.dismiss();
            // The dialog is dismissed before this check so it never stays on screen. The fragment
            // may have been detached during the request, and then there is no context for a toast.
            if (getActivity() == null) {
                return;
            }
            if (successStatus == 1) {
                if (count >= 1) {
                    new Custom_Toast_Message().toastMessage(getActivity(),
                            getActivity().getString(R.string.CountStatus));
                }
            }
        }
    }

    /**
     * Downloads this guard's inspections and shows them. successStatus is 1 for a parsed list, -1
     * for a server error with its own message, and 3 for no response or bad JSON. Any other server
     * value falls through to the connection-problem toast.
     */
    class GuardList extends AsyncTask<Void, Integer, String> {
        int successStatus;
        /**
         * Like the count task, it builds its dialog when the task is constructed, while the
         * fragment is attached.
         */
        private ProgressDialog Dialog = new ProgressDialog(getActivity());
        JSONArray jsonArray;
        JSONObject Object;
        String error_message = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Dialog.show();
            Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                    android.graphics.Color.TRANSPARENT));
            Dialog.setContentView(R.layout.loading);
            Dialog.setCancelable(false);
        }

        @Override
        protected String doInBackground(Void... params) {
            List.clear();
            // The inspected admin id is read from a static field of MainActivity_3 when the task
            // runs, so that field must be set before this fragment opens.
            String GuardListQuery = "&admins_id="
                    + ServicesUrls.AdminsID + "&admins_id_inspected="
                    + MainActivity_3.admins_id_guard_inspection + "&accounts_id="
                    + ServicesUrls.Accounts_ID + "&db="+ServicesUrls.DB_NAME;
            // The full URL is base, then access key, then query. The query starts with & and is
            // joined directly after the key with no separator added here.
            String GuardListAPI = ServicesUrls.GuardInspectionList
                    + ServicesUrls.UserAccessKey + GuardListQuery;
            // The access key is masked in the log
            Log.d("GuardList2 Url", ServicesUrls.GuardInspectionList + "***" + GuardListQuery);
            Object = JSONfunctions.getJSONfromURL(GuardListAPI);
            try {
                if (Object != null) {
                    // A missing "success" key throws. The catch sets successStatus to 3, and
                    // onPostExecute then shows the connection-problem message.
                    successStatus = Object.getInt("success");
                    Log.d("successStatus", successStatus + "");
                    if (successStatus == 1) {
                        jsonArray = Object.getJSONArray("results");
                        // getString throws on any missing key. The catch below then ends the loop
                        // and turns the status to 3, so a part of the list is not shown as all.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            StringsGuardList_2 listItems = new StringsGuardList_2();
                            JSONObject jobj = jsonArray.getJSONObject(i);
                            listItems.sgm_guard_inspection_id = jobj
                                    .getString("sgm_guard_inspection_id");
                            listItems.guad_inspection_name = jobj.getString("guad_inspection_name");
                            listItems.date_time = jobj.getString("date_time");
                            listItems.admins_id_inspected = jobj.getString("admins_id_inspected");
                            listItems.inspector_name = jobj.getString("inspector_name");
                            listItems.general_comments = jobj.getString("general_comments");
                            listItems.approved_status = jobj.getString("approved_status");
                            List.add(listItems);
                        }
                    } else if (successStatus == -1) {
                        // A -1 reply without error_message throws, and the catch then reports it
                        // as status 3 instead.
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
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Dialog.dismiss();
            if (getActivity() == null) {
                return;
            }
            if (successStatus == 1) {
                // successStatus stays 1 only when jsonArray was read, so it is never null here.
                // An empty array shows a toast and sets no adapter.
                if (jsonArray.length() == 0) {
                    new Custom_Toast_Message().toastMessage(getActivity(),
                            getActivity().getString(R.string.NoRecordsFound));
                } else {
                    GuardListAdapter_2 adapter = new GuardListAdapter_2(getActivity(), List);
                    RecyclerView.LayoutManager mgr = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                    rv.setLayoutManager(mgr);
                    rv.setItemAnimator(new DefaultItemAnimator());
                    rv.setAdapter(adapter);
                    // setHasFixedSize(true) tells RecyclerView that item changes do not change its
                    // own size, so it can skip relaying out the whole view.
                    rv.setHasFixedSize(true);
                }
            } else if (successStatus == -1) {
                new Custom_Toast_Message().toastMessage(getActivity(),
                        error_message);
            } else {
                // Reached for status 3 and for any server status other than 1 or -1.
                new Custom_Toast_Message().toastMessage(getActivity(),
                        getActivity().getString(R.string.ConnectionProblem));
            }
        }
    }

}
