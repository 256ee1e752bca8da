/*
 * Collects delivery details for the cart, validates them, posts the order as JSON and reports the
 * outcome in a shared dialog. On success, checkOut builds a Checkout from the form and Cart,
 * disables the button and runs postCheckout. On failure, it reads errorno to mark the bad field.
 * postCheckout clears the stored result, posts to cartsubmit and keeps the response in Repositary;
 * its onPostExecute then shows a timeout dialog or calls onComplete. The dialog's OK handler reads
 * the same stored result to either reset the form, cart and app, or re-enable the button.
 */
package com.b2c.hypermarket;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.b2c.hypermarket.models.Checkout;
import com.b2c.hypermarket.models.CheckoutProduct;
import com.b2c.hypermarket.models.Product;
import com.b2c.hypermarket.repo.Cart;
import com.b2c.hypermarket.repo.Repositary;
import com.b2c.hypermarket.share.Root;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.json.JSONException;

public class CheckoutActivity extends Activity{

	/**
	 * Static so the static Refresh and ClearCheckoutForm can reach them. They are null until
	 * onCreate runs, and both methods check for that.
	 */
	public static TextView lbl_total;
	public static TextView lbl_grand_total;
	public static TextView lbl_off;
	public static EditText txt_name;
	public static EditText txt_phone;
	public static EditText txt_mail;
	public static EditText txt_comments;
	public static RadioButton rb_deliverymode;
	public static RadioButton rb_cash;
	public static Button btn_checkout;
	ProgressBar progressbar;
	/**
	 * One builder serves every message. Each path resets title and message, and most reset the
	 * icon, so earlier values carry over only where a path leaves them unset.
	 */
	public static AlertDialog.Builder dialogue;
	
	// Set by Validate() to tell checkOut() which field failed
	static int  errorno = 0; 
	private final int  ERROR_NAME = 1; 
	private final int  ERROR_PHONE = 2; 
	private final int  ERROR_PHONE_INVALID = 3;
	private final int  ERROR_MAIL = 4;
	private final int  ERROR_MAIL_INVALID = 5;
		
