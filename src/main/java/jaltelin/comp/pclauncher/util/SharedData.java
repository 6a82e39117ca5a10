package jaltelin.comp.pclauncher.util;

import java.util.ArrayList;

/**
 * Data shared by the screens of the app: the paths of the pictures in the camera folder, which
 * MainActivity fills and the photos tile shows.
 */
public class SharedData {

    private static final SharedData instance = new SharedData();
    private final ArrayList<String> cameraImagesList = new ArrayList<>();

    public static SharedData getInstance() {
        return instance;
    }

    public ArrayList<String> getCameraImagesList() {
        return cameraImagesList;
    }
}
