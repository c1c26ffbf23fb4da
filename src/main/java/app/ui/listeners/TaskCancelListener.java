package app.ui.listeners;

import android.content.DialogInterface;
import android.os.AsyncTask;

import es.jalmevio.enhora.MainActivity.LoadTask;

public final class TaskCancelListener implements DialogInterface.OnCancelListener {

    public final AsyncTask task;

    public TaskCancelListener(LoadTask task) {
        this.task = task;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        // Passing false sets only the cancelled flag and does not interrupt a running background
        // thread.
        task.cancel(false);
    }
}
