/*
 * Builds the Bible screen: the saved theme is applied, the toolbar gets an up arrow and the Bible
 * title, and a ViewPager filled by TestamentFragmentAdapter is tied to the tab strip. Tabs and
 * pages then follow each other, and the up arrow finishes the screen.
 */
package com.sample.sandy.songbookeci;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.sample.sandy.songbookeci.adapters.TestamentFragmentAdapter;
import com.sample.sandy.songbookeci.global.GlobalClass;

/**
 * The Bible's books in two tabs, Old and New Testament. Each page is a TestamentsFragment, whose
 * search item goes into this toolbar.
 */
public class TestamentMain extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate and setContentView, or the views inflate
        // with the manifest's theme instead.
        setTheme(GlobalClass.getInstance(this).getTheme());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_testament_main);
        setToolBar();

        ViewPager testamentViewPager = findViewById(R.id.testamentViewPager);
        // Only the shown page is resumed, and only its options menu is visible.
        testamentViewPager.setAdapter(new TestamentFragmentAdapter(this, getSupportFragmentManager(),
                FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT));

        TabLayout testamentTabLayout = findViewById(R.id.testamentTabLayout);
        // setupWithViewPager takes each tab's title from the adapter's page titles and keeps the
        // selected tab and the shown page in step both ways.
        testamentTabLayout.setupWithViewPager(testamentViewPager);
    }

    private void setToolBar() {
        try {
            Toolbar toolbar = findViewById(R.id.toolbar);
            if (toolbar != null) {
                setSupportActionBar(toolbar);
                if (getSupportActionBar() != null) {
                    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                    getSupportActionBar().setDisplayShowHomeEnabled(true);
                    getSupportActionBar().setTitle(getResources().getString(R.string.bible));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the up arrow is handled here; returning super's answer leaves other items, such as
        // a page's search item, to the fragments.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
