package com.brinovex.android.activity;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.method.HideReturnsTransformationMethod;
import android.view.View;

import com.brinovex.android.Host;
import com.brinovex.android.R;
import com.brinovex.android.booking.activity.TSFbookingActivity;
import com.brinovex.android.booking.model.TsfBookingModel;
import com.brinovex.android.model.Trip;
import com.brinovex.android.prefs.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import stubserver.StubServerRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J10 log in, J11 social log in, J12 forgot password: all from SignUpLoginActivity. */
@RunWith(StubServerRunner.class)
public class LoginTest {
    static final String PHONE = "9876543210";

    static SignUpLoginActivity login(Intent extras) {
        Host.prepare();
        Intent intent = new Intent(Host.app(), SignUpLoginActivity.class).putExtra("city", "Bangalore");
        if (extras != null) {
            intent.putExtras(extras);
        }
        return Robolectric.buildActivity(SignUpLoginActivity.class, intent).setup().get();
    }

    static void submit(SignUpLoginActivity screen, String phone, String password) {
        screen.phoneInput.setText(phone);
        screen.passwordInput.setText(password);
        screen.findViewById(R.id.ok).performClick();
    }

    @Test
    public void phoneLogInSavesTheUserAndGoesOnToTheBooking() {
        Intent booking = new Intent().putExtra("tsfdetails", new TsfBookingModel()).putExtra("source", "MG Road");
        SignUpLoginActivity screen = login(booking);
        screen.phoneInput.setText(PHONE);
        assertTrue(screen.passwordInput.hasFocus());
        screen.showPasswordCheckBox.setChecked(true);
        assertTrue(screen.passwordInput.getTransformationMethod() instanceof HideReturnsTransformationMethod);

        submit(screen, PHONE, "wrong-one");
        Host.waitUntil(() -> "Invalid phone number or password".equals(ShadowToast.getTextOfLatestToast()));

        submit(screen, PHONE, StubServer.user(PHONE).get("password"));
        Host.waitUntil(screen::isFinishing);
        assertEquals(PHONE, PreferenceHelper.getString2(screen, "mobilenumber", ""));
        assertEquals("101", PreferenceHelper.getString2(screen, "userid", ""));
        assertEquals("Asha Rao", PreferenceHelper.getString2(screen, "username", ""));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(TSFbookingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("MG Road", next.getStringExtra("source"));
    }

    @Test
    public void offlineLogInOnlySaysSo() {
        SignUpLoginActivity screen = login(null);
        ConnectivityManager cm = (ConnectivityManager) screen.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        submit(screen, PHONE, "secret12");
        assertEquals(screen.getString(R.string.network_error_msg), ShadowToast.getTextOfLatestToast());
        assertEquals("", PreferenceHelper.getString2(screen, "userid", ""));
    }

    /**
     * The Facebook SDK's part, as the host plays it: its Graph "me" request (the JVM's
     * HttpURLConnection refuses the SDK's chunked GET), answered by the stand-in server.
     */
    private static void facebookMe(SignUpLoginActivity screen, String token) throws Exception {
        java.net.URL url = new java.net.URL("https://graph.facebook.com/v2.4/me?fields=id,email&access_token=" + token);
        try (java.io.InputStream in = url.openStream()) {
            org.json.JSONObject me = new org.json.JSONObject(new String(in.readAllBytes(), "UTF-8"));
            new FacebookProfileCallback(new FacebookLoginCallback(screen)).onCompleted(me, null);
        }
    }

    @Test
    public void facebookKnownUserIsSavedAndUnknownGoesOnToSignUp() throws Exception {
        SignUpLoginActivity screen = login(null);
        facebookMe(screen, "fb-token-asha");
        Host.waitUntil(screen::isFinishing);
        assertEquals(PHONE, PreferenceHelper.getString2(screen, "mobilenumber", ""));

        SignUpLoginActivity other = login(null);
        facebookMe(other, "fb-token-ravi");
        Host.waitUntil(() -> shadowOf(other).peekNextStartedActivity() != null);
        Intent signUp = shadowOf(other).getNextStartedActivity();
        assertEquals(SignUpActivity.class.getName(), signUp.getComponent().getClassName());
        Trip user = (Trip) signUp.getSerializableExtra("user");
        assertEquals("ravi.kumar@example.com", user.getFareText());
        SignUpActivity form = Robolectric.buildActivity(SignUpActivity.class, signUp).setup().get();
        assertEquals(View.GONE, form.findViewById(R.id.password).getVisibility());
    }

    @Test
    public void googleSignInUsesTheDeviceAccount() {
        SignUpLoginActivity screen = login(null);
        shadowOf(AccountManager.get(screen)).addAccount(new Account("neha.singh@example.com", "com.google"));
        screen.findViewById(R.id.google_login).performClick();
        Host.waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Trip user = (Trip) shadowOf(screen).getNextStartedActivity().getSerializableExtra("user");
        assertEquals("neha.singh@example.com", user.getFareText());
        assertEquals(1, user.getCount());
        assertNotNull(user.getNotes());
    }

    @Test
    public void forgottenPasswordIsResetWithTheOtp() {
        SignUpLoginActivity screen = login(null);
        screen.phoneInput.setText(PHONE);
        screen.findViewById(R.id.forgot_password).performClick();
        Host.waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent reset = shadowOf(screen).getNextStartedActivity();
        assertEquals(PHONE, reset.getStringExtra("phonenumber"));

        ForgotPasswordActivity form = Robolectric.buildActivity(ForgotPasswordActivity.class, reset).setup().get();
        String otp = StubServer.lastOtp(PHONE);
        form.otpField1.setText(otp.substring(0, 1));
        form.otpField2.setText(otp.substring(1, 2));
        form.otpField3.setText(otp.substring(2, 3));
        form.otpField4.setText(otp.substring(3));
        form.passwordField.setText("short");
        form.findViewById(R.id.ok).performClick();
        assertEquals("Minimum 6 Characters Required ", ShadowToast.getTextOfLatestToast());
        form.passwordField.setText("fresh-pass");
        form.findViewById(R.id.ok).performClick();
        Host.waitUntil(form::isFinishing);

        SignUpLoginActivity again = login(null);
        submit(again, PHONE, "fresh-pass");
        Host.waitUntil(again::isFinishing);
        assertEquals("101", PreferenceHelper.getString2(again, "userid", ""));
    }
}
