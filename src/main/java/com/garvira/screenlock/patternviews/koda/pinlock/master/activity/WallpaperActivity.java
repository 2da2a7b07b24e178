package com.garvira.screenlock.patternviews.koda.pinlock.master.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garvira.screenlock.patternviews.koda.pinlock.master.R;
import app.adapters.WallpaperAdapter;
import app.listeners.BackClickListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class WallpaperActivity extends AppCompatActivity {

    public Activity activity;
    public WallpaperAdapter adapter;
    public RecyclerView recyclerView;
    public ImageView backButton;
    public ArrayList<String> imageNames = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper);
        activity = WallpaperActivity.this;

        recyclerView = findViewById(R.id.mRecyclerView);
        backButton = findViewById(R.id.iv_back);

        try {
            final String subFolder = "image";
            // If list() throws, "DummyImage" is never added and the grid starts empty; a folder
            // with no files yields just the placeholder.
            String[] filenames = this.getAssets().list(subFolder);
            // Placeholder entry shown before the bundled images.
            imageNames.add("DummyImage");
            for (final String filename : filenames) {
                imageNames.add("file:///android_asset/" + subFolder + File.separator + filename);
                Log.e("pathList item", "image" + File.separator + filename);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        adapter = new WallpaperAdapter(activity, imageNames, true);
        // Tells RecyclerView that adapter content changes do not alter its own size, which avoids
        // extra layout passes.
        recyclerView.setHasFixedSize(true);

        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(activity, 2);
        recyclerView.setLayoutManager(mLayoutManager);

        SpacingItemDecoration decoration = new SpacingItemDecoration(activity, R.dimen._2sdp);
        recyclerView.addItemDecoration(decoration);
        recyclerView.setAdapter(adapter);

        backButton.setOnClickListener(new BackClickListener(this));
    }

    public static class SpacingItemDecoration extends RecyclerView.ItemDecoration {
        public int spacing;

        public SpacingItemDecoration(Context context, int spacingDimenResId) {
            // The dimension resource is converted to whole pixels once, at construction.
            this.spacing = context.getResources().getDimensionPixelSize(spacingDimenResId);
        }

        @Override
        public void getItemOffsets(Rect outRect,
                                   View view,
                                   RecyclerView parent,
                                   RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Each cell gets the same inset on all four sides, so adjacent cells sit 2×spacing
            // apart while the outer edges get 1×spacing.
            outRect.set(spacing, spacing, spacing, spacing);

        }
    }
}
