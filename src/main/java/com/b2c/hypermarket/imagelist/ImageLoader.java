/*
 * DisplayImage records the url each view wants last and shows the cached bitmap at once if there
 * is one. Otherwise it shows the no_image resource and starts a RetreiveImage on the thread pool.
 * The task downloads with the Root timeouts, decodes the body and caches each decoded bitmap under
 * its url. onPostExecute sets the bitmap only if the view's recorded url still equals the fetched
 * one; any failure returns null.
 */
package com.b2c.hypermarket.imagelist;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.b2c.hypermarket.R;
import com.b2c.hypermarket.share.Root;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * Shows no_image at once, then the image fetched from its url in the background. Decoded images stay
 * in a memory cache shared by all loaders. Rows are recycled, so an image is set only on a view that
 * still wants that url; on any failure the placeholder stays.
 */
public class ImageLoader {

	/**
	 * Static, so a bitmap fetched by one loader is served from memory by every other; nothing here
	 * removes entries.
	 */
	private static final Map<String, Bitmap> cache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
	/**
	 * Weak keys let a view be collected once nothing else holds it; each DisplayImage call
	 * overwrites the url for a reused view.
	 */
	private final Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());

	public ImageLoader(Context context) {
	}

	public void DisplayImage(String url, ImageView imageView) {
		imageViews.put(imageView, url);
		Bitmap bitmap = cache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		imageView.setImageResource(R.drawable.no_image);
		// Runs in parallel; two calls for the same uncached url start two downloads.
		new RetreiveImage(imageView).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
	}

	public class RetreiveImage extends AsyncTask<String, Integer, Bitmap> {

		private final ImageView imageView;
		private String url;

		RetreiveImage(ImageView imageView) {
			this.imageView = imageView;
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			url = params[0];
			try {
				HttpParams httpParameters = new BasicHttpParams();
				HttpConnectionParams.setConnectionTimeout(httpParameters, Root.CONNECTION_TIME_OUT);
				HttpConnectionParams.setSoTimeout(httpParameters, Root.SOCKET_TIME_OUT);
				HttpClient httpClient = new DefaultHttpClient(httpParameters);
				HttpResponse response = httpClient.execute(new HttpGet(url));
				byte[] data = EntityUtils.toByteArray(response.getEntity());
				// The body is read before the status check; any answer other than 200 returns null
				// and caches nothing.
				if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK)
					return null;
				Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
				if (bitmap != null)
					cache.put(url, bitmap);
				return bitmap;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			// Example: a view is asked for toys.png and then nothing.png; when toys.png arrives,
			// the recorded url is nothing.png, so the bitmap is dropped.
			if (bitmap != null && url.equals(imageViews.get(imageView)))
				imageView.setImageBitmap(bitmap);
		}
	}
}
