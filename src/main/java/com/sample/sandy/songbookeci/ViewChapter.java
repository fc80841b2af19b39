package com.sample.sandy.songbookeci;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.sample.sandy.songbookeci.global.GlobalClass;
import com.sample.sandy.songbookeci.local_server.ChapterLocalServer;
import com.sample.sandy.songbookeci.wrapper_class.ChapterModel;
import com.sample.sandy.songbookeci.wrapper_class.VersesModel;
import com.sample.sandy.songbookeci.wrapper_class.VersesOverAllModel;

import java.util.ArrayList;

/**
 * Reads one book of the Bible, a tab per chapter. Extras: "chapter_id" is the book id (1-66),
 * "verses_position" the chapter number counted from 1, and "verses_id" the verse to highlight and
 * scroll to (absent or 0 for none); "title" names the testament and shows under the title.
 */
public class ViewChapter extends AppCompatActivity {

    private TabLayout chapterTabLayout;
    private RecyclerView chapterRecyclerView;
    private ProgressBar chapterProgressBar;
    private ChapterModel chapterModel;
    private int chapterNumber;
    private int versesId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(GlobalClass.getInstance(this).getTheme());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_chapter);

        int bookId = getIntent().getIntExtra("chapter_id", 1);
        chapterNumber = getIntent().getIntExtra("verses_position", 1);
        versesId = getIntent().getIntExtra("verses_id", 0);
        setToolBar(getIntent().getStringExtra("title"));

        chapterTabLayout = findViewById(R.id.chapterTabLayout);
        chapterProgressBar = findViewById(R.id.chapterProgressBar);
        chapterRecyclerView = findViewById(R.id.chapterRecyclerView);
        chapterRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The book is read on a worker thread (seeded from its asset on first use), so the views
        // are filled on the main thread.
        ChapterLocalServer.getAllChapter(getApplicationContext(), bookId,
                updateChapterModel -> runOnUiThread(() -> loadBook(updateChapterModel)));
    }

    /**
     * Callers start this screen with FLAG_ACTIVITY_REORDER_TO_FRONT, so an open one is reused; it
     * is rebuilt for the newly asked verse.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        recreate();
    }

    private void setToolBar(String testamentTitle) {
        try {
            Toolbar toolbar = findViewById(R.id.toolbar);
            if (toolbar != null) {
                setSupportActionBar(toolbar);
                if (getSupportActionBar() != null) {
                    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                    getSupportActionBar().setDisplayShowHomeEnabled(true);
                    getSupportActionBar().setTitle(getResources().getString(R.string.bible));
                    getSupportActionBar().setSubtitle(testamentTitle);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds a tab per chapter and opens the asked one; a chapter number out of range opens the
     * nearest chapter.
     */
    private void loadBook(ChapterModel updateChapterModel) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        chapterProgressBar.setVisibility(View.GONE);
        ArrayList<VersesOverAllModel> versesOverAllModels = updateChapterModel.getVersesOverAllModels();
        if (versesOverAllModels == null || versesOverAllModels.isEmpty()) {
            return;
        }
        chapterModel = updateChapterModel;
        int openChapter = Math.max(1, Math.min(chapterNumber, versesOverAllModels.size()));

        for (int i = 1; i <= versesOverAllModels.size(); i++) {
            chapterTabLayout.addTab(chapterTabLayout.newTab().setText(String.valueOf(i)), i == openChapter);
        }
        // The strip can only scroll to the chosen tab once it is laid out.
        chapterTabLayout.post(() -> chapterTabLayout.setScrollPosition(openChapter - 1, 0f, true));
        showChapter(openChapter);

        chapterTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showChapter(tab.getPosition() + 1);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Shows the verses of one chapter. The asked verse is highlighted and scrolled to only in the
     * asked chapter; other chapters start at their first verse.
     */
    private void showChapter(int chapter) {
        ArrayList<VersesModel> versesModels = chapterModel.getVersesOverAllModels().get(chapter - 1).getVersesModels();
        int selectedVersesId = chapter == chapterNumber ? versesId : 0;

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(chapterModel.getChapter_name() + " " + chapter);
        }
        chapterRecyclerView.setAdapter(new ChapterVersesAdapter(versesModels, selectedVersesId));

        int position = 0;
        for (int i = 0; i < versesModels.size(); i++) {
            if (versesModels.get(i).getVerses_id() == selectedVersesId) {
                position = i;
                break;
            }
        }
        ((LinearLayoutManager) chapterRecyclerView.getLayoutManager()).scrollToPositionWithOffset(position, 0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * One row per verse: its number and its text, the selected verse in the selection colour.
     */
    static class ChapterVersesAdapter extends RecyclerView.Adapter<ChapterVersesAdapter.VerseViewHolder> {

        private final ArrayList<VersesModel> versesModels;
        private final int selectedVersesId;

        ChapterVersesAdapter(ArrayList<VersesModel> versesModels, int selectedVersesId) {
            this.versesModels = versesModels;
            this.selectedVersesId = selectedVersesId;
        }

        @Override
        public int getItemCount() {
            return versesModels.size();
        }

        @Override
        public VerseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new VerseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chapter_verse, parent, false));
        }

        @Override
        public void onBindViewHolder(VerseViewHolder holder, int position) {
            VersesModel versesModel = versesModels.get(position);
            holder.verseNumberTextView.setText(String.valueOf(versesModel.getVerses_id()));
            holder.verseTextView.setText(versesModel.getVerses());

            // Recycled rows must get the theme's colour back.
            if (versesModel.getVerses_id() == selectedVersesId) {
                holder.verseTextView.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.selectTextColor));
            } else {
                holder.verseTextView.setTextColor(holder.defaultTextColors);
            }
        }

        static class VerseViewHolder extends RecyclerView.ViewHolder {

            AppCompatTextView verseNumberTextView;
            AppCompatTextView verseTextView;
            ColorStateList defaultTextColors;

            VerseViewHolder(View itemView) {
                super(itemView);
                verseNumberTextView = itemView.findViewById(R.id.verseNumberTextView);
                verseTextView = itemView.findViewById(R.id.verseTextView);
                defaultTextColors = verseTextView.getTextColors();
            }
        }
    }
}
