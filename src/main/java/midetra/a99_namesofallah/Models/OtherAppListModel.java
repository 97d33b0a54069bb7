/*
 * Holds one entry of a list of other apps: a numeric id, a name, an image file name, a description
 * and a store link. The constructor sets all five values, and each can be changed later through
 * its setter.
 */
package midetra.a99_namesofallah.Models;

public class OtherAppListModel {
    private int id;
    private String appName;
    private String appImage;
    private String appDes;

    public void setId(int id) {
        this.id = id;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppImage(String appImage) {
        this.appImage = appImage;
    }

    public void setAppDes(String appDes) {
        this.appDes = appDes;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    private String appUrl;

    public int getId() {
        return id;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppImage() {
        return appImage;
    }

    public String getAppDes() {
        return appDes;
    }

    public String getAppUrl() {
        return appUrl;
    }

    /**
     * Arguments map in order to id, name, image, description and link. AboutActivity passes image
     * values as plain file names such as "easy_quran.png".
     */
    public OtherAppListModel(int id, String appName, String appImage, String appDes, String appUrl) {
        this.id = id;
        this.appName = appName;
        this.appImage = appImage;
        this.appDes = appDes;
        this.appUrl = appUrl;
    }
}
