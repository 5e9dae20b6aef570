/*
 * Shows a grid of other apps. onCreate builds a fixed list of nine newapp entries, each holding a
 * title, a raw resource id and a store link. It then calls listview_cont, which binds that list to
 * the grid through CustomAdapter_newapp. backe closes the screen.
 */
package com.calvivik.karam.free.btair;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.GridView;

import java.util.ArrayList;

public class MoreApp extends AppCompatActivity {
    GridView gridView;
/**
 * Filled once in onCreate before any adapter exists; listview_cont passes this same list object to
 * the adapter.
 */
ArrayList<newapp> newapp = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_app);
        setTitle("تطبيقات اخرى");
        // The grid must be looked up here, before listview_cont runs, because listview_cont calls
        // setAdapter on it.
        gridView = findViewById(R.id.gridview);


        newapp Kick1 = new newapp("جديد شيلات", R.raw.abb,"https://play.google.com/store/apps/details?id=com.moradd1.free.btair");
        newapp Kick2= new newapp("شيلات منوعة  " ,R.raw.aff,"https://play.google.com/store/apps/details?id=com.calvivik.karam.free.btair");
        newapp Kick3 = new newapp("اغاني شيلات 2018", R.raw.as,"https://play.google.com/store/apps/details?id=com.calvivik.karam.free.btair");
        newapp Kick4 = new newapp("طيورالجنة بيبي", R.raw.aa,"https://play.google.com/store/apps/details?id=com.calvivik.karam.free.btair");
        newapp Kick5 = new newapp("أغاني أمجد الخولاني ", R.raw.ab,"https://play.google.com/store/apps/details?id=com.calvivik.karam.free.btair");
        newapp Kick6 = new newapp("اغاني امينة كرم وليان سميح", R.raw.ad,"https://play.google.com/store/apps/details?id=com.calvivik.karam.free.btair");
        newapp Kick7 = new newapp("انانشيد مراد شريف ", R.raw.ae,"https://play.google.com/store/apps/details?id=com.calvivik.karam.free.btair&hl=ar");
        newapp Kick8 = new newapp("اغاني رنده صلاح ", R.raw.af,"https://play.google.com/store/apps/details?id=com.randa.free.btair&hl=ar" );
        newapp Kick9 = new newapp("اغاني رنده صلاح ", R.raw.ag,"https://play.google.com/store/apps/details?id=com.sarra.free.btair&hl=ar");
        newapp.add(Kick1);
        newapp.add(Kick2);
        newapp.add(Kick3);
        newapp.add(Kick4);
        newapp.add(Kick5);
        newapp.add(Kick6);
        newapp.add(Kick7);
        newapp.add(Kick8);
        newapp.add(Kick9);


        // Called only after all nine add calls, so the adapter is built over the complete list.
        listview_cont();
    }

    public void listview_cont() {
        // Dropping the old adapter first means each call installs a fresh adapter rather than
        // keeping state from an earlier one.
        gridView.setAdapter(null);

    gridView.setAdapter(new CustomAdapter_newapp(this, newapp));

    }
    /**
     * The View parameter gives the method the shape Android needs for a click handler named in a
     * layout; finish ends this activity.
     */
    public void backe(View view) {
        finish();
    }


}
