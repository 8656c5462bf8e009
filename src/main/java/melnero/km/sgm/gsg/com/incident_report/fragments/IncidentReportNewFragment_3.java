/*
 * Edits one incident report: officer name, date and time, a description, and a grid of attached
 * pictures. Deceleration binds the views, prefills the current date and time, and wires the
 * pickers and buttons. In edit mode it starts ReportDetail, which overwrites those fields and
 * appends the stored pictures. Picked gallery images are kept in Images as base64 text.
 * Preview_Image_Adapter_3 displays that list, and SaveReport sends it as a JSON array. SetDateTime
 * is the single place that updates IncidentDate and IncidentTime. The pickers, ReportDetail and
 * SaveReport all depend on those two strings keeping their formats.
 */
package melnero.km.sgm.gsg.com.incident_report.fragments;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import melnero.km.sgm.gsg.com.HomeActivity_2;
import melnero.km.sgm.gsg.com.MainActivity_3;
import melnero.km.sgm.gsg.com.R;
import melnero.km.sgm.gsg.com.incident_report.adapter.Preview_Image_Adapter_3;
import melnero.km.sgm.gsg.com.incident_report.model.GidItem_SS_3;
import melnero.km.sgm.gsg.com.services.ConnectionClass;
import melnero.km.sgm.gsg.com.services.Custom_Toast_Message;
import melnero.km.sgm.gsg.com.services.JSONfunctions;
import melnero.km.sgm.gsg.com.services.ServicesUrls;

/**
 * A new incident report, or the one IncidentReportListFragment_2 chose (Edit_Click "yes",
 * sgm_incident_reports_id): officer, date and time, description and pictures. Save returns to
 * the list.
 */
public class IncidentReportNewFragment_3 extends Fragment {

    /**
     * Request code that lets onActivityResult tell the gallery result apart from any other result
     * delivered to this fragment.
     */
    static final int PICK_IMAGE = 1;

