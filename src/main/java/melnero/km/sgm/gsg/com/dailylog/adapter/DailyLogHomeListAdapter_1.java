/*
 * Binds a list of client records to RecyclerView rows. Each row shows the client name, the phone
 * number split into three dash-separated groups, a count badge and a logo image. The constructor
 * keeps the caller's list itself, and every bind and count reads from it, so changes to that list
 * show only after the RecyclerView is told of them.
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

import melnero.km.sgm.gsg.com.MainActivity_3;
import melnero.km.sgm.gsg.com.R;
import melnero.km.sgm.gsg.com.dailylog.model.StringsHomeList_1;

public class DailyLogHomeListAdapter_1 extends RecyclerView.Adapter<DailyLogHomeListAdapter_1.ViewHolder> {

    private Context mContext;
    public EditText mEditText;
    List<StringsHomeList_1> DetailsModels;


    public DailyLogHomeListAdapter_1(Context mContext, List<StringsHomeList_1> DetailsModels) {
        this.mContext = mContext;
        this.DetailsModels = DetailsModels;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dailylog_home_list_adapter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        // The font is loaded from the assets again on every bind, once for each row that scrolls
        // into view.
        final Typeface SetFont = Typeface.createFromAsset(mContext.getAssets(), "Sansation_Regular_0.ttf");

        StringsHomeList_1 DetailsModel = DetailsModels.get(position);

        holder.CompanyName.setText(DetailsModel.client_name);


        // A count of "0", or the text "null", hides the badge. INVISIBLE keeps its space, so the
        // rows stay aligned.
        if (DetailsModel.count_daily_logs.equals("0") || DetailsModel.count_daily_logs.equals("null")) {

            holder.Count.setVisibility(View.INVISIBLE);
        } else {
            holder.Count.setVisibility(View.VISIBLE);
            holder.Count.setText(DetailsModel.count_daily_logs);
        }

        try {
            // A ten-digit phone such as "0123456789" shows as "012-345-6789". A phone shorter than
            // six characters, or a null one, throws, and the catch shows the raw value instead.
            holder.CompanyNumber.setText(DetailsModel.phone.substring(0, 3) + "-" + DetailsModel.phone.substring(3, 6) + "-" + DetailsModel.phone.substring(6));
        } catch (Exception e) {
            e.printStackTrace();
            holder.CompanyNumber.setText(DetailsModel.phone);
        }


        holder.CompanyName.setTypeface(SetFont);
        holder.CompanyNumber.setTypeface(SetFont);
        holder.Count.setTypeface(SetFont);


        // Loading the logo goes through a new MainActivity_3 instance, given this adapter's
        // context and the row's ImageView.
        new MainActivity_3().ImageLoad(mContext, DetailsModel.path_image_client, holder.CompanyLogo);


    }

    @Override
    public int getItemCount() {
        return DetailsModels.size();
    }

    /**
     * Looks up the four row views once for each inflated row, so that rebinding a recycled row
     * does no further lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView CompanyName, CompanyNumber, Count;
        ImageView CompanyLogo;


        public ViewHolder(View itemView) {

            super(itemView);

            CompanyName = (TextView) itemView.findViewById(R.id.companyName);
            CompanyNumber = (TextView) itemView.findViewById(R.id.companyphone);
            Count = (TextView) itemView.findViewById(R.id.companycount);
            CompanyLogo = (ImageView) itemView.findViewById(R.id.CompanyLogo);

        }
    }

}
