/*
 * Shows one guard inspection's checklist and general comment, and sends them back to the server.
 * Deceleration reads the role and GuardListFragment_2's static edit state, then starts
 * InspectionForm. That task fills the shared List field in the background and hands the same list
 * to GuardNewAdapter_3. Pressing save runs SaveInspection, which serializes that list into JSON.
 * On success it swaps this fragment for the list fragment. Both tasks report outcomes through
 * successStatus: 1 for success, 3 when there is no reply or the JSON cannot be read, and any other
 * value shows the server's error_message.
 */
package melnero.km.sgm.gsg.com.guard_inspection.fragments;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import melnero.km.sgm.gsg.com.MainActivity_3;
import melnero.km.sgm.gsg.com.R;
import melnero.km.sgm.gsg.com.guard_inspection.adapter.GuardNewAdapter_3;
import melnero.km.sgm.gsg.com.guard_inspection.model.StringsNewGuard_3;
import melnero.km.sgm.gsg.com.services.ConnectionClass;
import melnero.km.sgm.gsg.com.services.Custom_Toast_Message;
import melnero.km.sgm.gsg.com.services.JSONfunctions;
import melnero.km.sgm.gsg.com.services.ServicesUrls;

/**
 * A guard's inspection at an account: the checklist with yes/no answers and comments, and a
 * general comment. GuardListFragment_2.Edit_Click "yes" opens the stored inspection
 * sgm_guard_inspection_id, otherwise a new one. Role "1" only reads it.
 */
public class GuardNewFragment_3 extends Fragment {

