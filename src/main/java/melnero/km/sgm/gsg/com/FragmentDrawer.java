package melnero.km.sgm.gsg.com;

import android.view.View;

/**
 * The navigation drawer's callback, which MainActivity_3 implements.
 */
public class FragmentDrawer {

    public interface FragmentDrawerListener {
        void onDrawerItemSelected(View view, int position);
    }
}
