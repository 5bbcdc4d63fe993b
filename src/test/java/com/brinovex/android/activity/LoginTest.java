/*
 * Checks SignUpLoginActivity against a stub server that holds user records, issues OTPs and can
 * fail the next request to a given path. loginScreen() builds the screen with a city extra plus
 * any extras the test passes; login() returns just the activity; submit() fills phone and password
 * and taps OK. facebookLogIn() plays the Facebook SDK's flow by hand: it starts FacebookActivity
 * from the intent the screen sent, answers its proxy-auth request with a token, and returns that
 * result to the screen. Results are checked through saved preferences, toasts and the next started
 * activity.
 */
package com.brinovex.android.activity;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.text.method.HideReturnsTransformationMethod;
import android.util.Base64;
import android.view.View;

import com.brinovex.android.Host;
import com.brinovex.android.R;
import com.brinovex.android.booking.activity.TSFbookingActivity;
import com.brinovex.android.booking.model.TsfBookingModel;
import com.brinovex.android.model.Trip;
import com.brinovex.android.prefs.PreferenceHelper;
import com.facebook.FacebookActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import stubserver.StubServerRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in, social log in, forgot password: all from SignUpLoginActivity. */
@RunWith(StubServerRunner.class)
public class LoginTest {
    /**
     * The stub server's known user records are looked up by this phone number.
     */
    static final String PHONE = "9876543210";

    static SignUpLoginActivity login(Intent extras) {
        return loginScreen(extras).get();
    }

    /**
     * The controller is returned so that a test can drive the lifecycle, as the Google sign-in
     * test does.
     */
    static ActivityController<SignUpLoginActivity> loginScreen(Intent extras) {
        Host.prepare();
        Intent intent = new Intent(Host.app(), SignUpLoginActivity.class).putExtra("city", "Bangalore");
        // Extras are merged into the intent, so the city stays set next to, for example, booking
        // details.
        if (extras != null) {
            intent.putExtras(extras);
        }
        return Robolectric.buildActivity(SignUpLoginActivity.class, intent).setup();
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
        // Entering the phone number moves focus on to the password field.
        assertTrue(screen.passwordInput.hasFocus());
        screen.showPasswordCheckBox.setChecked(true);
        // Ticking show-password switches the field to a visible-text transformation.
        assertTrue(screen.passwordInput.getTransformationMethod() instanceof HideReturnsTransformationMethod);

        submit(screen, PHONE, "wrong-one");
        Host.waitUntil(() -> "Invalid phone number or password".equals(ShadowToast.getTextOfLatestToast()));

        // The correct password comes from the stub server's record for this phone.
        submit(screen, PHONE, StubServer.user(PHONE).get("password"));
        Host.waitUntil(screen::isFinishing);
        assertEquals(PHONE, PreferenceHelper.getString(screen, "mobilenumber", ""));
        assertEquals("101", PreferenceHelper.getString(screen, "userid", ""));
        assertEquals("Asha Rao", PreferenceHelper.getString(screen, "username", ""));
        assertTrue(StubServer.requests().contains("POST https://api.example/push/login.php"));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(TSFbookingActivity.class.getName(), next.getComponent().getClassName());
        // After log-in, the screen goes on to the booking activity and keeps the source extra.
        assertEquals("MG Road", next.getStringExtra("source"));
    }

    @Test
    public void offlineLogInOnlySaysSo() {
        SignUpLoginActivity screen = login(null);
        ConnectivityManager cm = (ConnectivityManager) screen.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see itself as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        submit(screen, PHONE, "secret12");
        // The toast is checked with no wait, so the offline check must happen at once on the
        // click, before any request.
        assertEquals(screen.getString(R.string.network_error_msg), ShadowToast.getTextOfLatestToast());
        assertEquals("", PreferenceHelper.getString(screen, "userid", ""));
    }

