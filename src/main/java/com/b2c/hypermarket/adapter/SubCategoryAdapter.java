/*
 * Shows subcategories in the category rows by copying each one's id, name and image path into a
 * new Category before the superclass receives the array.
 */
package com.b2c.hypermarket.adapter;

import android.app.Activity;

import com.b2c.hypermarket.models.Category;
import com.b2c.hypermarket.models.SubCategory;

/**
 * Lists subcategories in the category rows; the item id is the subcategory's id.
 */
public class SubCategoryAdapter extends CategoryAdapter
{
    public SubCategoryAdapter(Activity hostActivity, SubCategory[] subCategories) 
    {
        super(hostActivity, asRows(subCategories));
    }

    /**
     * Static because it runs inside the super call; a null array throws here on length.
     */
    private static Category[] asRows(SubCategory[] subCategories)
    {
        Category[] rows = new Category[subCategories.length];
        for (int i = 0; i < subCategories.length; i++)
        {
            rows[i] = new Category();
            rows[i].setId(subCategories[i].GetId());
            rows[i].setName(subCategories[i].GetName());
            rows[i].setImagePath(subCategories[i].GetImagePath());
        }
        return rows;
    }
}
