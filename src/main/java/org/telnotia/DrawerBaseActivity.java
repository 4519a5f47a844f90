/*
 * Wraps a subclass's layout in a navigation drawer and ties a drawer toggle to the action bar. A
 * subclass calls setContentView, which inflates the drawer shell, places its layout in the content
 * frame, fills the side list with icon and title rows and creates the toggle. onPostCreate,
 * onConfigurationChanged, onOptionsItemSelected and setDrawerIndicatorEnabled then forward to that
 * toggle, so they depend on setContentView having run first.
 */
package org.telnotia;

import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import java.util.ArrayList;

public abstract class DrawerBaseActivity extends android.support.v7.app.ActionBarActivity {
	/**
	 * drawerLayout, drawerList and drawerToggle stay null until setContentView(int) has run.
	 */
	DrawerLayout drawerLayout;
	ListView drawerList;
	ActionBarDrawerToggle drawerToggle;
	/**
	 * originalTitle keeps the title read in setContentView, while title follows every later
	 * setTitle call.
	 */
	CharSequence originalTitle;
	CharSequence title;

    /**
     * The order here sets each row's position in the drawer list, which is the position an item
     * click reports to MainMenuItemClickListener.
     */
    ArrayList buildDrawerItems() {
		ArrayList list = new ArrayList();
		list.add(new IconTitleItem(R.drawable.ic_nav_black_bear, getString(R.string.black_bear_title)));
		list.add(new IconTitleItem(R.drawable.ic_nav_deer, getString(R.string.deer_title)));
		list.add(new IconTitleItem(R.drawable.ic_nav_elk, getString(R.string.elk_title)));
		list.add(new IconTitleItem(R.drawable.ic_nav_duck, getString(R.string.migratory_birds_title)));
		list.add(new IconTitleItem(R.drawable.ic_nav_moose, getString(R.string.moose_title)));
		list.add(new IconTitleItem(R.drawable.ic_nav_squirrel, getString(R.string.smallgame_title)));
		list.add(new IconTitleItem(R.drawable.ic_nav_turkey, getString(R.string.turkey_title)));
		list.add(new IconTitleItem(R.drawable.ic_action_copy, getString(R.string.saved_openings_title)));
        list.add(new IconTitleItem(R.drawable.ic_nav_world_light_grey_30dp, getString(R.string.wmu_map_title)));
        list.add(new IconTitleItem(R.drawable.ic_action_settings, getString(R.string.help_activity_title)));
		return list;
	}
	
	// On API 18, sets the theme's window content overlay as the content frame's foreground.
	private void applyWindowContentOverlay() {
		if (Build.VERSION.SDK_INT == 18) {
			View view = findViewById(android.R.id.content);
			if (view instanceof FrameLayout) {				
			    TypedValue tv = new TypedValue();
			    if (getTheme().resolveAttribute(android.R.attr.windowContentOverlay, tv, true)) {
			        // A zero resource id means the attribute resolved to no drawable, so the
			        // foreground is left alone.
			        if (tv.resourceId != 0) {
			            ((FrameLayout) view).setForeground(getResources().getDrawable(tv.resourceId));
			        }
			    }
			}
		}
	}

	public void setDrawerIndicatorEnabled(boolean enable) {
		drawerToggle.setDrawerIndicatorEnabled(enable);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		return super.dispatchTouchEvent(event);
	}

	/**
	 * Reports whether the side drawer holding drawerList is currently open.
	 */
	public boolean isSavedView() {
		return drawerLayout.isDrawerOpen(drawerList);
	}

	public Runnable createDrawerRunnable() {
		// Each call builds a new OpenDrawerRunnable bound to this activity.
		return new OpenDrawerRunnable(this);
	}
	
	@Override
	public void onConfigurationChanged(Configuration configuration) {
		super.onConfigurationChanged(configuration);
		drawerToggle.onConfigurationChanged(configuration);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		applyWindowContentOverlay();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toggle consumes a home button tap meant for the drawer; any other item falls through
		// to the default handling.
		return drawerToggle.onOptionsItemSelected(item) ? true : super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Running after state restore, syncState makes the indicator match whether the drawer is
		// open.
		drawerToggle.syncState();
	}

	@Override
	public void setContentView(int contentView) {
		// Inflated with no parent because it becomes the activity's root view below.
		drawerLayout = (DrawerLayout) getLayoutInflater().inflate(R.layout.activity_drawer_layout, null);
		FrameLayout frame = (FrameLayout) drawerLayout.findViewById(R.id.content_frame);
		// The subclass layout is attached inside content_frame, so it sits beneath the drawer in
		// the shell.
		getLayoutInflater().inflate(contentView, frame, true);
		super.setContentView(drawerLayout);
		drawerList = (ListView) drawerLayout.findViewById(R.id.side_drawer);
		drawerList.setAdapter(new IconTitleAdapter(this, R.layout.drawer_list_item, buildDrawerItems()));
		drawerList.setOnItemClickListener(new MainMenuItemClickListener(this));
		title = originalTitle = getTitle();
		drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
		DrawerToggle toggle = new DrawerToggle(this, this, drawerLayout, R.drawable.ic_drawer, R.string.drawer_open, R.string.drawer_close);
		drawerToggle = toggle;
		// The toggle also serves as the drawer listener, so opening and closing the drawer reach
		// it.
		drawerLayout.setDrawerListener(toggle);
		// Home-as-up plus an enabled home button give the toggle a tappable indicator in the
		// action bar.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
	}

	@Override
	public void setTitle(CharSequence title) {
		// The title is only stored and pushed to the support action bar; the superclass setTitle
		// is not called.
		this.title = title;
		getSupportActionBar().setTitle(this.title);
	}
}
