/*
 * Shows the signed-in user's profile and links to its edit form. Deceleration sets the shared
 * header, binds the views and starts MyProfile_Request. That task fetches the profile in the
 * background and stores each field in public static strings. After the task finishes, the views
 * are filled from those strings. Because the strings are static, they keep the last loaded values
 * after this fragment is gone, and MyProfile_EditFragment can read them. Back from this screen
 * leaves MainActivity_3 entirely instead of moving between fragments.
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
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import melnero.km.sgm.gsg.com.HomeActivity_2;
import melnero.km.sgm.gsg.com.MainActivity_3;
import melnero.km.sgm.gsg.com.R;
import melnero.km.sgm.gsg.com.services.Custom_Toast_Message;
import melnero.km.sgm.gsg.com.services.JSONfunctions;
import melnero.km.sgm.gsg.com.services.ServicesUrls;

/**
 * Shows the signed-in user's profile, loaded from the server into the static strings that
 * MyProfile_EditFragment prefills from. Edit opens that form.
 */
public class MyprofileFragment extends Fragment {
    /**
     * Written only by MyProfile_Request on success, so before the first successful load they stay
     * empty. After a failed load, they keep the previous values.
     */
    public static String ProfileName_St = "", P_FirstName_St = "", P_MiddleName_St = "",
            P_LastName_St = "", P_Email_St = "", P_Phone_St = "";

    View rootView;
    TextView ProfileName, P_FirstName, P_MiddleName, P_LastName, P_Email, P_Phone;
    Button P_Edit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.my_profile, container, false);
        Deceleration();

        // The header back button and the hardware back key both return to HomeActivity_2.
        MainActivity_3.back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new HomeActivity_2 is started and the host activity is finished, so back does
                // not return to this screen.
                startActivity(new Intent(getActivity(), HomeActivity_2.class));
                getActivity().finish();
            }
        });
        // The root view needs focus in touch mode for its key listener to receive the hardware
        // back key.
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    startActivity(new Intent(getActivity(), HomeActivity_2.class));
                    getActivity().finish();
                    return true;
                }
                return false;
            }
        });
        return rootView;
    }

    void Deceleration() {
        // The title is set from literal text here, while other screens use a string resource.
        MainActivity_3.title.setText("My Profile");
        MainActivity_3.HeaderLogo.setImageResource(R.drawable.m_my_profile2);
        MainActivity_3.add_imv.setVisibility(View.GONE);
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "Sansation_Regular_0.ttf");
        ProfileName = (TextView) rootView.findViewById(R.id.ProfileName);
        P_FirstName = (TextView) rootView.findViewById(R.id.P_FirstName);
        P_MiddleName = (TextView) rootView.findViewById(R.id.P_MiddleName);
        P_LastName = (TextView) rootView.findViewById(R.id.P_LastName);
        P_Email = (TextView) rootView.findViewById(R.id.P_Email);
        P_Phone = (TextView) rootView.findViewById(R.id.P_Phone);
        P_Edit = (Button) rootView.findViewById(R.id.P_Edit);
        // EditText and Button views can share one TextView array because both extend TextView.
        for (TextView view : new TextView[]{ProfileName, P_FirstName, P_MiddleName, P_LastName, P_Email, P_Phone, P_Edit}) {
            view.setTypeface(typeface);
        }
        P_Edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.frame_container, new MyProfile_EditFragment());
                transaction.commit();
            }
        });
        // The request starts only after all views are bound, because onPostExecute writes into
        // them.
        try {
            new MyProfile_Request().execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the profile. successStatus is 1 on success, -1 or 0 when the server sends an
     * error_message, and 3 when there is no response.
     */
    class MyProfile_Request extends AsyncTask<Void, Integer, String> {
        /**
         * Created when the task is constructed, which calls getActivity(), so the task must be
         * created while attached.
         */
        private ProgressDialog Dialog = new ProgressDialog(getActivity());
        int successStatus;
        String error_message = "";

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
            // The access key is appended right after the base URL, followed by the admin id and
            // the database name.
            String Url = ServicesUrls.MyProfile + ServicesUrls.UserAccessKey + "&admins_id=" + ServicesUrls.AdminsID + "&db=" + ServicesUrls.DB_NAME;
            Log.d("MyProfile Url", ServicesUrls.MyProfile);
            JSONObject jsonObject = JSONfunctions.getJSONfromURL(Url);
            try {
                if (jsonObject != null) {
                    successStatus = jsonObject.getInt("success");
                    if (successStatus == 1) {
                        JSONObject results = jsonObject.getJSONObject("results");
                        P_FirstName_St = results.getString("first_name");
                        P_MiddleName_St = results.getString("middle_name");
                        P_LastName_St = results.getString("last_name");
                        P_Email_St = results.getString("email");
                        P_Phone_St = results.getString("phone_number");
                        ProfileName_St = results.getString("name");
                    } else {
                        error_message = jsonObject.getString("error_message");
                    }
                } else {
                    // A null reply from JSONfunctions is reported as a connection problem.
                    successStatus = 3;
                }
            } catch (JSONException e) {
                // A JSONException is only logged. successStatus keeps the value read before the
                // failure, so static fields set before it stay updated.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The dialog closes before the attachment check, so it is dismissed even when the user
            // has already left.
            Dialog.dismiss();
            if (getActivity() == null) {
                return;
            }
            // The views show the static strings, so on success they match what
            // MyProfile_EditFragment will prefill.
            if (successStatus == 1) {
                ProfileName.setText(ProfileName_St);
                P_FirstName.setText(P_FirstName_St);
                P_MiddleName.setText(P_MiddleName_St);
                P_LastName.setText(P_LastName_St);
                P_Email.setText(P_Email_St);
                P_Phone.setText(P_Phone_St);
            } else if (successStatus == 3) {
                new Custom_Toast_Message().toastMessage(getActivity(), getActivity().getString(R.string.ConnectionProblem));
            } else {
                new Custom_Toast_Message().toastMessage(getActivity(), error_message);
            }
        }
    }
}
