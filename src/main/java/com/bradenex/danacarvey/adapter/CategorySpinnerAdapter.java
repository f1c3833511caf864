/*
 * Backs a spinner of category names, picking an admin or regular string array once at construction
 * and caching the display width in pixels. The collapsed row and the dropdown rows both go through
 * one builder, which reuses recycled TextViews through a tag holder and then restyles every field
 * that differs between the two modes, since a recycled view may come from either mode.
 */
package com.bradenex.danacarvey.adapter;

import android.app.Activity;
import android.graphics.Point;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bradenex.danacarvey.R;
import com.bradenex.danacarvey.utility.Utilities;

public class CategorySpinnerAdapter extends BaseAdapter
{
    private class ViewHolder
    {
        private TextView txtCategory;
    }

    private String[] mCategories;

    private LayoutInflater mInflater;

    private Activity mAct;

    private int screenSize;

    public CategorySpinnerAdapter(Activity act, int spnColor)
    {
        this.mAct = act;
        this.mInflater = LayoutInflater.from(act);

        if (Utilities.isAdmin())
            mCategories = act.getResources().getStringArray(R.array.categories_admin);
        else
            this.mCategories = act.getResources().getStringArray(R.array.categories);

        Display display = act.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Only the horizontal size is kept. It sizes dropdown rows to the full display width.
        screenSize = size.x;
    }

    @Override
    public int getCount() {
        return mCategories.length;
    }

    @Override
    public Object getItem(int position) {
        return mCategories[position];
    }

    @Override
    public long getItemId(int position) {
        // Ids are just the array index, so they are stable only while the array is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getViews(position, convertView, parent, false);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getViews(position, convertView, parent, true);
    }

    private View getViews(int position, View convertView, ViewGroup parent, boolean isDropDown)
    {
        String category = mCategories[position];
        ViewHolder holder;

        if (convertView == null)
        {
            holder = new ViewHolder();

            convertView = mInflater.inflate(R.layout.layout_item_category_spn, parent, false);
            // The layout's root view must itself be a TextView, or this cast throws.
            holder.txtCategory = (TextView)convertView;
            convertView.setTag(holder);
        }
        else
        {
            // Relies on every view this adapter returns having been tagged above.
            holder = (ViewHolder)convertView.getTag();
        }

        if (isDropDown)
        {
            holder.txtCategory.setTextColor(mAct.getResources().getColor(R.color.black));
            // setWidth fixes both the minimum and the maximum width to this value, which is why
            // the collapsed branch resets both.
            holder.txtCategory.setWidth(screenSize);
            // Removes the arrow that a recycled collapsed view may still carry.
            holder.txtCategory.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        else
        {
            holder.txtCategory.setTextColor(mAct.getResources().getColor(R.color.white));
            // Undoes the dropdown's full-screen width.
            holder.txtCategory.setMinWidth(0);
            holder.txtCategory.setMaxWidth(Integer.MAX_VALUE);
            holder.txtCategory.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down, 0);
        }

        holder.txtCategory.setText(category);

        return convertView;
    }
}
