/*
 * Holds one name's row for the list and player: its text, its audio asset and a play-state flag.
 * The flag is the only field a setter can change after construction.
 */
package midetra.a99_namesofallah.Models;

/**
 * One row of ayat.json: a name, the audio asset that recites it and its play state (1 marks the
 * row playing). Gson fills it by field name.
 */
public class AyatModel {
    /**
     * The constructor never sets id, so it stays 0 unless deserialization supplies one.
     */
    private int id;
    private String imgname;
    private String audio;
    private int state;

    public AyatModel(String imgname, String audio, int state) {
        this.imgname = imgname;
        this.audio = audio;
        this.state = state;
    }

    public int getId() {
        return id;
    }

    public String getImgname() {
        return imgname;
    }

    public String getAudio() {
        return audio;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
