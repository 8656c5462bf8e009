/*
 * Shows an editable profile form and sends the changes to the server. onCreateView inflates the
 * layout and then calls Deceleration. That method sets the shared header views on MainActivity_3,
 * fills the fields from MyprofileFragment's static strings, and wires up Save. Save checks that
 * all five inputs are filled and the email is valid, then starts UpdateProfile_Request. The
 * request posts the form through ConnectionClass, and onPostExecute acts on the response's success
 * value. The header back button and the hardware back key both replace this screen with
 * MyprofileFragment.
 */
package melnero.km.sgm.gsg.com.myprofile;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import melnero.km.sgm.gsg.com.HomeActivity_2;
import melnero.km.sgm.gsg.com.MainActivity_3;
import melnero.km.sgm.gsg.com.R;
import melnero.km.sgm.gsg.com.services.ConnectionClass;
import melnero.km.sgm.gsg.com.services.Custom_Toast_Message;
import melnero.km.sgm.gsg.com.services.ServicesUrls;

public class MyProfile_EditFragment extends Fragment {
    /**
     * Assigned in onCreateView before Deceleration runs, because every findViewById there searches
     * inside it.
     */
    View rootView;

    TextView P_TV1, P_TV2, P_TV3, P_TV4, P_TV5, ProfileName;
    EditText P_FirstName, P_MiddleName, P_LastName, P_Email, P_Phone;
    Button P_Save;
    /**
     * The trimmed inputs captured on each Save click. doInBackground reads them on the worker
     * thread.
     */
    String ProfileName_St = "", P_FirstName_St = "", P_MiddleName_St = "", P_LastName_St = "", P_Email_St = "", P_Phone_St = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.my_profile__edit,
                container, false);

        Deceleration();

        // back is a static view shared through MainActivity_3. setOnClickListener replaces any
        // earlier listener, so the fragment that created its view most recently controls it.
        MainActivity_3.back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = new MyprofileFragment();
                FragmentTransaction fragmentTransaction = getFragmentManager()
                        .beginTransaction();
                // No addToBackStack call is made, so this replacement cannot be undone with the
                // system back stack.
                fragmentTransaction.replace(R.id.frame_container, fragment);
                fragmentTransaction.commit();
            }
        });
        // The view must be focusable and hold focus to receive key events. Without this, the back
        // key would go straight to the activity.
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // A back press sends both ACTION_DOWN and ACTION_UP. Acting only on ACTION_DOWN
                // makes the fragment replacement happen once.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        Fragment fragment = new MyprofileFragment();
                        FragmentTransaction fragmentTransaction = getFragmentManager()
                                .beginTransaction();
                        fragmentTransaction.replace(R.id.frame_container, fragment);
                        fragmentTransaction.commit();
                        // Returning true consumes the back key, so the activity does not also
                        // handle it. Other keys fall through by returning false.
                        return true;
                    }
                }
                return false;
            }
        });
        return rootView;
    }

    void Deceleration() {
        MainActivity_3.title.setText("My Profile");
        MainActivity_3.HeaderLogo.setImageResource(R.drawable.m_my_profile2);
        MainActivity_3.add_imv.setVisibility(View.GONE);
        // The font is loaded from the assets folder again on each call. If the asset is missing,
        // createFromAsset throws.
        Typeface custom_typeface = Typeface.createFromAsset(getActivity().getAssets(), "Sansation_Regular_0.ttf");
        P_TV1 = (TextView) rootView.findViewById(R.id.P_TV1);
        P_TV2 = (TextView) rootView.findViewById(R.id.P_TV2);
        P_TV3 = (TextView) rootView.findViewById(R.id.P_TV3);
        P_TV4 = (TextView) rootView.findViewById(R.id.P_TV4);
        P_TV5 = (TextView) rootView.findViewById(R.id.P_TV5);
        ProfileName = (TextView) rootView.findViewById(R.id.ProfileName);
        P_FirstName = (EditText) rootView.findViewById(R.id.P_FirstName);
        P_MiddleName = (EditText) rootView.findViewById(R.id.P_MiddleName);
        P_LastName = (EditText) rootView.findViewById(R.id.P_LastName);
        P_Email = (EditText) rootView.findViewById(R.id.P_Email);
        P_Phone = (EditText) rootView.findViewById(R.id.P_Phone);

        P_TV1.setTypeface(custom_typeface);
        P_TV2.setTypeface(custom_typeface);
        P_TV3.setTypeface(custom_typeface);
        P_TV4.setTypeface(custom_typeface);
        P_TV5.setTypeface(custom_typeface);
        ProfileName.setTypeface(custom_typeface);
        P_FirstName.setTypeface(custom_typeface);
        P_MiddleName.setTypeface(custom_typeface);
        P_LastName.setTypeface(custom_typeface);
        P_Email.setTypeface(custom_typeface);
        P_Phone.setTypeface(custom_typeface);

        // The fields show whatever values MyprofileFragment's static strings hold at this moment.
        ProfileName.setText(MyprofileFragment.ProfileName_St);
        P_FirstName.setText(MyprofileFragment.P_FirstName_St);
        P_MiddleName.setText(MyprofileFragment.P_MiddleName_St);
        P_LastName.setText(MyprofileFragment.P_LastName_St);
        P_Email.setText(MyprofileFragment.P_Email_St);
        P_Phone.setText(MyprofileFragment.P_Phone_St);
        P_Save = (Button) rootView.findViewById(R.id.P_Save);
        P_Save.setTypeface(custom_typeface);
        P_Save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                P_FirstName_St = P_FirstName.getText().toString().trim();
                P_MiddleName_St = P_MiddleName.getText().toString().trim();
                P_LastName_St = P_LastName.getText().toString().trim();
                P_Email_St = P_Email.getText().toString().trim();
                P_Phone_St = P_Phone.getText().toString().trim();
                // Because each input is trimmed, a field that contains only spaces counts as
                // empty.
                if(!P_FirstName_St.isEmpty() && !P_MiddleName_St.isEmpty() && !P_LastName_St.isEmpty() && !P_Email_St.isEmpty() && !P_Phone_St.isEmpty()) {
                    // A request is sent only when isEmailInvalid returns false.
                    if(!P_Email_St.isEmpty() && !MainActivity_3.isEmailInvalid(P_Email_St)){
                        try {
                            // An AsyncTask can execute only once, so each valid click creates a
                            // new task.
                            new UpdateProfile_Request().execute();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        new Custom_Toast_Message().toastMessage(getActivity(), "Please enter valid email");
                    }
                } else {
                    new Custom_Toast_Message().toastMessage(getActivity(), "All fields are mandatory");
                }
            }
        });
    }

    class UpdateProfile_Request extends AsyncTask<Void, Integer, String> {
        /**
         * Created with the activity when the task is constructed on the UI thread, which is before
         * execute runs.
         */
        private ProgressDialog Dialog = new ProgressDialog(getActivity());
        String resString, message = "", Error = "";
        JSONObject jsonObject;
        /**
         * The starting value 3 means neither success (1) nor failure (0). onPostExecute shows the
         * connection message for it and for any other value.
         */
        int successStatus = 3;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is shown first. ProgressDialog builds its own layout when it is first
            // shown, so the later setContentView replaces that layout with the loading view.
            // setCancelable(false) stops the back key from closing the dialog.
            Dialog.show();
            Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            Dialog.setContentView(R.layout.loading);
            Dialog.setCancelable(false);
        }

        @Override
        protected String doInBackground(Void... params) {
            List<NameValuePair> pairs = new ArrayList<NameValuePair>();
            // v, module and action are fixed. The id, key and database come from the static values
            // in ServicesUrls.
            pairs.add(new BasicNameValuePair("v", "1.0"));
            pairs.add(new BasicNameValuePair("module", "9"));
            pairs.add(new BasicNameValuePair("action", "2"));
            pairs.add(new BasicNameValuePair("admins_id", "" + ServicesUrls.AdminsID));
            pairs.add(new BasicNameValuePair("user_access_key", "" + ServicesUrls.UserAccessKey));
            pairs.add(new BasicNameValuePair("db", "" + ServicesUrls.DB_NAME));
            pairs.add(new BasicNameValuePair("firstname", P_FirstName_St));
            pairs.add(new BasicNameValuePair("middlename", P_MiddleName_St));
            pairs.add(new BasicNameValuePair("lastname", P_LastName_St));
            pairs.add(new BasicNameValuePair("email", P_Email_St));
            pairs.add(new BasicNameValuePair("phone_number", P_Phone_St));
            // A blocking network call, which is allowed here because doInBackground runs on a
            // worker thread.
            resString = ConnectionClass.getConnection(ServicesUrls.UpdateMyProfile, pairs);
            try {
                // If parsing fails before "success" is read, successStatus keeps its initial 3.
                // onPostExecute then shows the connection-problem string.
                jsonObject = new JSONObject(resString);
                if (jsonObject != null) {
                    // org.json converts numeric strings, so {"success":"1"} also gives 1.
                    successStatus = jsonObject.getInt("success");
                    // optString returns "" when the key is missing, so message is never null.
                    message = jsonObject.optString("success_message");
                    // error_message is read only for status 0. success_message may be missing
                    // from a failure.
                    if (successStatus == 0)
                        Error = jsonObject.getString("error_message");
                } else {
                    successStatus = 3;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The result is carried in the task's fields, not in the return value.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The dialog is dismissed before the activity check, so it is closed on every path.
            Dialog.dismiss();
            // The fragment may already be detached when the response arrives. In that case no
            // toast or navigation happens.
            if (getActivity() == null) {
                return;
            }
            if (successStatus == 1) {
                new Custom_Toast_Message().toastMessage(getActivity(), message);
                Intent i = new Intent(getActivity(), HomeActivity_2.class);
                startActivity(i);
                // Finishing the host activity removes the edit screen, so pressing back from
                // HomeActivity_2 does not return to this form.
                getActivity().finish();
            } else if (successStatus == 0) {
                new Custom_Toast_Message().toastMessage(getActivity(), Error);
            } else {
                // Covers the initial status 3 after a parse or connection failure, and any status
                // other than 0 or 1.
                new Custom_Toast_Message().toastMessage(getActivity(), getActivity().getString(R.string.ConnectionProblem));
            }
        }
    }
}
