/*
 * Handles clicks for the information screen: action 0 opens the app's store listing, and any other
 * value shows the information view.
 */
package app.ui.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import es.jalmevio.enhora.MainActivity;
import es.jalmevio.enhora.free.R;

public final class InfoClickListener implements View.OnClickListener {

    public final MainActivity activity;
    public final int action;

    public InfoClickListener(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                try {
                    // setPackage limits the intent to the store app, so the listing opens there
                    // and not in a browser. startActivity throws when nothing can handle such an
                    // intent, which sends control to the catch.
                    activity.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=APP_PACKAGE_ID"))
                            .setPackage("com.android.vending"));
                } catch (Exception e) {
                    // Fall back to any app that can open the link when the Play Store is missing
                    try {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=APP_PACKAGE_ID")));
                    } catch (Exception ignored) {}
                }
                break;
            default:
                activity.visualizarVista(R.id.vistaInformacion);
                break;
        }
    }
}
