/*
 * Dispatches main-menu clicks by the action fixed at construction: 0 returns to the main view, 1
 * opens the developer's store page, and any other value asks the activity to load details.
 */
package app.ui.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import es.jalmevio.enhora.MainActivity;
import es.jalmevio.enhora.free.R;

public final class MainMenuListener implements View.OnClickListener {

    public final MainActivity activity;
    public final int action;

    public MainMenuListener(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                // Clearing historial first means the main view is shown with none of the earlier
                // view history kept.
                activity.historial.clear();
                activity.visualizarVista(R.id.vistaPrincipal);
                break;
            case 1:
                try {
                    // Same two-step attempt as the store listing: the store app first, then any
                    // handler, and a second failure is dropped silently.
                    activity.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/dev?id=DEVELOPER_ID"))
                            .setPackage("com.android.vending"));
                } catch (Exception e) {
                    // Fall back to any app that can open the link when the Play Store is missing
                    try {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/dev?id=DEVELOPER_ID")));
                    } catch (Exception ignored) {}
                }
                break;
            default:
                activity.loadDetails();
                break;
        }
    }
}