    View rootView;
    EditText IR_Officer, IR_Describe;
    TextView IR_Number, IR_Date, IR_Time;
    Button IR_AddPicture, IR_Save;
    GridView IR_Grid;
    /**
     * Shared by the grid adapter and SaveReport. Each entry holds one picture as base64 text, and
     * the list only grows: nothing here removes an entry.
     */
    ArrayList<GidItem_SS_3> Images = new ArrayList<GidItem_SS_3>();
    Preview_Image_Adapter_3 adapter;
    /**
     * Empty for a new report; set from IncidentReportListFragment_2 in edit mode and sent as
     * sgm_incident_reports_id on save.
     */
    String report_id = "";
    // The incident's date as "dd-MMM-yyyy" and its time as "HH:mm", the forms SendingDateAndTime takes.
    String IncidentDate = "", IncidentTime = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.incident_new, container, false);
        Deceleration();

        // The header back button and the hardware back key both return to the report list.
        MainActivity_3.back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BackToList();
            }
        });
        // Focus on the root view is required for the key listener to receive the hardware back
        // key.
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    BackToList();
                    return true;
                }
                return false;
            }
        });
        return rootView;
    }

    void Deceleration() {
        MainActivity_3.title.setText(R.string.IncidentReport);
        MainActivity_3.HeaderLogo.setImageResource(R.drawable.m_incidentreport);
        MainActivity_3.add_imv.setVisibility(View.GONE);
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "Sansation_Regular_0.ttf");
        IR_Number = (TextView) rootView.findViewById(R.id.IR_Number);
        IR_Officer = (EditText) rootView.findViewById(R.id.IR_Officer);
        IR_Date = (TextView) rootView.findViewById(R.id.IR_Date);
        IR_Time = (TextView) rootView.findViewById(R.id.IR_Time);
        IR_Describe = (EditText) rootView.findViewById(R.id.IR_Describe);
        IR_Grid = (GridView) rootView.findViewById(R.id.IR_Grid);
        IR_AddPicture = (Button) rootView.findViewById(R.id.IR_AddPicture);
        IR_Save = (Button) rootView.findViewById(R.id.IR_Save);
        // The array has the TextView type because EditText and Button are both TextView
        // subclasses, so one loop can set the font on all seven views.
        for (TextView view : new TextView[]{IR_Number, IR_Officer, IR_Date, IR_Time, IR_Describe, IR_AddPicture, IR_Save}) {
            view.setTypeface(typeface);
        }
        // The adapter holds the same Images list, so adding to the list and then calling
        // notifyDataSetChanged is enough to refresh the grid.
        adapter = new Preview_Image_Adapter_3(getActivity(), Images);
        IR_Grid.setAdapter(adapter);

        // Only the date part before the first space is kept. The hour and minute come from a
        // Calendar, so IncidentTime is always built from integers.
        String[] now = HomeActivity_2.CurrentDate_Time().split(" ");
        Calendar c = Calendar.getInstance();
        SetDateTime(now[0], c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));

        IR_Date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar c = Calendar.getInstance();
                // The date dialog opens on today's date, not on IncidentDate. Choosing a date
                // keeps the current time by parsing IncidentTime back into hours and minutes. The
                // month is 0-based, so it is shifted by one; for example, index 2 is formatted as
                // "03".
                new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        SetDateTime(HomeActivity_2.DateFormat(String.format("%04d-%02d-%02d", year, month + 1, day)),
                                Integer.parseInt(IncidentTime.substring(0, 2)), Integer.parseInt(IncidentTime.substring(3)));
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        IR_Time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The time dialog starts from IncidentTime: "09:05" gives hour 9 from characters 0
                // to 2 and minute 5 from character 3 on. Passing false asks for the 12-hour view.
                // Only the time changes, and IncidentDate is reused.
                new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        SetDateTime(IncidentDate, hourOfDay, minute);
                    }
                }, Integer.parseInt(IncidentTime.substring(0, 2)), Integer.parseInt(IncidentTime.substring(3)), false).show();
            }
        });
        IR_AddPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the system chooser for any image type; the chosen item comes back through
                // onActivityResult with PICK_IMAGE.
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_IMAGE);
            }
        });
        IR_Save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    new SaveReport().execute();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The report is only fetched when editing. A new report keeps the current date and time
        // and an empty report_id.
        if (IncidentReportListFragment_2.Edit_Click.equals("yes")) {
            report_id = IncidentReportListFragment_2.sgm_incident_reports_id;
            try {
                new ReportDetail().execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets the date and time fields and their labels together so they never disagree. The stored
     * time is zero-padded 24-hour text, for example hour 14 and minute 7 become "14:07". The label
     * is formatted separately by HomeActivity_2.TimeFormat.
     */
    void SetDateTime(String date, int hourOfDay, int minute) {
        IncidentDate = date;
        IncidentTime = String.format("%02d:%02d", hourOfDay, minute);
        IR_Date.setText(IncidentDate);
        IR_Time.setText(HomeActivity_2.TimeFormat(hourOfDay, minute));
    }

    /**
     * Replaces this fragment with a new list fragment rather than popping the back stack, so the
     * list is rebuilt each time.
     */
    void BackToList() {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_container, new IncidentReportListFragment_2());
        transaction.commit();
    }

    /**
     * A picked picture is appended to the grid as base64 text.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, a result with no data, or another request code is ignored.
        if (requestCode == PICK_IMAGE && resultCode == Activity.RESULT_OK && data != null) {
            try {
                InputStream in = getActivity().getContentResolver().openInputStream(data.getData());
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // The picked file is read fully into memory in chunks of 4096 bytes, because the
                // content stream length is not known ahead.
                byte[] buffer = new byte[4096];
                int length;
                while ((length = in.read(buffer)) != -1) {
                    out.write(buffer, 0, length);
                }
                in.close();
                GidItem_SS_3 item = new GidItem_SS_3();
                // NO_WRAP leaves out line breaks, so each picture is one continuous string inside
                // the images JSON array.
                item.image = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
                Images.add(item);
                // Any failure opening or reading the stream is only logged, and the picture is not
                // added.
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows a picture given as base64 text in the view.
     */
    public void DecodeImage(ImageView imageView, String image) {
        // Base64.DEFAULT also accepts the unwrapped text made by NO_WRAP, so pictures picked here
        // and pictures from the server decode the same way.
        byte[] bytes = Base64.decode(image, Base64.DEFAULT);
        imageView.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
    }

    /**
     * Loads the chosen report with its pictures.
     */
    class ReportDetail extends AsyncTask<Void, Integer, String> {
        /**
         * Built when the task is constructed, which needs getActivity(), so the task must be
         * created while the fragment is attached.
         */
        private ProgressDialog Dialog = new ProgressDialog(getActivity());
        int successStatus;
        String error_message = "";
        JSONObject results;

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
            // Same URL pattern as the other requests: the access key follows the base URL
            // directly, then the admin id, the report id and the database name.
            String url = ServicesUrls.IncidentReportDetail + ServicesUrls.UserAccessKey + "&admins_id=" + ServicesUrls.AdminsID
                    + "&sgm_incident_reports_id=" + report_id + "&db=" + ServicesUrls.DB_NAME;
            Log.d("IncidentReportDetail Url", ServicesUrls.IncidentReportDetail);
            JSONObject jsonObject = JSONfunctions.getJSONfromURL(url);
            try {
                if (jsonObject != null) {
                    successStatus = jsonObject.getInt("success");
                    if (successStatus == 1) {
                        results = jsonObject.getJSONObject("results");
                    } else {
                        error_message = jsonObject.getString("error_message");
                    }
                } else {
                    // A null reply counts as a connection problem. A JSONException below only
                    // logs, so successStatus keeps whatever value it had already been given.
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
            // Dismissed first so the loading dialog never outlives the request, even when the
            // fragment has been detached.
            Dialog.dismiss();
            if (getActivity() == null) {
                return;
            }
            if (successStatus == 1) {
                try {
                    IR_Number.setText(results.getString("incident_report_number"));
                    IR_Officer.setText(results.getString("officer_name"));
                    IR_Describe.setText(results.getString("describe_enjury"));
                    // "yyyy-MM-dd HH:mm:ss"
                    String[] dateTime = results.getString("incident_date_time").split(" ");
                    // The server's "incident_date_time" is split into date and time; in
                    // "14:30:00", characters 0 to 2 give 14 and characters 3 to 5 give 30. The
                    // result goes through SetDateTime so the pickers and SaveReport see the usual
                    // formats.
                    SetDateTime(HomeActivity_2.DateFormat(dateTime[0]), Integer.parseInt(dateTime[1].substring(0, 2)),
                            Integer.parseInt(dateTime[1].substring(3, 5)));
                    JSONArray images = results.getJSONArray("images");
                    // Server pictures are appended after any already in Images, each as its base64
                    // text, the same form onActivityResult stores.
                    for (int i = 0; i < images.length(); i++) {
                        GidItem_SS_3 item = new GidItem_SS_3();
                        item.image = images.getString(i);
                        Images.add(item);
                    }
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (successStatus == 3) {
                new Custom_Toast_Message().toastMessage(getActivity(), getActivity().getString(R.string.ConnectionProblem));
            } else {
                new Custom_Toast_Message().toastMessage(getActivity(), error_message);
            }
        }
    }

    /**
     * Creates the report, or updates the one being edited, then returns to the list.
     */
    class SaveReport extends AsyncTask<Void, Integer, String> {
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
            // Every picture in the grid is sent again on each save, whether it came from the
            // server or was newly picked.
            JSONArray images = new JSONArray();
            for (GidItem_SS_3 item : Images) {
                images.put(item.image);
            }
            pairs.add(new BasicNameValuePair("user_access_key", ServicesUrls.UserAccessKey));
            pairs.add(new BasicNameValuePair("admins_id", "" + ServicesUrls.AdminsID));
            pairs.add(new BasicNameValuePair("db", ServicesUrls.DB_NAME));
            pairs.add(new BasicNameValuePair("sgm_incident_reports_id", report_id));
            pairs.add(new BasicNameValuePair("accounts_id", ServicesUrls.Accounts_ID));
            pairs.add(new BasicNameValuePair("officer_name", IR_Officer.getText().toString().trim()));
            // IncidentDate and IncidentTime are combined by HomeActivity_2.SendingDateAndTime into
            // the value the server expects.
            pairs.add(new BasicNameValuePair("incident_date_time", HomeActivity_2.SendingDateAndTime(IncidentDate, IncidentTime)));
            pairs.add(new BasicNameValuePair("describe_enjury", IR_Describe.getText().toString().trim()));
            pairs.add(new BasicNameValuePair("images", images.toString()));
            try {
                // The reply is parsed directly. A JSONException becomes status 3 and shows the
                // connection-problem toast.
                JSONObject jsonObject = new JSONObject(ConnectionClass.getConnection(ServicesUrls.IncidentReportSave, pairs));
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
                // The list is shown only after a successful save; on failure the form stays open
                // with its data.
                BackToList();
            } else if (successStatus == 3) {
                new Custom_Toast_Message().toastMessage(getActivity(), getActivity().getString(R.string.ConnectionProblem));
            } else {
                new Custom_Toast_Message().toastMessage(getActivity(), error_message);
            }
        }
    }
}
