// The app's start under Robolectric (run by stubs/start): starts the stand-in timetable server,
// points the app at it, starts App and MainActivity as Android does, then does the steps given in
// the system property start.steps and prints what the screen shows after each one.
package launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;

import app.net.HttpClient;

import es.jalmevio.enhora.MainActivity;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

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
        final String[] steps = System.getProperty("start.steps", "").trim().split("\\s+");
        final List<Runnable> fetches = new ArrayList<>();
        for (int i = 0; i < steps.length; i++) {
            final String step = steps[i];
            if (step.isEmpty()) {
                continue;
            }
            // Before a cancel step, the fetch that this step starts waits for the cancel, as on a
            // slow network.
            final boolean held = i + 1 < steps.length && steps[i + 1].equals("cancel");
            ShadowPausedAsyncTask.overrideExecutor(held ? fetches::add : null);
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
                case "cancel":
                case "back":
                    final Dialog dialog = Screen.dialog();
                    if (dialog != null) {
                        dialog.onBackPressed();
                    } else {
                        activity.onBackPressed();
                    }
                    fetches.forEach(Runnable::run);
                    fetches.clear();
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
            if (!held) {
                Screen.settle(activity);
            }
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
        ShadowToast.reset();
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            System.out.println("started: " + intent.getAction() + " " + intent.getData()
                    + (intent.getPackage() == null ? "" : " in " + intent.getPackage()));
        }
    }
}
