/*
 * Fetches the delivery areas and the super categories in the background and stores them in
 * Repositary, then opens LocationManager and finishes. The task sorts errors into socket timeout,
 * connect timeout or other failure and records the kind in ex. onPostExecute then shows the
 * matching dialog from the shared builder, whose only button finishes the splash screen.
 */
package com.b2c.hypermarket;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Window;

import com.b2c.hypermarket.repo.Repositary;
import com.b2c.hypermarket.share.Root;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;

/**
 * The launcher: loads the delivery areas and the super categories, then opens the location chooser.
 */
public class SplashActivity extends Activity {

	/**
	 * Set up in onCreate before the task starts; onPostExecute only sets the title and message, so
	 * every error dialog keeps the Ok button and stays non-cancelable.
	 */
	public static AlertDialog.Builder dialogue;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_splash);
		dialogue = new AlertDialog.Builder(this);
		dialogue.setPositiveButton("Ok", new OkOnClickListener());
		dialogue.setIcon(R.drawable.informationred);
		dialogue.setCancelable(false);

		new RetreiveAreas().execute();
	}

	private final class OkOnClickListener implements
	android.content.DialogInterface.OnClickListener {

	public void onClick(DialogInterface dialog, int arg1) {
		finish();
	}

	}

	public class RetreiveAreas extends AsyncTask<String, Integer, String> {

		/**
		 * Written on the background thread and read in onPostExecute; NOTHING means both requests
		 * and both setters succeeded.
		 */
		private Root.EXCEPTION ex = Root.EXCEPTION.NOTHING;

		/**
		 * Returns the body whatever the status code; the Repositary setters that receive it are
		 * what can throw the JSONException caught below.
		 */
		private String get(HttpClient httpClient, String url) throws IOException {
			HttpResponse response = httpClient.execute(new HttpGet(url));
			return EntityUtils.toString(response.getEntity());
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				HttpParams httpParameters = new BasicHttpParams();
				HttpConnectionParams.setConnectionTimeout(httpParameters, Root.CONNECTION_TIME_OUT);
				HttpConnectionParams.setSoTimeout(httpParameters, Root.SOCKET_TIME_OUT);
				HttpClient httpClient = new DefaultHttpClient(httpParameters);

				// Areas come first; if this request or its setter throws, the super categories are
				// never fetched.
				Repositary.setAreaList(get(httpClient, Root.API_ROOT + "getArea"));
				Repositary.setSuperCategoryList(get(httpClient, Root.API_ROOT + "getSuperCategory"));
			} catch (SocketTimeoutException e) {
				e.printStackTrace();
				ex = Root.EXCEPTION.SOCKET;
			} catch (ConnectTimeoutException e) {
				e.printStackTrace();
				ex = Root.EXCEPTION.CONNECTION;
			} catch (IOException | JSONException e) {
				e.printStackTrace();
				ex = Root.EXCEPTION.FAIL;
			}
			// The result is unused; onPostExecute decides from ex.
			return null;
		}

		@Override
		protected void onPostExecute(String results) {
			if (ex == Root.EXCEPTION.SOCKET) {
				dialogue.setTitle(R.string.title_socket_timeout);
				dialogue.setMessage(R.string.msg_socket_timeout);
				dialogue.show();
			} else if (ex == Root.EXCEPTION.CONNECTION) {
				dialogue.setTitle(R.string.title_connection_timeout);
				dialogue.setMessage(R.string.msg_connection_timeout);
				dialogue.show();
			} else if (ex == Root.EXCEPTION.FAIL) {
				dialogue.setTitle(R.string.title_connection_fail);
				dialogue.setMessage(R.string.msg_connection_fail);
				dialogue.show();
			} else {
				startActivity(new Intent(getApplicationContext(), LocationManager.class));
				// Finishing takes the splash screen off the back stack, so back from
				// LocationManager does not come here.
				finish();
			}
		}
	}
}
