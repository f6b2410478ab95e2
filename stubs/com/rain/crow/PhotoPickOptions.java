// Stand-in for the PhotoPickOptions class of the com.rain.crow photo-pick library, written for
// this project: the settings given to PhotoPick.init (save folders, FileProvider authority, look).
package com.rain.crow;

public class PhotoPickOptions {
    public String filePath;
    public String imagePath;
    public String photoPickAuthority;
    public int backIcon;
    public int photoPickThemeColor;
}
