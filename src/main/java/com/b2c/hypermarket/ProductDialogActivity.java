/*
 * Shows a non-cancelable dialog with one product's details and a spinner listing its sizes.
 * setContent must run first. It stores the product, fills the spinner in measure order, and shows
 * the first measure's prices with quantity 1. If that measure's list price exceeds its sale price
 * by at least 0.1, it reveals the offer box and starts the blinking label. setPrice then shows the
 * prices of another measure by index.
 */
package com.b2c.hypermarket;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.b2c.hypermarket.imagelist.ImageLoader;
import com.b2c.hypermarket.models.Product;
import com.b2c.hypermarket.models.ProductMeasure;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ProductDialogActivity extends Dialog {

	/**
	 * Replaced by setContent, and setPrice reads its measures by position.
	 */
	public Product product;
	ArrayAdapter<String> adapter ;
	public TextView title, price_mrp, price_our,offer,lbloffer;
	public LinearLayout offer_box;
	public ImageView thumb_image,isselected;
	public Spinner sizespinner;
	public ImageLoader imageLoader;
	public EditText qty;
	/**
	 * Only the discount uses this format, for example 50.0 − 42.5 gives "7.50"; the two price
	 * fields use String.valueOf, which gives "50.0".
	 */
	DecimalFormat df=new DecimalFormat("0.00");
	public ProductDialogActivity(Context context) 
	{
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		setContentView(R.layout.product_details);
		// Back and outside touches do not close the dialog, so it closes only when code calls
		// dismiss.
		setCancelable(false);
		product=new Product();
		imageLoader=new ImageLoader(context);
		title=(TextView) findViewById(R.id.title);
		price_mrp=(TextView) findViewById(R.id.listprice);
		price_our=(TextView) findViewById(R.id.ourprice);
		offer_box=(LinearLayout)findViewById(R.id.offer_box);
		offer=(TextView)findViewById(R.id.offer);
		lbloffer=(TextView)findViewById(R.id.lbl_offer);
		isselected=(ImageView)findViewById(R.id.list_is_selected);
		thumb_image=(ImageView) findViewById(R.id.list_image);
		sizespinner=(Spinner)findViewById(R.id.spin_size);
		qty=(EditText)findViewById(R.id.qty);
		qty.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Places the cursor after the existing quantity so typing appends to it.
				if(hasFocus)
					qty.setSelection(qty.getText().length());
			}
		});
				
	}
	
	public void setContent(Product p) 
	{
		product=p;
		List<String> list = new ArrayList<String>();
		// Spinner position i matches measure i, which setPrice depends on when given a position.
		for (int i = 0; i < p.getProductMeasure().size(); i++) {
			list.add(p.getProductMeasure().get(i).getSize());
		}
		adapter = new ArrayAdapter<String>(sizespinner.getContext(), android.R.layout.simple_spinner_item, list);
		sizespinner.setAdapter(adapter);
		
		title.setText(p.getTitle());
	    // Uses the first measure, so an empty measure list makes get(0) throw.
	    price_mrp.setText(String.valueOf(product.getProductMeasure().get(0).getMrpPrice()));
		price_our.setText(String.valueOf(product.getProductMeasure().get(0).getSalePrice()));
		offer.setText(df.format(product.getProductMeasure().get(0).getMrpPrice()-product.getProductMeasure().get(0).getSalePrice()));
	    imageLoader.DisplayImage(p.getImagePath(), thumb_image);
	    qty.setText("1");
	    // The marker shows only when the product already has a chosen unit measure.
	    isselected.setVisibility(p.getUnitProductMeasure()==null?View.GONE:View.VISIBLE);
	    qty.setSelection(qty.getText().length());
	    // For example, 10.00 against 9.95 differs by 0.05, so the offer box stays hidden.
	    if(product.getProductMeasure().get(0).getMrpPrice()-product.getProductMeasure().get(0).getSalePrice()>=0.1)
		{
			offer_box.setVisibility(View.VISIBLE);
			lbloffer.setVisibility(View.VISIBLE);
			blink();
		}
		else
		{
			offer_box.setVisibility(View.GONE);
			lbloffer.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Updates only the three price texts; the offer box and label keep the visibility that
	 * setContent gave them.
	 */
	public void setPrice(int position)
	{
		price_mrp.setText(String.valueOf(product.getProductMeasure().get(position).getMrpPrice()));
		price_our.setText(String.valueOf(product.getProductMeasure().get(position).getSalePrice()));
		offer.setText(df.format(product.getProductMeasure().get(position).getMrpPrice()-product.getProductMeasure().get(position).getSalePrice()));


	}

	// Toggles the offer label every 3 seconds, rescheduling itself while the dialog shows
	private void blink() {
		// Created on the calling UI thread, so the posted toggle runs there, while the 3-second
		// sleep runs on a new thread.
		final Handler handler = new Handler();

		new Thread(new Runnable() 
		{
			public void run() {
				int timeToBlink = 3000;
				try 
				{
					Thread.sleep(timeToBlink);
				} 
				catch (Exception e) {
				}
				handler.post(new Runnable() 
				{
					public void run() {
						
							if (lbloffer.getVisibility() == View.VISIBLE)
							{
								lbloffer.setVisibility(View.INVISIBLE);
							}
							else
							{
								lbloffer.setVisibility(View.VISIBLE);
							}
							// The chain ends once the dialog is no longer showing; each cycle
							// starts a fresh thread.
							if (isShowing())
								blink();
					}
				});
			}
		}).start();
	}
	

}
