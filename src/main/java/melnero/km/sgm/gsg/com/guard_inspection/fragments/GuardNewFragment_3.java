package melnero.km.sgm.gsg.com.guard_inspection.fragments;

import android.support.v4.app.Fragment;

/**
 * A new or edited guard inspection.
 */
public class GuardNewFragment_3 extends Fragment {
}
