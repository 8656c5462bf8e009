/*
 * Supplies a grid of preview images to an AdapterView from a list of GidItem_SS_3 items. getView
 * reuses the recycled cell when it is given one and otherwise inflates preview_grid. It then
 * passes the item's image string to IncidentReportNewFragment_3.DecodeImage, which fills the
 * cell's ImageView. Item ids are simply the positions.
 */
package melnero.km.sgm.gsg.com.incident_report.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

import melnero.km.sgm.gsg.com.R;
import melnero.km.sgm.gsg.com.incident_report.fragments.IncidentReportNewFragment_3;
import melnero.km.sgm.gsg.com.incident_report.model.GidItem_SS_3;

public class Preview_Image_Adapter_3  extends BaseAdapter {


    private Context mContext;
    private ArrayList<GidItem_SS_3> mListGalleryDetailsModels;

    public Preview_Image_Adapter_3(Context context, ArrayList<GidItem_SS_3> list) {
        mContext = context;
        mListGalleryDetailsModels = list;
    }

    public int getCount() {
        return mListGalleryDetailsModels.size();
    }

    public Object getItem(int position) {
        return mListGalleryDetailsModels.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View grid;

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with a null parent means the layout params declared on preview_grid's root
            // are not applied.
            grid = inflater.inflate(R.layout.preview_grid, null);

        } else {
            grid = convertView;
        }

        GidItem_SS_3 DetailsDataModels = mListGalleryDetailsModels.get(position);



        ImageView Preview_Image = (ImageView) grid
                .findViewById(R.id.Grid_Preview_Image);

        // Items whose image is the literal text "null" are not decoded, and a reused cell is
        // emptied of its previous picture.
        if (!DetailsDataModels.image.equals("null")) {

            // A fresh fragment instance is created on each call only to reach DecodeImage. It is
            // never added to a fragment manager here.
            IncidentReportNewFragment_3 IRN = new IncidentReportNewFragment_3();
            IRN.DecodeImage(Preview_Image, DetailsDataModels.image);
        } else {
            Preview_Image.setImageDrawable(null);
        }


        return grid;
    }


}
