/*
 * Binds an array of products to list rows and lets the user add a chosen size and quantity of a
 * product to Cart. Rows whose product id is already in Cart get a selection marker and take the
 * cart's quantity. Each row's add button loads its product into one shared ProductDialogActivity
 * dialog. There the size spinner updates the shown prices, and the add button checks the quantity
 * lies between 1 and 100. It then builds a ProductMeasure from the dialog's shown values and a new
 * Product carrying it, adds that to Cart and refreshes the main, product, cart and checkout
 * screens.
 */
package com.b2c.hypermarket.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.b2c.hypermarket.CartActivity;
import com.b2c.hypermarket.CheckoutActivity;
import com.b2c.hypermarket.MainActivity;
import com.b2c.hypermarket.ProductActivity;
import com.b2c.hypermarket.ProductDialogActivity;
import com.b2c.hypermarket.R;
import com.b2c.hypermarket.imagelist.ImageLoader;
import com.b2c.hypermarket.models.Product;
import com.b2c.hypermarket.models.ProductMeasure;
import com.b2c.hypermarket.repo.Cart;

public class ProductAdapter extends BaseAdapter
{
    private Activity activity;
    private Product[] data;
    /**
     * Static, so it is shared by all instances and reset by every new adapter.
     */
    private static LayoutInflater inflater=null;
    public ImageLoader imageLoader; 
    public ProductDialogActivity dialog;
    /**
     * Index of the size last picked in the dialog's spinner.
     */
    public int selecteditem;

