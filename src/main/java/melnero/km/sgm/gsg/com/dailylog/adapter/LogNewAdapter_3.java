/*
 * Binds the entries of one daily log to RecyclerView rows. Each row shows the time and AM/PM from
 * date_time, a category name, a comment and a status circle. Unlike LogListAdapter_2, the green
 * state comes from the static DailyLogNewFragment_3.finish_finalise, which is one value shared by
 * every row, not from a flag on each entry. That field therefore has to hold its value before rows
 * are bound, and a change to it shows only in rows bound again afterwards.
 */
package melnero.km.sgm.gsg.com.dailylog.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;

import melnero.km.sgm.gsg.com.R;
import melnero.km.sgm.gsg.com.dailylog.fragments.DailyLogNewFragment_3;
import melnero.km.sgm.gsg.com.dailylog.model.StringsNewLogs_3;
import melnero.km.sgm.gsg.com.services.ServicesUrls;

public class LogNewAdapter_3 extends RecyclerView.Adapter<LogNewAdapter_3.ViewHolder> {

    private Context mContext;
    public EditText mEditText;
    List<StringsNewLogs_3> DetailsModels;


    public LogNewAdapter_3(Context mContext, List<StringsNewLogs_3> DetailsModels) {
        this.mContext = mContext;
        this.DetailsModels = DetailsModels;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dailylog_new_list_adapter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // The font is read from the assets again on each bind.
        final Typeface SetFont = Typeface.createFromAsset(mContext.getAssets(), "Sansation_Regular_0.ttf");

        final StringsNewLogs_3 DetailsModel = DetailsModels.get(position);

        // As in LogListAdapter_2, a date_time with fewer than three space-separated parts throws
        // and is caught, and the row shows no time. The day part is split out but never displayed.
        try {
            String DateTime = DetailsModel.date_time.trim();

            // A double space gives an empty part and shifts the time and AM/PM fields by one.
            String[] DateTimeArray = DateTime.split(" ");

            String DateDay = DateTimeArray[0];
            String Time = DateTimeArray[1];
            String AmAndPm = DateTimeArray[2];

            holder.time.setText(Time);
            holder.AmPm.setText(AmAndPm);
        } catch (Exception e) {
            e.printStackTrace();
            holder.time.setText("");
            holder.AmPm.setText("");
        }

        // A category of exactly the text "null" is blanked. Any other value, empty text included,
        // is shown as it is.
        if (DetailsModel.category_name.equals("null")) {

            holder.Name.setText("");

        } else {

            holder.Name.setText(DetailsModel.category_name);
        }

        // The comment gets no "null" check, unlike the category, so the text "null" would show
        // literally.
        holder.discreption.setText(DetailsModel.comment);


        holder.status.setTypeface(SetFont);
        holder.time.setTypeface(SetFont);
        holder.AmPm.setTypeface(SetFont);
        holder.Name.setTypeface(SetFont);
        holder.discreption.setTypeface(SetFont);


        // Because finish_finalise is the same for every row, a value of "0" makes all rows green.
        // Only when it is not "0" does each entry's admins_id, compared with
        // ServicesUrls.AdminsID, choose orange or hash_circle.
        if (DailyLogNewFragment_3.finish_finalise.equals("0")) {

            holder.status.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.green_circle));


        } else if (ServicesUrls.AdminsID != DetailsModel.admins_id) {


            holder.status.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.orange_circle));

        } else {

            holder.status.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.hash_circle));

        }

    }

    @Override
    public int getItemCount() {
        return DetailsModels.size();
    }

    /**
     * Caches the five row views once for each inflated row. The status view is only given a
     * background and a font, never text.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView status, time, AmPm, Name, discreption;

        public ViewHolder(View itemView) {
            super(itemView);

            status = (TextView) itemView.findViewById(R.id.status);
            time = (TextView) itemView.findViewById(R.id.time);
            AmPm = (TextView) itemView.findViewById(R.id.AmPm);
            Name = (TextView) itemView.findViewById(R.id.Name);
            discreption = (TextView) itemView.findViewById(R.id.Discreption);
        }

    }

}
