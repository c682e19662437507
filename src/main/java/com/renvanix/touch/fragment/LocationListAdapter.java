/*
 * Shows area strings as list rows, reusing each row's views through a holder kept in the row tag.
 * getView maps each string through Area.of and shows that area's short name resource when one is
 * returned, else the raw string; getCount reads the same list given to the constructor.
 */
package com.renvanix.touch.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.renvanix.touch.R;
import com.renvanix.touch.model.Area;

import java.util.List;

public class LocationListAdapter extends ArrayAdapter {

    static class ViewHolder{
        TextView areaName;
    }

    private Context mContext;
    private int mResourceID;
    private List<String> mAreaList;

    public LocationListAdapter(Context context, int resourceID, List<String> areaList){
        super(context, resourceID);

        mContext = context;
        mResourceID = resourceID;
        mAreaList = areaList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // With no recycled row, inflate one without attaching it to parent and cache its TextView
        // in the tag so later reuse skips the lookup.
        if(convertView == null){
            LayoutInflater inflater = LayoutInflater.from(mContext);
            convertView = inflater.inflate(mResourceID,parent,false);
            holder = new ViewHolder();
            holder.areaName = (TextView)convertView.findViewById(R.id.area_name);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder)convertView.getTag();
        }

        if (mAreaList.get(position) != null) {
            Area area = Area.of(mAreaList.get(position));
            if (area != null) {
                holder.areaName.setText(mContext.getString(area.getShortNameRes()));
            } else {
                holder.areaName.setText(mAreaList.get(position));
            }
        } else {
            // A null entry clears the text so a recycled row does not keep an earlier row's label.
            holder.areaName.setText("");
        }

        return convertView;
    }

    @Override
    public int getCount(){
        // A null list shows no rows.
        if ( this.mAreaList == null )return 0;
        return this.mAreaList.size();
    }
}
