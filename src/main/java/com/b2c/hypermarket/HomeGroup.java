/*
 * Runs a stack of screens inside one tab: each child activity is started through the
 * LocalActivityManager, and replaceView pushes its decor view and shows it. Back pops to the
 * previous view or, at the first view, passes back to the parent activity. The first screen is
 * CategoryActivity for the first super category Repositary holds.
 */
package com.b2c.hypermarket;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.b2c.hypermarket.repo.Repositary;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * The home tab: categories, subcategories and products open one over another in this group, and
 * back shows the previous screen.
 */
@SuppressWarnings("deprecation")
public class HomeGroup extends ActivityGroup {

	public static HomeGroup group;
	private ArrayList<View> history;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		group = this;
		history = new ArrayList<View>();

		Intent category = new Intent(this, CategoryActivity.class);
		try {
			// Needs the super categories to be loaded already; on a JSONException the intent is
			// sent without supcatid.
			category.putExtra("supcatid", Repositary.getSuperCategoryList().getJSONObject(0).getString("supcatid"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		replaceView(getLocalActivityManager().startActivity("CategoryActivity",
				category.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView());
	}

	public void replaceView(View view) {
		history.add(view);
		setContentView(view);
	}

	@Override
	public void onBackPressed() {
		if (history.size() > 1) {
			history.remove(history.size() - 1);
			setContentView(history.get(history.size() - 1));
		} else {
			getParent().onBackPressed();
		}
	}
}
