/*
 * Tests MainActivity's consent and ads flow, driven through FormConfirmation's static flags, and
 * the event mapping of TrainScheduleLoader's overlay listener. The consent tests set the flags
 * before start(). They then check the dialog, adsStarted and the banner's visibility.
 */
package es.jalmevio.enhora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import app.provider.FormConfirmation;

import com.google.android.gms.internal.ads.OverlayEvent;

import es.jalmevio.enhora.free.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import launcher.Screen;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import overlay.OverlaySession;

import ui.widget.TrainScheduleLoader;

public class ConsentAndAdsTest extends AppTest {

    @After
    public void restoreConsent() {
        // The flags are static, so they are reset after every test to keep one test's setting out
        // of the next.
        FormConfirmation.consentRequired = false;
        FormConfirmation.formAvailable = true;
    }

    @Test
    public void startsAdsAndShowsTheBannerOnlyOnceLoaded() throws Exception {
        // Only create runs first, so the banner can be checked as hidden before the rest of the
        // lifecycle runs.
        controller = Robolectric.buildActivity(MainActivity.class).create();
        activity = controller.get();
        assertFalse(shown(R.id.adView));
        controller.start().postCreate(null).resume().visible();
        Screen.settle(activity);
        assertTrue(activity.adsStarted.get());
        assertTrue(shown(R.id.adView));
    }

    @Test
    public void startsNoAdsWhenConsentIsRequiredAndNoFormIsAvailable() throws Exception {
        FormConfirmation.consentRequired = true;
        FormConfirmation.formAvailable = false;
        start();
        // With no form available there is no dialog, and without consent the ads never start.
        assertNull(Screen.dialog());
        assertFalse(activity.adsStarted.get());
        assertFalse(shown(R.id.adView));
    }

    @Test
    public void startsAdsOnceTheConsentFormIsDismissed() throws Exception {
        FormConfirmation.consentRequired = true;
        start();
        assertFalse(activity.adsStarted.get());
        ((AlertDialog) Screen.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the positive button dismisses the form, settle lets the resulting work run. The
        // dialog is then gone, and ads have started.
        Screen.settle(activity);
        assertNull(Screen.dialog());
        assertTrue(activity.adsStarted.get());
        assertTrue(shown(R.id.adView));
    }

    @Test
    public void privacyButtonOpensThePrivacyDialog() throws Exception {
        start();
        assertNull(Screen.dialog());
        tap(R.id.buttonConsentimiento);
        assertNotNull(Screen.dialog());
    }

    @Test
    public void sendsTheEventThatEachOverlayCodeNames() {
        final List<String> events = new ArrayList<>();
        // Records plain events by name, and parameter events as the name followed by their error
        // parameter.
        final OverlaySession session = new OverlaySession() {
            @Override
            public void sendEvent(String event) {
                events.add(event);
            }

            @Override
            public void sendEventWithParams(String event, Map params) {
                events.add(event + " " + params.get("error"));
            }
        };
        final TrainScheduleLoader loader = new TrainScheduleLoader(session);
        // Seven codes give six events, and each failure event carries its own code as the error.
        // The events also set sessionId from the OverlayEvent's second argument.
        for (int code : new int[] {8152, 8153, 8154, 8155, 8160, 8161, 8162}) {
            loader.onOverlayEvent(new OverlayEvent(code, "session"));
        }
        assertEquals(Arrays.asList("onLMDOverlayOpened", "onLMDOverlayClicked", "onLMDOverlayClose",
                "onLMDOverlayFailedToOpen 8160", "onLMDOverlayFailedToOpen 8161", "onLMDOverlayFailedToOpen 8162"), events);
        assertEquals("session", session.sessionId);
        session.pendingData = "data";
        session.shown = true;
        // This code clears sessionId, pendingData and shown and sends no event, as the unchanged
        // count of six shows.
        loader.onOverlayEvent(new OverlayEvent(8157, ""));
        assertNull(session.sessionId);
        assertNull(session.pendingData);
        assertFalse(session.shown);
        assertEquals(6, events.size());
    }
}
