/*
 * Hosts the main screen: a navigation drawer, three view pagers, and a callsign reminder panel
 * that is added on first creation. The pagers hold clock and grid-calculator fragments, and the
 * third also holds a note fragment. loadPrefs runs in onCreate, where it picks the theme and the
 * pages to restore, and again in onResume, where the frame visibility flags and the keep-screen-on
 * timeout are applied. onPause cancels that timeout and writes each pager's current page back to
 * the same preferences file, and the next onCreate reads those pages to restore them. Drawer items
 * open settings, help, sharing or version notes, or end the process.
 */
package cc.solveza.hamclock;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceActivity;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import app.about.AppInfoDialog;
import util.ShareHelper;

import java.util.ArrayList;
import java.util.List;

public class APP_Main extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, ClockFragment.OnClockInteractionListener, GridCalcFragment.OnGridCalcInteractionListener, GridCalcDialogFragment.OnGridsSelectedListener, NotaFragment.OnNotaFragmentInteractionListener {

	/**
	 * The same file name is passed as a literal to every fragment created in onCreate and is set
	 * on the settings fragment's preference manager, so all of them read and write one store.
	 */
	private static final String SHARED_PREFS_FILENAME = "GLOB_PREFS_cc.solveza.hamclock";
	private String defaultPrefix = "HCM";
	/**
	 * Passed to NotaFragment.newInstance as its tab index; nothing in this class changes it.
	 */
	private int tabIndex = 1;
	private SharedPreferences prefs;
	private ViewPager pager0, pager1, pager2;
	private NotaPagerAdapter adapter0, adapter1, adapter2;
	/**
	 * Pages that onCreate restores. loadPrefs reads them with defaults 0, 1 and 3, and onPause
	 * saves them back.
	 */
	private int savedPage0, savedPage1, savedPage2;
	/**
	 * Visibility flags for the three frames. loadPrefs reads them, each defaulting to true, and
	 * onResume applies them.
	 */
	private boolean showFrame0, showFrame1, showFrame2;
	private String colorTheme;
	/**
	 * Non-null only while a screen-on timeout is pending; onPause uses that to decide whether
	 * there is anything to cancel.
	 */
	private Handler hideHandler;
	private Runnable hideRunnable;

	// Navigation drawer item handling
	@Override
	public boolean onNavigationItemSelected(MenuItem item){

		final int id = item.getItemId();

		if (id == R.id.menu_nav__settings){
			Intent sett = new Intent(this, Settings_App_Main.class);
			// Opens the settings activity straight on its general fragment;
			// Settings_App_Main.isValidFragment accepts that class name, so the extra is allowed.
			sett.putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT, Settings_App_Main.GeneralPreferenceFragment.class.getName());
			startActivity(sett);

        } else if (id == R.id.menu_nav__exit) {
            System.runFinalization();
            System.exit(0);

		} else if (id == R.id.menu_nav__help) {

			final String html = getResources().getString(R.string.help_about_long_cdata_html_text);
			AppInfoDialog help = new AppInfoDialog(this);
			help.setAboutHtml(html);
			help.show2();

        } else if (id == R.id.menu_nav__tell_others) {

            final AppInfoDialog info = new AppInfoDialog(this);
            final String appName = info.getAppName();
            final String link = info.getLink(AppInfoDialog.LinkType.link_FOR_WEB_BROWSER);
            // Subject and body are format strings. The subject is filled with the app name, the
            // body with the app name and the browser link, and the last argument is the chooser
            // title.
            ShareHelper.shareText(this, String.format(getString(R.string.hey_try_this_app_subject), appName),
                    String.format(getString(R.string.hey_try_this_app_body), appName, link),
                    getString(R.string.hey_try_this_app__chooser_title));

        } else if (id == R.id.menu_nav__whats_new) {

            final AppInfoDialog whatsNew = new AppInfoDialog(this);
            // The title is built from the version name that the dialog helper returns.
            final String dialogTitle = "New in version " + whatsNew.getVersionName();
            final String dialogHtml = getResources().getString(R.string.new_interface_with_view_pagers);
			whatsNew
                .setTitle2(dialogTitle)
                .setAboutHtml(dialogHtml)
                .setShowTechInfo(false);
			whatsNew.show2();

        }

