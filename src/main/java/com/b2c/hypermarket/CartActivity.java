/*
 * Shows the cart's products in a list with an empty-cart label. It also offers a static Refresh so
 * other code can update the list and label after the cart changes. The adapter and label are
 * static for that reason and stay null until onCreate has run.
 */
package com.b2c.hypermarket;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.b2c.hypermarket.adapter.CartAdapter;
import com.b2c.hypermarket.repo.Cart;

public class CartActivity extends Activity {
	
	public static CartAdapter adapter;
	ListView list ;	
	private static TextView lblstatus= null;
	 @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.activity_cart);
	        list=(ListView)findViewById(R.id.cartlist);	        
	        lblstatus= (TextView) findViewById(R.id.lbl_status);
	        
			
			adapter=new CartAdapter(this, Cart.getProduct());
			list.setAdapter(adapter);	
			adapter.notifyDataSetChanged();   
	        
			lblstatus.setText(R.string.result_emptycart);
			// The label shows only when the adapter holds no rows, so zero products show the
			// empty-cart text.
			lblstatus.setVisibility(adapter.getCount() > 0 ? View.GONE : View.VISIBLE);		    
	    }
	    
	    public static void Refresh() {
	    	
	    	// Refresh bases the label on Cart.getTotItems rather than the adapter count. The null
	    	// checks cover calls made before onCreate has set the fields.
	    	if (lblstatus != null)
	    		lblstatus.setVisibility(Cart.getTotItems() > 0 ? View.GONE : View.VISIBLE);
	    	
			 	 
	    	 if (adapter != null)
	    	 	adapter.notifyDataSetChanged();   
		}
	    
	    @Override
	    public void onBackPressed() {	    	
	    	getParent().onBackPressed();
	    }
}
