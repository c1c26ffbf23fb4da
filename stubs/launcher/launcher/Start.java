// The app's start under Robolectric (run by stubs/start): starts the stand-in timetable server,
// points the app at it, starts App and MainActivity as Android does, then does the steps given in
// the system property start.steps and prints what the screen shows after each one.
package launcher;

import android.view.KeyEvent;

import app.net.HttpClient;

import es.jalmevio.enhora.MainActivity;

import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import timetable.TimetableServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class Start {

    @Test
    public void start() throws Exception {
        final String data = System.getProperty("start.data", "");
        final TimetableServer server = TimetableServer.start(data.isEmpty() ? null : Paths.get(data));
        System.setProperty(HttpClient.SERVER, server.url());
        System.out.println("Timetable server: " + server.url() + ", data " + (data.isEmpty() ? "stubs/server/timetable.txt" : data));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        Screen.settle(activity);
        show("start", activity);
        for (String step : System.getProperty("start.steps", "").trim().split("\\s+")) {
            if (step.isEmpty()) {
                continue;
            }
            final String[] parts = step.split("=", 2);
            switch (parts[0]) {
                case "station":
                    Screen.pick(activity, parts[1]);
                    break;
                case "tap":
                    Screen.find(activity, parts[1]).performClick();
                    break;
                case "long":
                    Screen.find(activity, parts[1]).performLongClick();
                    break;
                case "row":
                    Screen.target(Screen.row(activity, Integer.parseInt(parts[1])), false).performClick();
                    break;
                case "longrow":
                    Screen.target(Screen.row(activity, Integer.parseInt(parts[1])), true).performLongClick();
                    break;
                case "menu":
                    Screen.menu(activity, parts[1]);
                    break;
                case "back":
                    activity.onBackPressed();
                    break;
                case "longback":
                    activity.onKeyLongPress(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    break;
                case "restart":
                    controller.pause().stop().destroy();
                    controller = Robolectric.buildActivity(MainActivity.class).setup();
                    activity = controller.get();
                    break;
                default:
                    throw new IllegalArgumentException("Unknown step " + step);
            }
            Screen.settle(activity);
            show(step, activity);
            if (activity.isFinishing()) {
                System.out.println("(the activity has finished)");
                break;
            }
        }
        final String png = System.getProperty("start.png", "target/screen.png");
        Screen.save(activity, png);
        System.out.println("Screen saved to " + png);
        server.stop();
    }

    public static void show(String step, MainActivity activity) {
        System.out.println("== after " + step + " ==");
        for (String line : Screen.texts(activity)) {
            System.out.println(line);
        }
    }
}
