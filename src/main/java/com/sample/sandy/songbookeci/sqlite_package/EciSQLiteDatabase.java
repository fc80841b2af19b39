/*
 * Keeps the app's local SQLite store for a Bible text, per-chapter audio names, a daily-verse
 * table, songs and notes, and seeds most of it from bundled assets. For the four seeded tables,
 * callers first ask checkBible, checkAudioBible, checkDailyVerses or checkSongs whether the table
 * is missing or holds the wrong number of rows. If so, they call the matching insert method, which
 * drops and recreates that table before filling it. Bible books come from a JSON asset and each is
 * stored whole as JSON text; later reads either leave that text out (testament lists) or parse it
 * back (today's verse). Methods that touch the database each call getWritableDatabase themselves,
 * and the asset loaders print failures and hand back whatever they had built.
 */
package com.sample.sandy.songbookeci.sqlite_package;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sample.sandy.songbookeci.R;
import com.sample.sandy.songbookeci.wrapper_class.AudioBibleGetSet;
import com.sample.sandy.songbookeci.wrapper_class.BibleGetSet;
import com.sample.sandy.songbookeci.wrapper_class.BookNotesGetSet;
import com.sample.sandy.songbookeci.wrapper_class.ChapterGetSet;
import com.sample.sandy.songbookeci.wrapper_class.DailyVersesGetSet;
import com.sample.sandy.songbookeci.wrapper_class.SongsTextGetSet;
import com.sample.sandy.songbookeci.wrapper_class.TodayVersesChildGetSet;
import com.sample.sandy.songbookeci.wrapper_class.VersesGetSet;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import jxl.Cell;
import jxl.Sheet;
import jxl.Workbook;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Subclass of SQLiteOpenHelper, so the framework calls onCreate when the database file is first
 * made and onUpgrade when the version passed to the constructor grows. Table and column names are
 * shared static strings, so the schema in onCreate and in the insert methods' recreate statements
 * use the same names.
 */
public class EciSQLiteDatabase extends SQLiteOpenHelper {
    /**
     * File name handed to SQLiteOpenHelper; changing it opens a different, empty database file.
     */
    private static String DATABASE_NAME = "eci_db.db";
    /**
     * Used for asset reads in getJsonFromAsset and getDailyVersesFromAsset, and for the testament
     * label strings in getOldOrNewTestamentChapters.
     */
    private Context context;

    public EciSQLiteDatabase(Context context) {
        // Version 1 with the default cursor factory; raising the number makes the framework call
        // onUpgrade on the next open.
        super(context, DATABASE_NAME, null, 1);
        this.context = context;
    }

    /**
     * One row per book: CHAPTERS holds that book's whole JSON object from the asset and
     * TOTAL_CHAPTERS its chapter count, both stored as text.
     */
    private static String BIBLE_TABLE_NAME = "bible_tbl";
    /**
     * BOOK_ID is also a column name in the audio and daily verse tables, and CHAPTER_ID below is
     * in both of those, so renaming either changes every table that has it.
     */
    private static String BOOK_ID = "book_id";
    private static String BOOK_NAME = "book_name";
    private static String TOTAL_CHAPTERS = "total_chapters";
    private static String CHAPTERS = "chapters";


    /**
     * Audio table, one row per audio entry, keyed by book and chapter numbers stored as text.
     */
    private static String BIBLE_AUDIO_TABLE_NAME = "audio_bible";
    private static String AUDIO_ID = "audio_id";
    private static String AUDIO_NAME = "audio_name";
    private static String CHAPTER_ID = "chapter_id";

    /**
     * Daily verse table; DAY_ID is the key that getTodayVerse matches to the current day of the
     * year, with book, chapter and verse numbers as text.
     */
    private static String DAILY_VERSES_TABLE_NAME = "daily_verses_tbl";
    private static String DAY_ID = "day_id";
    private static String VERSE_ID = "verse_id";

    /**
     * Songs table, filled only from the list passed to insertSongs.
     */
    private static String SONGS_TABLE_NAME = "songs_tbl";//TITLE, TEXT, AUDIO, VIDEO, LANGUAGE, CREATE_DATE
    private static String SONG_ID = "song_id";
    private static String TITLE = "title";
    private static String TEXT = "text";
    private static String AUDIO = "audio";
    private static String VIDEO = "video";
    private static String LANGUAGE = "language";
    private static String CREATE_DATE = "create_date";

