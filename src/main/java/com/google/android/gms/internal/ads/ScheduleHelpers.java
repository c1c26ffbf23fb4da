/*
 * Shared helpers of the schedule sources. adifSession opens the session whose cookies and token
 * StationFormRequest attaches to its schedule request, and nowInSpain gives the current time in
 * the Europe/Madrid zone.
 */
package com.google.android.gms.internal.ads;

import android.util.Pair;

import app.net.HttpClient;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Session and time helpers of the schedule sources.
 */
public final class ScheduleHelpers {

    /**
     * Captures the run of letters and digits after p_p_auth=; find uses only the first occurrence
     * in the page.
     */
    public static final Pattern AUTH_TOKEN = Pattern.compile("p_p_auth=([A-Za-z0-9]+)");

    /**
     * Reads Adif's station page: its cookies, joined as a Cookie header, and the p_p_auth token
     * that its links carry. IOException on a network failure, IllegalStateException when the page
     * has no token.
     */
    public static Pair<String, String> adifSession() throws IOException {
        final HttpURLConnection page = HttpClient.send(new URL("https://www.adif.es/w/18101-sol"), null, null);
        // Cookies are collected before read, because read disconnects. With no cookies set, the
        // header string is empty rather than null.
        final String cookies = String.join("; ", HttpClient.cookies(page));
        final Matcher token = AUTH_TOKEN.matcher(HttpClient.read(page));
        if (!token.find()) {
            throw new IllegalStateException("No p_p_auth");
        }
        return new Pair<>(cookies, token.group(1));
    }

    /** A new calendar set to now, in Spain's peninsular time zone. */
    public static Calendar nowInSpain() {
        // Each call builds a new Calendar, so callers may change it without affecting one another.
        return Calendar.getInstance(TimeZone.getTimeZone("Europe/Madrid"));
    }
}
