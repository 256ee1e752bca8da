/*
 * Lists the categories under a parent category and opens a subcategory screen when one is tapped.
 * onCreate starts Retreivecategories with the "supcatid" extra. Its background step fetches
 * getCategory/<id> and stores the raw body in Repositary. onPostExecute then either shows a
 * timeout or failure message or calls Load on the UI thread. Load reads the stored data back as a
 * JSON array, builds Category objects and sets the adapter, which the click handler later uses to
 * find the chosen id.
 */
package com.b2c.hypermarket;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.b2c.hypermarket.adapter.CategoryAdapter;
import com.b2c.hypermarket.models.Category;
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

public class CategoryActivity extends Activity{

	CategoryAdapter adapter;
	ListView list ;	
	private TextView lblstatus= null;
	ProgressBar progressbar;
	
	 @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        requestWindowFeature(Window.FEATURE_NO_TITLE);
	        setContentView(R.layout.activity_category);
	        list=(ListView)findViewById(R.id.grocerylist);	        
	        lblstatus= (TextView) findViewById(R.id.lbl_status);
	        lblstatus.setVisibility(View.GONE);
	        progressbar = (ProgressBar) findViewById(R.id.progress_bar); 
	        progressbar.setVisibility(View.GONE);
	         
	        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	            @Override
	               public void onItemClick(AdapterView<?> parent, final View view,
	                  int position, long id) {


		           Intent subcat=new Intent(getApplicationContext(), SubCategoryActivity.class);
					// The category id is passed as a string extra, so id 7 becomes "7".
					subcat.putExtra("catid",adapter.getItemId(position)+"");

					// The subcategory screen is started through the HomeGroup's local activity
					// manager, and its window's decor view is swapped into the group, so it shows
					// inside the hosting screen.
					HomeGroup.group.replaceView(HomeGroup.group.
							getLocalActivityManager().startActivity(
                              "SubCategoryActivity",
                              subcat.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView());

	            }
	        });
	        
	        
	        
	        new Retreivecategories().execute(getIntent().getStringExtra("supcatid"));

	    }
	    
	    /**
	     * Must run after the fetch has stored its body, and on the UI thread since it sets the
	     * list's adapter. A null or empty array shows the status label. So does an object missing
	     * any of the four keys read below, in which case no new adapter is set and the label keeps
	     * whatever text it already has.
	     */
	    public void Load()
	    {
	    	 try {
	    		 JSONArray jsonarr = Repositary.getCategoryList();
	    		 
	    		 if (jsonarr != null){
	    			 
	    			 if (jsonarr.length() != 0){
	    				 	    				 
	    				 Category[] categoryList = new Category[jsonarr.length()];
	    				 
	    				 for (int i = 0; i < jsonarr.length(); i++) {
	    					 JSONObject jsonobj = jsonarr.getJSONObject(i);
	
	    					 categoryList[i]= new Category();    					 
	    					 categoryList[i].setSuperId(jsonobj.getInt("supcatid"));
	    					 categoryList[i].setId(jsonobj.getInt("catid"));
	    					 categoryList[i].setName(jsonobj.getString("cataName"));	
	    					 // Each image name is prefixed with Root.IMG_ROOT to form the full
	    					 // path.
	    					 categoryList[i].setImagePath(Root.IMG_ROOT + jsonobj.getString("catimage"));
	
	    				 }
	    				 adapter=new CategoryAdapter(this, categoryList);
	    				 list.setAdapter(adapter);	
	    				 adapter.notifyDataSetChanged();
	    			 }
	    			 else
	    				 lblstatus.setVisibility(View.VISIBLE); 
	    			 }
	    		 else
	    			 lblstatus.setVisibility(View.VISIBLE);   		 
	    			 
	         
	         } catch (JSONException e) {
	                 e.printStackTrace();
	                 lblstatus.setVisibility(View.VISIBLE);
	         }
	    	
	    }
	    
	    @Override
	    public void onBackPressed() {	    	
	    	// Back is passed to the parent activity that embeds this screen.
	    	getParent().onBackPressed();
	    }
	    
	    public class Retreivecategories extends AsyncTask<String, Integer, String>{

	    	/**
	    	 * Written in doInBackground and read in onPostExecute. It stays NOTHING only when the
	    	 * request and the body read both complete.
	    	 */
	    	private Root.EXCEPTION ex = Root.EXCEPTION.NOTHING;
	    	
	    	protected void onPreExecute(){
	            progressbar.setVisibility(View.VISIBLE); 
	            // Disabling the list blocks taps while the adapter may still be missing or stale.
	            list.setEnabled(false);
	        }

	        /**
	         * Reads the body in 4096-byte chunks until read reports end of stream, then decodes
	         * the bytes with the platform default charset.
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
	            	
	            			HttpParams httpParameters = new BasicHttpParams();
	            			HttpConnectionParams.setConnectionTimeout(httpParameters, Root.CONNECTION_TIME_OUT);
	            			HttpConnectionParams.setSoTimeout(httpParameters, Root.SOCKET_TIME_OUT);
	            			HttpClient httpClient = new DefaultHttpClient(httpParameters);		            
				            HttpContext localContext = new BasicHttpContext();
				            // The parent category id is appended as a path segment, so "3"
				            // requests API_ROOT + "getCategory/3".
				            HttpGet httpGet = new HttpGet(Root.API_ROOT + "getCategory/" + params[0]);
				                    
				            HttpResponse response = httpClient.execute(httpGet, localContext);
				            HttpEntity entity = response.getEntity();
				            // Only the raw text is stored here. Parsing is left to Load, which
				            // runs later on the UI thread.
				            Repositary.setCategoryList(getASCIIContentFromEntity(entity));
				            
				        } catch (SocketTimeoutException e) {
	            	// The timeout catches must come before IOException, their superclass, or Java
	            	// rejects them as unreachable.
	            	e.printStackTrace();
	            	ex = Root.EXCEPTION.SOCKET;
	            } catch (ConnectTimeoutException e) {
	            	e.printStackTrace();
	            	ex = Root.EXCEPTION.CONNECTION;
	            } catch (IOException e) {
	                e.printStackTrace();
	                ex = Root.EXCEPTION.FAIL;
	            }					             		           
	            catch(Exception e)
	            {
	            	// Any other exception, such as a runtime error while building the request, is
	            	// reported as a general failure.
	            	ex = Root.EXCEPTION.FAIL;
	            	return e.getLocalizedMessage();
	            }
	            
	            return null;
	       }  
	 

	        @Override
	        protected void onPostExecute(String results) {
	        	
	        	// Each error kind maps to its own message, and only a clean fetch goes on to Load.
	        	if (ex != Root.EXCEPTION.NOTHING){
	        		lblstatus.setVisibility(View.VISIBLE); 
	        		if (ex == Root.EXCEPTION.SOCKET)
	        			lblstatus.setText(R.string.msg_socket_timeout);
	        		else if (ex == Root.EXCEPTION.CONNECTION)
	        			lblstatus.setText(R.string.msg_connection_timeout);
	        		else
	        			lblstatus.setText(R.string.msg_connection_fail);
	        	}
	        	else
	        	{ lblstatus.setVisibility(View.GONE);
	        		Load();}
	        	
	        	 // Whatever the outcome, the spinner is hidden and the list re-enabled.
	        	 progressbar.setVisibility(View.GONE); 
	        	 list.setEnabled(true);
	        }
	        
	    }
}
