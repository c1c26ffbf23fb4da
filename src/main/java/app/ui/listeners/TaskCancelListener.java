/*
 * Cancels an AsyncTask when its dialog is cancelled. Passing false lets a running doInBackground
 * finish instead of interrupting its thread.
 */
package app.ui.listeners;

import android.content.DialogInterface;
import android.os.AsyncTask;

public final class TaskCancelListener implements DialogInterface.OnCancelListener {

    public final AsyncTask task;

    public TaskCancelListener(AsyncTask task) {
        this.task = task;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        task.cancel(false);
    }
}
