/*
 * Binds daily log entries to RecyclerView rows. Each row shows the date, the time and AM/PM taken
 * from one date_time string, the entry's name, its daily_log_name and a coloured status circle.
 * The colour depends on the entry's finish flag and on how the logged-in admin id in ServicesUrls
 * compares with the entry's admins_id. The list given to the constructor is read directly on every
 * bind and count.
 */
package melnero.km.sgm.gsg.com.dailylog.adapter;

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
import melnero.km.sgm.gsg.com.dailylog.model.StringsDailyLogList_2;
import melnero.km.sgm.gsg.com.services.ServicesUrls;

public class LogListAdapter_2 extends RecyclerView.Adapter<LogListAdapter_2.ViewHolder> {

    private Context mContext;
    public EditText mEditText;
    List<StringsDailyLogList_2> DetailsModels;


    public LogListAdapter_2(Context mContext, List<StringsDailyLogList_2> DetailsModels) {
        this.mContext = mContext;
        this.DetailsModels = DetailsModels;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dailylog_list_adapter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // The font is read from the assets again on each bind.
        final Typeface SetFont = Typeface.createFromAsset(mContext.getAssets(), "Sansation_Regular_0.ttf");

        final StringsDailyLogList_2 DetailsModel = DetailsModels.get(position);


        try {

            // date_time is expected as three space-separated parts: day, time and AM/PM, e.g.
            // "<day> 10:30 AM". Fewer parts throw and are caught, and the row then shows no date
            // or time rather than a recycled row's.
            String DateTime = DetailsModel.date_time.trim();

            // Splitting on a single space means a double space yields an empty part, so "a  b c"
            // gives ["a", "", "b", "c"] and every later field shifts.
            String[] DateTimeArray = DateTime.split(" ");

            String DateDay = DateTimeArray[0];
            String Time = DateTimeArray[1];
            String AmAndPm = DateTimeArray[2];

            holder.date.setText(DateDay);
            holder.time.setText(Time);
            holder.AmPm.setText(AmAndPm);

        } catch (Exception e) {

            e.printStackTrace();
            holder.date.setText("");
            holder.time.setText("");
            holder.AmPm.setText("");

        }

        holder.Name.setText(DetailsModel.name);
        // The daily_log_name text goes into the label held as phoneNo.
        holder.phoneNo.setText(DetailsModel.daily_log_name);


        // Order matters here: finish "0" gives green whoever the admin is. Only entries whose
        // finish is not "0" reach the admin comparison. There, a differing admins_id gives orange
        // and a matching one gives hash_circle.
        if (DetailsModel.finish.equals("0")) {

            // The status TextView gets no text here, only a background drawable. The drawable
            // replaces whatever a recycled row had before.
            holder.status.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.green_circle));

        } else if (ServicesUrls.AdminsID != DetailsModel.admins_id) {

            holder.status.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.orange_circle));
        } else {

            holder.status.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.hash_circle));
        }

        // The font is set on every bind. This resets any typeface a recycled row view carried
        // before.
        holder.status.setTypeface(SetFont);
        holder.time.setTypeface(SetFont);
        holder.AmPm.setTypeface(SetFont);
        holder.date.setTypeface(SetFont);
        holder.Name.setTypeface(SetFont);
        holder.phoneNo.setTypeface(SetFont);

    }

    @Override
    public int getItemCount() {
        return DetailsModels.size();
    }

    /**
     * Caches the row's views once for each inflated row. The edit image is looked up here but is
     * not touched in onBindViewHolder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView status, time, AmPm, date, Name, phoneNo;
        ImageView edit;


        public ViewHolder(View itemView) {
            super(itemView);

            status = (TextView) itemView.findViewById(R.id.status);
            time = (TextView) itemView.findViewById(R.id.time);
            AmPm = (TextView) itemView.findViewById(R.id.AmPm);
            date = (TextView) itemView.findViewById(R.id.date);
            Name = (TextView) itemView.findViewById(R.id.Name);
            phoneNo = (TextView) itemView.findViewById(R.id.phoneNo);
            edit = (ImageView) itemView.findViewById(R.id.edit);
        }

    }
}
