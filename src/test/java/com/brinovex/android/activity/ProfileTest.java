/*
 * Drives the drawer's profile header with Robolectric. logIn seeds the saved user and an operator
 * token in preferences. logOut builds MainActivity, follows the header to ProfileEditActivity,
 * checks the shown fields, taps OK and answers the sign-out question with the given button. The
 * two tests then check which preferences are left. logIn has to run before MainActivity is set up,
 * because logOut calls it first so the home screen starts out logged in.
 */
package com.brinovex.android.activity;

import android.view.View;
import android.widget.TextView;

import com.brinovex.android.Host;
import com.brinovex.android.R;
import com.brinovex.android.prefs.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;
import stubserver.StubServerRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The drawer's profile header opens the saved user; log out clears it and offers to drop the Ola token. */
@RunWith(StubServerRunner.class)
public class ProfileTest {
    /**
     * Saved as the profile picture, and logOut waits for a GET of exactly this string on the
     * StubServer, so the two must match character for character.
     */
    static final String PIC = "https://graph.facebook.com/1000000001/picture?height=72&width=72";

    /** Asha as SignUpLoginActivity saves her on log-in, plus an Ola token. */
    static void logIn() {
        Host.prepare();
        // The values come in key, value pairs, and the loop below steps by two, so every key needs
        // its value right after it.
        String[] kv = {"username", "asha rao", "email", "asha.rao@example.com", "mobilenumber", "9876543210",
                "userid", "101", "profilepic", PIC, "ACCESS_TOKEN_VALUE_ola", "ola-token"};
        for (int i = 0; i < kv.length; i += 2) PreferenceHelper.saveString(Host.app(), kv[i], kv[i + 1]);
    }

    static String pref(String key) {
        return PreferenceHelper.getString(Host.app(), key, null);
    }

    /** Home's profile header, then LOGOUT; the Ola question is answered with the given button. */
    static ProfileEditActivity logOut(ActivityController<MainActivity> home, int answer) {
        logIn();
        MainActivity main = home.setup().get();
        main.findViewById(R.id.login_signup_header).performClick();
        ProfileEditActivity profile = Robolectric.buildActivity(ProfileEditActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // The phone view adds +91 in front of the saved digits, so the saved 9876543210 shows as
        // +919876543210.
        assertEquals("asha rao|asha.rao@example.com|+919876543210", ((TextView) profile.findViewById(R.id.name)).getText()
                + "|" + ((TextView) profile.findViewById(R.id.email)).getText() + "|" + ((TextView) profile.findViewById(R.id.phone)).getText());
        // OK is tapped only after the picture request has reached the StubServer, so the profile
        // screen has finished its load.
        Host.waitUntil(() -> StubServer.requests().contains("GET " + PIC));
        profile.findViewById(R.id.ok).performClick();
        assertEquals("Do you want to sign out of Olacabs account also ?",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.topmsgolacoupon)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(answer).performClick();
        assertTrue(profile.isFinishing());
        return profile;
    }

    @Test
    public void logOutClearsUserAndDropsOlaToken() {
        // The counter starts non-zero so the later check shows that log-out resets it to 0.
        PreferenceHelper.saveInt(Host.app(), "logincounter", 3);
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class);
        logOut(home, R.id.bookon_taxy); // LOGOUT FROM OLA
        for (String key : new String[]{"username", "email", "mobilenumber", "userid", "profilepic", "ACCESS_TOKEN_VALUE_ola"}) {
            // Cleared keys read back as empty strings, not null, so the null default of pref is
            // never what comes back.
            assertEquals(key, "", pref(key));
        }
        assertEquals(0, PreferenceHelper.getInt(Host.app(), "logincounter", -1));
        // The drawer checks below need the same home controller taken back through restart, so it
        // reads the cleared preferences again.
        MainActivity main = home.pause().stop().restart().start().resume().get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.login_menulayout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.profile).getVisibility());
    }

    @Test
    public void stayingSignedInKeepsOlaToken() {
        // With the other dialog button the user fields are still cleared, but the operator token
        // is kept.
        logOut(Robolectric.buildActivity(MainActivity.class), R.id.bookon_ola); // STAY SIGNED IN
        assertEquals("", pref("userid"));
        assertEquals("ola-token", pref("ACCESS_TOKEN_VALUE_ola"));
    }
}
