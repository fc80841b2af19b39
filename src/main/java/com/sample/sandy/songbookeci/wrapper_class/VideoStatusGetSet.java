/*
 * Holds one video entry: the id, title, video and thumbnail values, the like count, the status and
 * the upload date, all as strings fixed at construction.
 */
package com.sample.sandy.songbookeci.wrapper_class;

public class VideoStatusGetSet {

    private String video_id = "", title = "", video = "", thumbnail = "";
    /**
     * like_count, status and upload_date are text, so callers must parse them before counting or
     * comparing.
     */
    private String like_count = "", status = "", upload_date = "";

    /**
     * All seven arguments are strings given in field order, so the compiler will not catch two
     * swapped values.
     */
    public VideoStatusGetSet(String video_id, String title, String video, String thumbnail, String like_count, String status, String upload_date) {
        this.video_id = video_id;
        this.title = title;
        this.video = video;
        this.thumbnail = thumbnail;
        this.like_count = like_count;
        this.status = status;
        this.upload_date = upload_date;
    }

    public String getVideo_id() {
        return video_id;
    }

    public String getTitle() {
        return title;
    }

    public String getVideo() {
        return video;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getLike_count() {
        return like_count;
    }

    public String getStatus() {
        return status;
    }

    public String getUpload_date() {
        return upload_date;
    }
}
