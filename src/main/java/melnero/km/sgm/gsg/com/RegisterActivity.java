/*
 * Collects an agency registration form and sends it to the server. Deceleration binds the ten
 * input fields, title, back image and submit button, and applies the Sansation font. A submit tap
 * copies trimmed field text into instance fields and checks them in a fixed order, showing only
 * the first failing message. When all checks pass and a connection is present, it starts
 * RegistrationRequest, which posts the fields from a background thread and reports the outcome
 * back on the main thread. The back image, the hardware back key and a successful registration all
 * return to LoginActivity_1 and finish this activity.
 */
package melnero.km.sgm.gsg.com;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import melnero.km.sgm.gsg.com.services.ConnectionClass;
import melnero.km.sgm.gsg.com.services.ConnectionDetector;
import melnero.km.sgm.gsg.com.services.Custom_Toast_Message;
import melnero.km.sgm.gsg.com.services.ServicesUrls;

public class RegisterActivity extends AppCompatActivity {
	EditText R_AgencyName, R_AbbreviationName, R_Email, R_Phone, R_Password,
			R_Confirm, R_Country, R_State, R_City, R_Zip;
	Button R_Submit;
	ImageView R_Back;
	TextView R_Title;

	// Connection detector class
	ConnectionDetector cd;
	// flag for Internet connection status
	Boolean isInternetPresent = false;
	/**
	 * Email and Confirm sit here; the other form values are declared further down. All are written
	 * by the submit listener and read by RegistrationRequest.
	 */
	String Email,Confirm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		Deceleration();

