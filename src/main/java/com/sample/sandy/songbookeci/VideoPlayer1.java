/*
 * Applies the saved theme, inflates the layout, sets up a toolbar with an up arrow and the video
 * status title, and puts one VideoStatus fragment into videoFrameLayout on first creation.
 */
package com.sample.sandy.songbookeci;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.sample.sandy.songbookeci.fragment.VideoStatus;
import com.sample.sandy.songbookeci.global.GlobalClass;

/**
 * Hosts the VideoStatus fragment, which lists the server's videos and plays the chosen one.
 */
public class VideoPlayer1 extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // GlobalClass maps the THEME preference to a style; setting it before super.onCreate makes
        // the toolbar and fragment inflate in that theme.
        setTheme(GlobalClass.getInstance(this).getTheme());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player1);
        setToolBar();

        // After a re-creation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            // replace rather than add leaves exactly one fragment in the frame even if something
            // was already there.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.videoFrameLayout, new VideoStatus())
                    .commit();
        }
    }

    private void setToolBar() {
        try {
            Toolbar toolbar = findViewById(R.id.toolbar);
            if (toolbar != null) {
                setSupportActionBar(toolbar);
                if (getSupportActionBar() != null) {
                    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                    getSupportActionBar().setDisplayShowHomeEnabled(true);
                    getSupportActionBar().setTitle(getResources().getString(R.string.video_status));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow just finishes this screen instead of navigating to a declared parent.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