    /**
     * Notes table, the only one written row by row through insertBookNotes rather than reloaded
     * wholesale.
     */
    private static String BOOK_NOTES_TABLE_NAME = "book_notes_tbl";
    private static String NOTES_ID = "notes_id";
    private static String CONTENT = "content";
    private static String HINT = "hint";
    private static String NOTES_DATE = "notes_date";

    /**
     * Runs once when the database file is first created. The same CREATE statements are repeated
     * in insertBible, insertBibleAudios, insertDailyVerses and insertSongs, so a column change
     * must be made in both places.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + BIBLE_TABLE_NAME + "("
                + BOOK_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + BOOK_NAME + " TEXT, "
                + TOTAL_CHAPTERS + " TEXT, "
                + CHAPTERS + " TEXT)");

        db.execSQL("CREATE TABLE " + BIBLE_AUDIO_TABLE_NAME + "("
                + AUDIO_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + AUDIO_NAME + " TEXT, "
                + BOOK_ID + " TEXT, "
                + CHAPTER_ID + " TEXT)");

        db.execSQL("CREATE TABLE " + DAILY_VERSES_TABLE_NAME + "("
                + DAY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + BOOK_ID + " TEXT, "
                + CHAPTER_ID + " TEXT, "
                + VERSE_ID + " TEXT )");

        db.execSQL("CREATE TABLE " + SONGS_TABLE_NAME + "("
                + SONG_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + TITLE + " TEXT, "
                + TEXT + " TEXT, "
                + AUDIO + " TEXT, "
                + VIDEO + " TEXT, "
                + LANGUAGE + " TEXT, "
                + CREATE_DATE + " TEXT)");

        db.execSQL("CREATE TABLE " + BOOK_NOTES_TABLE_NAME + "("
                + NOTES_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + CONTENT + " TEXT, "
                + HINT + " TEXT, "
                + NOTES_DATE + " TEXT)");
    }

    /**
     * Runs when the constructor's version is higher than the stored one, and drops each of the
     * five tables by name.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + BIBLE_TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + BIBLE_AUDIO_TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + DAILY_VERSES_TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + SONGS_TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + BOOK_NOTES_TABLE_NAME);
    }


    /**
     * Asks sqlite_master for the table by name, so it reports true even when the table exists but
     * is empty; the name is bound as a query parameter.
     */
    public boolean isTableExists(String table) {
        SQLiteDatabase db = this.getWritableDatabase();
        boolean isExist = false;

        // Indexes also list their owning table in tbl_name, so DISTINCT keeps this to at most one
        // row per table.
        Cursor cursor = db.rawQuery("SELECT DISTINCT tbl_name FROM sqlite_master WHERE tbl_name = ?", new String[]{table});
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                isExist = true;
            }
            cursor.close();
        }
        return isExist;
    }


    /**
     * 1<--->Bible--BEGIN
     */
    public boolean checkBible() {
        // True when the Bible table is missing or does not hold exactly 66 rows, the number of
        // names in getBible. For example, 65 or 67 rows both ask for a reload through insertBible.
        boolean canLoad = false;
        SQLiteDatabase db = this.getWritableDatabase();
        if (isTableExists(BIBLE_TABLE_NAME)) {
            Cursor cursor = db.query(BIBLE_TABLE_NAME, new String[]{BOOK_ID},
                    null, null, null, null,
                    null, null);
            if (cursor.getCount() != 66) {
                canLoad = true;
            }
            cursor.close();
        } else {
            canLoad = true;
        }
        return canLoad;
    }

    /**
     * Same test for the daily verse table, with 365 as the required count. A sheet holding a
     * different number of data rows makes this return true again after every load.
     */
    public boolean checkDailyVerses() {
        boolean canLoad = false;
        SQLiteDatabase db = this.getWritableDatabase();
        if (isTableExists(DAILY_VERSES_TABLE_NAME)) {
            Cursor cursor = db.query(DAILY_VERSES_TABLE_NAME, new String[]{DAY_ID},
                    null, null, null, null,
                    null, null);
            if (cursor.getCount() != 365) {
                canLoad = true;
            }
        } else {
            canLoad = true;
        }
        return canLoad;
    }

    /**
     * Drops and recreates the table first, so rows left by an earlier partial load are cleared
     * instead of clashing on BOOK_ID.
     */
    public void insertBible() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS " + BIBLE_TABLE_NAME);

        db.execSQL("CREATE TABLE " + BIBLE_TABLE_NAME + "("
                + BOOK_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + BOOK_NAME + " TEXT, "
                + TOTAL_CHAPTERS + " TEXT, "
                + CHAPTERS + " TEXT)");

        // Book ids arrive already set as 1, 2, 3 and so on in asset order. That order is what the
        // 39/40 split in getOldOrNewTestamentChapters relies on.
        ArrayList<BibleGetSet> bibleArrayList = getBible();


        // If getBible returned an empty list, the table stays empty and checkBible keeps returning
        // true.
        for (int i = 0; i < bibleArrayList.size(); i++) {
            ContentValues values = new ContentValues();
            values.put(BOOK_ID, bibleArrayList.get(i).getBook_id());
            values.put(BOOK_NAME, bibleArrayList.get(i).getBook_name());
            values.put(TOTAL_CHAPTERS, bibleArrayList.get(i).getTotal_chapters());
            values.put(CHAPTERS, bibleArrayList.get(i).getChapters());
            db.insert(BIBLE_TABLE_NAME, null, values);
        }
    }

    /**
     * Builds one record per entry of the asset's Book array. The name comes from bible_books by
     * position and the chapter count from the length of that book's Chapter array.
     */
    private ArrayList<BibleGetSet> getBible() {
        ArrayList<BibleGetSet> bibleArrayList = new ArrayList<>();
        // The i-th Book entry takes the i-th name, so the array must stay in asset order. An asset
        // with more than 66 books throws on the index, which is caught below with the books read
        // so far kept.
        String[] bible_books = {"ஆதியாகமம்", "யாத்திராகமம்", "லேவியராகமம்", "எண்ணாகமம்", "உபாகமம்", "யோசுவா",
                "நியாயாதிபதிகள்", "ரூத்", "I சாமுவேல்", "II சாமுவேல்", "I இராஜாக்கள்",
                "II இராஜாக்கள்", "I நாளாகமம்", "II நாளாகமம்", "எஸ்றா", "நெகேமியா",
                "எஸ்தர்", "யோபு", "சங்கீதம்", "நீதிமொழிகள்", "பிரசங்கி", "உன்னதப்பாட்டு",
                "ஏசாயா", "எரேமியா", "புலம்பல்", "எசேக்கியேல்", "தானியேல்", "ஓசியா",
                "யோவேல்", "ஆமோஸ்", "ஒபதியா", "யோனா", "மீகா", "நாகூம்", "ஆபகூக்",
                "செப்பனியா", "ஆகாய்", "சகரியா", "மல்கியா", "மத்தேயு", "மாற்கு", "லூக்கா",
                "யோவான்", "அப்போஸ்தலருடைய நடபடிகள்", "ரோமர்", "I கொரிந்தியர்",
                "II கொரிந்தியர்", "கலாத்தியர்", "எபேசியர்", "பிலிப்பியர்", "கொலோசெயர்",
                "I தெசலோனிக்கேயர்", "II தெசலோனிக்கேயர்", "I தீமோத்தேயு",
                "II தீமோத்தேயு", "தீத்து", "பிலேமோன்", "எபிரெயர்", "யாக்கோபு",
                "I பேதுரு", "II பேதுரு", "I யோவான்", "II யோவான்", "III யோவான்",
                "யூதா", "வெளிப்படுத்தின விசேஷம்"};
        try {
            JSONObject obj = new JSONObject(getJsonFromAsset("bible.json"));
            JSONArray m_jArry = obj.getJSONArray("Book");
            for (int i = 0; i < m_jArry.length(); i++) {
                JSONObject book_obj = m_jArry.getJSONObject(i);
                JSONArray chapter_array = book_obj.getJSONArray("Chapter");
                // Example: the third Book entry with a Chapter array of length 27 becomes id "3",
                // the third name, total "27", and the book's full JSON text as chapters.
                bibleArrayList.add(new BibleGetSet(String.valueOf(i + 1), bible_books[i], String.valueOf(chapter_array.length()), book_obj.toString()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bibleArrayList;
    }

    /**
     * Reads a UTF-8 asset line by line and joins the lines with no separator. JSON tolerates this
     * because line breaks between its tokens are only whitespace.
     */
    public String getJsonFromAsset(String jsonFileName) {
        String json = "";
        try {
            InputStream is = context.getAssets().open(jsonFileName);
            StringBuilder buf = new StringBuilder();
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8));
            String line;
            while ((line = reader.readLine()) != null) {
                buf.append(line);
            }
            reader.close();
            json = buf.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }


    /**
     * Lists books for one testament label without their CHAPTERS JSON. Rows are read only when the
     * table holds exactly 66; otherwise an empty list goes on to the filter.
     */
    public ArrayList<BibleGetSet> getTestament(String testament) {
        SQLiteDatabase db = this.getWritableDatabase();
        ArrayList<BibleGetSet> bibleArrayList = new ArrayList<>();

        if (isTableExists(BIBLE_TABLE_NAME)) {
            Cursor cursor = db.query(BIBLE_TABLE_NAME, new String[]{BOOK_ID, BOOK_NAME, TOTAL_CHAPTERS, CHAPTERS},
                    null, null, null, null,
                    null, null);
            if (cursor.getCount() == 66) {
                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        String book_id = cursor.getString(cursor.getColumnIndex(BOOK_ID));
                        String book_name = cursor.getString(cursor.getColumnIndex(BOOK_NAME));
                        String total_chapters = cursor.getString(cursor.getColumnIndex(TOTAL_CHAPTERS));
                        // CHAPTERS is left empty so the list does not carry every book's full
                        // JSON; getSingleChapter fetches it for a single book.
                        String chapters = "";
                        bibleArrayList.add(new BibleGetSet(book_id, book_name, total_chapters, chapters));
                        cursor.moveToNext();
                    }
                }
            }
            cursor.close();
        }
        return getOldOrNewTestamentChapters(bibleArrayList, testament);
    }

    /**
     * Filters by label strings from resources, compared ignoring case. Ids 1 to 39 go with the old
     * testament label, 40 and up with the new one, and every book with the all label; a label
     * matching none gives an empty list. Example: id "40" fails 40 < 40 but passes 40 > 39, so it
     * lands in the new testament list.
     */
    private ArrayList<BibleGetSet> getOldOrNewTestamentChapters(ArrayList<BibleGetSet> bibleArrayList, String testament) {
        ArrayList<BibleGetSet> bibleArrayList_new = new ArrayList<>();
        for (int i = 0; i < bibleArrayList.size(); i++) {
            // Integer.valueOf throws on a non-numeric id; the ids here come from insertBible,
            // which writes numbers.
            int book_id = Integer.valueOf(bibleArrayList.get(i).getBook_id());
            if (testament.equalsIgnoreCase(context.getString(R.string.old_testament)) && book_id < 40) {
                bibleArrayList_new.add(bibleArrayList.get(i));
            }
            if (testament.equalsIgnoreCase(context.getString(R.string.new_testament)) && book_id > 39) {
                bibleArrayList_new.add(bibleArrayList.get(i));
            }
            if (testament.equalsIgnoreCase(context.getString(R.string.all_testament))) {
                bibleArrayList_new.add(bibleArrayList.get(i));
            }
        }
        return bibleArrayList_new;
    }

    /**
     * 1<--->Bible--END
     */


    public ArrayList<BibleGetSet> getSingleChapter(String bookId) {
        // Returns at most one book, including its CHAPTERS JSON, matched by id; an unknown id
        // gives an empty list.
        SQLiteDatabase db = this.getWritableDatabase();
        ArrayList<BibleGetSet> bibleArrayList = new ArrayList<>();
        try {
            Cursor cursor = db.query(BIBLE_TABLE_NAME, new String[]{BOOK_ID, BOOK_NAME, TOTAL_CHAPTERS, CHAPTERS},
                    BOOK_ID + " = ?", new String[]{bookId},
                    null, null,
                    null, null);

            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                String book_id = cursor.getString(cursor.getColumnIndex(BOOK_ID));
                String book_name = cursor.getString(cursor.getColumnIndex(BOOK_NAME));
                String total_chapters = cursor.getString(cursor.getColumnIndex(TOTAL_CHAPTERS));
                String chapters = cursor.getString(cursor.getColumnIndex(CHAPTERS));
                bibleArrayList.add(new BibleGetSet(book_id, book_name, total_chapters, chapters));
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bibleArrayList;
    }


    /**
     * Reads every book with its full JSON, in the order the query returns them, with none of the
     * row-count check that getTestament makes.
     */
    public ArrayList<BibleGetSet> getAllChapter() {
        SQLiteDatabase db = this.getWritableDatabase();
        ArrayList<BibleGetSet> bibleArrayList = new ArrayList<>();
        if (isTableExists(BIBLE_TABLE_NAME)) {
            Cursor cursor = db.query(BIBLE_TABLE_NAME, new String[]{BOOK_ID, BOOK_NAME, TOTAL_CHAPTERS, CHAPTERS},
                    null, null, null, null,
                    null, null);
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    String book_id = cursor.getString(cursor.getColumnIndex(BOOK_ID));
                    String book_name = cursor.getString(cursor.getColumnIndex(BOOK_NAME));
                    String total_chapters = cursor.getString(cursor.getColumnIndex(TOTAL_CHAPTERS));
                    String chapters = cursor.getString(cursor.getColumnIndex(CHAPTERS));
                    bibleArrayList.add(new BibleGetSet(book_id, book_name, total_chapters, chapters));
                    cursor.moveToNext();
                }
            }
        }
        return bibleArrayList;
    }


    /**
     * 1<-->Bible Audio-BEGIN
     */
    public boolean checkAudioBible() {
        // Requires exactly 1189 rows in the audio table; any other count, including a load that
        // stopped part way, asks for a reload.
        boolean canLoad = false;
        SQLiteDatabase db = this.getWritableDatabase();
        if (isTableExists(BIBLE_AUDIO_TABLE_NAME)) {
            Cursor cursor = db.query(BIBLE_AUDIO_TABLE_NAME, new String[]{AUDIO_ID},
                    null, null, null, null,
                    null, null);
            if (cursor.getCount() != 1189) {
                canLoad = true;
            }
        } else {
            canLoad = true;
        }
        return canLoad;
    }

    /**
     * Drops and recreates the audio table, then reads the AudioBible array from the JSON asset
     * through Gson into AudioBibleGetSet records.
     */
    public void insertBibleAudios() {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            db.execSQL("DROP TABLE IF EXISTS " + BIBLE_AUDIO_TABLE_NAME);
            db.execSQL("CREATE TABLE " + BIBLE_AUDIO_TABLE_NAME + "("
                    + AUDIO_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + AUDIO_NAME + " TEXT, "
                    + BOOK_ID + " TEXT, "
                    + CHAPTER_ID + " TEXT)");
            JSONObject obj = new JSONObject(getJsonFromAsset("audio_bible.json"));
            Type type = new TypeToken<ArrayList<AudioBibleGetSet>>() {
            }.getType();
            Gson gson = new Gson();
            // obj.getString returns the array's JSON text, which Gson parses with the list type
            // captured by the TypeToken above.
            ArrayList<AudioBibleGetSet> audioBibleArrayList = gson.fromJson(obj.getString("AudioBible"), type);
            for (int i = 0; i < audioBibleArrayList.size(); i++) {
                ContentValues values = new ContentValues();
                // AUDIO_ID comes from the list position, so ids run 1, 2, 3 in asset order
                // whatever ids the asset itself holds.
                values.put(AUDIO_ID, (i + 1));
                values.put(AUDIO_NAME, audioBibleArrayList.get(i).getAudio_name());
                // Converting through Integer drops leading zeros, for example "05" becomes "5", so
                // the text match in getBibleAudio uses the same ids as elsewhere. A non-numeric id
                // throws, is caught below, and leaves the rows inserted so far.
                values.put(BOOK_ID, String.valueOf(Integer.valueOf(audioBibleArrayList.get(i).getBook_id())));
                values.put(CHAPTER_ID, String.valueOf(Integer.valueOf(audioBibleArrayList.get(i).getChapter_id())));
                db.insert(BIBLE_AUDIO_TABLE_NAME, null, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns every audio row for one book id. BOOK_ID is a TEXT column here and is compared as
     * text, so the caller must pass the id without leading zeros, as insertBibleAudios stores it.
     */
    public ArrayList<AudioBibleGetSet> getBibleAudio(String bookId) {
        SQLiteDatabase db = this.getWritableDatabase();
        ArrayList<AudioBibleGetSet> audioBibleArrayList = new ArrayList<>();
        try {
            Cursor cursor = db.query(BIBLE_AUDIO_TABLE_NAME, new String[]{AUDIO_ID, AUDIO_NAME, BOOK_ID, CHAPTER_ID},
                    BOOK_ID + " = ?", new String[]{bookId},
                    null, null,
                    null, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    String audio_id = cursor.getString(cursor.getColumnIndex(AUDIO_ID));
                    String audio_name = cursor.getString(cursor.getColumnIndex(AUDIO_NAME));
                    String book_id = cursor.getString(cursor.getColumnIndex(BOOK_ID));
                    String chapter_id = cursor.getString(cursor.getColumnIndex(CHAPTER_ID));
                    audioBibleArrayList.add(new AudioBibleGetSet(audio_id, audio_name, book_id, chapter_id));
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return audioBibleArrayList;
    }

    /**
     * 1<-->Bible Audio-END
     */


    /**
     * 3<-->Daily-Verses-BEGIN
     */
    public void insertDailyVerses() {
        // Drops and recreates the daily verse table, then inserts one row per data row of the
        // spreadsheet asset.
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS " + DAILY_VERSES_TABLE_NAME);

        db.execSQL("CREATE TABLE " + DAILY_VERSES_TABLE_NAME + "("
                + DAY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + BOOK_ID + " TEXT, "
                + CHAPTER_ID + " TEXT, "
                + VERSE_ID + " TEXT )");

        ArrayList<DailyVersesGetSet> dailyVersesArrayList = getDailyVersesFromAsset();


        for (int i = 0; i < dailyVersesArrayList.size(); i++) {
            ContentValues values = new ContentValues();
            // DAY_ID is the sheet's own value rather than the autoincrement, so getTodayVerse
            // finds a day by the number written in the sheet. A repeated day makes db.insert fail
            // for the later row, which it reports by returning -1, not by throwing.
            values.put(DAY_ID, dailyVersesArrayList.get(i).getDay_id());
            values.put(BOOK_ID, dailyVersesArrayList.get(i).getBook_id());
            values.put(CHAPTER_ID, dailyVersesArrayList.get(i).getChapter_id());
            values.put(VERSE_ID, dailyVersesArrayList.get(i).getVerse_id());
            db.insert(DAILY_VERSES_TABLE_NAME, null, values);
        }
    }


    /**
     * Reads the first sheet of the bundled Excel file with the jxl library. Columns 0 to 3 of each
     * row are taken as day, book, chapter and verse.
     */
    public ArrayList<DailyVersesGetSet> getDailyVersesFromAsset() {
        ArrayList<DailyVersesGetSet> dailyVersesArrayList = new ArrayList<>();
        try {
            InputStream is = context.getAssets().open("daily_verses.xls");
            Workbook workbook = Workbook.getWorkbook(is);
            Sheet sheet = workbook.getSheet(0);
            // row 0 is the header row
            for (int i = 1; i < sheet.getRows(); i++) {

                Cell dayId = sheet.getCell(0, i);
                Cell bookId = sheet.getCell(1, i);
                Cell chapId = sheet.getCell(2, i);
                Cell verseId = sheet.getCell(3, i);

                // getContents gives each cell as a string, matching the TEXT columns the values
                // are stored in.
                dailyVersesArrayList.add(new DailyVersesGetSet(dayId.getContents(), bookId.getContents(),
                        chapId.getContents(), verseId.getContents()));

            }
            workbook.close();
            is.close();
        } catch (Exception e) {
            // A failure part way through returns the rows read so far.
            e.printStackTrace();
        }

        return dailyVersesArrayList;
    }


    /**
     * Finds today's entry by day of year, loads that book's stored JSON, and walks to the chapter
     * and verse the entry names.
     */
    public TodayVersesChildGetSet getTodayVerse() {
        SQLiteDatabase db = this.getWritableDatabase();
        TodayVersesChildGetSet todayVersesChildGetSet = new TodayVersesChildGetSet();
        try {
            // DAY_OF_YEAR counts from 1 on the first day of the year, in the device's default time
            // zone and calendar.
            String day_id=String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_YEAR));
            Cursor cursor = db.query(DAILY_VERSES_TABLE_NAME, new String[]{DAY_ID, BOOK_ID, CHAPTER_ID, VERSE_ID},
                    DAY_ID + " = ?", new String[]{day_id},
                    null, null,
                    null, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                String dailyVerseBookId = cursor.getString(cursor.getColumnIndex(BOOK_ID));
                String dailyVerseChapterId = cursor.getString(cursor.getColumnIndex(CHAPTER_ID));
                String dailyVerseVerseId= cursor.getString(cursor.getColumnIndex(VERSE_ID));

                Cursor cursor_book = db.query(BIBLE_TABLE_NAME, new String[]{BOOK_ID, BOOK_NAME, TOTAL_CHAPTERS, CHAPTERS},
                        BOOK_ID + " = ?", new String[]{dailyVerseBookId},
                        null, null,
                        null, null);
                if (cursor_book.getCount() > 0) {
                    cursor_book.moveToFirst();
                    ArrayList<ChapterGetSet> chapter;
                    String book_name = cursor_book.getString(cursor_book.getColumnIndex(BOOK_NAME));
                    String book_chapters = cursor_book.getString(cursor_book.getColumnIndex(CHAPTERS));
                    // CHAPTERS holds the whole book object written by insertBible, so its Chapter
                    // array is parsed again here into ChapterGetSet records.
                    JSONObject obj = new JSONObject(book_chapters);
                    Type type = new TypeToken<ArrayList<ChapterGetSet>>() {}.getType();
                    chapter = new Gson().fromJson(obj.getString("Chapter"), type);
                    // Chapter and verse numbers are 1-based while the lists are 0-based, so
                    // chapter "3" and verse "16" become indexes 2 and 15. A number past the end
                    // throws and is caught below.
                    String verses=chapter.get(Integer.valueOf(dailyVerseChapterId)-1).getVersesArrayList().get(Integer.valueOf(dailyVerseVerseId)-1).getVerse();

                }
                cursor_book.close();
            }
            cursor.close();
        } catch (Exception e) {
            // Any failure is printed, and the object created at the start is returned.
            e.printStackTrace();
        }

        return todayVersesChildGetSet;
    }


    /**
     * 3<-->Daily-Verses-END
     */

    /**
     * 4<-->Songs-BEGIN
     */
    public void insertSongs(ArrayList<SongsTextGetSet> songsTextArrayList) {
        // Replaces the whole songs table with the given list on each call, keeping each song's own
        // id as SONG_ID.
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS " + SONGS_TABLE_NAME);

        db.execSQL("CREATE TABLE " + SONGS_TABLE_NAME + "("
                + SONG_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + TITLE + " TEXT, "
                + TEXT + " TEXT, "
                + AUDIO + " INTEGET, "
                + VIDEO + " INTEGET, "
                + LANGUAGE + " INTEGET, "
                + CREATE_DATE + " TEXT)");

        for (int i = 0; i < songsTextArrayList.size(); i++) {
            ContentValues values = new ContentValues();
            // SONG_ID comes from the caller, so a repeated id makes the later insert return -1 and
            // that song is left out.
            values.put(SONG_ID, songsTextArrayList.get(i).getSong_id());
            values.put(TITLE, songsTextArrayList.get(i).getTitle());
            values.put(TEXT, songsTextArrayList.get(i).getText());
            values.put(AUDIO, songsTextArrayList.get(i).getAudio());
            values.put(VIDEO, songsTextArrayList.get(i).getVideo());
            values.put(LANGUAGE, songsTextArrayList.get(i).getLanguage());
            values.put(CREATE_DATE, songsTextArrayList.get(i).getCreate_date());
            db.insert(SONGS_TABLE_NAME, null, values);
        }
    }

    /**
     * Returns every song with only id and title filled and the other five fields as empty strings;
     * getSingleSongText loads the rest for one song.
     */
    public ArrayList<SongsTextGetSet> getSongs() {
        SQLiteDatabase db = this.getWritableDatabase();
        ArrayList<SongsTextGetSet> songnotextArrayList = new ArrayList<>();
        if (isTableExists(SONGS_TABLE_NAME)) {
            Cursor cursor = db.query(SONGS_TABLE_NAME, new String[]{SONG_ID, TITLE, TEXT, AUDIO, VIDEO, LANGUAGE, CREATE_DATE},
                    null, null, null, null,
                    null, null);

            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    String song_id = cursor.getString(cursor.getColumnIndex(SONG_ID));
                    String title = cursor.getString(cursor.getColumnIndex(TITLE));
                    songnotextArrayList.add(new SongsTextGetSet(song_id, title, "", "", "", "", ""));
                    cursor.moveToNext();
                }
            }
        }
        return songnotextArrayList;
    }

    /**
     * Returns the full song for one id, or the default-constructed record when no row matches, so
     * callers get an object either way.
     */
    public SongsTextGetSet getSingleSongText(String song_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        SongsTextGetSet songsTextGetSet = new SongsTextGetSet();
        Cursor cursor = db.query(SONGS_TABLE_NAME, new String[]{SONG_ID, TITLE, TEXT, AUDIO, VIDEO, LANGUAGE, CREATE_DATE},
                SONG_ID + " = ?", new String[]{song_id},
                null, null,
                null, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            String song_id_new = cursor.getString(cursor.getColumnIndex(SONG_ID));
            String title_new = cursor.getString(cursor.getColumnIndex(TITLE));
            String text_new = cursor.getString(cursor.getColumnIndex(TEXT));
            String audio_new = cursor.getString(cursor.getColumnIndex(AUDIO));
            String video_new = cursor.getString(cursor.getColumnIndex(VIDEO));
            String language_new = cursor.getString(cursor.getColumnIndex(LANGUAGE));
            String create_date_new = cursor.getString(cursor.getColumnIndex(CREATE_DATE));

            songsTextGetSet = new SongsTextGetSet(song_id_new, title_new, text_new, audio_new, video_new, language_new, create_date_new);
        }
        cursor.close();
        return songsTextGetSet;
    }

    /**
     * Asks for a load only when the songs table is missing or has no rows; unlike the other
     * checks, it has no expected count.
     */
    public boolean checkSongs() {
        boolean canLoad = false;
        SQLiteDatabase db = this.getWritableDatabase();
        if (isTableExists(SONGS_TABLE_NAME)) {
            Cursor cursor = db.query(SONGS_TABLE_NAME, new String[]{SONG_ID},
                    null, null, null, null,
                    null, null);
            if (cursor.getCount() < 1) {
                canLoad = true;
            }
        } else {
            canLoad = true;
        }
        return canLoad;
    }


    /**
     * <-->Songs-END
     */

    /**
     * <-->Book Notes-BEGIN
     */
    public void insertBookNotes(String content, String hint) {
        // Adds one note stamped with todayDate without touching existing rows; NOTES_ID is left to
        // the autoincrement.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(CONTENT, content);
        values.put(HINT, hint);
        values.put(NOTES_DATE, todayDate());
        db.insert(BOOK_NOTES_TABLE_NAME, null, values);
    }

    public String todayDate() {
        // Locale.ENGLISH keeps the digits ASCII whatever the device language, and the 24-hour
        // clock lets the text sort by its numeric fields.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        return sdf.format(new Date());
    }

    /**
     * Returns every note newest first. NOTES_DATE is sorted as text, which follows time order
     * because todayDate writes fixed-width fields from year down to second.
     */
    public ArrayList<BookNotesGetSet> getBookNotes() {
        SQLiteDatabase db = this.getWritableDatabase();
        ArrayList<BookNotesGetSet> bookNotesGetSetArrayList = new ArrayList<>();
        if (isTableExists(BOOK_NOTES_TABLE_NAME)) {
            Cursor cursor = db.query(BOOK_NOTES_TABLE_NAME, new String[]{NOTES_ID, CONTENT, HINT, NOTES_DATE},
                    null, null, null, null,
                    NOTES_DATE + " DESC", null);

            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    String notes_id = cursor.getString(cursor.getColumnIndex(NOTES_ID));
                    String content = cursor.getString(cursor.getColumnIndex(CONTENT));
                    String hint = cursor.getString(cursor.getColumnIndex(HINT));
                    String notes_date = cursor.getString(cursor.getColumnIndex(NOTES_DATE));
                    bookNotesGetSetArrayList.add(new BookNotesGetSet(notes_id, content, hint, notes_date));
                    cursor.moveToNext();
                }
            }
            cursor.close();
        }
        return bookNotesGetSetArrayList;
    }

    /**
     * <-->Book Notes-END
     */
}
