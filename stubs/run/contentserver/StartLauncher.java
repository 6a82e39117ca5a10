// The README's start: the launcher's home screen, MainActivity, started under Robolectric (its host
// here) beside the content server of stubs/ on the sample catalogue, with its start menu printed.
package contentserver;

import android.os.Looper;

import jaltelin.comp.pclauncher.activity.MainActivity;
import jaltelin.comp.pclauncher.model.StartMenuApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartLauncher {

    @Test
    public void start() throws Exception {
        ContentServer server = new ContentServer(new File("stubs/catalogue"));
        try {
            MainActivity activity = Robolectric.setupActivity(MainActivity.class);
            // The promoted apps and games come from the server off the main thread.
            for (int i = 0; i < 100 && activity.startMenu.size() < 5; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            for (Map.Entry<String, ArrayList<StartMenuApp>> section : activity.startMenu.entrySet()) {
                System.out.println(section.getKey());
                for (StartMenuApp tile : section.getValue()) {
                    System.out.println("    " + tile.name + " (" + tile.pkg + ")");
                }
            }
        } finally {
            server.stop();
        }
    }
}
