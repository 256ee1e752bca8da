/*
 * Shows a product list screen that either downloads a subcategory's products or shows the list
 * already held by Repositary. With intent extras, onCreate starts RetreiveProducts with the
 * subcategory and merchant ids. The task stores the raw JSON response through Repositary and, on
 * success, calls Load on the UI thread. Without extras, onCreate calls Load directly. Load is the
 * only place JSON becomes Product objects, and it sets the static adapter that Refresh redraws.
 * Failures only make the status label visible.
 */
package com.b2c.hypermarket;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.b2c.hypermarket.adapter.ProductAdapter;
import com.b2c.hypermarket.models.Product;
import com.b2c.hypermarket.models.ProductMeasure;
import com.b2c.hypermarket.repo.Cart;
import com.b2c.hypermarket.repo.Repositary;
import com.b2c.hypermarket.share.Root;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductActivity extends Activity {
	ListView list;
	ProgressBar progressbar;
	private TextView lblstatus=null;
	/**
	 * Static so that Refresh can reach it without an instance; it holds the adapter from whichever
	 * activity last loaded a non-empty list.
	 */
	public static ProductAdapter adapter;
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product);
		
		list = (ListView) findViewById(R.id.productlist);
		list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		
		lblstatus=(TextView) findViewById(R.id.lbl_status);
		lblstatus.setVisibility(View.GONE);
		
		progressbar = (ProgressBar) findViewById(R.id.progress_bar);
		progressbar.setVisibility(View.GONE);
		
		
		
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
			
		});
		// Without extras the already loaded product list is shown; otherwise it is fetched for the subcategory
		if(this.getIntent().getExtras()==null)
		{
			Load();
		}
		else
		{
			// Parameter order matters: doInBackground puts params[0] (subcatid) and then params[1]
			// (merchant id) into the request path.
			new RetreiveProducts().execute(getIntent().getStringExtra("subcatid"),String.valueOf(Cart.MerchantId));
		}
	}
	/**
	 * Builds one Product per array element and one ProductMeasure per entry of that element's
	 * "unitmeasure". A null or empty array, or any JSONException, leaves the list as it was and
	 * shows the status label.
	 */
	public void Load()
	{
		try
		{
			JSONArray jsonarr = Repositary.getProductList();
			if (jsonarr != null) 
			{
				if (jsonarr.length() != 0) 
				{
					Product[] productList = new Product[jsonarr.length()];
					for (int i = 0; i < productList.length; i++) 
					{
						JSONObject jsonobj = jsonarr.getJSONObject(i);
						// "unitmeasure" is read as a string that itself holds JSON, so it is
						// parsed a second time instead of being read with getJSONArray.
						JSONArray jsonarr1 = new JSONArray(jsonobj.getString("unitmeasure"));
						productList[i] = new Product();
						ArrayList<ProductMeasure> Apm = new ArrayList<ProductMeasure>();
						for (int j = 0; j < jsonarr1.length(); j++) 
						{
							JSONObject jsonobj1 = jsonarr1.getJSONObject(j);
							ProductMeasure pm = new ProductMeasure();
							pm.setSize(jsonobj1.getString("size"));
							pm.setOffer(jsonobj1.getDouble("offer"));
							pm.setMrpPrice(jsonobj1.getDouble("listprice"));
							pm.setSalePrice(jsonobj1.getDouble("sellprice"));
							pm.setProductId(jsonobj1.getInt("nodeid"));
							Apm.add(pm);
						}
						productList[i].setProductMeasure(Apm);
						productList[i].setSubcatId(jsonobj.getInt("subcatid"));
						productList[i].setCatId(jsonobj.getInt("catid"));
						productList[i].setProductId(jsonobj.getInt("nodeid"));
						productList[i].setTitle(jsonobj.getString("title"));
						// The server sends a relative image path, so IMG_ROOT is prefixed here.
						productList[i].setImagePath(Root.IMG_ROOT + jsonobj.getString("prodimage"));
						// No size is chosen yet, and the detail dialog hides its selected marker
						// while this is null.
						productList[i].setUnitProductMeasure(null);
					}
					adapter = new ProductAdapter(ProductActivity.this, productList);
					list.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				} 
				else 
				{
					lblstatus.setVisibility(View.VISIBLE);
				}
			} 
			else
			{
				lblstatus.setVisibility(View.VISIBLE);
			}
		}
		catch(JSONException ex)
		{
			// One malformed element discards the whole list, because the adapter is only built
			// after the loop finishes.
			ex.printStackTrace();
			lblstatus.setVisibility(View.VISIBLE);
		}
	}
	public void onBackPressed()
	{
		// Back is handed to the hosting activity, so this screen expects to run embedded;
		// getParent() returns null otherwise.
		getParent().onBackPressed();
	}
	public static void Refresh()
	{
		// Does nothing until a Load has produced a non-empty list.
		if(adapter!=null)
			adapter.notifyDataSetChanged();
	}
	public class RetreiveProducts extends AsyncTask<String, String, String>
	{ 
		/**
		 * Written by doInBackground on the worker thread and read in onPostExecute; NOTHING means
		 * the download completed.
		 */
		private Root.EXCEPTION ex=Root.EXCEPTION.NOTHING;
		/**
		 * Copies the stream in 4096-byte chunks until read returns -1, then decodes the bytes with
		 * the platform default charset.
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
		protected void onPreExecute() {
			progressbar.setVisibility(View.VISIBLE);
			list.setEnabled(false);
		}
		@Override
		protected String doInBackground(String... params) {
			try
			{
				HttpParams httpParameters = new BasicHttpParams();
		    	HttpConnectionParams.setConnectionTimeout(httpParameters, Root.CONNECTION_TIME_OUT);
		    	HttpConnectionParams.setSoTimeout(httpParameters, Root.SOCKET_TIME_OUT);
		    	HttpClient httpClient = new DefaultHttpClient(httpParameters);
		    	HttpContext localContext = new BasicHttpContext();
		        // For example, subcatid "12" and merchant 3 give API_ROOT + "getProduct/12/3".
		        HttpGet httpGet = new HttpGet(Root.API_ROOT+"getProduct/"+params[0]+"/"+params[1]);
		        HttpResponse response = httpClient.execute(httpGet, localContext);
		        HttpEntity entity = response.getEntity();
		        Repositary.setProductList(getASCIIContentFromEntity(entity));
			}
			catch (SocketTimeoutException e) 
			{
				// The two timeout catches precede IOException because both are IOException
				// subtypes, and in the reverse order they would not compile.
				e.printStackTrace();
				ex=Root.EXCEPTION.SOCKET;
			} 
			catch (ConnectTimeoutException e) 
			{
				e.printStackTrace();
				ex=Root.EXCEPTION.CONNECTION;
			}
			catch (IOException e) 
			{
				e.printStackTrace();
				ex=Root.EXCEPTION.FAIL;
			}
			catch(Exception e)
			{
				ex=Root.EXCEPTION.FAIL;
				// The returned message is ignored, because onPostExecute only checks ex, so this
				// case shows the generic failure text.
				return e.getLocalizedMessage();
			}
			return null;
		}
		 protected void onPostExecute(String results)
		 {
			 // Load runs only after a successful download, so on failure the previous list stays
			 // and only the message changes.
			 if(ex!=Root.EXCEPTION.NOTHING)
			 {
				 lblstatus.setVisibility(View.VISIBLE);
				 if(ex==Root.EXCEPTION.SOCKET)
					lblstatus.setText(R.string.msg_socket_timeout);
				 else if(ex==Root.EXCEPTION.CONNECTION)
					 lblstatus.setText(R.string.msg_connection_timeout);
				 else
					 lblstatus.setText(R.string.msg_connection_fail);
			 }
			 else
			 {
				 lblstatus.setVisibility(View.GONE);
				 Load();
			 }
			 // Runs on both paths, so the list is always re-enabled after the attempt.
			 progressbar.setVisibility(View.GONE);
			 list.setEnabled(true);
		 }
    }

}
