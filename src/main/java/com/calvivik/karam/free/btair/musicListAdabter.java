/*
 * Feeds the song list. Each row is inflated from music_row, shows its entry, and has a like button
 * whose icon is read from DataBase on every getView and flipped through toggleLike on tap. Row
 * clicks go through the overridable onRowClick. By default it stores the position in
 * MainMusic.PostionFinal, shows the name in MainMusic's title and starts SongActivity, which reads
 * that position.
 */
package com.calvivik.karam.free.btair;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * A row per entry with its image, name, time and like toggle. A row's click selects the entry in
 * the songs' MainMusic and opens SongActivity; the ringtones package overrides onRowClick.
 */
public class musicListAdabter extends BaseAdapter {
    /**
     * Protected so a subclass's onRowClick can use them; mContext must be a MainMusic, because
     * onRowClick casts it.
     */
    protected Context mContext;
    protected List<musicListModal> mProductList;
    private DataBase dataBase;

    public musicListAdabter(Context mContext, List<musicListModal> mProductList) {
        this.mContext = mContext;
        this.mProductList = mProductList;
        // One helper per adapter; each drawn row runs one isLiked query through it.
        dataBase = new DataBase(mContext);
    }

    @Override
    public int getCount() {
        return mProductList.size();
    }

    @Override
    public Object getItem(int position) {
        return mProductList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated per call, so each like button and row listener is bound to its own
        // position.
        View v = LayoutInflater.from(mContext).inflate(R.layout.music_row, parent, false);
        final musicListModal item = mProductList.get(position);
        ((ImageView) v.findViewById(R.id.image)).setImageResource(item.getImage());
        ((TextView) v.findViewById(R.id.name)).setText(item.getName());
        ((TextView) v.findViewById(R.id.time)).setText(item.gettime());
        final ImageButton like = v.findViewById(R.id.like);
        like.setImageResource(dataBase.isLiked(item.getName()) ? R.drawable.like : R.drawable.unlike);
        like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The icon follows the state that toggleLike returns.
                like.setImageResource(dataBase.toggleLike(item) ? R.drawable.like : R.drawable.unlike);
            }
        });
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRowClick(position);
            }
        });
        return v;
    }

    protected void onRowClick(int position) {
        // Stored before SongActivity starts because its onCreate reads it; reversing the order
        // would play the previous selection.
        MainMusic.PostionFinal = position;
        ((MainMusic) mContext).titlesongsmain.setText(mProductList.get(position).getName());
        mContext.startActivity(new Intent(mContext, SongActivity.class));
    }
}
