/*
 * Binds a list of guard-home rows into a RecyclerView, inflating one guard_home_adapter layout per
 * holder and filling its four text views on each bind. The adapter keeps the caller's list by
 * reference, so the item count and row contents follow that list. The Count badge is hidden when
 * the count text is "0", and the phone number is shown with dashes when it is long enough.
 */
package melnero.km.sgm.gsg.com.guard_inspection.adapter;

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
import melnero.km.sgm.gsg.com.guard_inspection.model.StringsGuardHomeList_1;

public class GuardHomeListAdapter_1 extends RecyclerView.Adapter<GuardHomeListAdapter_1.ViewHolder> {

    private Context mContext;
    /**
     * Assigned by reference, not copied, so the caller's later changes to the list appear once the
     * RecyclerView is told to redraw.
     */
    List<StringsGuardHomeList_1> DetailsModels ;
    public EditText mEditText;

    public GuardHomeListAdapter_1(Context mContext, List<StringsGuardHomeList_1> DetailsModels) {
        this.mContext = mContext;
        this.DetailsModels = DetailsModels;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.guard_home_adapter, viewGroup, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {

        // Loads the font from assets again on every bind, once for each row that scrolls into
        // view.
        final Typeface tfm = Typeface.createFromAsset(mContext.getAssets(),"Sansation_Regular_0.ttf");

        final StringsGuardHomeList_1 DetailsModel = DetailsModels.get(i);

        viewHolder.GuardName.setText(DetailsModel.client_name);

        viewHolder.Count.setText(DetailsModel.count_inspections);
        // count_inspections must be non-null here. INVISIBLE hides the badge but keeps its space,
        // so the row layout does not shift. The else branch makes the badge visible again because
        // a recycled holder may still be hidden from an earlier "0" row.
        if (DetailsModel.count_inspections.equals("0")){
            viewHolder.Count.setVisibility(View.INVISIBLE);
        }else {
            viewHolder.Count.setVisibility(View.VISIBLE);
            viewHolder.Count.setText(DetailsModel.count_inspections);
        }
        viewHolder.Branch.setText(DetailsModel.guard_name);
        // Format as xxx-xxx-xxxx; fall back to the raw number if it is too short
        try{
            // For example, "1234567890" becomes "123-456-7890". A value of exactly six characters
            // gives "123-456-", and anything shorter throws at substring(3,6), so the raw text is
            // shown instead.
            viewHolder.Phone.setText(DetailsModel.phone.substring(0,3)+"-"+DetailsModel.phone.substring(3,6)+"-"+DetailsModel.phone.substring(6));
        }catch (Exception e){
            e.printStackTrace();
            viewHolder.Phone.setText(DetailsModel.phone);
        }



        viewHolder.GuardName.setTypeface(tfm);
        viewHolder.Phone.setTypeface(tfm);
        viewHolder.Branch.setTypeface(tfm);
        viewHolder.Count.setTypeface(tfm);
    }


    @Override
    public int getItemCount() {
        // The RecyclerView asks this for the row count, so it must match the list that
        // onBindViewHolder indexes.
        return DetailsModels.size();
    }

    /**
     * Finds the four text views once per inflated row, so each later bind reuses them without
     * another lookup.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView GuardName,Phone,Branch,Count;


        public ViewHolder(View view) {
            super(view);
            GuardName = (TextView) view.findViewById(R.id.GuardName);
            Phone = (TextView) view.findViewById(R.id.Phone);
            Branch = (TextView) view.findViewById(R.id.Branch);
            Count = (TextView) view.findViewById(R.id.Count);

        }
    }
}
