/*
 * Covers sign-up from the home screen. openLogin builds MainActivity at a fixed location and
 * follows its log-in row. form and signUp then chain into SignUpActivity and
 * OTFvarificationActivity, each built from the intent its predecessor started. The tests cover
 * device registration, typed and SMS-delivered codes, field checks and resend. Toast counts are
 * threaded through tap, so each tap must add exactly one toast.
 */
package com.brinovex.android.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.method.HideReturnsTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brinovex.android.Host;
import com.brinovex.android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.time.Duration;

import stubserver.StubServer;
import stubserver.StubServerRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign up and OTP confirmation, from the home screen's log-in row. */
@RunWith(StubServerRunner.class)
public class SignUpTest {
    /**
     * assertLoggedIn restarts this same home screen to see the logged-in drawer.
     */
    private ActivityController<MainActivity> home;
    private SignUpLoginActivity login;

    @Before
    public void openLogin() {
        Host.prepare();
        // Location, fix and geocoder reply are set before MainActivity is built, so it sees them
        // from its first lookup.
        Location here = Host.location(12.9352, 77.6245);
        Host.fix(here);
        Host.geocoder(here, "80 Feet Road, Koramangala", "Bengaluru");
        home = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("location", here)).setup();
        home.get().findViewById(R.id.menu_login).performClick();
        login = Robolectric.buildActivity(SignUpLoginActivity.class,
                shadowOf(home.get()).getNextStartedActivity()).setup().get();
    }

    /** Phone typed on the log-in screen, then its sign-up button. */
    private SignUpActivity form(String phone) {
        login.phoneInput.setText(phone);
        login.findViewById(R.id.signup).performClick();
        return Robolectric.buildActivity(SignUpActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
    }

    private void fill(SignUpActivity form, String name, String email, String password) {
        ((EditText) form.findViewById(R.id.name)).setText(name);
        ((EditText) form.findViewById(R.id.email)).setText(email);
        form.passwordEditText.setText(password);
    }

    /**
     * Clicks, waits for the toast count to pass toastsBefore, then requires exactly one more
     * toast, so a second toast from the same tap fails. Callers pass the running count, which goes
     * 0, 1, 2, 3, 4 in fieldChecksInOrderThenKnownNumber.
     */
    private String tap(View button, int toastsBefore) {
        button.performClick();
        Host.waitUntil(() -> ShadowToast.shownToastCount() > toastsBefore);
        assertEquals(toastsBefore + 1, ShadowToast.shownToastCount());
        return ShadowToast.getTextOfLatestToast();
    }

    /** A new number signs up; the OTP screen opens. */
    private OTFvarificationActivity signUp(String phone) {
        SignUpActivity form = form(phone);
        fill(form, "Ravi Kumar", "ravi@example.com", "pass1");
        form.findViewById(R.id.ok).performClick();
        // The OTP screen is built only after the form finishes, because its intent is the form's
        // next started activity.
        Host.waitUntil(form::isFinishing);
        return Robolectric.buildActivity(OTFvarificationActivity.class,
                shadowOf(form).getNextStartedActivity()).setup().get();
    }

    private void assertLoggedIn(String phone) {
        Host.waitUntil(login::isFinishing);
        assertEquals(StubServer.user(phone).get("user_id"),
                PreferenceManager.getDefaultSharedPreferences(Host.app()).getString("userid", null));
        home.pause().stop().restart().start().resume();
        assertEquals(View.VISIBLE, home.get().findViewById(R.id.profile).getVisibility());
        assertEquals("Ravi Kumar", ((TextView) home.get().findViewById(R.id.username)).getText().toString());
    }

    @Test
    public void newNumberRegistersWithDeviceAndOpensOtp() {
        SharedPreferences saved = Host.app().getSharedPreferences("MainActivity", Context.MODE_PRIVATE);
        // The registration id has to be stored before sign-up, since the OTP screen's user is
        // compared with it. Checking the prefix waits past the empty default.
        Host.waitUntil(() -> saved.getString("gcmID", "").startsWith("APA91b"));
        OTFvarificationActivity otp = signUp("9123456701");
        assertEquals(saved.getString("gcmID", null), otp.user.getGcmId());
        assertEquals(Host.IMEI, otp.user.getImei());
        assertEquals("4.2.9", otp.user.getAppVersion());
        assertEquals(StubServer.user("9123456701").get("user_id"), otp.getIntent().getStringExtra("userId"));
        assertTrue(StubServer.requests().contains("POST https://api.example/push/user_registration.php"));
    }

    /** Digits typed one by one; each moves the focus on. */
    private static void type(OTFvarificationActivity otp, String code) {
        EditText[] fields = {otp.otpField1, otp.otpField2, otp.otpField3, otp.otpField4};
        for (int i = 0; i < 4; i++) {
            // Each field gets one character, and focus must then sit on field i+1. Math.min makes
            // the last step check field 3 instead of indexing past the array.
            fields[i].setText(code.substring(i, i + 1));
            assertTrue(fields[Math.min(i + 1, 3)].isFocused());
        }
    }

    @Test
    public void j9TypedOtpLogsIn() {
        OTFvarificationActivity otp = signUp("9123456702");
        type(otp, StubServer.lastOtp("9123456702"));
        assertEquals(otp.getString(R.string.otpsubmit), otp.submitButton.getText().toString());
        otp.submitButton.performClick();
        assertLoggedIn("9123456702");
    }

    @Test
    public void j9SmsFromTheAppsSenderFillsAndSubmits() {
        OTFvarificationActivity otp = signUp("9123456703");
        String code = StubServer.lastOtp("9123456703");
        // A message from another sender must leave the fields untouched, so the last field stays
        // empty.
        Host.app().sendBroadcast(sms("AD-OFFERS", "Use 4321 for a free ride"));
        // Broadcast delivery runs on the main looper, and idling it lets the receiver act before
        // the assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", otp.otpField4.getText().toString());
        Host.app().sendBroadcast(sms("VM-TAXYAP", code + " is your CABZO verification code"));
        shadowOf(Looper.getMainLooper()).idle();
        // The last field must hold substring(3), the fourth digit of the code.
        assertEquals(code.substring(3), otp.otpField4.getText().toString());
        assertLoggedIn("9123456703");
    }

    /** Phone, name, email, password in that order, one toast a tap; then a known number. */
    @Test
    public void fieldChecksInOrderThenKnownNumber() {
        SignUpActivity form = form("");
        View ok = form.findViewById(R.id.ok);
        assertEquals("Enter Valid Phone Number", tap(ok, 0));
        form.phoneEditText.setText("9876543210");
        assertTrue(form.passwordEditText.isFocused());
        // A two-letter name fails before the bad email and the short password are looked at, so
        // only the name toast appears.
        fill(form, "As", "asha@", "abc");
        assertEquals("Enter Valid Name", tap(ok, 1));
        assertTrue(form.findViewById(R.id.name).isFocused());
        fill(form, "Asha Rao", "asha@", "abc");
        assertEquals("Enter Valid Email", tap(ok, 2));
        fill(form, "Asha Rao", "asha.rao@example.com", "abc");
        assertEquals("Enter minimum 4 character Password", tap(ok, 3));
        form.showPasswordCheckBox.performClick();
        assertTrue(form.passwordEditText.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        form.passwordEditText.setText("secret12");
        // Every field now passes, so the toast is the server's reply for the known number and the
        // form stays open.
        assertEquals("user already registered", tap(ok, 4));
        assertFalse(form.isFinishing());
    }

    @Test
    public void wrongOtpIsRefusedAndResendWaitsForTheTimer() {
        OTFvarificationActivity otp = signUp("9123456705");
        String code = StubServer.lastOtp("9123456705");
        // Picks a four-digit code that cannot equal the real one.
        type(otp, code.equals("1234") ? "4321" : "1234");
        int toasts = ShadowToast.shownToastCount();
        assertEquals("Incorrect OTP", tap(otp.submitButton, toasts));
        assertFalse(login.isFinishing());

        otp.otpField4.setText("");
        assertEquals(otp.getString(R.string.resendotp), otp.submitButton.getText().toString());
        // Moving the main looper on by 31 seconds is enough for the resend button to be enabled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertTrue(otp.submitButton.isEnabled());
        assertEquals("OTP sent again", tap(otp.submitButton, toasts + 1));
        assertFalse(code.equals(StubServer.lastOtp("9123456705")));
    }

    /** An SMS_RECEIVED broadcast as the phone delivers it: one 3GPP SMS-DELIVER PDU, 7-bit text. */
    private static Intent sms(String sender, String text) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        // The third byte is the sender length in 4-bit units, rounded up. A 9-character sender
        // gives (63+3)/4 = 16.
        pdu.writeBytes(new byte[] {0, 4, (byte) ((sender.length() * 7 + 3) / 4), (byte) 0xD0});
        pdu.writeBytes(pack(sender));
        // The last byte is text.length(), the character count, which for 7-bit text equals the
        // number of septets pack writes.
        pdu.writeBytes(new byte[] {0, 0, 0x52, 0x10, 0x10, 0x21, 0x43, 0x65, 0, (byte) text.length()});
        pdu.writeBytes(pack(text));
        return new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[] {pdu.toByteArray()}).putExtra("format", "3gpp");
    }

    /** GSM 7-bit packing of plain ASCII letters, digits, spaces and '-' (the same codes there). */
    private static byte[] pack(String s) {
        // Takes ceil(7n/8) bytes: 9 characters use 63 bits, so (63+7)/8 = 8 bytes.
        byte[] out = new byte[(s.length() * 7 + 7) / 8];
        for (int i = 0, bit = 0; i < s.length(); i++, bit += 7) {
            // Character i starts at bit 7*i. Shifting it by bit%8 puts its low bits in out[bit/8]
            // and any overflow in the next byte. For i=1, bit=7, one bit lands at the top of
            // out[0] and six go into out[1].
            int v = s.charAt(i) << (bit % 8);
            out[bit / 8] |= (byte) v;
            // The bound check only matters for a last character that ends exactly on the final
            // byte, whose spill is then zero. For example, 8 characters fill 7 bytes and the
            // eighth starts at bit 49.
            if (bit / 8 + 1 < out.length) out[bit / 8 + 1] |= (byte) (v >> 8);
        }
        return out;
    }
}
