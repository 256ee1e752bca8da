/*
 * Shows the subcategories of one category as a list and, when a row is tapped, opens the product
 * screen for that subcategory inside HomeGroup.group. When the activity is started with extras,
 * RetreiveSubcategories fetches the category's subcategories with an HTTP GET on a background
 * thread and hands the response text to Repositary. Its ex field carries the outcome back to
 * onPostExecute, which calls Load only on success. Load rebuilds the adapter from
 * Repositary.getSubCategoryList, so the fetch must store its result before Load runs.
 */
package com.b2c.hypermarket;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.b2c.hypermarket.adapter.SubCategoryAdapter;
import com.b2c.hypermarket.models.SubCategory;
import com.b2c.hypermarket.repo.Repositary;
import com.b2c.hypermarket.share.Root;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;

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

/** An activity representing a list of Subcategories. This activity
 *  will present a list of SubCategory items which when touched, lead to a
 *  {@link ProductActivity} representing item details. 
 */
public class SubCategoryActivity extends Activity 
{
	/**
	 * Null until Load builds it from a non-empty list; the item click handler reads row ids from
	 * it.
	 */
	SubCategoryAdapter adapter; 
	ListView list;
	ProgressBar progressbar;
	private TextView lblstatus=null;

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sub_category);

		list=(ListView)findViewById(R.id.subcategorylist);
		progressbar =(ProgressBar)findViewById(R.id.progress_bar);
		lblstatus=(TextView)findViewById(R.id.lbl_status);

		// Both start hidden: Load shows the label when there is nothing to list, and the task
		// shows the bar only while a fetch runs.
		lblstatus.setVisibility(View.GONE);
		progressbar.setVisibility(View.GONE);

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> parent, final View view, int position, long id) 
			{
				Intent pro=new Intent(getApplicationContext(),ProductActivity.class);
				// ProductActivity gets the tapped row's adapter id as a string under "subcatid".
				pro.putExtra("subcatid",String.valueOf(adapter.getItemId(position)));

				@SuppressWarnings("deprecation")
				View aview= HomeGroup.group.getLocalActivityManager().startActivity("ProductActivity", pro.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
				HomeGroup.group.replaceView(aview);
			}
		});

		// Without extras the cached list is shown, otherwise it is fetched for the given category
		if(this.getIntent().getExtras()==null)
			Load();
		else
			new RetreiveSubcategories().execute(getIntent().getStringExtra("catid"));
	}

	/**
	 * Builds one SubCategory per JSON object, in array order, so an array of 3 objects gives 3
	 * rows. A null or empty array only shows the status label and keeps any earlier adapter. A
	 * missing key throws JSONException, which drops the whole build and shows the label.
	 */
	public void Load()
	{
		try 
		{
			JSONArray jsonarr=Repositary.getSubCategoryList();

			if(jsonarr == null || jsonarr.length()==0)
				lblstatus.setVisibility(View.VISIBLE);
			else
			{
				SubCategory[] SubCategoryList= new SubCategory[jsonarr.length()];

				for(int i=0;i<jsonarr.length();i++)
				{
					JSONObject jsonobj=jsonarr.getJSONObject(i);

					SubCategoryList[i]=new SubCategory();
					SubCategoryList[i].SetCategoryId(jsonobj.getInt("catid"));
					SubCategoryList[i].SetId(jsonobj.getInt("subcatid"));
					SubCategoryList[i].SetName(jsonobj.getString("subCatagoryName"));
					// The image URL is Root.IMG_ROOT plus the file name from the JSON.
					SubCategoryList[i].SetImagePath(Root.IMG_ROOT+jsonobj.getString("subcatimage"));
				}

				adapter=new SubCategoryAdapter(this,SubCategoryList);
				list.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}
		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
			lblstatus.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onBackPressed() 
	{
		// Back is handed to the hosting parent activity, which decides where to go.
		getParent().onBackPressed();	
	}

	/**
	 * Expects the category id as its only parameter.
	 */
	public  class RetreiveSubcategories extends AsyncTask<String, String, String> 
	{
		/**
		 * Success leaves this value at NOTHING; the two timeouts and any other failure each set it.
		 */
		private Root.EXCEPTION ex=Root.EXCEPTION.NOTHING;

		/**
		 * Reads the body in 4096-byte chunks until read returns no bytes. It then decodes it with
		 * ByteArrayOutputStream.toString(), which uses the platform default charset.
		 */
		protected String getASCIIContentFromEntity(HttpEntity entity) throws IllegalStateException, IOException 
		{
			InputStream in = entity.getContent();    
			ByteArrayOutputStream out = new ByteArrayOutputStream();      
			int n = 1; while (n>0) 
			{
				byte[] b = new byte[4096];       
				n =  in.read(b);        
				if (n>0) out.write(b, 0, n);     
			}     
			return out.toString();   
		}

		protected void onPreExecute() 
		{
			progressbar.setVisibility(View.VISIBLE);
			// The list is disabled during the fetch so rows cannot be tapped until the result is
			// in.
			list.setEnabled(false);
		}

		@Override
		protected String doInBackground(String... arg0)
		{
			try 
			{	
				HttpParams httpParameters = new BasicHttpParams();
				// A connect or read that exceeds these limits ends in ConnectTimeoutException or
				// SocketTimeoutException, caught below.
				HttpConnectionParams.setConnectionTimeout(httpParameters, Root.CONNECTION_TIME_OUT);
				HttpConnectionParams.setSoTimeout(httpParameters, Root.SOCKET_TIME_OUT);
				HttpClient httpClient = new DefaultHttpClient(httpParameters);

				HttpContext localContext = new BasicHttpContext();
				HttpGet httpGet = new HttpGet(Root.API_ROOT+"getSubCategory/"+arg0[0]);
				HttpResponse response = httpClient.execute(httpGet, localContext);
				HttpEntity entity = response.getEntity();

				// Load later reads the subcategory list back from Repositary.
				Repositary.setSubCategoryList(getASCIIContentFromEntity(entity));
			}
			catch(SocketTimeoutException e)
			{
				e.printStackTrace();
				ex=Root.EXCEPTION.SOCKET;
			}
			catch(ConnectTimeoutException e)
			{
				e.printStackTrace();
				ex=Root.EXCEPTION.CONNECTION;
			}
			catch(IOException e)
			{
				e.printStackTrace();
				ex=Root.EXCEPTION.FAIL;
			}
			catch(Exception e)
			{
				ex=Root.EXCEPTION.FAIL;
				// The message is returned, but onPostExecute ignores results and decides only from
				// ex.
				return e.getLocalizedMessage();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String results)
		{
			// Only a successful fetch reloads from the list Repositary now holds; a failure shows why.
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
			// Both outcomes hide the progress bar and enable the list again.
			progressbar.setVisibility(View.GONE);
			list.setEnabled(true);
		}
	}
}
