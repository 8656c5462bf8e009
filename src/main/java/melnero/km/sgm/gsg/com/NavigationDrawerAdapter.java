/*
 * Feeds the drawer list. Each row shows one NavDrawerItem title in the Sansation font, and tapping
 * a row closes MainActivity_3's static drawer, then picks an action by comparing that title with
 * string resources. Daily log, incident report and profile rows replace the fragment in
 * frame_container. The guard inspection row does the same unless the user's role equals the Guard
 * string, in which case a permission toast appears instead. The logout row calls HomeActivity_2's
 * Logout. The context is cast to FragmentActivity on each fragment switch, so it must be one, as
 * MainActivity_3 is.
 */
package melnero.km.sgm.gsg.com;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import melnero.km.sgm.gsg.com.dailylog.fragments.DailyLogHomeFragment_1;
import melnero.km.sgm.gsg.com.guard_inspection.fragments.GuardInspectionHomeFragment_1;
import melnero.km.sgm.gsg.com.incident_report.fragments.IncidentReportHomeFragment_1;
import melnero.km.sgm.gsg.com.myprofile.MyprofileFragment;
import melnero.km.sgm.gsg.com.services.Custom_Toast_Message;
import melnero.km.sgm.gsg.com.services.ServicesUrls;

public class NavigationDrawerAdapter extends BaseAdapter{

    private Context mContext;
    /**
     * The caller's list itself is kept, not a copy; getCount and getView read it live.
     */
    private ArrayList<NavDrawerItem> ItemList;
    public NavigationDrawerAdapter(Context mContext , ArrayList<NavDrawerItem> List) {
        this.mContext = mContext;
        this.ItemList = List;
    }


    @Override
    public int getCount() {
        return ItemList.size();
    }

    @Override
    public Object getItem(int position) {
        return ItemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so getItemId(position) in the click handler gives back the same
        // index.
        return position;
    }
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        // Recycled rows are reused; only a fresh row is inflated, with no parent.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.nav_drawer_row, null);
        }
                // The font is loaded from assets on every getView call, recycled rows included.
                Typeface typeFace =Typeface.createFromAsset(mContext.getAssets(),"Sansation_Regular_0.ttf");
        TextView title= (TextView) view.findViewById(R.id.title);
        title.setText(ItemList.get(position).title);
        title.setTypeface(typeFace);
        // The listener is reset on each call, so a recycled row captures its current position
        // rather than the one it was first built for.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity_3.drawerLayout.closeDrawer(GravityCompat.END);
                int Pos = (int) getItemId(position);
                String Names = ItemList.get(Pos).title;
                // Matching is by exact title text, so a row whose title equals none of these
                // strings only closes the drawer.
                if (Names.equals(mContext.getResources().getString(R.string.DailyLog))) {
                    DailyLogHomeFragment_1 fragment = new DailyLogHomeFragment_1();
                    FragmentManager fragmentManager = ((FragmentActivity) mContext).getSupportFragmentManager();
                    // Opens a transaction on the host's support fragment manager; like the other
                    // branches, it commits without adding to the back stack.
                    FragmentTransaction fragmentTransaction = fragmentManager.openTransaction();
                    fragmentTransaction.replace(R.id.frame_container, fragment);
                    fragmentTransaction.commit();
                }



                else if (Names.equals(mContext.getResources().getString(R.string.GuardInspection))) {
                    // Exact string comparison of the role; any other non-null role goes on to open
                    // guard inspection.
                    if (ServicesUrls.UserRolesName.equals(mContext.getString(R.string.Guard))){
                        new Custom_Toast_Message().toastMessage(mContext, mContext.getString(R.string.permission));
                    }else {
                        GuardInspectionHomeFragment_1 fragment = new GuardInspectionHomeFragment_1();
                        FragmentManager fragmentManager = ((FragmentActivity) mContext).getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.openTransaction();
                        fragmentTransaction.replace(R.id.frame_container, fragment);
                        fragmentTransaction.commit();
                    }
                }



                else if (Names.equals(mContext.getResources().getString(R.string.IncidentReport))) {
                    IncidentReportHomeFragment_1 fragment = new IncidentReportHomeFragment_1();
                    FragmentManager fragmentManager = ((FragmentActivity) mContext).getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.openTransaction();
                    fragmentTransaction.replace(R.id.frame_container, fragment);
                    fragmentTransaction.commit();
                }


               else if (Names.equals(mContext.getResources().getString(R.string.MyProfile))) {
                    MyprofileFragment fragment = new MyprofileFragment();
                    FragmentManager fragmentManager = ((FragmentActivity) mContext).getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.openTransaction();
                    fragmentTransaction.replace(R.id.frame_container, fragment);
                    fragmentTransaction.commit();
                }



                else if (Names.equals(mContext.getResources().getString(R.string.Logout))) {
                    // Logout is called on a HomeActivity_2 created with new here, with the
                    // adapter's context passed in.
                    new HomeActivity_2().Logout(mContext);

                }
            }
        });


        return view;
    }

}
