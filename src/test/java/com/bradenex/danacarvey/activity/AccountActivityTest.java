package com.bradenex.danacarvey.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.bradenex.danacarvey.AppTestBase;
import com.bradenex.danacarvey.R;
import com.bradenex.danacarvey.constant.Constants;
import com.bradenex.danacarvey.fragment.RegisterFragment;
import com.bradenex.danacarvey.utility.AESLib;
import com.bradenex.danacarvey.utility.CustomPreferences;

import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class AccountActivityTest extends AppTestBase {
    private AccountActivity act;

    @Test
    public void signInChecksFieldsThenStoresSessionAndCloses() {
        String uid = server.addUser("fan", "fan@example.com", "secret1");
        act = launch(AccountActivity.class, new Intent());
        click(R.id.sign_in_btn);
        alert(R.string.require_fields);
        type(R.id.sign_in_edt_email, "fan@");
        type(R.id.sign_in_edt_password, "wrong");
        click(R.id.sign_in_btn);
        alert(R.string.email_invalid);
        type(R.id.sign_in_edt_email, "fan@example.com");
        click(R.id.sign_in_btn);
        alert(R.string.login_fails);
        type(R.id.sign_in_edt_password, "secret1");
        click(R.id.sign_in_btn);
        waitUntil(act::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
        assertEquals(uid, CustomPreferences.getPreferences(Constants.PREF_UID, ""));
        assertEquals("fan", CustomPreferences.getPreferences(Constants.PREF_USERNAME, ""));
        assertTrue(CustomPreferences.getPreferences(Constants.PREF_TKN, "").length() > 0);
    }

    @Test
    public void registerChecksPasswordsLinksTermsRefusesTakenEmailAndSignsIn() {
        server.addUser("fan", "fan@example.com", "secret1");
        act = launch(AccountActivity.class, new Intent());
        click(R.id.sign_in_btn_register);
        settle();
        TextView terms = act.findViewById(R.id.register_btn_term_of_use);
        Spanned text = (Spanned) terms.getText();
        ClickableSpan link = text.getSpans(0, text.length(), ClickableSpan.class)[0];
        assertEquals(text.toString().lastIndexOf("Terms of Use"), text.getSpanStart(link));
        link.onClick(terms);
        Intent browser = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Constants.URL_TERMS, browser.getDataString());

        type(R.id.register_edt_email, "fan@example.com");
        type(R.id.register_edt_username, "newbie");
        type(R.id.register_edt_password, "secret2");
        type(R.id.register_edt_password_cfr, "other");
        click(R.id.register_btn);
        alert(R.string.password_does_not_match);
        type(R.id.register_edt_password_cfr, "secret2");
        click(R.id.register_btn);
        alert(R.string.register_fails);
        type(R.id.register_edt_email, "new@example.com");
        click(R.id.register_btn);
        waitUntil(act::isFinishing);
        assertEquals("newbie", CustomPreferences.getPreferences(Constants.PREF_USERNAME, ""));
        server.token("newbie"); // throws unless the server now has the user
    }

    @Test
    public void facebookUnknownIdRegistersAndLinksThenSignsIn() {
        Intent account = new Intent().putExtra("id", "fb1").putExtra("email", "fb@example.com");
        act = launch(AccountActivity.class, new Intent());
        social(R.id.facebook_btn, new Intent().putExtra("email", "fb@example.com"));
        alert(String.format(act.getString(R.string.social_login_fails), "Facebook"));
        social(R.id.facebook_btn, account);
        signUp(R.id.register_edt_email, "fb@example.com", R.id.register_edt_username, "fbuser");
        act = launch(AccountActivity.class, new Intent());
        social(R.id.facebook_btn, account);
        waitUntil(act::isFinishing);
    }

    @Test
    public void twitterUnknownHandleRegistersAndLinksThenSignsIn() {
        Intent account = new Intent().putExtra("screen_name", "tweeter");
        act = launch(AccountActivity.class, new Intent());
        social(R.id.twitter_btn, new Intent().putExtra("screen_name", ""));
        alert(String.format(act.getString(R.string.social_login_fails), "Twitter"));
        social(R.id.twitter_btn, account);
        signUp(R.id.register_edt_username, "tweeter", R.id.register_edt_email, "tw@example.com");
        act = launch(AccountActivity.class, new Intent());
        social(R.id.twitter_btn, account);
        waitUntil(act::isFinishing);
    }

    @Test
    public void aesCipherTextDecryptsWithTheCutShaKey() throws Exception {
        assertEquals("ba7816bf", AESLib.SHA256("abc", 8));
        String key = AESLib.SHA256(Constants.AES_SECRET_KEY, 31), iv = AESLib.generateRandomIV(16);
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOf(key.getBytes(), 32), "AES"),
                new IvParameterSpec(Arrays.copyOf(iv.getBytes(), 16)));
        String sent = new AESLib().encrypt("tweeter", key, iv);
        assertEquals("tweeter", new String(c.doFinal(Base64.getMimeDecoder().decode(sent))));
    }

    /** Answers the SDK screen the button started with the given account. */
    private void social(int button, Intent account) {
        click(button);
        shadowOf(act).receiveResult(shadowOf(act).getNextStartedActivity(), Activity.RESULT_OK, account);
    }

    /** The sign-up form opened by a social login: prefilled, no passwords; completing it closes the screen. */
    private void signUp(int prefilled, String value, int field, String input) {
        waitUntil(() -> act.getSupportFragmentManager().findFragmentById(R.id.account_container) instanceof RegisterFragment);
        assertEquals(value, ((TextView) act.findViewById(prefilled)).getText().toString());
        assertEquals(View.GONE, act.findViewById(R.id.register_edt_password).getVisibility());
        assertEquals(View.GONE, act.findViewById(R.id.register_edt_password_cfr).getVisibility());
        type(field, input);
        click(R.id.register_btn);
        waitUntil(act::isFinishing);
    }

    private void click(int id) {
        shadowOf(getMainLooper()).idle();
        act.findViewById(id).performClick();
    }

    private void type(int id, String text) {
        ((TextView) act.findViewById(id)).setText(text);
    }

    private void alert(int message) {
        alert(act.getString(message));
    }

    private void alert(String message) {
        waitUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d instanceof AlertDialog && d.isShowing()
                    && message.equals(((TextView) d.findViewById(android.R.id.message)).getText().toString());
        });
        ShadowDialog.getLatestDialog().dismiss();
    }
}
