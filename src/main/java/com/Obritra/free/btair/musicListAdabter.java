package com.Obritra.free.btair;

import android.content.Context;
import android.media.MediaPlayer;

import com.calvivik.karam.free.btair.musicListModal;

import java.util.List;

/**
 * The songs' rows, but a row's click plays the ringtone in place through this package's
 * MainMusic.mp, stopping the one before.
 */
public class musicListAdabter extends com.calvivik.karam.free.btair.musicListAdabter {
    public musicListAdabter(Context mContext, List<musicListModal> mProductList) {
        super(mContext, mProductList);
    }

    @Override
    protected void onRowClick(int position) {
        MainMusic.PostionFinal = position;
        ((MainMusic) mContext).titlesongsmain.setText(mProductList.get(position).getName());
        if (MainMusic.mp != null) {
            MainMusic.mp.release();
        }
        MainMusic.mp = MediaPlayer.create(mContext, mProductList.get(position).getsong());
        MainMusic.mp.start();
    }
}
