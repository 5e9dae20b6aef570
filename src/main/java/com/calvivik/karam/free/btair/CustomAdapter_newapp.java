/*
 * Backs a grid with one cell per newapp entry, each inflated from newapp_cell with the entry's
 * image and title. Tapping a cell starts an ACTION_VIEW intent on the entry's link, so the system
 * picks whichever activity handles that URI.
 */
package com.calvivik.karam.free.btair;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A grid cell per app with its image and title; a tap opens the app's link.
 */
public class CustomAdapter_newapp extends BaseAdapter {
    private Context mContext;
    private ArrayList<newapp> apps;

    public CustomAdapter_newapp(Context mContext, ArrayList<newapp> apps) {
        this.mContext = mContext;
        this.apps = apps;
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new cell is inflated on every call and convertView is not reused, so each cell's click
        // listener is bound to exactly one entry.
        View v = LayoutInflater.from(mContext).inflate(R.layout.newapp_cell, parent, false);
        // Final so the click listener opens this cell's link and not the link of whatever position
        // was drawn last.
        final newapp app = apps.get(position);
        ((ImageView) v.findViewById(R.id.image)).setImageResource(app.getImage());
        ((TextView) v.findViewById(R.id.name)).setText(app.getTitle());
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The link string is parsed as it stands; what opens depends on its scheme.
                mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(app.getLink())));
            }
        });
        return v;
    }
}