	 @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.activity_checkout);
	        lbl_total = (TextView) findViewById(R.id.lbl_chk_total);
	        lbl_off = (TextView) findViewById(R.id.lbl_chk_off);
	        lbl_grand_total = (TextView) findViewById(R.id.lbl_chk_net);
	        txt_name = (EditText) findViewById(R.id.etxt_chk_delivery_name);
	        txt_phone = (EditText) findViewById(R.id.etxt_chk_delivery_phone);
	        txt_mail = (EditText) findViewById(R.id.etxt_chk_delivery_mail);
	        txt_comments = (EditText) findViewById(R.id.etxt_chk_delivery_comment);
	        Refresh();
	        progressbar= (ProgressBar) findViewById(R.id.progress_bar);
	        progressbar.setVisibility(View.GONE);
	        rb_cash = (RadioButton) findViewById(R.id.rd_cash);
	        btn_checkout = (Button) findViewById(R.id.btn_checkout);
	        // Non-cancelable, so the user must press OK, which is where the order's outcome is
	        // acted on.
	        dialogue = new AlertDialog.Builder(this);
			dialogue.setPositiveButton("Ok", new OkOnClickListener());
	        dialogue.setIcon(R.drawable.informationred);
			dialogue.setCancelable(false);			
	        
	        }
	 /**
	  * Fills the totals from Cart.getTotAmount with two decimals, so 12.5 shows as "12.50". The
	  * discount is always "0.00", so total and grand total are equal. Does nothing until all three
	  * labels exist.
	  */
	 public static void Refresh()
	    {
		 DecimalFormat df = new DecimalFormat("0.00");

		 		if (lbl_total != null && lbl_off != null && lbl_grand_total != null)
	    		{
		 	    	lbl_total.setText(df.format(Cart.getTotAmount()));
		 		    lbl_off.setText("0.00");
		 		    lbl_grand_total.setText(df.format(Cart.getTotAmount()));
	    		}	 				 	
	    			        
	    }
	 
	 /**
	  * Validate trims the fields first, so the values copied into the Checkout are the trimmed
	  * ones.
	  */
	 public void checkOut(View v)
	 {
		if (Validate())
		{		
			// Disabled before sending so the order is not posted twice. Only the dialog's OK
			// handler re-enables it, and only when no successful result is stored.
			btn_checkout.setEnabled(false);
			Gson gson = new Gson();		
			Checkout ck = new Checkout();
			ck.name=txt_name.getText().toString();	
			ck.phoneno=txt_phone.getText().toString();	
			ck.mail=txt_mail.getText().toString();
			ck.comments=txt_comments.getText().toString();
			
			// Sized from the cart's product count and filled in iteration order, one entry per
			// product. Each entry holds the product id and its unit measure's size and quantity.
			CheckoutProduct[] Acp = new CheckoutProduct[Cart.getProduct().size()];
			
			int i = 0;
			for (Product p:Cart.getProduct())
			{
				Acp[i] = new CheckoutProduct();
				Acp[i].nodeid=p.getProductId();
				Acp[i].size=p.getUnitProductMeasure().getSize();
				Acp[i].qty=p.getUnitProductMeasure().getQty();
				
				i++;
			}
			
			ck.AddProduct(Acp);
			
			RadioGroup group = (RadioGroup)findViewById(R.id.rgrp_delivery);
			// The payment mode is the text of the checked button in the delivery group.
			rb_deliverymode = (RadioButton)findViewById(group.getCheckedRadioButtonId());
			ck.paymentmode= rb_deliverymode.getText().toString();
			ck.carttotal=Cart.getTotAmount();
			ck.sudexoamt=0.00;
			ck.grandtotal=Cart.getTotAmount();
			ck.areaid=Cart.AreaId;
			
			String json = gson.toJson(ck);
			new postCheckout().execute(json);
		}
		else
		{
			// errorno holds the first check that failed. The matching field gets its error text,
			// the cursor moves to its end and the field takes focus.
			switch (errorno)
			{
				case ERROR_NAME:
					txt_name.setError(getResources().getText(R.string.val_name));
					txt_name.setSelection(txt_name.getText().length());
					txt_name.requestFocus();
					break;
				case ERROR_PHONE:
					txt_phone.setError(getResources().getText(R.string.val_phone));
					txt_phone.setSelection(txt_phone.getText().length());
					txt_phone.requestFocus();
					break;
				case ERROR_PHONE_INVALID:
					txt_phone.setError(getResources().getText(R.string.val_phone_invalid));
					txt_phone.setSelection(txt_phone.getText().length());
					txt_phone.requestFocus();
					break;
				case ERROR_MAIL:
					txt_mail.setError(getResources().getText(R.string.val_mail));
					txt_mail.setSelection(txt_mail.getText().length());
					txt_mail.requestFocus();
					break;
				case ERROR_MAIL_INVALID:
					txt_mail.setError(getResources().getText(R.string.val_mail_invalid));
					txt_mail.setSelection(txt_mail.getText().length());
					txt_mail.requestFocus();
					break;				
			}
		}
	 
	 }
	 
	 /**
	  * Each view is checked for null because this static method may run before the screen's views
	  * are bound.
	  */
	 public static void ClearCheckoutForm()
	 {
		 if (txt_name != null)
			 	txt_name.setText("");
		 if (txt_phone != null)
		 		txt_phone.setText("");
		 	 if (txt_mail != null)
		 		 txt_mail.setText("");
		 	 if (txt_comments != null)
		 		 txt_comments.setText("");
		 	if (lbl_grand_total != null)
		 			lbl_grand_total.setText("");
		 	if (lbl_off != null)
			 		lbl_off.setText("");
		 	if (lbl_total != null)
		 		lbl_total.setText("");
		 	if (rb_cash != null)
		 		rb_cash.setSelected(true);	
 
	 }
	 
	 /**
	  * Checks in a fixed order and stops at the first failure: name, phone present, phone exactly
	  * 10 characters, mail present, mail format. Trimmed text is written back to the fields, so "
	  * Ann " becomes "Ann". The phone check counts characters only.
	  */
	 private boolean Validate()
	 {
		 txt_name.setText(txt_name.getText().toString().trim());
		 txt_phone.setText(txt_phone.getText().toString().trim());
		 txt_mail.setText(txt_mail.getText().toString().trim());

		 if (txt_name.getText().toString().equals(""))
		 {
			errorno = ERROR_NAME;
			return false;
		 }
		 else if (txt_phone.getText().toString().equals(""))
		 {
			errorno = ERROR_PHONE;
			return false;
		 }
		 else if (txt_phone.getText().toString().length() != 10) 
		 {
			errorno = ERROR_PHONE_INVALID;
			return false;
		 }
		 else if (txt_mail.getText().toString().equals(""))
		 {
			errorno = ERROR_MAIL;
			return false;
		 }
		 else if (! emailValidator(txt_mail.getText().toString())){
			errorno = ERROR_MAIL_INVALID;
			return false;
		 }

		 return true;
	 }

	 private boolean emailValidator(String email)
	 {
	     Pattern pattern;
	     Matcher matcher;
	     final String EMAIL_PATTERN = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
	     pattern = Pattern.compile(EMAIL_PATTERN);
	     matcher = pattern.matcher(email);
	     
	     return matcher.matches();

	 }
	 
	 /**
	  * Only SOCKET and CONNECTION produce a dialog, and postCheckout sets no other kind.
	  */
	 public void ShowException(Root.EXCEPTION type)
	 {
		 if (Root.EXCEPTION.SOCKET == type)
			{
				dialogue.setTitle(R.string.title_socket_timeout);
				dialogue.setMessage(R.string.msg_socket_timeout);
				dialogue.show();
			}
			else if (Root.EXCEPTION.CONNECTION == type)
			{
				dialogue.setTitle(R.string.title_connection_timeout);
				dialogue.setMessage(R.string.msg_connection_timeout);
				dialogue.show();
			}
	 }

	 /**
	  * Expects the stored result to be a JSON object whose "result" boolean marks success. A null
	  * result or a false value shows the failure dialog. A missing or non-boolean "result" throws
	  * JSONException, which also ends in the failure title and message.
	  */
	 public void onComplete()
			 {
				 
				 try {
					
					if (Repositary.getCheckoutResult() != null)
				 	{
						if(Repositary.getCheckoutResult().getBoolean("result"))
						{
							dialogue.setIcon(R.drawable.success);
							dialogue.setTitle(R.string.title_chkout_success);
							dialogue.setMessage(R.string.msg_chkout_success);
						}

					 else
					 	{
						 	dialogue.setIcon(R.drawable.fail);
						 	dialogue.setTitle(R.string.title_chkout_fail);
							dialogue.setMessage(R.string.msg_chkout_fail);
					 	}
				 	}
					 else
					 {
						 dialogue.setIcon(R.drawable.fail);
						 dialogue.setTitle(R.string.title_chkout_fail);
						 dialogue.setMessage(R.string.msg_chkout_fail);
					 }						
				} catch (JSONException e) {
					e.printStackTrace();
					dialogue.setTitle(R.string.title_chkout_fail);
					dialogue.setMessage(R.string.msg_chkout_fail);
				}
		 		dialogue.show();
	 		}
	 
	    @Override
	    public void onBackPressed() {	    	
	    	getParent().onBackPressed();
	    }
	 
	    private final class OkOnClickListener implements
		android.content.DialogInterface.OnClickListener {
		public void onClick(DialogInterface dialog, int arg1) {

			try {
				
				// A null result here also covers timeouts, since doInBackground clears it before
				// sending, so the button is re-enabled for another try.
				if (Repositary.getCheckoutResult() != null)
				 {
					if(Repositary.getCheckoutResult().getBoolean("result"))
					{
						ClearCheckoutForm();
						Cart.Clear();
						MainActivity.Refresh();
						
						Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
						 	intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					    	startActivity(intent);
						}
					 else
					 	btn_checkout.setEnabled(true);

				 }
				 else
					btn_checkout.setEnabled(true);
				 
				 
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
	    }   
	
	    public class postCheckout extends AsyncTask<String, Integer, String>{

	    	private Root.EXCEPTION ex = Root.EXCEPTION.NOTHING;
	    	
	    	/**
	    	 * MainActivity.setEnabled(false) here is paired with setEnabled(true) at the start of
	    	 * onPostExecute.
	    	 */
	    	protected void onPreExecute(){
	            progressbar.setVisibility(View.VISIBLE); 
				MainActivity.setEnabled(false);
	        }

	        /**
	         * Reads in 4096-byte chunks to end of stream and decodes with the platform default
	         * charset.
	         */
	        protected String getASCIIContentFromEntity(HttpEntity entity) throws IllegalStateException, IOException {
	            InputStream in = entity.getContent();
	            ByteArrayOutputStream out = new ByteArrayOutputStream();
	            int n = 1;
	            while (n>0) {
	                byte[] b = new byte[4096];
	                n =  in.read(b);
	                if (n>0) out.write(b, 0, n);
	            }
	            return out.toString();
	        }

	        @Override
	       protected String doInBackground(String... params){
	            try {
	            			// A failed request leaves no result, so no earlier one is taken for it.
	            			Repositary.setCheckoutResult(null);
	            			HttpParams httpParameters = new BasicHttpParams();
	            			HttpConnectionParams.setConnectionTimeout(httpParameters, Root.CONNECTION_TIME_OUT);
	            			HttpConnectionParams.setSoTimeout(httpParameters, Root.SOCKET_TIME_OUT);
	            			HttpClient httpClient = new DefaultHttpClient(httpParameters);		            
				            HttpContext localContext = new BasicHttpContext();	
				            
				            // The JSON built by checkOut is sent as the request body to API_ROOT +
				            // "cartsubmit".
				            HttpPost httppost = new HttpPost(Root.API_ROOT + "cartsubmit");
				              
				            httppost.setHeader("Content-type", "application/json");
				            httppost.setEntity(new StringEntity(params[0]));
				            HttpResponse response = httpClient.execute(httppost, localContext);				            
				            HttpEntity entity = response.getEntity();
				            
				            Repositary.setCheckoutResult(getASCIIContentFromEntity(entity));
				            
				        } catch (SocketTimeoutException e) {
	            	// Only the two timeout kinds set ex. Their catches must precede the
	            	// IOException catch, their superclass.
	            	e.printStackTrace();
	            	ex = Root.EXCEPTION.SOCKET;
	            } catch (ConnectTimeoutException e) {
	            	e.printStackTrace();
	            	ex = Root.EXCEPTION.CONNECTION;
	            } catch (IOException e) {
	                // Other IOExceptions and exceptions leave ex at NOTHING, so onComplete runs.
	                // It finds whatever result was stored, which is null when the failure came
	                // before the response was saved.
	                e.printStackTrace();
	            }					             		           
	            catch(Exception e)
	            {
	            	return e.getLocalizedMessage();
	            }

	            return null;
	       }  
	 

	        @Override
	        protected void onPostExecute(String results) {
	        	progressbar.setVisibility(View.GONE); 
	        	MainActivity.setEnabled(true);
	        	if (ex != Root.EXCEPTION.NOTHING)
	        		ShowException(ex);
	        	else
	        		onComplete();
	        }
	        
	    }

}
