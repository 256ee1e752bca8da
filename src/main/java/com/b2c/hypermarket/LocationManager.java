/*
 * Lets the user pick a delivery area from a spinner filled from the area list held in Repositary,
 * then moves on to MainActivity once a real area is chosen. Selecting an area clears the cart and
 * stores that area's merchant and area ids in Cart, so the choice takes effect before Go is
 * pressed. Back asks for confirmation through a dialog whose OK finishes this activity.
 */
package com.b2c.hypermarket;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.b2c.hypermarket.adapter.LocationAdapter;
import com.b2c.hypermarket.models.Area;
import com.b2c.hypermarket.repo.Cart;
import com.b2c.hypermarket.repo.Repositary;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocationManager extends Activity {

	 public static Spinner spinner;
	 public static LocationAdapter locations;
	 public static String response = null;
	 public static AlertDialog.Builder dialogue;
	 
	 public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
	        requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.activity_location_manager);
			spinner=(Spinner)findViewById(R.id.spinlocation);	
			dialogue = new AlertDialog.Builder(this);
			dialogue.setTitle(R.string.title_exit);
			dialogue.setPositiveButton("Ok", new OkOnClickListener());
			dialogue.setNegativeButton("Cancel", new CancelOnClickListener());
			dialogue.setIcon(R.drawable.informationred);
			dialogue.setCancelable(false);
			dialogue.setMessage(R.string.msg_exit);	
			
			Load();

		}			
	
	public void Go(View view)
	{
		// Proceeds only when the selected item's string form is not the literal "Select".
		if (!"Select".equals(String.valueOf(spinner.getSelectedItem())))
		{  
			Intent intent = new Intent(getApplicationContext(), MainActivity.class);
	        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
	  	    startActivity(intent);
	  	    
		}
	}
	
	private void Load()
	{
	 try {
		 // The area list must already be in Repositary. A null list leaves the spinner without an
		 // adapter. So does a JSONException from any object missing areaId, areaName or
		 // merchantId.
		 JSONArray jsonarr = Repositary.getAreaList();
		 
		 if (jsonarr != null){
	         
			 Area[] area = new Area[jsonarr.length()];
				 
			 for (int i = 0; i < jsonarr.length(); i++) {
				 JSONObject jsonobj = jsonarr.getJSONObject(i);

				 area[i]= new Area();    					 
				 area[i].setAreaId(jsonobj.getInt("areaId"));
				 area[i].setAreaName(jsonobj.getString("areaName"));
				 area[i].setMerchantId(jsonobj.getInt("merchantId"));

			 }	 

			 locations = new LocationAdapter(this, android.R.layout.simple_spinner_item, area);
			 spinner.setAdapter(locations);
			 spinner.setOnItemSelectedListener(new CustomOnItemSelectedListener()); 
			 locations.notifyDataSetChanged(); 	 
		 }
         
         } catch (JSONException e) {
                 e.printStackTrace();
         }
	}
	
    /**
     * Back never closes directly: only OK in the dialog calls finish, and Cancel just dismisses
     * it.
     */
    @Override
    public void onBackPressed() {	    	
    	    dialogue.show();	     
    }
    
  
    
	private final class OkOnClickListener implements
	android.content.DialogInterface.OnClickListener {

	public void onClick(DialogInterface dialog, int arg1) {
		finish();			
	}

	}
    
    private final class CancelOnClickListener implements
	android.content.DialogInterface.OnClickListener {

	public void onClick(DialogInterface dialog, int arg1) {
		dialog.cancel();			
	}

	}  
    public class CustomOnItemSelectedListener implements AdapterView.OnItemSelectedListener {
	 
	    @Override
	    public void onItemSelected(AdapterView<?> parent,
	        View view, int pos, long id) {
	    	
	    	// Clearing first means any change of area empties the cart before the new merchant and
	    	// area ids are set.
	    	Cart.Clear();
	    	Area area = locations.getItem(pos);
	    	Cart.MerchantId = area.getMerchantId();
	    	// MerchantName is given the area's name.
	    	Cart.MerchantName = area.getAreaName();
	    	Cart.AreaId = area.getAreaId();
	    }
	 
	    @Override
	    public void onNothingSelected(AdapterView<?> arg0) {
	 
	    }

	}
}