    View rootView;
    RecyclerView rv;
    EditText GeneralComment;
    Button GuardSave;
    /**
     * Filled by InspectionForm and passed to GuardNewAdapter_3. SaveInspection later reads the
     * same list back, so it sends whatever answers sit in these objects when save is pressed.
     */
    ArrayList<StringsNewGuard_3> List = new ArrayList<StringsNewGuard_3>();
    /**
     * Stays empty unless GuardListFragment_2 is in edit mode, so a new inspection sends an empty
     * sgm_guard_inspection_id to both the form request and the save request.
     */
    String inspection_id = "";
    /**
     * Computed once in Deceleration and passed to the adapter, so the checklist rows know to stay
     * read-only.
     */
    boolean isAdmin;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.guard_new, container, false);
        Deceleration();

        // The header back button and the hardware back key both return to the inspection list.
        MainActivity_3.back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BackToList();
            }
        });
        // The root view must be focusable and hold focus, or the key listener below never receives
        // the hardware back key.
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the ACTION_DOWN half of the back press is handled, so one press replaces
                // the fragment once; returning true stops the activity's own back handling.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    BackToList();
                    return true;
                }
                return false;
            }
        });
        return rootView;
    }

    /**
     * Sets up the shared header in MainActivity_3, binds the views, applies the role and edit
     * state, and then starts loading the form. The load comes last so inspection_id is already set
     * when the URL is built.
     */
    void Deceleration() {
        MainActivity_3.title.setText(R.string.GuardInspection);
        MainActivity_3.HeaderLogo.setImageResource(R.drawable.m_gaurd_inspection);
        MainActivity_3.add_imv.setVisibility(View.GONE);
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "Sansation_Regular_0.ttf");

        rv = (RecyclerView) rootView.findViewById(R.id.recyclerViewAppList);
        GeneralComment = (EditText) rootView.findViewById(R.id.GeneralComment);
        GuardSave = (Button) rootView.findViewById(R.id.GuardSave);
        GeneralComment.setTypeface(typeface);
        GuardSave.setTypeface(typeface);

        // Role "1" cannot change anything: the comment box is disabled and the save button is
        // hidden, so SaveInspection cannot be started from this screen.
        isAdmin = ServicesUrls.UserRoles_ID.equals("1");
        if (isAdmin) {
            GeneralComment.setEnabled(false);
            GuardSave.setVisibility(View.GONE);
        }
        if (GuardListFragment_2.Edit_Click.equals("yes")) {
            inspection_id = GuardListFragment_2.sgm_guard_inspection_id;
        }
        GuardSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    new SaveInspection().execute();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        try {
            new InspectionForm().execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces this fragment with a fresh GuardListFragment_2 in frame_container instead of
     * popping the back stack, so the list reloads each time.
     */
    void BackToList() {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_container, new GuardListFragment_2());
        transaction.commit();
    }

    /**
     * Loads the checklist: unanswered for a new inspection, with the stored answers and general
     * comment for an existing one.
     */
    class InspectionForm extends AsyncTask<Void, Integer, String> {
        /**
         * The dialog is built when the task object is created, which calls getActivity(), so the
         * task must be created while the fragment is attached.
         */
        private ProgressDialog Dialog = new ProgressDialog(getActivity());
        int successStatus;
        String error_message = "", general_comments = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // show() comes before setContentView so the dialog window exists when its background
            // is made transparent and its content is replaced by the loading layout. It cannot be
            // cancelled, so the user waits for the request.
            Dialog.show();
            Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            Dialog.setContentView(R.layout.loading);
            Dialog.setCancelable(false);
        }

        @Override
        protected String doInBackground(Void... params) {
            // Clears the previous rows so that running the task again does not append a second
            // copy of the checklist.
            List.clear();
            // The access key is appended directly after the base URL, so
            // ServicesUrls.GuardInspectionForm must already end with the key's parameter name.
            String url = ServicesUrls.GuardInspectionForm + ServicesUrls.UserAccessKey + "&admins_id=" + ServicesUrls.AdminsID
                    + "&sgm_guard_inspection_id=" + inspection_id + "&db=" + ServicesUrls.DB_NAME;
            Log.d("GuardInspectionForm Url", ServicesUrls.GuardInspectionForm);
            JSONObject jsonObject = JSONfunctions.getJSONfromURL(url);
            try {
                if (jsonObject != null) {
                    successStatus = jsonObject.getInt("success");
                    if (successStatus == 1) {
                        JSONObject results = jsonObject.getJSONObject("results");
                        general_comments = results.getString("general_comments");
                        JSONArray items = results.getJSONArray("items");
                        for (int i = 0; i < items.length(); i++) {
                            JSONObject item = items.getJSONObject(i);
                            List.add(new StringsNewGuard_3(item.getString("name"), item.getString("yes_no"), item.getString("comment")));
                        }
                    } else {
                        error_message = jsonObject.getString("error_message");
                    }
                } else {
                    // A null reply from JSONfunctions counts as a connection failure (status 3),
                    // the same as unparseable JSON below.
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
            // The dialog is dismissed before the attachment check, so it closes even if the user
            // has already left this screen.
            Dialog.dismiss();
            // If the fragment has been detached, the views and toasts below would have no
            // activity, so the result is dropped.
            if (getActivity() == null) {
                return;
            }
            if (successStatus == 1) {
                // JSON nulls can arrive as the literal text "null", which is shown as an empty
                // comment instead.
                GeneralComment.setText(general_comments.equals("null") ? "" : general_comments);
                rv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                rv.setAdapter(new GuardNewAdapter_3(getActivity(), List, isAdmin));
            } else if (successStatus == 3) {
                new Custom_Toast_Message().toastMessage(getActivity(), getActivity().getString(R.string.ConnectionProblem));
            } else {
                new Custom_Toast_Message().toastMessage(getActivity(), error_message);
            }
        }
    }

    /**
     * Creates the inspection, or updates the one being edited, then returns to the list.
     */
    class SaveInspection extends AsyncTask<Void, Integer, String> {
        private ProgressDialog Dialog = new ProgressDialog(getActivity());
        int successStatus;
        String message = "", error_message = "";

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
            List<NameValuePair> pairs = new ArrayList<NameValuePair>();
            JSONArray items = new JSONArray();
            try {
                // Each row becomes one object with name, yes_no and comment, the same keys
                // InspectionForm reads, so a saved inspection loads back with the same structure.
                for (StringsNewGuard_3 item : GuardNewFragment_3.this.List) {
                    items.put(new JSONObject().put("name", item.name).put("yes_no", item.yes_no).put("comment", item.comment));
                }
                pairs.add(new BasicNameValuePair("user_access_key", ServicesUrls.UserAccessKey));
                pairs.add(new BasicNameValuePair("admins_id", "" + ServicesUrls.AdminsID));
                pairs.add(new BasicNameValuePair("db", ServicesUrls.DB_NAME));
                pairs.add(new BasicNameValuePair("sgm_guard_inspection_id", inspection_id));
                pairs.add(new BasicNameValuePair("admins_id_inspected", MainActivity_3.admins_id_guard_inspection));
                pairs.add(new BasicNameValuePair("accounts_id", ServicesUrls.Accounts_ID));
                // The save time comes from the device clock at the moment of sending, formatted as
                // "yyyy-MM-dd HH:mm:ss", for example "2-digit hour:minute:second" after a 4-digit
                // year.
                pairs.add(new BasicNameValuePair("date_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime())));
                pairs.add(new BasicNameValuePair("general_comments", GeneralComment.getText().toString().trim()));
                pairs.add(new BasicNameValuePair("items", items.toString()));
                // The POST reply is parsed directly; any JSONException while building items or
                // reading the reply becomes status 3, the connection-problem toast.
                JSONObject jsonObject = new JSONObject(ConnectionClass.getConnection(ServicesUrls.GuardInspectionSave, pairs));
                successStatus = jsonObject.getInt("success");
                if (successStatus == 1) {
                    message = jsonObject.getString("message");
                } else {
                    error_message = jsonObject.getString("error_message");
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
            if (getActivity() == null) {
                return;
            }
            if (successStatus == 1) {
                new Custom_Toast_Message().toastMessage(getActivity(), message);
                // The user returns to the list only after a successful save; on failure the form
                // stays open with its answers so the user can retry.
                BackToList();
            } else if (successStatus == 3) {
                new Custom_Toast_Message().toastMessage(getActivity(), getActivity().getString(R.string.ConnectionProblem));
            } else {
                new Custom_Toast_Message().toastMessage(getActivity(), error_message);
            }
        }
    }
}
