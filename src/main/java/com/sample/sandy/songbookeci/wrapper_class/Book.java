/*
 * Mirrors a nested book structure: a Book holds Chapter objects, and each Chapter holds Verse
 * objects that carry text and an id, all through plain getters and setters.
 */
package com.sample.sandy.songbookeci.wrapper_class;

import java.util.ArrayList;

public class Book
{

    /**
     * Null until setChapter is called; the field shares its name with the inner type.
     */
    private ArrayList<Chapter> Chapter;

    public ArrayList<Chapter> getChapter ()
    {
        return Chapter;
    }

    public void setChapter (ArrayList<Chapter> Chapter)
    {
        this.Chapter = Chapter;
    }

    /**
     * Chapter and Verse are inner classes, not static nested ones, so code outside Book can only
     * create them through an existing Book instance.
     */
    public class Chapter  {
        private ArrayList<Verse> Verse;
        public ArrayList<Verse> getVerse ()
        {
            return Verse;
        }
        public void setVerse (ArrayList<Verse> Verse)
        {
            this.Verse = Verse;
        }
    }

    public class Verse {
        private String Verse;
        private String Verseid;

        public String getVerseid() {
            return Verseid;
        }

        public void setVerseid(String verseid) {
            Verseid = verseid;
        }

        public String getVerse() {
            return Verse;
        }

        public void setVerse(String verse) {
            Verse = verse;
        }
    }
}
