package jaltelin.comp.pclauncher.model;

/**
 * One tile of the start menu. image is a drawable id, or -1 to show the app's icon; sectionName
 * tells AppSectionedGrid how to draw the tile; infoName is the activity to start, or empty for the
 * app's launch activity; color is a "#RRGGBB" tile colour; imageUrl is a promoted tile's picture.
 */
public class StartMenuApp {

    public String name;
    public int image;
    public String pkg;
    public String sectionName;
    public String infoName;
    public String color;
    public String imageUrl;

    public StartMenuApp(String name, int image, String pkg, String sectionName, String infoName, String color, String imageUrl) {
        this.name = name;
        this.image = image;
        this.pkg = pkg;
        this.sectionName = sectionName;
        this.infoName = infoName;
        this.color = color;
        this.imageUrl = imageUrl;
    }
}
