/*
 * Holds one praise with a numeric id, its text and a favorite flag, and all three can be changed
 * through setters after construction.
 */
package com.sample.sandy.songbookeci.wrapper_class;

public class PraisesModel {

    private int praises_id;
    private String praises = "";
    /**
     * Only the constructor and setFavorite change this flag, and nothing in this class stores it
     * anywhere else.
     */
    private boolean favorite = false;

    public PraisesModel(int praises_id, String praises, boolean favorite) {
        this.praises_id = praises_id;
        this.praises = praises;
        this.favorite = favorite;
    }

    public int getPraises_id() {
        return praises_id;
    }

    public String getPraises() {
        return praises;
    }

    public void setPraises_id(int praises_id) {
        this.praises_id = praises_id;
    }

    public void setPraises(String praises) {
        this.praises = praises;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }
}
