/*
 * Shows a grid of other store listings: onCreate builds nine newapp entries, each a title, a raw
 * image resource and a store address, adds them to a list in order, and listview_cont binds that
 * list to the GridView through CustomAdapter_newapp. backe takes a View so it can serve as a click
 * handler, and closes the screen.
 */
package com.Obritra.free.btair;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.GridView;

import com.calvivik.karam.free.btair.CustomAdapter_newapp;
import com.calvivik.karam.free.btair.newapp;

import java.util.ArrayList;

public class MoreApp extends AppCompatActivity {
    GridView gridView;
    /**
     * Named like its element type; in this class the bare name newapp used as a value means this
     * list, as in the add calls and the adapter.
     */
    ArrayList<newapp> newapp = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_app);
        setTitle("تطبيقات اخرى");
        gridView = findViewById(R.id.gridview);
        // The order of the add calls below is the order of cells in the grid.
        newapp kick1 = new newapp("جديد شيلات", R.raw.abb , "https://play.google.com/store/apps/details?id=com.moradd1.free.btair");
        newapp kick2 = new newapp("شيلات منوعة  ", R.raw.aff , "https://play.google.com/store/apps/details?id=com.Obritra.free.btair");
        newapp kick3 = new newapp("اغاني شيلات 2018", R.raw.as , "https://play.google.com/store/apps/details?id=com.Obritra.free.btair");
        newapp kick4 = new newapp("طيورالجنة بيبي", R.raw.aa , "https://play.google.com/store/apps/details?id=com.Obritra.free.btair");
        newapp kick5 = new newapp("أغاني أمجد الخولاني ", R.raw.ab , "https://play.google.com/store/apps/details?id=com.Obritra.free.btair");
        newapp kick6 = new newapp("اغاني امينة كرم وليان سميح", R.raw.ad , "https://play.google.com/store/apps/details?id=com.Obritra.free.btair");
        newapp kick7 = new newapp("اناشيد مراد شريف ", R.raw.ae , "https://play.google.com/store/apps/details?id=com.Obritra.free.btair&hl=ar");
        newapp kick8 = new newapp("اغاني رنده صلاح ", R.raw.af , "https://play.google.com/store/apps/details?id=com.randa.free.btair&hl=ar");
        newapp kick9 = new newapp("اغاني رنده صلاح ", R.raw.ag , "https://play.google.com/store/apps/details?id=com.sarra.free.btair&hl=ar");
        newapp.add(kick1);
        newapp.add(kick2);
        newapp.add(kick3);
        newapp.add(kick4);
        newapp.add(kick5);
        newapp.add(kick6);
        newapp.add(kick7);
        newapp.add(kick8);
        newapp.add(kick9);
        listview_cont();

    }

    public void listview_cont() {
        // Detaching first and then setting a new adapter rebuilds every cell from the current
        // list, so calling this again after changing newapp refreshes the grid.
        gridView.setAdapter(null);
        gridView.setAdapter(new CustomAdapter_newapp(this, newapp));
    }
    public void backe(View v) {
        // finish returns to the screen that launched this one.
        finish();
    }


}