    @Test
    public void serverDownClosesTheProgressOfLogInAndForgotPassword() {
        SignUpLoginActivity screen = login(null);
        // The next log-in request fails, and the progress dialog must still close with nothing
        // saved.
        StubServer.failNext("api.example/push/login.php");
        submit(screen, PHONE, "secret12");
        Host.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("", PreferenceHelper.getString(screen, "userid", ""));

        StubServer.failNext("app.example/push/forget_password.php");
        screen.findViewById(R.id.forgot_password).performClick();
        // Forgot password shows its progress dialog at once, and the failed request must close it.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Host.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * The Facebook button; the Facebook app on the phone, signed in as the given user, answers the
     * SDK's FacebookActivity with its token. The SDK trusts an unsigned Facebook app only on an
     * emulator ("generic") running a debug build, as this host is.
     */
    private static void facebookLogIn(SignUpLoginActivity screen, String token, String userId) {
        ShadowBuild.setBrand("generic");
        screen.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        // A proxy-auth activity is registered, so the SDK finds an installed app to sign in with.
        shadowOf(screen.getPackageManager()).addActivityIfNotPresent(
                new ComponentName("com.facebook.katana", "com.facebook.katana.ProxyAuth"));
        screen.findViewById(R.id.login_button).performClick();
        Intent login = shadowOf(screen).getNextStartedActivity();
        ActivityController<FacebookActivity> started = Robolectric.buildActivity(FacebookActivity.class, login);
        // The calling activity must be set before setup, or FacebookActivity would have no caller
        // to return to.
        shadowOf(started.get()).setCallingActivity(screen.getComponentName()); // started for a result
        FacebookActivity facebook = started.setup().get();
        // FacebookActivity asks the registered proxy-auth activity for the token.
        Intent proxyAuth = shadowOf(facebook).getNextStartedActivity();
        // The signed request is "sig.", a dot, then the Base64 of a JSON object whose user_id
        // names the signed-in user.
        String signed = "sig." + Base64.encodeToString(("{\"user_id\":\"" + userId + "\"}").getBytes(), Base64.NO_WRAP);
        shadowOf(facebook).receiveResult(proxyAuth, Activity.RESULT_OK, new Intent().putExtra("access_token", token)
                .putExtra("expires_in", "5183999").putExtra("signed_request", signed));
        // FacebookActivity's result is handed back to the log-in screen, as the system would do
        // when it finishes.
        shadowOf(screen).receiveResult(login, shadowOf(facebook).getResultCode(), shadowOf(facebook).getResultIntent());
    }

    @Test
    public void facebookKnownUserIsSavedAndUnknownGoesOnToSignUp() {
        SignUpLoginActivity screen = login(null);
        // This user id belongs to the stub server's account for PHONE, so the log-in completes and
        // the phone is saved.
        facebookLogIn(screen, "fb-token-asha", "1000000001");
        Host.waitUntil(screen::isFinishing);
        assertEquals(PHONE, PreferenceHelper.getString(screen, "mobilenumber", ""));

        SignUpLoginActivity other = login(null);
        facebookLogIn(other, "fb-token-ravi", "1000000002");
        // An unknown user is sent on to SignUpActivity with the profile in the "user" extra.
        Host.waitUntil(() -> shadowOf(other).peekNextStartedActivity() != null);
        Intent signUp = shadowOf(other).getNextStartedActivity();
        assertEquals(SignUpActivity.class.getName(), signUp.getComponent().getClassName());
        Trip user = (Trip) signUp.getSerializableExtra("user");
        assertEquals("ravi.kumar@example.com", user.getEmail());
        SignUpActivity form = Robolectric.buildActivity(SignUpActivity.class, signUp).setup().get();
        // A social sign-up needs no password, so the field is hidden.
        assertEquals(View.GONE, form.findViewById(R.id.password).getVisibility());
    }

    @Test
    public void googleSignInUsesTheDeviceAccount() {
        ActivityController<SignUpLoginActivity> controller = loginScreen(null);
        SignUpLoginActivity screen = controller.get();
        // A device account of type com.google is what the Google button signs in with.
        shadowOf(AccountManager.get(screen)).addAccount(new Account("neha.singh@example.com", "com.google"));
        screen.findViewById(R.id.google_login).performClick();
        Host.waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Trip user = (Trip) shadowOf(screen).getNextStartedActivity().getSerializableExtra("user");
        assertEquals("neha.singh@example.com", user.getEmail());
        assertEquals(1, user.getLoginType());
        assertNotNull(user.getSocialId());

        // Back from the sign-up form: the log-in screen stops and comes back, and a second tap opens the form again.
        controller.pause().stop().restart().start().resume();
        screen.findViewById(R.id.google_login).performClick();
        Host.waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(1, ((Trip) shadowOf(screen).getNextStartedActivity().getSerializableExtra("user")).getLoginType());
    }

    @Test
    public void forgottenPasswordIsResetWithTheOtp() {
        SignUpLoginActivity screen = login(null);
        screen.phoneInput.setText(PHONE);
        screen.findViewById(R.id.forgot_password).performClick();
        // With the phone filled in, Forgot password opens the reset form for that phone.
        Host.waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent reset = shadowOf(screen).getNextStartedActivity();
        assertEquals(PHONE, reset.getStringExtra("phonenumber"));

        ForgotPasswordActivity form = Robolectric.buildActivity(ForgotPasswordActivity.class, reset).setup().get();
        // The OTP the stub server sent is split one character per field; the last field takes the
        // rest.
        String otp = StubServer.lastOtp(PHONE);
        form.otpField1.setText(otp.substring(0, 1));
        form.otpField2.setText(otp.substring(1, 2));
        form.otpField3.setText(otp.substring(2, 3));
        form.otpField4.setText(otp.substring(3));
        form.passwordField.setText("short");
        form.findViewById(R.id.ok).performClick();
        // A short password is refused with a toast, and the form stays open.
        assertEquals("Minimum 6 Characters Required ", ShadowToast.getTextOfLatestToast());
        form.passwordField.setText("fresh-pass");
        form.findViewById(R.id.ok).performClick();
        Host.waitUntil(form::isFinishing);

        // A fresh log-in with the new password reaches the same user id.
        SignUpLoginActivity again = login(null);
        submit(again, PHONE, "fresh-pass");
        Host.waitUntil(again::isFinishing);
        assertEquals("101", PreferenceHelper.getString(again, "userid", ""));
    }
}
