/*
 * Holds one song's fields and moves them through a Parcel. The Parcel constructor and
 * writeToParcel read and write the same nine values in one fixed order, and CREATOR is what
 * rebuilds a song on the receiving side. The no-argument constructor and the setters let other
 * code fill a song field by field.
 */
package com.sample.sandy.songbookeci.wrapper_class;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One song, as stored in songs_tbl and as sent under "ListSongs". Field names equal the column
 * names and the JSON keys. favorite is 1 for a favourite song and 0 otherwise. Parcelable so it can
 * travel in an Intent extra.
 */
public class SongModel implements Parcelable {

    private int song_id;
    private String title, text, audio_local, audio, video, language, create_date;
    private int favorite;

    /**
     * Leaves every field at 0 or null until the setters run.
     */
    public SongModel() {
    }

    /**
     * Reads an int, then seven strings, then an int, in exactly the order writeToParcel writes
     * them. A field added to one method must be added at the same position in the other, or each
     * later value lands in the wrong field; an added string placed before favorite, for example,
     * would make readInt consume string data.
     */
    protected SongModel(Parcel in) {
        song_id = in.readInt();
        title = in.readString();
        text = in.readString();
        audio_local = in.readString();
        audio = in.readString();
        video = in.readString();
        language = in.readString();
        create_date = in.readString();
        favorite = in.readInt();
    }

    /**
     * The platform reads this static field when it rebuilds a SongModel from a Parcel. newArray
     * only sizes the array, and its slots start as null.
     */
    public static final Creator<SongModel> CREATOR = new Creator<SongModel>() {
        @Override
        public SongModel createFromParcel(Parcel in) {
            return new SongModel(in);
        }

        @Override
        public SongModel[] newArray(int size) {
            return new SongModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor reads them.
        dest.writeInt(song_id);
        dest.writeString(title);
        dest.writeString(text);
        dest.writeString(audio_local);
        dest.writeString(audio);
        dest.writeString(video);
        dest.writeString(language);
        dest.writeString(create_date);
        dest.writeInt(favorite);
    }

    /**
     * Returns 0 because no field carries a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public int getSong_id() {
        return song_id;
    }

    public void setSong_id(int song_id) {
        this.song_id = song_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getAudio_local() {
        return audio_local;
    }

    public void setAudio_local(String audio_local) {
        this.audio_local = audio_local;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public int getFavorite() {
        return favorite;
    }

    public void setFavorite(int favorite) {
        this.favorite = favorite;
    }
}
