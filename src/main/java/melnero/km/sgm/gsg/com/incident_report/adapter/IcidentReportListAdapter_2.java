/*
 * Shows incident-report records as rows of a RecyclerView, each row inflated from the shared
 * daily-log list layout. onCreateViewHolder inflates a row, and ViewHolder looks up its views
 * once. onBindViewHolder splits the record's date-time into three views, fills the description and
 * a "number,officer" line, and picks the colour of a status circle. That colour depends on the
 * role held in the static ServicesUrls.UserRolesName, compared with the Admin string resource, and
 * on the record's approval flag and owner ids. The list passed to the constructor is kept by
 * reference, so later changes to it show only after the adapter is notified.
 */
package melnero.km.sgm.gsg.com.incident_report.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import melnero.km.sgm.gsg.com.R;
import melnero.km.sgm.gsg.com.incident_report.model.StringsIncidentReportList_2;
import melnero.km.sgm.gsg.com.services.ServicesUrls;

public class IcidentReportListAdapter_2 extends RecyclerView.Adapter<IcidentReportListAdapter_2.ViewHolder> {

    private Context mContext ;
    List<StringsIncidentReportList_2> DetailsModels;
    public EditText mEditText;
    public IcidentReportListAdapter_2(Context context, List<StringsIncidentReportList_2> list) {
        this.mContext = context ;
        this.DetailsModels = list;
    }

    /**
     * Caches each row's views at inflation so that binding a recycled row does not search the view
     * tree again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
            status = (TextView) itemView.findViewById(R.id.status) ;
            time = (TextView) itemView.findViewById(R.id.time) ;
            AmPm = (TextView) itemView.findViewById(R.id.AmPm) ;
            date = (TextView) itemView.findViewById(R.id.date) ;
            Name = (TextView) itemView.findViewById(R.id.Name) ;
            phoneNo = (TextView) itemView.findViewById(R.id.phoneNo) ;
            edit = (ImageView) itemView.findViewById(R.id.edit) ;
        }
        TextView status ;
        TextView time ;
        TextView AmPm ;
        TextView date ;
        TextView Name ;
        TextView phoneNo ;
        ImageView edit ;
    }
    @Override
    public IcidentReportListAdapter_2.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.dailylog_list_adapter, parent, false);
        return new IcidentReportListAdapter_2.ViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The font is loaded from assets on every bind and applied to the six text views at the
        // end of this method.
        Typeface TfNormal = Typeface.createFromAsset(mContext.getAssets(),"Sansation_Regular_0.ttf");
        StringsIncidentReportList_2 DetailsDataModels = DetailsModels.get(position);

        try {
            // Expects exactly three space-separated tokens: date, time and AM/PM marker, e.g.
            // "10:15" and "AM" in the second and third places. With fewer tokens the index throws,
            // and the catch empties these three views rather than keep a recycled row's.
            String[] arrOfStr = DetailsDataModels.incident_date_time.split(" ");
            String date = arrOfStr[0] ;
            String time = arrOfStr[1] ;
            String AmPm = arrOfStr[2] ;
            holder.date.setText(date);
            holder.time.setText(time);
            holder.AmPm.setText(AmPm);
        } catch (Exception e) {
            e.printStackTrace();
            holder.date.setText("");
            holder.time.setText("");
            holder.AmPm.setText("");
        }

        holder.Name.setText(DetailsDataModels.describe_enjury);
        // Report number and officer name are joined with a bare comma, so number 17 and officer X
        // show as "17,X".
        holder.phoneNo.setText(DetailsDataModels.incident_report_number+","+DetailsDataModels.officer_name);


        // Green is set first as a default, and every branch below sets a drawable again, so a
        // recycled row never keeps the previous record's colour.
        holder.status.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.green_circle));

        // For an admin, is_approved "0" gives green and any other value gives hash. For anyone
        // else, "1" gives hash, and otherwise green when admins_id equals Login_admins_id, else
        // orange. For example, a non-admin viewing is_approved "0" with admins_id "5" and
        // Login_admins_id "7" gets orange.
        if (ServicesUrls.UserRolesName.equals(mContext.getString(R.string.Admin))){

            if(DetailsDataModels.is_approved.equals("0")){
                holder.status.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.green_circle));
            }else{
                holder.status.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.hash_circle));
            }
        }else{

            if(DetailsDataModels.is_approved.equals("1")){
                holder.status.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.hash_circle));
            }else{
                if(DetailsDataModels.admins_id.equals(DetailsDataModels.Login_admins_id)){
                    holder.status.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.green_circle));
                }else{
                    holder.status.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.orange_circle));
                }

            }

        }

        holder.status.setTypeface(TfNormal);
        holder.time.setTypeface(TfNormal);
        holder.AmPm.setTypeface(TfNormal);
        holder.date.setTypeface(TfNormal);
        holder.Name.setTypeface(TfNormal);
        holder.phoneNo.setTypeface(TfNormal);


    }

    @Override
    public int getItemCount() {
        // The row count is read from the same list that onBindViewHolder indexes, so the two
        // always agree.
        return DetailsModels.size();
    }

}
