package melnero.km.sgm.gsg.com.incident_report.fragments;

import android.graphics.BitmapFactory;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.widget.ImageView;

/**
 * A new or edited incident report with its pictures.
 */
public class IncidentReportNewFragment_3 extends Fragment {

    /**
     * Shows a picture given as base64 text in the view.
     */
    public void DecodeImage(ImageView imageView, String image) {
        byte[] bytes = Base64.decode(image, Base64.DEFAULT);
        imageView.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
    }
}
