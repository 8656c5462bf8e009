package melnero.km.sgm.gsg.com.myprofile;

import android.support.v4.app.Fragment;

/**
 * The signed-in user's profile, which MyProfile_EditFragment prefills from.
 */
public class MyprofileFragment extends Fragment {
    public static String ProfileName_St = "", P_FirstName_St = "", P_MiddleName_St = "",
            P_LastName_St = "", P_Email_St = "", P_Phone_St = "";
}
