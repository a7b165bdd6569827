/*
 * Fills each list row with the label and icon of one LabeledId, reusing recycled row views through
 * a holder kept in the view's tag.
 */
package com.dravavel.hmicontrollerforarduinol;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class SchemeAdapter extends ArrayAdapter<LabeledId> {

    Context context;

    private class ViewHolder {
        ImageView icon;
        TextView label;
    }

    public SchemeAdapter(Context context, int resourceId, List<LabeledId> items) {
        super(context, resourceId, items);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        LabeledId rowItem = getItem(position);
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated from listscheme and its two child views are looked up once. A
        // recycled row reuses the holder from its tag and skips the lookups.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.listscheme, null);
            holder = new ViewHolder();
            holder.label = (TextView) convertView.findViewById(R.id.textobject);
            holder.icon = (ImageView) convertView.findViewById(R.id.imaicon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Both views are set on every call, since a recycled row still shows the values of the
        // item it displayed last.
        holder.label.setText(rowItem.getLabel());
        holder.icon.setImageResource(rowItem.getIconId());

        return convertView;
    }
}
