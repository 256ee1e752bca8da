package com.b2c.hypermarket;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.TabHost;
import android.widget.TextView;

import com.b2c.hypermarket.repo.Cart;

import java.text.DecimalFormat;

/**
 * The main screen: tabs for browsing (HomeGroup), the cart and the checkout, over a bar with the
 * cart's total.
 */
@SuppressWarnings("deprecation")
public class MainActivity extends TabActivity {

	public static InputMethodManager mgr;
	private static TabHost tabHost = null;
	private static TextView txt_tot_amt = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		txt_tot_amt = (TextView) findViewById(R.id.txt_tot_amt);

		tabHost = getTabHost();
		addTab("home", R.string.tab_home, HomeGroup.class);
		addTab("cart", R.string.tab_cart, CartActivity.class);
		addTab("checkout", R.string.tab_checkout, CheckoutActivity.class);
		Refresh();
	}

	private void addTab(String tag, int label, Class<?> activity) {
		tabHost.addTab(tabHost.newTabSpec(tag).setIndicator(getString(label))
				.setContent(new Intent(this, activity)));
	}

	public static void Refresh() {
		if (txt_tot_amt != null)
			txt_tot_amt.setText(new DecimalFormat("0.00").format(Cart.getTotAmount()));
	}

	/**
	 * Enables or disables the tabs, so that no other tab is opened while an order is sent.
	 */
	public static void setEnabled(boolean enabled) {
		if (tabHost != null)
			tabHost.getTabWidget().setEnabled(enabled);
	}
}
