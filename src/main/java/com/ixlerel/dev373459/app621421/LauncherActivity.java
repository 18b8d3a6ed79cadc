/*
 * Builds the start screen's list from the class names in activity_000_classes, showing each
 * activity's label from the package manager. A tap starts the activity at the tapped list position
 * by its class name.
 */
package com.ixlerel.dev373459.app621421;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The app's start: lists the sections of activity_000_classes by their titles and opens the
 * one tapped.
 */
public class LauncherActivity extends AndromoActivity implements AdapterView.OnItemClickListener {

	/**
	 * Kept so a tapped position maps back to its class; titles and classNames share indexes.
	 */
	private String[] classNames;

	@Override
	protected void setContentView() {
		setContentView(R.layout.launcher_main);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		classNames = getParentClassNamesArray();
		CharSequence[] titles = new CharSequence[classNames.length];
		PackageManager packageManager = getPackageManager();
		for (int i = 0; i < classNames.length; i++) {
			try {
				titles[i] = packageManager.getActivityInfo(
						new ComponentName(this, classNames[i]), 0).loadLabel(packageManager);
			} catch (PackageManager.NameNotFoundException e) {
				// A class the package manager cannot resolve is still listed, under its raw class
				// name.
				titles[i] = classNames[i];
			}
		}

		ListView sections = findViewById(R.id.sections);
		sections.setAdapter(new ArrayAdapter<CharSequence>(this, android.R.layout.simple_list_item_1, titles));
		sections.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes classNames directly because the adapter holds one title per class,
		// in the same order.
		ActivityLauncher.launch(this, new Intent().setClassName(this, classNames[position]));
	}
}
