/*
 * Hosts a drawer-driven screen. onCreate binds the toolbar, header views, menu list and drawer
 * through Deceleration, then hooks a drawer toggle and fills the menu from the manu_items string
 * array through NavigationDrawerAdapter. At start it shows a fragment only when the launching
 * intent carries extras. displayView maps positions 0 to 3 to fragments and swaps them into
 * frame_container. Header views and the drawer are static fields, so other classes reach them
 * directly; NavigationDrawerAdapter closes the drawer through drawerLayout.
 */
package melnero.km.sgm.gsg.com;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import melnero.km.sgm.gsg.com.dailylog.fragments.DailyLogHomeFragment_1;
import melnero.km.sgm.gsg.com.guard_inspection.fragments.GuardInspectionHomeFragment_1;
import melnero.km.sgm.gsg.com.incident_report.fragments.IncidentReportHomeFragment_1;
import melnero.km.sgm.gsg.com.myprofile.MyprofileFragment;

public class MainActivity_3 extends AppCompatActivity implements
		FragmentDrawer.FragmentDrawerListener {

	Toolbar toolbar;
	public static TextView title;
	FrameLayout contentLayout;
	Fragment fragment = null;
	/**
	 * Static, so each Deceleration call overwrites them, and code reading them sees the views
	 * bound for the most recently created activity.
	 */
	public static ImageView back, add_imv, HeaderLogo;
	ActionBarDrawerToggle toggle;
	public static DrawerLayout drawerLayout;
	ListView ListView;
	ArrayList<NavDrawerItem> List = new ArrayList<NavDrawerItem>();
	public static RelativeLayout root;
	int FragmentPostion = 0;
	public static String guard_inspection_name = "", PhoneNumber = "", ClientName = "", ImagePath = "", admins_id_guard_inspection = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Must run after setContentView, since it looks views up in the inflated layout, and
		// before the toggle below, which needs drawerLayout and toolbar already set.
		Deceleration();

		toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
				R.string.navigation_drawer_open, R.string.navigation_drawer_close);
		drawerLayout.setDrawerListener(toggle);
		toggle.syncState();

		String[] menu_items = getResources().getStringArray(R.array.manu_items);
		// One NavDrawerItem per string, in array order; the adapter later matches taps by these
		// titles.
		for (int i = 0; i < menu_items.length; i++) {
			NavDrawerItem item = new NavDrawerItem();
			item.setTitle(menu_items[i]);
			List.add(item);
		}


		NavigationDrawerAdapter adapter = new NavigationDrawerAdapter(this,List);
		ListView.setAdapter(adapter);


		findViewById(R.id.HeaderMenu).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The drawer opens from the end edge, the same side onBackPressed checks
						// and the adapter closes.
						drawerLayout.openDrawer(GravityCompat.END);
					}
				});

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// Bundle.getInt returns 0 for a missing key, so extras without "Position" still show
			// the case 0 fragment; with no extras at all the frame stays empty.
			FragmentPostion = extras.getInt("Position");
			displayView(FragmentPostion);
		}

	}

	void Deceleration() {

		Typeface typeFace = Typeface.createFromAsset(getAssets(),
				"Sansation_Regular_0.ttf");
		toolbar = (Toolbar) findViewById(R.id.tool_bar);
		contentLayout = (FrameLayout) findViewById(R.id.frame_container);
		title = (TextView) findViewById(R.id.HeaderTitle);
		root = (RelativeLayout) findViewById(R.id.header_root);
		add_imv = (ImageView) findViewById(R.id.header_add);
		back = (ImageView) findViewById(R.id.HeaderBack);
		HeaderLogo = (ImageView) findViewById(R.id.HeaderLogo);

		ListView = (ListView) findViewById(R.id.menuList);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		title.setTypeface(typeFace);


	}

	@Override
	public void onBackPressed() {

		DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		if (drawer.isDrawerOpen(GravityCompat.END)) {
			drawer.closeDrawer(GravityCompat.END);
		} else if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
			Intent i = new Intent(getApplicationContext(), HomeActivity_2.class);
			startActivity(i);
			finish();
		} else {
			super.onBackPressed();
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onDrawerItemSelected(View view, int position) {
		// Ignores both arguments and shows the case 0 fragment.
		displayView(0);
	}

	private void displayView(int position) {

		getString(R.string.app_name);

		switch (position) {
			case 0:
				fragment = new DailyLogHomeFragment_1();
				break;
			case 1:
				fragment = new MyprofileFragment();
				break;
			case 2:
				fragment = new GuardInspectionHomeFragment_1();
				break;
			case 3:
				fragment = new IncidentReportHomeFragment_1();
				break;
			// For other positions fragment keeps its previous value, so if none was shown before,
			// nothing is committed.
			default:
				break;
		}

		if (fragment != null) {
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager
					.beginTransaction();
			// Replace removes whatever fragment frame_container holds before adding this one.
			fragmentTransaction.replace(R.id.frame_container, fragment);
			fragmentTransaction.commit();

		}
	}

	// Returns true when the address does NOT match the pattern
	public static boolean isEmailInvalid(String email) {
		boolean isValid = false;

		String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$";
		CharSequence inputStr = email;

		Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(inputStr);
		if (matcher.matches()) {
			isValid = true;
		}
		return !isValid;
	}

	public void ImageLoad(Context _context, String filepath,
						  ImageView imageView) {

		try {

			// A null filepath throws here; the catch below only prints the trace and leaves the
			// image unchanged.
			if(!filepath.isEmpty()){
				Log.e("filepath ", filepath);
				// Clears the current picture so the old one is not shown while Picasso loads the
				// new one.
				imageView.setImageResource(0);
				Picasso.with(_context).load(filepath).into(imageView);

			}
			else{
				Log.e("filepath No Image", filepath);
				imageView.setImageResource(R.drawable.defalt);
			}

		} catch (Exception e) {

			e.printStackTrace();
		}

	}
}
