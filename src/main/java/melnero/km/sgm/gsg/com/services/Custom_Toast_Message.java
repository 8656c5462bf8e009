/*
 * Shows the message as a short Toast on the given context.
 */
package melnero.km.sgm.gsg.com.services;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a short toast.
 */
public class Custom_Toast_Message {

    public void toastMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