		// Runs after every branch, including ids that match none, so the drawer always closes;
		// returning true marks the item as selected.
		final DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawer.closeDrawer(Gravity.START);
		return true;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState){

		super.onCreate(savedInstanceState);
		// Must run before any layout is set, because the colorTheme it reads decides the theme and
		// layout below.
		loadPrefs();

		// Set the right layout according to whether in dark or light mode
		if (colorTheme.equalsIgnoreCase(getString(R.string.pref_appColorTheme_FREEZEkey__Dark))){

			setContentView(R.layout.app___nav_drawer_body);

		} else if (colorTheme.equalsIgnoreCase(getString(R.string.pref_appColorTheme_FREEZEkey__Light))){

			// setTheme has to come before setContentView so the layout is inflated with the light
			// style.
			setTheme(R.style.AppTheme_Lajt_NoActionBar);
			setContentView(R.layout.app___nav_drawer_body);
			findViewById(R.id.fr_app__main_2).getRootView().setBackgroundColor(getResources().getColor(R.color.bela));

		}

		final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		final DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

		// The toggle ties the toolbar's drawer icon to the drawer's open state; syncState makes
		// the icon match the current state at start.
		final ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
		drawer.setDrawerListener(toggle);
		toggle.syncState();

		final NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
		navigationView.setNavigationItemSelectedListener(this);

		new SharedprefBackupAgent();
		// The transaction is begun here but committed only on first creation, below.
		final FragmentManager mgr = getSupportFragmentManager();
		final FragmentTransaction xact = mgr.beginTransaction();

		// Each pager gets its own new fragment list. The three lists are built the same way,
		// except that the third adds a NotaFragment at page index 3, which is the default for
		// savedPage2.
		final List<Fragment> clockFrags0 = new ArrayList<>();
		clockFrags0.add(ClockFragment.newInstance("GLOB_PREFS_cc.solveza.hamclock", true, "", ""));
		clockFrags0.add(ClockFragment.newInstance("GLOB_PREFS_cc.solveza.hamclock", false, "", ""));
		clockFrags0.add(GridCalcFragment.newInstance("ne_koristi_se", "ne_koristi_se"));
		adapter0 = new NotaPagerAdapter(mgr, clockFrags0);
		pager0 = (ViewPager) findViewById(R.id.vp_app__main0_lay0);
		pager0.setAdapter(adapter0);
		// Keeps one page on each side of the current one alive.
		pager0.setOffscreenPageLimit(1);
		// A stored page is restored only if it passes this bound check against the list size;
		// otherwise the pager keeps its first page.
		if (savedPage0 <= clockFrags0.size() && savedPage0 >= 0)
			pager0.setCurrentItem(savedPage0, true);

		final List<Fragment> clockFrags1 = new ArrayList<>();
		clockFrags1.add(ClockFragment.newInstance("GLOB_PREFS_cc.solveza.hamclock", true, "", ""));
		clockFrags1.add(ClockFragment.newInstance("GLOB_PREFS_cc.solveza.hamclock", false, "", ""));
		clockFrags1.add(GridCalcFragment.newInstance("ne_koristi_se", "ne_koristi_se"));
		adapter1 = new NotaPagerAdapter(mgr, clockFrags1);
		pager1 = (ViewPager) findViewById(R.id.vp_app__main1);
		pager1.setAdapter(adapter1);
		pager1.setOffscreenPageLimit(1);
		if (savedPage1 <= clockFrags1.size() && savedPage1 >= 0)
			pager1.setCurrentItem(savedPage1, true);

		final List<Fragment> clockFrags2 = new ArrayList<>();
		clockFrags2.add(ClockFragment.newInstance("GLOB_PREFS_cc.solveza.hamclock", true, "", ""));
		clockFrags2.add(ClockFragment.newInstance("GLOB_PREFS_cc.solveza.hamclock", false, "", ""));
		clockFrags2.add(GridCalcFragment.newInstance("ne_koristi_se", "ne_koristi_se"));
		clockFrags2.add(NotaFragment.newInstance("GLOB_PREFS_cc.solveza.hamclock", tabIndex, 25, 4));
		adapter2 = new NotaPagerAdapter(mgr, clockFrags2);
		pager2 = (ViewPager) findViewById(R.id.vp_app__main2);
		pager2.setAdapter(adapter2);
		pager2.setOffscreenPageLimit(1);
		if (savedPage2 <= clockFrags2.size() && savedPage2 >= 0)
			pager2.setCurrentItem(savedPage2, true);

		// Bottom left panel
		if (savedInstanceState == null){
			xact.add(R.id.fr_app__main0_lay1, CallsignReminderFragment.newInstance("GLOB_PREFS_cc.solveza.hamclock"), "fragTag_cSR");
			xact.commit();
		}

	}

	/**
	 * Preference keys come from string resources; Settings_App_Main looks up the same resources
	 * when it binds summaries.
	 */
	private String displayTimeoutKey(){

		return getResources().getString(R.string.pref__display_timeout__FREEZEkey);

	}

	private void keepScreenOn(final int sleepTimeoutMinutes){

		// Minutes become milliseconds, the sign is dropped and 100 ms is added; 5 minutes gives 5
		// * 60 * 1000 + 100 = 300100 ms.
		final long sleepTimeoutMsec = Math.abs(sleepTimeoutMinutes) * 60L * 1000L + 100;

		// Each call replaces any earlier handler and runnable with new ones. The runnable only
		// clears the keep-screen-on flag, letting the display sleep normally.
		hideHandler = new Handler();
		hideRunnable = new Runnable(){

			@Override
			public void run(){

				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

			}

		};

		// The flag is set now and is cleared when the delay ends or when onPause runs.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		hideHandler.postDelayed(hideRunnable, sleepTimeoutMsec);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu){

		// Returns true without inflating any menu here.
		return true;

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item){

		item.getItemId();

		return super.onOptionsItemSelected(item);

	}

	@Override
	public void onBackPressed(){

		final DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		// Back first closes an open drawer; only when the drawer is closed does it leave the
		// activity.
		if (drawer.isDrawerOpen(Gravity.START)){

			drawer.closeDrawer(Gravity.START);

		} else{

			super.onBackPressed();

		}

	}

	@Override
	public void onGridsSelected(String pref1, String pref2){
	}

	private String colorThemeKey(){

		return getResources().getString(R.string.pref__appColorTheme__FREEZEkey);

	}

	private String showFrame0Key(){

		return getResources().getString(R.string.pref__show_frame_0__FREEZEkey);

	}

	private String showFrame1Key(){

		return getResources().getString(R.string.pref__show_frame_1__FREEZEkey);

	}

	private String showFrame2Key(){

		return getResources().getString(R.string.pref__show_frame_2__FREEZEkey);

	}

	/**
	 * Builds one key per pager by appending the index, so pager2 uses the MRU key resource
	 * followed by "2".
	 */
	private String frameKey(final int frameIndex){

		return getResources().getString(R.string.pref__frameMRU__FREEZEkey) + String.valueOf(frameIndex);

	}

	@Override
	protected void onPause(){

		super.onPause();

		// Cancels the pending clear and clears the flag at once, so the screen-on request does not
		// outlast the pause; nulling the handler marks that nothing is pending.
		if (hideHandler != null){
			hideHandler.removeCallbacks(hideRunnable);
			hideHandler = null;
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}

		// Save the current page of each pager into prefs
		final SharedPreferences.Editor prefsEditor = prefs.edit();
		// apply writes asynchronously; loadPrefs reads these keys back as savedPage0 to
		// savedPage2.
		prefsEditor.putInt(frameKey(0), pager0.getCurrentItem());
		prefsEditor.putInt(frameKey(1), pager1.getCurrentItem());
		prefsEditor.putInt(frameKey(2), pager2.getCurrentItem());
		prefsEditor.apply();

	}

	@Override
	protected void onResume(){

		super.onResume();
		// Reloaded on each resume so that values changed in the settings screen take effect on
		// return.
		loadPrefs();

		// The timeout is stored as a string and parsed as an int, with "5" as the default; a
		// non-numeric value would throw NumberFormatException.
		final int displaytimeout = Integer.valueOf(prefs.getString(displayTimeoutKey(), Integer.toString(5)));
		keepScreenOn(displaytimeout);

		final View leftSideParent = findViewById(R.id.fr_app__main_0);
		final View rightSideParent = findViewById(R.id.fr_app__main_1);
		final View rightBottom = findViewById(R.id.fr_app__main_2);

		if (showFrame0){
			leftSideParent.setVisibility(View.VISIBLE);
		} else{
			leftSideParent.setVisibility(View.GONE);
		}

		if (showFrame1){
			rightSideParent.setVisibility(View.VISIBLE);
		} else{
			rightSideParent.setVisibility(View.GONE);
		}

		if (showFrame2){
			rightBottom.setVisibility(View.VISIBLE);
		} else{
			rightBottom.setVisibility(View.GONE);
		}

		// The divider is shown only while the left or the right frame is visible. It is looked up
		// and null-checked each time because the inflated layout may lack it.
		if (leftSideParent.getVisibility() == View.GONE && rightSideParent.getVisibility() == View.GONE){

			View landscape_divajder = findViewById(R.id.fr_landscape_divajder);
			if (landscape_divajder != null)
				landscape_divajder.setVisibility(View.GONE);

		} else{

			View landscape_divajder = findViewById(R.id.fr_landscape_divajder);
			if (landscape_divajder != null)
				landscape_divajder.setVisibility(View.VISIBLE);

		}

		// tvNemaNicega becomes visible only when all three frames are hidden.
		if (leftSideParent.getVisibility() == View.GONE && rightSideParent.getVisibility() == View.GONE &&
		    rightBottom.getVisibility() == View.GONE){

			findViewById(R.id.tvNemaNicega).setVisibility(View.VISIBLE);

		} else{

			findViewById(R.id.tvNemaNicega).setVisibility(View.GONE);

		}

	}

	private void loadPrefs(){

		prefs = getSharedPreferences(SHARED_PREFS_FILENAME, MODE_PRIVATE);
		// Defaults are all frames visible and pages 0, 1 and 3.
		showFrame0 = prefs.getBoolean(showFrame0Key(), true);
		showFrame1 = prefs.getBoolean(showFrame1Key(), true);
		showFrame2 = prefs.getBoolean(showFrame2Key(), true);
		savedPage0 = prefs.getInt(frameKey(0), 0);
		savedPage1 = prefs.getInt(frameKey(1), 1);
		savedPage2 = prefs.getInt(frameKey(2), 3);

		// Import pre-existing prefs where appropriate
		if (prefs.contains("AppTheme_Key")){
			final boolean isLight = prefs.getBoolean("AppTheme_Key", false);
			final SharedPreferences.Editor prefsEditor = prefs.edit();
			prefsEditor.remove("AppTheme_Key");
			prefsEditor.putString(colorThemeKey(), isLight ? getString(R.string.pref_appColorTheme_FREEZEkey__Light)
					: getString(R.string.pref_appColorTheme_FREEZEkey__Dark));
			prefsEditor.apply();
		}

		// apply has already updated the in-memory preferences, so this read sees a just-converted
		// value; with no stored theme the default is Dark.
		colorTheme = prefs.getString(colorThemeKey(), getString(R.string.pref_appColorTheme_FREEZEkey__Dark));
	}

}
