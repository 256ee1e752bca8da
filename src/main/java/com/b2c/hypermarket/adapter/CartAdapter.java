/*
 * Binds cart products to list rows showing title, image, quantity and sale amount. Each row has a
 * button that loads its product into one shared ProductUpdateActivity dialog and shows it. The
 * dialog's buttons update the quantity after checking it lies between 1 and 100, remove the
 * product from Cart, or just close. Update and delete then call the static Refresh of the main,
 * product, cart and checkout screens so they redraw from Cart. getCart writes the typed quantity
 * and recomputed totals into the dialog's product before Cart.UpdateProduct receives it.
 */
package com.b2c.hypermarket.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.b2c.hypermarket.CartActivity;
import com.b2c.hypermarket.CheckoutActivity;
import com.b2c.hypermarket.MainActivity;
import com.b2c.hypermarket.ProductActivity;
import com.b2c.hypermarket.ProductUpdateActivity;
import com.b2c.hypermarket.R;
import com.b2c.hypermarket.imagelist.ImageLoader;
import com.b2c.hypermarket.models.Product;
import com.b2c.hypermarket.repo.Cart;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class CartAdapter extends BaseAdapter
{
    public Activity activity;
    private ArrayList<Product> data;
    /**
     * Static, so it is shared by all instances and reset by every new adapter.
     */
    private static LayoutInflater inflater=null;
    public ImageLoader imageLoader; 
    /**
     * Amounts show two decimals, so 12.5 becomes "12.50".
     */
    DecimalFormat df=new DecimalFormat("0.00");
    public ProductUpdateActivity dialog;
    public int selecteditem;

    public CartAdapter(Activity hostActivity, ArrayList<Product> product) 
    {
        activity = hostActivity;
        data=product;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader=new ImageLoader(activity.getApplicationContext());
        
        // A single dialog, built on the parent activity, serves every row; setContent picks the
        // product before each show.
        dialog=new ProductUpdateActivity(activity.getParent());
        
        Button update_cart = (Button) dialog.findViewById(R.id.btn_updatecart);
        Button delete_cart = (Button) dialog.findViewById(R.id.btn_deletecart);
        Button cancel_cart = (Button) dialog.findViewById(R.id.btn_cancelcart);
        
        // Quantity must be between 1 and 100
        update_cart.setOnClickListener(new View.OnClickListener()
        {
			@Override
			public void onClick(View v) 
			{
				((EditText) dialog.findViewById(R.id.qty)).setText(((EditText) dialog.findViewById(R.id.qty)).getText().toString().trim());
				// Empty text, a value of 0 or less, or one above 100 (for example "0" or "101")
				// keeps the dialog open. In that case it focuses the field, puts the cursor at the
				// end and shows the min or max message; "100" passes.
				if(!((EditText) dialog.findViewById(R.id.qty)).getText().toString().equals(""))
				{
					if(Double.parseDouble(((EditText) dialog.findViewById(R.id.qty)).getText().toString()) > 0)
					{
						if(Double.parseDouble(((EditText) dialog.findViewById(R.id.qty)).getText().toString()) <=100)
						{
							// Cart is updated before the refreshes so every screen redraws with
							// the new quantity; the keyboard is hidden before the dialog closes.
							Cart.UpdateProduct(getCart());
							MainActivity.mgr.hideSoftInputFromWindow(((EditText) dialog.findViewById(R.id.qty)).getWindowToken(), 0);
							dialog.dismiss();
							MainActivity.Refresh();
							ProductActivity.Refresh();
							CartActivity.Refresh();
							CheckoutActivity.Refresh();
						}
						else
						{
							((EditText) dialog.findViewById(R.id.qty)).requestFocus();
							((EditText) dialog.findViewById(R.id.qty)).setSelection(((EditText) dialog.findViewById(R.id.qty)).getText().length());
							((EditText) dialog.findViewById(R.id.qty)).setError(activity.getResources().getString(R.string.val_max));
						}
					}
					else
					{
						((EditText) dialog.findViewById(R.id.qty)).requestFocus();
						((EditText) dialog.findViewById(R.id.qty)).setSelection(((EditText) dialog.findViewById(R.id.qty)).getText().length());
						((EditText) dialog.findViewById(R.id.qty)).setError(activity.getResources().getString(R.string.val_min));
					}
				}
				else
				{
					((EditText) dialog.findViewById(R.id.qty)).requestFocus();
					((EditText) dialog.findViewById(R.id.qty)).setSelection(((EditText) dialog.findViewById(R.id.qty)).getText().length());
					((EditText) dialog.findViewById(R.id.qty)).setError(activity.getResources().getString(R.string.val_min));
				}
			}
        });
        
        delete_cart.setOnClickListener(new View.OnClickListener()
        {
			@Override
			public void onClick(View v) 
			{
				// Removes the product last passed to setContent.
				Cart.RemoveProduct(dialog.product);
				MainActivity.Refresh();
				ProductActivity.Refresh();
				CartActivity.Refresh();
				CheckoutActivity.Refresh();
				MainActivity.mgr.hideSoftInputFromWindow(((EditText) dialog.findViewById(R.id.qty)).getWindowToken(), 0);
				dialog.dismiss();
			}
    	 });

        cancel_cart.setOnClickListener(new View.OnClickListener()
        {
			@Override
			public void onClick(View v) 
			{
				// Cancel leaves Cart untouched and only hides the keyboard and closes the dialog.
				MainActivity.mgr.hideSoftInputFromWindow(((EditText) dialog.findViewById(R.id.qty)).getWindowToken(), 0);
				dialog.dismiss();
			}
    	});
    }

    
    /** Applies the quantity entered in the dialog to the dialog's product and recomputes its totals. */
    public Product getCart()
    {
    	// The quantity is parsed as an int and the totals are that quantity times the unit prices.
    	// For example, qty 3 with MRP 40.0 and sale 35.5 gives totals 120.0 and 106.5. The
    	// dialog's product object is changed in place and returned.
    	dialog.product.getUnitProductMeasure().setQty(Integer.parseInt(((EditText) dialog.findViewById(R.id.qty)).getText().toString()));
    	dialog.product.getUnitProductMeasure().setTotalMrpPrice(Integer.parseInt(((EditText) dialog.findViewById(R.id.qty)).getText().toString()) * dialog.product.getUnitProductMeasure().getMrpPrice());
    	dialog.product.getUnitProductMeasure().setTotalSalePrice(Integer.parseInt(((EditText) dialog.findViewById(R.id.qty)).getText().toString()) * dialog.product.getUnitProductMeasure().getSalePrice());
    	return dialog.product;
    }

    

    public int getCount() 
    {
        return data.size();
    }

    public Object getItem(int position) 
    {
        return data.get(position);
    }

    public long getItemId(int position) 
    {
        // The row id is the product id.
        return data.get(position).getProductId();
    }

    public View getView(int position, View convertView, ViewGroup parent) 
    {
        View vi=convertView;
        // Recycled rows reuse convertView; every field is set again below, so nothing from the
        // previous product remains.
        if(convertView==null) 
        {
            vi = inflater.inflate(R.layout.cart_list_row, null);
        }

        TextView  title = (TextView) vi.findViewById(R.id.title);
        ImageView thumb_image=(ImageView)vi.findViewById(R.id.list_image);
        TextView  qty = (TextView) vi.findViewById(R.id.qty);
        TextView amt = (TextView) vi.findViewById(R.id.amt);
        
        final Product pro=data.get(position);

        title.setText(pro.getTitle());
        imageLoader.DisplayImage(pro.getImagePath(), thumb_image);
        qty.setText(String.valueOf(pro.getUnitProductMeasure().getQty()));
        // The amount is computed from sale price times quantity, so 35.5 × 3 shows "106.50".
        amt.setText(df.format(pro.getUnitProductMeasure().getSalePrice()*pro.getUnitProductMeasure().getQty()));
        
        Button add=(Button)vi.findViewById(R.id.btn_udpdateproduct);
        // A new listener is set on each bind so the shared dialog opens with this row's product.
        add.setOnClickListener(new View.OnClickListener() 
        {
            public void onClick(View v)
            {
            	dialog.setContent(pro);
            	dialog.show();
            }
        });
        return vi;
    }
}