    public ProductAdapter(Activity hostActivity, Product[] products) 
    {
        activity = hostActivity;
        data=products;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader=new ImageLoader(activity.getApplicationContext());
        
        // A single dialog, built on the parent activity, serves every row; setContent picks the
        // product before each show.
        dialog=new ProductDialogActivity(activity.getParent());
        Button add_cart = (Button) dialog.findViewById(R.id.btn_addcart);
        Button cancel_cart = (Button) dialog.findViewById(R.id.btn_cancelcart);
        Spinner sizespinner = (Spinner) dialog.findViewById(R.id.spin_size);

        sizespinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() 
        {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,int arg2, long arg3) 
			{
				// The spinner position is kept and passed to dialog.setPrice so the dialog shows
				// the prices for that size.
				selecteditem=arg2;
				dialog.setPrice(selecteditem);
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) 
			{
			}
		  });

        // Quantity must be between 1 and 100
        add_cart.setOnClickListener(new View.OnClickListener()
        {
			@Override
			public void onClick(View v) 
			{
				((EditText) dialog.findViewById(R.id.qty)).setText(((EditText) dialog.findViewById(R.id.qty)).getText().toString().trim());
				// Empty text, a value of 0 or less, or one above 100 keeps the dialog open with
				// the field focused, the cursor at the end and the min or max message shown.
				if(!((EditText) dialog.findViewById(R.id.qty)).getText().toString().equals(""))
				{
					if(Double.parseDouble(((EditText) dialog.findViewById(R.id.qty)).getText().toString()) > 0)
					{
						if(Double.parseDouble(((EditText) dialog.findViewById(R.id.qty)).getText().toString()) <=100)
						{
							// Prices, size and offer are read back from the dialog's views, so the
							// cart gets exactly what was shown. For example, qty 2 with list price
							// "50.00" and our price "45.00" gives a total MRP of 100.0 and a total
							// sale of 90.0.
							ProductMeasure pm=new ProductMeasure();
				        	pm.setMerchantId(Cart.MerchantId);
				        	pm.setProductId(dialog.product.getProductId());
				        	pm.setMrpPrice(Double.parseDouble((String) ((TextView) dialog.findViewById(R.id.listprice)).getText()));
				        	pm.setSalePrice(Double.parseDouble((String) ((TextView)dialog.findViewById(R.id.ourprice)).getText()));
				        	pm.setSize((String)((Spinner)dialog.findViewById(R.id.spin_size)).getSelectedItem());
				        	pm.setQty(Integer.parseInt(((EditText) dialog.findViewById(R.id.qty)).getText().toString()));
				        	pm.setOffer(Double.parseDouble((String) ((TextView) dialog.findViewById(R.id.offer)).getText()));
				        	pm.setTotalMrpPrice(Integer.parseInt(((EditText) dialog.findViewById(R.id.qty)).getText().toString()) * Double.parseDouble((String) ((TextView) dialog.findViewById(R.id.listprice)).getText()));
				        	pm.setTotalSalePrice(Integer.parseInt(((EditText) dialog.findViewById(R.id.qty)).getText().toString()) * Double.parseDouble((String) ((TextView) dialog.findViewById(R.id.ourprice)).getText()));
				
				        	// The cart gets a new Product with the same ids, title and image, no
				        	// measure list and only the chosen unit measure, so the list's own
				        	// product object is not stored in Cart.
				        	Product p=new Product();
				        	p.setCatId(dialog.product.getCatId());
				        	p.setSubcatId(dialog.product.getSubcatId());
				        	p.setProductId(dialog.product.getProductId());
				        	p.setTitle(dialog.product.getTitle());
				        	p.setImagePath(dialog.product.getImagePath());
				        	p.setProductMeasure(null);
				        	p.setUnitProductMeasure(pm);
				        	
							// Cart is changed before the refreshes so every screen redraws from
							// the new contents.
							Cart.AddProduct(p);
					        	
							MainActivity.Refresh();
							ProductActivity.Refresh();
							CartActivity.Refresh();
							CheckoutActivity.Refresh();
							MainActivity.mgr.hideSoftInputFromWindow(((EditText) dialog.findViewById(R.id.qty)).getWindowToken(), 0);
							dialog.dismiss();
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
					((EditText)  dialog.findViewById(R.id.qty)).setSelection(((EditText) dialog.findViewById(R.id.qty)).getText().length());
					((EditText) dialog.findViewById(R.id.qty)).setError(activity.getResources().getString(R.string.val_min));
				}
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

    public int getCount() 
    {
        return data.length;
    }

    public Object getItem(int position) 
    {
        return data[position];
    }

    public long getItemId(int position) 
    {
        // The row id is the product id.
        return data[position].getProductId();
    }

    public View getView(int position, View convertView, ViewGroup parent) 
    {
        View vi=convertView;
        if(convertView==null) 
        {
            vi = inflater.inflate(R.layout.product_list_row, null);
        }

        TextView  title = (TextView) vi.findViewById(R.id.title);
        ImageView thumb_image=(ImageView)vi.findViewById(R.id.list_image);
        Button add=(Button)vi.findViewById(R.id.btn_add);
        final Product pro=data[position];        
        
        // Mark the row if the product is already in the cart and take over the cart's quantity
        ((ImageView) vi.findViewById(R.id.list_is_selected)).setVisibility(View.GONE);
        // Marker and selection are reset first because a recycled row may still show another
        // product's marker.
        vi.setSelected(false);
        // With no cart list, no row is marked.
        if(Cart.getProduct()!=null)
        {
			for(Product p:Cart.getProduct())
			{
		    	if(checkEqual(pro,p))
			   	{
		    		vi.setSelected(true);
		    		((ImageView) vi.findViewById(R.id.list_is_selected)).setVisibility(View.VISIBLE);
		    		// A product without a unit measure takes the cart item's measure object
		    		// itself; otherwise only the cart's quantity is copied into it. The loop stops
		    		// at the first match.
		    		if(pro.getUnitProductMeasure()==null)
		    			pro.setUnitProductMeasure(p.getUnitProductMeasure());
		    		else
		    			pro.getUnitProductMeasure().setQty(p.getUnitProductMeasure().getQty());
		    		break;
		    	}
			 }
        }

        // A new listener is set on each bind so the shared dialog opens with this row's product.
        add.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				dialog.setContent(pro);
				dialog.show();
		    }
		});

        title.setText(pro.getTitle());
        imageLoader.DisplayImage(pro.getImagePath(), thumb_image);
        return vi;
    }

    /**
     * Products match when their ids have the same string form, which for numbers means equal ids.
     * Any exception, such as from a null product, is swallowed and gives false.
     */
    private boolean checkEqual(Product first,Product second)
    {
    	boolean contains = false;
    	try
    	{
	    	if(String.valueOf(first.getProductId()).equals(String.valueOf(second.getProductId())))
	    		contains=true;
    	}
    	catch(Exception e)
    	{
    	}
    	return contains;
    }
}
