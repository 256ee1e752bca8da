/*
 * Shows a non-cancelable dialog for a product that already has a chosen unit measure. setContent
 * shows that measure's size, prices and discount, and its stored quantity. When the discount is at
 * least 0.1 it reveals the offer box and starts a label that blinks every 3 seconds while the
 * dialog is showing.
 */
package com.b2c.hypermarket;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.b2c.hypermarket.imagelist.ImageLoader;
import com.b2c.hypermarket.models.Product;

import java.text.DecimalFormat;

public class ProductUpdateActivity extends Dialog {

	public Product product;
	public TextView title, price_mrp, price_our,offer,lbloffer;
	/**
	 * Copy of the product's image path taken in setContent.
	 */
	public String imagepath;
	public ImageView thumb_image,isselected;
	public ImageLoader imageLoader;
	public TextView size;
	public LinearLayout offer_box;
	public EditText qty;
	DecimalFormat df=new DecimalFormat("0.00");
	public ProductUpdateActivity(Context context) 
	{
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		setContentView(R.layout.activity_product_update);
		setCancelable(false);
		imageLoader=new ImageLoader(context);
		title=(TextView) findViewById(R.id.title);
		price_mrp=(TextView) findViewById(R.id.listprice);
		price_our=(TextView) findViewById(R.id.ourprice);
		thumb_image=(ImageView) findViewById(R.id.list_image);
		isselected=(ImageView) findViewById(R.id.list_is_selected);
		size=(TextView)findViewById(R.id.txt_size);
		offer_box=(LinearLayout)findViewById(R.id.offer_box);
		offer=(TextView)findViewById(R.id.offer);
		lbloffer=(TextView)findViewById(R.id.lbl_offer);
		qty=(EditText)findViewById(R.id.qty);
		// The selected marker is hidden here and never shown again.
		isselected.setVisibility(View.GONE);
		qty.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus)
					qty.setSelection(qty.getText().length());
			}
		});				
	}
	
	public void setContent(Product p) 
	{
		product=p;
		title.setText(p.getTitle());
		// Requires getUnitProductMeasure to be non-null; every price and quantity line below
		// dereferences it.
		size.setText(p.getUnitProductMeasure().getSize());
		price_mrp.setText(String.valueOf(p.getUnitProductMeasure().getMrpPrice()));
		price_our.setText(String.valueOf(p.getUnitProductMeasure().getSalePrice()));
		imagepath=p.getImagePath();
	    imageLoader.DisplayImage(p.getImagePath(), thumb_image);
	    offer.setText(df.format(p.getUnitProductMeasure().getMrpPrice()-p.getUnitProductMeasure().getSalePrice()));
	    // Pre-fills the stored quantity instead of 1, and the next line puts the cursor after it.
	    qty.setText(String.valueOf(p.getUnitProductMeasure().getQty()));
	    qty.setSelection(qty.getText().length());
	    // Same 0.1 threshold: 20.0 against 18.0 shows the offer box with "2.00".
	    if(p.getUnitProductMeasure().getMrpPrice()-p.getUnitProductMeasure().getSalePrice()>=0.1)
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
	
	// Toggles the offer label every 3 seconds, rescheduling itself while the dialog shows
	private void blink() {
		// Bound to the calling UI thread so that the toggle posted after the background sleep
		// updates the label there.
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
							// Rescheduling stops once the dialog is dismissed, which ends the
							// blink chain.
							if (isShowing())
								blink();
					}
				});
			}
		}).start();
	}
	

}
