/*
 * Fills the shared static photosImage from the image blobs in the app's private Photos database,
 * then shows them through a list adapter. A row's position is also its index in photosImage, so
 * the list must be filled before any click. MainActivity later reads the same list at the position
 * it is handed.
 */
package com.calrazo.imgeislemeandroidapp;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * Gallery screen listing the photos saved into the local photos database. Tapping one opens
 * MainActivity with its index as "position".
 */
public class Main2Activity extends AppCompatActivity {

    /**
     * Static so MainActivity can show the photo at the position it is opened with.
     */
    static ArrayList<Bitmap> photosImage = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        // Cleared first because the static list outlives the activity; without this each reopening
        // would append every photo again and shift every position.
        photosImage.clear();
        SQLiteDatabase database = openOrCreateDatabase("Photos", MODE_PRIVATE, null);
        // Creating the table when it is missing lets the query run on a fresh install, where it
        // returns no rows and the list stays empty.
        database.execSQL("CREATE TABLE IF NOT EXISTS photos (name LONG ,image BLOB)");
        Cursor cursor = database.rawQuery("SELECT image FROM photos", null);
        while (cursor.moveToNext()) {
            byte[] bytes = cursor.getBlob(0);
            photosImage.add(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
        }
        cursor.close();
        database.close();

        ListView listView = (ListView) findViewById(R.id.listView);
        // No layout id is needed because getView builds each row itself.
        listView.setAdapter(new ArrayAdapter<Bitmap>(this, 0, photosImage) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled row is reused, so only its bitmap changes.
                ImageView row = convertView != null ? (ImageView) convertView : new ImageView(getContext());
                row.setAdjustViewBounds(true);
                row.setImageBitmap(getItem(position));
                return row;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                intent.putExtra("position", position);
                startActivity(intent);
            }
        });
    }
}
