/*
 * Endpoint file names for the server's PHP scripts, kept as constants so callers share one
 * spelling.
 */
package com.sample.sandy.songbookeci.api_calls;

public class ApiConfig {
    public static final String videoStatusPHP="video_statusPHP.php";
    public static final String userPHP="userPHP.php";
    public static final String songsPHP="songsPHP.php";
    public static final String prayerRequestPHP="prayer_requestPHP.php";
}