		R_Back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(),LoginActivity_1.class);
				startActivity(i);
				finish();
			}
		});

		R_Submit.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// Values are trimmed, so leading and trailing spaces never reach validation or the
				// request, passwords included.
				agencyName_S = R_AgencyName.getText().toString().trim();
				AbbreviationName = R_AbbreviationName.getText().toString()
						.trim();
				Email = R_Email.getText().toString().trim();
				Phone = R_Phone.getText().toString().trim();
				Password = R_Password.getText().toString().trim();
				Confirm = R_Confirm.getText().toString().trim();
				Country = R_Country.getText().toString().trim();
				State = R_State.getText().toString().trim();
				City = R_City.getText().toString().trim();
				Zip = R_Zip.getText().toString().trim();

				if (agencyName_S.isEmpty()) {
					new Custom_Toast_Message().toastMessage(
							getApplicationContext(), "Please enter agency name");
					;
				}

				else if (AbbreviationName.isEmpty()) {
					new Custom_Toast_Message().toastMessage(
							getApplicationContext(),
							"Please enter abbreviation name");
				}
				else if (Email.isEmpty() || MainActivity_3.isEmailInvalid(Email)) {
					new Custom_Toast_Message().toastMessage(
							getApplicationContext(),"Please enter valid email");
				}

				else if (Phone.isEmpty() || Phone.length() <= 9) {
					new Custom_Toast_Message().toastMessage(
							getApplicationContext(),
							"Please enter valid phone number");
				}

				else if (Password.isEmpty()) {
					new Custom_Toast_Message().toastMessage(
							getApplicationContext(), "Please enter password");
					;
				}

				else if (Confirm.isEmpty()) {
					new Custom_Toast_Message().toastMessage(
							getApplicationContext(),
							"Please enter confirm password");
				}
				else if(!Password.equals(Confirm)){
					new Custom_Toast_Message().toastMessage(
							getApplicationContext(),
							"passwords are not matching");	
				}

				else if (Country.isEmpty()) {
					new Custom_Toast_Message().toastMessage(
							getApplicationContext(), "Please enter country");
				}
				else if (State.isEmpty()) {
					new Custom_Toast_Message().toastMessage(
							getApplicationContext(), "Please enter ctate");
				}
				else if (City.isEmpty()) {
					new Custom_Toast_Message().toastMessage(
							getApplicationContext(), "Please enter city");
				}

				else {
					// Zip has no check and is sent as typed, possibly empty. Connectivity is
					// checked at tap time with a new ConnectionDetector.
					cd = new ConnectionDetector(getApplicationContext());
					isInternetPresent = cd.isConnectingToInternet();
					if (isInternetPresent) {
						try {
							// A new task is created per tap because an AsyncTask instance runs
							// only once; the non-cancelable dialog it shows covers the form until
							// the task finishes.
							new RegistrationRequest().execute();
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {

						new Custom_Toast_Message().toastMessage(
								getApplicationContext(),
								"You don't have internet connection");
					}

				}
			}

		});

	}

	void Deceleration() {

		Typeface typeFace = Typeface.createFromAsset(getAssets(),"Sansation_Regular_0.ttf");
		R_Title  = (TextView) findViewById(R.id.R_Title);
		R_Title.setTypeface(typeFace);
		R_AgencyName = (EditText) findViewById(R.id.R_AgencyName);
		R_AbbreviationName = (EditText) findViewById(R.id.R_AbbreviationName);
		R_Email = (EditText) findViewById(R.id.R_Email);
		R_Phone = (EditText) findViewById(R.id.R_Phone);
		R_Password = (EditText) findViewById(R.id.R_Password);
		R_Confirm = (EditText) findViewById(R.id.R_Confirm);
		R_Country = (EditText) findViewById(R.id.R_Country);   
		R_State = (EditText) findViewById(R.id.R_State);
		R_City = (EditText) findViewById(R.id.R_City);
		R_Zip = (EditText) findViewById(R.id.R_Zip);
		R_Back = (ImageView) findViewById(R.id.R_Back);
		R_Submit = (Button) findViewById(R.id.R_Submit);
		R_Submit.setTypeface(typeFace);
		R_AgencyName.setTypeface(typeFace);
		R_AbbreviationName.setTypeface(typeFace);
		R_Email.setTypeface(typeFace);
		R_Phone.setTypeface(typeFace);
		R_Password.setTypeface(typeFace);
		R_Confirm.setTypeface(typeFace);
		R_Country.setTypeface(typeFace);
		R_State.setTypeface(typeFace);
		R_City.setTypeface(typeFace);
		R_Zip.setTypeface(typeFace);

	}

	// Registration components

	String agencyName_S, AbbreviationName, Phone, Password,
			Country, State, City, Zip;

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Returning true consumes the key, so super.onKeyUp is skipped for back.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			Intent i = new Intent(getApplicationContext(), LoginActivity_1.class);
			startActivity(i);
			finish();

			return true;
		}

		return super.onKeyUp(keyCode, event);
	}

	class RegistrationRequest extends AsyncTask<Void, Integer, String> {
		/**
		 * Uses the activity as its context; it is shown in onPreExecute and dismissed in
		 * onPostExecute whatever the outcome.
		 */
		private ProgressDialog Dialog = new ProgressDialog(RegisterActivity.this);
		String resString, message = "", Error = "";
		JSONObject jsonObject;
		/**
		 * Starts at 3. If parsing throws before the status is read, onPostExecute shows the
		 * ConnectionProblem string.
		 */
		int successStatus = 3;

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			// The dialog is shown first, then its window is made transparent and given the loading
			// layout.
			Dialog.show();
			Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			Dialog.setContentView(R.layout.loading);
			// Not cancelable, so the user cannot dismiss it while the request runs.
			Dialog.setCancelable(false);

		}

		@Override
		protected String doInBackground(Void... Params) {

			List<BasicNameValuePair> mBasicNameValuePairs = new ArrayList<BasicNameValuePair>();

			mBasicNameValuePairs.add(new BasicNameValuePair("agency_name",
					agencyName_S));
			mBasicNameValuePairs.add(new BasicNameValuePair(
					"abbreviation_name", AbbreviationName));
			mBasicNameValuePairs.add(new BasicNameValuePair("email", Email));
			mBasicNameValuePairs.add(new BasicNameValuePair("phone", Phone));
			mBasicNameValuePairs.add(new BasicNameValuePair("password",
					Password));
			// address is always sent empty; the form has no field for it.
			mBasicNameValuePairs.add(new BasicNameValuePair("address", ""));
			mBasicNameValuePairs.add(new BasicNameValuePair("country", Country));
			mBasicNameValuePairs.add(new BasicNameValuePair("state", State));
			mBasicNameValuePairs.add(new BasicNameValuePair("city", City));
			mBasicNameValuePairs.add(new BasicNameValuePair("zip", Zip));
			// The API key goes in the same pair list as the form fields.
			mBasicNameValuePairs.add(new BasicNameValuePair("X-API-KEY", "YOUR_API_KEY"));

			// Runs inside doInBackground, so the network call stays off the main thread.
			resString = ConnectionClass.getConnection(ServicesUrls.Registration, mBasicNameValuePairs);
			try {

				// Text that is not a JSON object throws JSONException, which is caught below,
				// leaving successStatus at 3.
				jsonObject = new JSONObject(resString);

				if (jsonObject != null) {
					// Reading success first matters: a later failure to read msg, result or error
					// is caught after successStatus is already set.
					successStatus = jsonObject.getInt("success");
					message = jsonObject.getString("msg");
					if (successStatus == 1) {
						// The result fields are read and discarded. If result or its keys are
						// missing, the exception is caught with successStatus still 1, so the
						// success path runs.
						JSONObject arrayData = jsonObject.getJSONObject("result");
						arrayData.getString("angency_id");
						arrayData.getString("type");
					}
					if (successStatus == 0) {
						// A status 0 reply without error throws here, leaving Error empty, so the
						// toast shows empty text.
						Error = jsonObject.getString("error");
					}

				} else {
					successStatus = 3;
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The outcome travels in successStatus, message and Error; the returned value is null
			// and unused.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			{
				Dialog.dismiss();
				// Any status other than 1 or 0, such as 2 or the initial 3, falls through to the
				// ConnectionProblem toast.
				if (successStatus == 1) {
					new Custom_Toast_Message().toastMessage(
							getApplicationContext(), message);
					Intent i = new Intent(getApplicationContext(),
							LoginActivity_1.class);
					startActivity(i);
					finish();
				} else if (successStatus == 0) {
					new Custom_Toast_Message().toastMessage(
							getApplicationContext(), Error);
				} else {
					new Custom_Toast_Message()
							.toastMessage(getApplicationContext(),
									RegisterActivity.this.getApplicationContext()
											.getString(R.string.ConnectionProblem));
				}

			}
		}

	}

}
