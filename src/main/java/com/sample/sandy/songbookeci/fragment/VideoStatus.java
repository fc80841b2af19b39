/*
 * Fetches a list of videos from a server, shows them as thumbnails with titles, and plays one at a
 * time in a VideoView above the list. VideoStatusAsyncTask posts the request in the background,
 * then parses the reply with Gson on the main thread, fills the adapter and plays the first entry.
 * Tapping an item, or pressing the previous or next button, goes through display. display records
 * playingPosition, loads the thumbnail and starts LoadingVideo, which sets the video URI and
 * begins playback. The player area stays hidden until a list has loaded.
 */
package com.sample.sandy.songbookeci.fragment;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sample.sandy.songbookeci.R;
import com.sample.sandy.songbookeci.global.GlobalClass;
import com.sample.sandy.songbookeci.global.Internet;
import com.sample.sandy.songbookeci.wrapper_class.PostGetSet;
import com.sample.sandy.songbookeci.wrapper_class.VideoStatusGetSet;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The inner AsyncTask classes are non-static, so each one holds a reference to this fragment.
 */
@SuppressLint("StaticFieldLeak")
public class VideoStatus extends Fragment {
    private View view;
    private AppCompatImageView thumbnailImageView, upIconImageView;
    private RecyclerView videoStatusRecyclerView;
    private LinearLayout videoPlayerLinearLayout, previousVideoLinearLayout, playVideoLinearLayout, nextVideoLinearLayout, controlLinearLayout, likeShareDownloadLinearLayout;
    private VideoView videoView;
    private MediaController mediaController;
    /**
     * Filled only by VideoStatusAsyncTask; the previous and next buttons, display and LoadingVideo
     * all index into it.
     */
    private ArrayList<VideoStatusGetSet> videoStatusArrayList;
    private GlobalClass globalClass;
    private LinearLayout viewPlayerLinearLayout;
    /**
     * Index in videoStatusArrayList of the video last passed to display; step moves on from it.
     */
    private int playingPosition;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_video_status, container, false);
        globalClass = new GlobalClass(getActivity());

        viewPlayerLinearLayout = view.findViewById(R.id.viewPlayerLinearLayout);
        videoPlayerLinearLayout = view.findViewById(R.id.videoPlayerLinearLayout);
        controlLinearLayout = view.findViewById(R.id.controlLinearLayout);
        likeShareDownloadLinearLayout = view.findViewById(R.id.likeShareDownloadLinearLayout);

        // Hidden until the list has loaded; onPostExecute of the fetch shows it.
        viewPlayerLinearLayout.setVisibility(View.GONE);
        thumbnailImageView = view.findViewById(R.id.thumbnailImageView);
        previousVideoLinearLayout = view.findViewById(R.id.previousVideoLinearLayout);
        playVideoLinearLayout = view.findViewById(R.id.playVideoLinearLayout);
        nextVideoLinearLayout = view.findViewById(R.id.nextVideoLinearLayout);
        // Play hides the thumbnail and the control overlay before it starts the video.
        playVideoLinearLayout.setOnClickListener(view1 -> {
            thumbnailImageView.setVisibility(View.GONE);
            controlLinearLayout.setVisibility(View.GONE);
            videoView.requestFocus();
            videoView.start();
        });
        // Previous and next step from the playing video, wrapping at either end of the list.
        previousVideoLinearLayout.setOnClickListener(v -> step(videoStatusArrayList.size() - 1));
        nextVideoLinearLayout.setOnClickListener(v -> step(1));

        videoView = view.findViewById(R.id.videoView);

        // A media controller is created once the prepared player reports a video size, and a new
        // one replaces it on each later size change.
        videoView.setOnPreparedListener(mp -> mp.setOnVideoSizeChangedListener((mp1, width, height) -> {
            mediaController = new MediaController(getActivity());
            videoView.setMediaController(mediaController);
            mediaController.setAnchorView(videoView);
        }));

        upIconImageView = view.findViewById(R.id.upIconImageView);
        upIconImageView.setVisibility(View.GONE);
        upIconImageView.setOnClickListener(v -> {
        });

        videoStatusRecyclerView = view.findViewById(R.id.videoStatusRecyclerView);
        videoStatusRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        videoStatusRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // RecyclerView calls onScrolled with dx and dy both zero after a layout pass
                // changes the visible range, so the up icon appears when the list is laid out, for
                // example after it is first filled.
                if (dx == 0 && dy == 0) {
                    upIconImageView.setVisibility(View.VISIBLE);
                }
            }
        });


        boolean isConnected = Internet.isConnection(getContext());
        // Without a connection only a toast is shown; the list stays empty and the player stays
        // hidden.
        if (isConnected) {
            new VideoStatusAsyncTask().execute();
        } else {
            Toast.makeText(getContext(), getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        thumbnailImageView.setVisibility(View.VISIBLE);
    }

    private class VideoStatusAsyncTask extends AsyncTask<Void, Void, Void> {
        /**
         * Stays empty if the request yields empty text, and then onPostExecute skips parsing.
         */
        private String result = "";

        @Override
        protected void onPreExecute() {
            viewPlayerLinearLayout.setVisibility(View.GONE);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            ArrayList<PostGetSet> postList = new ArrayList<>();
            // The only POST parameter is option=ListVideosAndroid, sent to the URL that
            // globalClass holds.
            postList.add(new PostGetSet("option", "ListVideosAndroid"));
            result = globalClass.getPost(globalClass.videoStatusPHP, postList);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            try {
                if (!result.equalsIgnoreCase("")) {
                    videoStatusArrayList = new ArrayList<>();
                    // The string value of the reply's ListVideos field is parsed by Gson as a list
                    // of VideoStatusGetSet; invalid JSON or a missing field throws into the catch
                    // and leaves the player hidden.
                    videoStatusArrayList = new Gson().fromJson(new JSONObject(result).
                                    getString("ListVideos"),
                            new TypeToken<ArrayList<VideoStatusGetSet>>() {
                            }.getType()
                    );
                    // The adapter is set before the first video is picked, so an empty list still
                    // gets an empty adapter; then get(0) throws into the catch and the player
                    // stays hidden.
                    videoStatusRecyclerView.setAdapter(new VideoStatusAdapter(videoStatusArrayList));
                    display(videoStatusArrayList.get(0).getVideo_id(), 0);
                    viewPlayerLinearLayout.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void step(int by) {
        // Adding size - 1 acts as minus one under the modulo: with 5 videos, previous from 0 gives
        // (0 + 4) % 5 = 4, and next from 4 gives (4 + 1) % 5 = 0.
        int position = (playingPosition + by) % videoStatusArrayList.size();
        display(videoStatusArrayList.get(position).getVideo_id(), position);
    }

    private void display(String videoId, int itemPosition) {
        // Recorded first, so that step works from the newly chosen video.
        playingPosition = itemPosition;

        // Rotates the list so that it starts after the selected video
        ArrayList<VideoStatusGetSet> videoStatusGetSetArrayList = new ArrayList<>();
        boolean connect = false;
        // With ids A, B, C, D and B selected, this loop adds C and D and the next one adds A and
        // B, giving C, D, A, B; an id that matches nothing leaves the list empty.
        for (int v = 0; v < videoStatusArrayList.size(); v++) {
            if (connect)
                videoStatusGetSetArrayList.add(videoStatusArrayList.get(v));
            if (videoStatusArrayList.get(v).getVideo_id().equalsIgnoreCase(videoId)) {
                connect = true;
            }
        }
        for (int v = 0; v < videoStatusArrayList.size(); v++) {
            if (connect)
                videoStatusGetSetArrayList.add(videoStatusArrayList.get(v));
            if (videoStatusArrayList.get(v).getVideo_id().equalsIgnoreCase(videoId)) {
                // Stops at the first match, so the selected video ends the rotated list.
                connect = false;
            }
        }

        // The thumbnail is looked up by itemPosition rather than by videoId; if loading fails, the
        // bundled placeholder drawable is shown.
        Glide.with(getContext()).load(videoStatusArrayList.get(itemPosition).getThumbnail())
                .error(R.drawable.thumbnail_image)
                .into(thumbnailImageView);

        // The URI and playback come from LoadingVideo, which also works from the position rather
        // than the id.
        new LoadingVideo(itemPosition).execute();
    }

    private class VideoStatusAdapter extends RecyclerView.Adapter<VideoStatusAdapter.VideoStatusViewHolder> {
        /**
         * Holds the list passed in, which is the same object the fetch stored on the fragment.
         */
        private ArrayList<VideoStatusGetSet> videoStatusArrayList;

        VideoStatusAdapter(ArrayList<VideoStatusGetSet> videoStatusArrayList) {
            this.videoStatusArrayList = videoStatusArrayList;
        }

        @Override
        public int getItemCount() {
            return videoStatusArrayList.size();
        }

        @NonNull
        @Override
        public VideoStatusViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new VideoStatusViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_status, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull VideoStatusViewHolder videoStatusViewHolder, int i) {
            Glide.with(getContext()).load(videoStatusArrayList.get(i).getThumbnail())
                    .error(R.drawable.thumbnail_image)
                    .into(videoStatusViewHolder.videoThumbnailImageView);
            videoStatusViewHolder.nameTextView.setText(videoStatusArrayList.get(i).getTitle());
            // The bound index i is captured by the click listener; connectivity is checked again
            // on each tap, and a tap while offline only shows a toast.
            videoStatusViewHolder.clickVideoCardView.setOnClickListener(view -> {
                boolean isConnected = Internet.isConnection(getContext());
                if (isConnected) {
                    // Focus moves to the player area before the chosen video loads.
                    videoPlayerLinearLayout.requestFocus();
                    display(videoStatusArrayList.get(i).getVideo_id(), i);
                } else {
                    Toast.makeText(getContext(), getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                }
            });
        }

        class VideoStatusViewHolder extends RecyclerView.ViewHolder {
            CardView clickVideoCardView;
            AppCompatImageView videoThumbnailImageView;
            AppCompatTextView nameTextView;

            VideoStatusViewHolder(@NonNull View itemView) {
                super(itemView);
                clickVideoCardView = itemView.findViewById(R.id.clickVideoCardView);
                videoThumbnailImageView = itemView.findViewById(R.id.videoThumbnailImageView);
                nameTextView = itemView.findViewById(R.id.nameTextView);
            }
        }
    }

    /**
     * Shows the control overlay while the URI is parsed off the main thread. It then sets the URI
     * on the VideoView, hides the overlay and the thumbnail and starts playback, so choosing a
     * video plays it at once.
     */
    private class LoadingVideo extends AsyncTask<Void, Void, Void> {
        private int position;
        private Uri videoUri;

        LoadingVideo(int position) {
            this.position = position;
        }

        @Override
        protected void onPreExecute() {
            controlLinearLayout.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Only Uri.parse runs in the background; nothing is fetched before setVideoURI.
            videoUri = Uri.parse(videoStatusArrayList.get(position).getVideo());
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // The VideoView streams from the URI itself; when several tasks are queued, the last
            // onPostExecute to run decides which video plays.
            videoView.setVideoURI(videoUri);
            controlLinearLayout.setVisibility(View.GONE);
            thumbnailImageView.setVisibility(View.GONE);
            videoView.start();
        }
    }
}
