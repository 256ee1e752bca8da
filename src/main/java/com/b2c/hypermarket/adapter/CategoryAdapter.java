/*
 * Binds a Category array to rows of category_list_row: each row shows the category's name, and its
 * image is loaded through an ImageLoader owned by the adapter. A recycled row is reused, and only
 * its title and image are set again.
 */
package com.b2c.hypermarket.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.b2c.hypermarket.R;
import com.b2c.hypermarket.imagelist.ImageLoader;
import com.b2c.hypermarket.models.Category;

/**
 * Lists categories, each with its name and image; the item id is the category's id.
 */
public class CategoryAdapter extends BaseAdapter
{
    private Activity activity;
    private Category[] data;
    /**
     * Static, so all adapters share it and each new constructor call replaces it; every adapter
     * inflates the same layout.
     */
    private static LayoutInflater inflater=null;
    public ImageLoader imageLoader; 

    public CategoryAdapter(Activity hostActivity, Category[] categories) 
    {
        activity = hostActivity;
        data=categories;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader=new ImageLoader(activity.getApplicationContext());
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
        // The id returned here is the id an item click hands to the list's listener.
        return data[position].getId();
    }

    public View getView(int position, View convertView, ViewGroup parent) 
    {
        View vi=convertView;
        if(convertView==null) 
        {
            vi = inflater.inflate(R.layout.category_list_row, null);
        }

        TextView  title = (TextView) vi.findViewById(R.id.title);
        ImageView thumb_image=(ImageView)vi.findViewById(R.id.list_image);

        title.setText(data[position].getName());
        // Also runs for recycled rows; the loader's url check stops a late image for an earlier
        // row from landing on this view.
        imageLoader.DisplayImage(data[position].getImagePath(), thumb_image);
        return vi;
    }
}
