package jaltelin.comp.pclauncher.model;

/**
 * An item of the themes or launcher apps list: its name, package and image address.
 */
public class AppThemeOrLockScreen {

    public String name;
    public String pkg;
    public String image;

    public AppThemeOrLockScreen(String name, String pkg, String image) {
        this.name = name;
        this.pkg = pkg;
        this.image = image;
    }
}
