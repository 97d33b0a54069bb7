/*
 * Immutable holder for one virtue entry, set once through the constructor or by deserialization
 * and read back through getters; the three text fields carry the same entry in different
 * languages.
 */
package midetra.a99_namesofallah.Models;

/**
 * One entry of fazilat.json: a virtue of the names in Arabic, English and Bangla.
 */
public class FazilatModel {
    private int id;
    private String arabic;
    private String english;
    private String bangla;

    public FazilatModel(int id, String arabic, String english, String bangla) {
        this.id = id;
        this.arabic = arabic;
        this.english = english;
        this.bangla = bangla;
    }

    public int getId() {
        return id;
    }

    public String getArabic() {
        return arabic;
    }

    public String getEnglish() {
        return english;
    }

    public String getBangla() {
        return bangla;
    }
}
