package com.b2c.hypermarket.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.b2c.hypermarket.models.Area;

/**
 * The delivery areas for LocationManager's spinner; each row shows Area.toString(), the area's name.
 */
public class LocationAdapter extends ArrayAdapter<Area>
{
    public LocationAdapter(Context context, int resource, Area[] areas) 
    {
        super(context, resource, areas);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }
}
