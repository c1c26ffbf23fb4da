/*
 * Base class of the app tests. Before each test it starts the local timetable server and points
 * HttpClient at it through the SERVER property, and after each test it stops the server and clears
 * the property. The helpers start the activity, tap views and read the shown list, each waiting on
 * Screen.settle so that assertions see the finished screen.
 */
package es.jalmevio.enhora;

import android.view.View;

import app.net.HttpClient;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import launcher.Screen;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import timetable.TimetableServer;

/** Starts the stand-in timetable server and the app as Android does, and taps as a person would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    public TimetableServer server;
    public ActivityController<MainActivity> controller;
    public MainActivity activity;

    @Before
    public void startServer() throws Exception {
        server = TimetableServer.start(null);
        // From here on, every HttpClient request in the test goes to this server's url instead of
        // the real hosts.
        System.setProperty(HttpClient.SERVER, server.url());
    }

    @After
    public void stopServer() {
        server.stop();
        // Clearing the property keeps later code from sending requests to a server that has
        // stopped.
        System.clearProperty(HttpClient.SERVER);
    }

    /** Serves this timetable (the data file's text) instead of the sample. */
    public void serve(String timetable) throws Exception {
        // The new server reads this file. The property is set again below because the restarted
        // server may have another url.
        final Path data = Files.createTempFile("timetable", ".txt");
        Files.write(data, timetable.getBytes(StandardCharsets.UTF_8));
        server.stop();
        server = TimetableServer.start(data);
        System.setProperty(HttpClient.SERVER, server.url());
    }

    public MainActivity start() throws Exception {
        // setup takes the activity through create, start, post-create, resume and visible.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        Screen.settle(activity);
        return activity;
    }

    public MainActivity restart() throws Exception {
        // The old activity is taken to destroy before a fresh one is built, as when the app is
        // opened again.
        controller.pause().stop().destroy();
        return start();
    }

    public void tap(int id) throws Exception {
        // performClick runs the click handler, and settle then waits for the work it starts.
        activity.findViewById(id).performClick();
        Screen.settle(activity);
    }

    /** Taps row n (from 1, headers aside) of the list shown. */
    public void tapRow(int n) throws Exception {
        Screen.target(Screen.row(activity, n), false).performClick();
        Screen.settle(activity);
    }

    /** The texts of row n of the list shown, joined by " | ". */
    public String row(int n) {
        final List<String> cells = new ArrayList<>();
        Screen.describe(Screen.row(activity, n), "", cells);
        return String.join(" | ", cells);
    }

    public String title() {
        return activity.textViewTitulo.getText().toString();
    }

    /**
     * Only VISIBLE counts as shown; INVISIBLE and GONE both give false.
     */
    public boolean shown(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }
}
