/*
 * Runs the sign-in screen: it checks the typed email and password, sends a login request and a
 * version request, and opens the landing screen only once both replies have arrived.
 * validateAndLogin starts an attempt; checkCredentials compares the input with the stored device
 * account and, on a match, sends the version request at once, while onSuccess otherwise sends it
 * with empty credentials after the token arrives. The tokenReceived and versionInfoReceived flags
 * are shared by onSuccess, the version observer and completeLogin, which saves account data and
 * preferences and rebuilds launcher shortcuts before handing the token on. Launch intent extras
 * decide whether a session alert, a biometric prompt or cache clearing happens on creation, and
 * onError turns server error codes into dialogs.
 */
package com.fenrelia.pclawgo.activities;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.biometric.BiometricPrompt;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.data.model.HelpLinkClickListener;
import app.data.model.PasswordToggleListener;
import app.data.model.TermsConditionsSpan;
import app.data.model.PrivacyPolicySpan;
import app.data.model.LoginButtonClickListener;
import app.data.model.ErrorClearFocusListener;
import app.data.model.LoginFocusListener;
import app.data.model.LoginErrorClearWatcher;
import app.data.model.LoginPasswordVisibilityWatcher;
import app.data.model.LoginBiometricCallback;
import app.data.model.LoginRememberMeListener;
import app.dao.ShortcutEntry;
import app.callbacks.ResponseCallback;
import app.cache.util.ApiHelper;
import app.cache.util.DataCache;
import app.cache.util.CommonUtils;
import app.util.AppUtils;
import app.viewmodel.LocalCacheViewModel;
import app.viewmodel.ServiceViewModel;
import app.accounting.EntryListViewModel;
import app.accounting.VersionCheckCallback;

import com.android.volley.VolleyError;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.fenrelia.pclawgo.PCLawGoApplication;
import com.fenrelia.pclawgo.R;
import com.fenrelia.pclawgo.database.DataBaseHandler;
import com.fenrelia.pclawgo.model.ErrorData;
import com.fenrelia.pclawgo.model.UserData;
import com.fenrelia.pclawgo.model.VersionInfo;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.ECGenParameterSpec;
import java.util.ArrayList;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.Executor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives login replies through ResponseCallback: ApiHelper.sendRequest in validateAndLogin is
 * given this activity as its callback, so onSuccess or onError ends each attempt.
 */
public class LoginActivity
        extends
        AppCompatActivity
        implements
        ResponseCallback {

    // Alias of the biometric signing key, generated once per process
    public static final String KEY_NAME = UUID.randomUUID().toString();
    /**
     * Set to this activity in onCreate; network checks and the biometric prompt read it, so it is
     * null before onCreate.
     */
    public Context context;

    /**
     * Created by showProgressDialog just before the login request; onError and onDestroy dismiss
     * it.
     */
    public ProgressDialog progressDialog;

    public TextView passwordToggle;
    public TextInputLayout emailLayout;
    public TextInputLayout passwordLayout;
    public CheckBox rememberMeCheckBox;
    public EditText emailInput;
    public EditText passwordInput;
    public boolean passwordShown = false;
    /**
     * True only when the typed email and hashed password equal the stored account's; set per
     * attempt by checkCredentials and read by onSuccess to decide whether a second version request
     * is needed.
     */
    public boolean isExactMatch = false;
    /**
     * Set when a non-null version reply arrives and reset at the start of every attempt; half of
     * the handshake tested in completeLogin.
     */
    public boolean versionInfoReceived = false;
    /**
     * Set by onSuccess once the login reply arrives; the other half of the handshake tested in
     * completeLogin.
     */
    public boolean tokenReceived = false;
    /**
     * Raw login reply body; completeLogin parses it into UserData and passes it to the landing
     * screen as the "data" extra.
     */
    public String token;
    /**
     * Obtained in onCreate; fetchVersionInfo needs its requester, so version requests can only
     * start after onCreate.
     */
    public ServiceViewModel serviceViewModel;

    /**
     * Hands the URL to whichever app handles ACTION_VIEW; the null check on the activity fails
     * before any intent is built.
     */
    public static void openUrl(LoginActivity activity, String url) {
        Objects.requireNonNull(activity);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        activity.startActivity(intent);
    }

    public static void validateAndLogin(LoginActivity activity) {
        activity.emailLayout.setError(null);
        activity.emailLayout.setErrorEnabled(false);
        // Trimming here makes an all-space email count as blank rather than malformed.
        if (activity.emailInput.getText().toString().trim().length() == 0) {
            activity.emailLayout.setError(activity.
                    getResources().
                    getString(R.string.email_error));
            activity.emailLayout.setErrorEnabled(true);
            return;
        }
        // The pattern test uses the untrimmed text, so surrounding spaces make the whole-string
        // match fail and lead to the email_error1 branch.
        String email = activity.emailInput.getText().toString();
        boolean check = false;
        if (!TextUtils.isEmpty(email) &&
                Patterns.EMAIL_ADDRESS.
                        matcher(email).
                        matches()) {
            check = true;
        }
        // The flag is reused below: after this point true means the password was blank and the
        // attempt must stop.
        if (check) {
            activity.emailLayout.setError(null);
            activity.emailLayout.setErrorEnabled(false);
            // The password is only trimmed for this blank check; the untrimmed text is what gets
            // sent and hashed.
            if (activity.passwordInput.
                    getText().
                    toString().
                    trim().
                    length() == 0) {
                activity.passwordLayout.
                        setErrorEnabled(true);
                activity.passwordLayout.
                        setError(activity.
                                getResources().
                                getString(R.string.blank_passowrd));
                check = true;
            }
            else {
                activity.passwordLayout.setError(null);
                activity.passwordLayout.setErrorEnabled(false);
                check = false;
            }
            if (check) {
                return;
            }
            // Without a network only a toast is shown and no spinner is opened, so onError is
            // never reached for this case.
            if (!ApiHelper.
                    isNetworkAvailable(activity.context)) {
                Toast.makeText(activity,
                        "Internet not available",
                        Toast.LENGTH_LONG).
                        show();
                return;
            }
            // The spinner must exist before the request goes out, because onError dismisses it
            // without a null check.
            activity.showProgressDialog();
            // Sends the login request with this activity as the reply callback; the password is
            // passed before the email.
            ApiHelper.sendRequest(activity,
                    "login",
                    activity,
                    activity.passwordInput.getText().toString(),
                    activity.emailInput.getText().toString());
            // Runs right after the request is sent, before any reply. On an exact match it starts
            // the version request with the typed credentials alongside the login request;
            // onSuccess reads isExactMatch to decide whether to start it with empty ones instead.
            activity.checkCredentials(activity.emailInput.getText().toString(), activity.passwordInput.getText().toString());
            return;
        }
        // Reached only when the email is non-blank but fails the pattern test.
        activity.emailLayout.setError(activity.getResources().getString(R.string.email_error1));
        activity.emailLayout.setErrorEnabled(true);
    }

    /**
     * Decides whether this attempt's credentials are the ones already stored on the device. The
     * username comparison ignores case; the password is hashed with sha256Base64 and compared,
     * also ignoring case, with the account password, which saveUserData stores in the same hashed
     * form.
     */
    public final void checkCredentials(String userName, String password) {
        // Runs as each attempt starts, before its replies: a version reply from an earlier attempt
        // no longer counts.
        versionInfoReceived = false;

        // With no configured account there is nothing to compare against, so the version request
        // is left to onSuccess.
        if (AppUtils.isAccountConfigured(this)) {
            if (userName.equalsIgnoreCase(AppUtils.getAccountUserName(this)) &&
                    ApiHelper.
                            sha256Base64(password).
                            equalsIgnoreCase(AppUtils.getAccountPassword(this))) {
                //Credentials are exact match
                isExactMatch = true;
                //Sending request for Version Info
                fetchVersionInfo(userName, password);
            }
            else {
                isExactMatch = false;
            }
        }
        else {
            isExactMatch = false;
        }

    }

    /**
     * Removes every launcher shortcut, deletes all rows through the shortcut DAO and turns the
     * shortcut preference off; on API levels below N_MR1 nothing happens.
     */
    public final void clearShortcutData() {

        // App shortcuts exist from API 25 on, so older devices skip this.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {

            // Shortcuts are removed from the launcher first, then from the local table, so neither
            // keeps entries the other lacks.
            AppUtils.removeAllShortcuts(this);
            LocalCacheViewModel localCacheViewModel =
                    new ViewModelProvider(this).
                            get(LocalCacheViewModel.class);
            localCacheViewModel.initStore();
            EntryListViewModel localStore =
                    localCacheViewModel.localStore;
            Context context =
                    localCacheViewModel.context;
            Objects.
                    requireNonNull(localStore);

            // The DAO is reached with the context held by the view model after initStore, and only
            // after requireNonNull has confirmed the store exists.
            DataBaseHandler.getInstance(context).
                    shortCutDao().
                    deleteAll();
            AppUtils.putPrefBoolean(this, "shortcutenabled", false);
        }

    }

    /**
     * Creates an EC P-256 signing key pair under keyID in the Android keystore. Because user
     * authentication is required, the private key can only sign after a successful authentication,
     * which is why showBiometricPrompt wraps the signature in a CryptoObject.
     */
    public final void generateBiometricKey(String keyID, boolean invalidateOnEnrollment)
            throws InvalidAlgorithmParameterException, NoSuchAlgorithmException,
            NoSuchProviderException {
        KeyGenParameterSpec.Builder builder;
        // Asking the "AndroidKeyStore" provider keeps the generated private key inside the
        // keystore instead of returning it as exportable bytes.
        KeyPairGenerator keyPairGenerator =
                KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_EC,
                        "AndroidKeyStore");

        builder = new KeyGenParameterSpec.Builder(keyID,
                        KeyProperties.PURPOSE_SIGN)
                        .setAlgorithmParameterSpec(new ECGenParameterSpec("secp256r1"))
                        .setDigests(KeyProperties.DIGEST_SHA256,
                                KeyProperties.DIGEST_SHA384,
                                KeyProperties.DIGEST_SHA512)
                .
                        setUserAuthenticationRequired(true);
        /*
         * When set, the key is invalidated once a new biometric is
         * enrolled. Invalidated keys cannot be restored.
         */
        builder.
                setInvalidatedByBiometricEnrollment(invalidateOnEnrollment);
        // The key is created by generateKeyPair; the returned pair is not kept, because
        // showBiometricPrompt reads it back from the keystore by alias.
        keyPairGenerator.initialize(builder.build());
        keyPairGenerator.generateKeyPair();
    }

    /**
     * Called once by onSuccess and once by the version observer per attempt. Example of a mismatch
     * attempt: the token arrives with versionInfoReceived still false, so nothing opens; onSuccess
     * then sends the version request, and its reply makes both flags true and opens the landing
     * screen.
     */
    public final void completeLogin() {

        UserData userData = saveUserData(token);
        // Login finishes only after both replies are in. onSuccess sets tokenReceived and the
        // version observer sets versionInfoReceived, and each then calls this method, so the first
        // caller falls through and the second opens the landing screen. saveUserData above still
        // runs on every call.
        if (tokenReceived && versionInfoReceived) {
            // Set each time login finishes so the landing side can show its mismatch alert again.
            AppUtils.putPrefBoolean(this,
                    "showGoManagerMismatchAlert",
                    true);
            // First login, which defaults to true when never stored, goes straight to landing with
            // the account data just saved.
            if (AppUtils.
                    getPrefBoolean(LoginActivity.this.
                            getApplicationContext(),
                            "isfirstlogin",
                            true)) {
                openLanding(token, userData);
            }
            else if (!TextUtils.
                    isEmpty(passwordInput.getText().toString()) &&
                    !TextUtils.
                            isEmpty(emailInput.getText().toString())) {
                // For a returning user with both fields filled, old accounts are removed first;
                // only the removal callback saves the account again from the typed fields and then
                // opens landing, so the landing screen never opens before the new account is in
                // place.
                AccountManagerCallback<Bundle>
                        removeCallback =
                        new AccountManagerCallback<Bundle>() {

                            @Override
                            public void run(AccountManagerFuture<Bundle> future) {
                                UserData userData =
                                        saveUserData(token);
                                openLanding(token, userData);
                            }
                        };
                AppUtils.removeAllAccounts(getApplicationContext(),
                        this,
                        removeCallback);
            }
            else {
                // Reached when a field is empty; landing opens with whatever saveUserData parsed
                // from the token.
                openLanding(token, userData);
            }
        }
    }

    /**
     * Sends the version request and waits for its reply through the requester's LiveData. It
     * touches LiveData with setValue, so it must run on the main thread.
     */
    public final void fetchVersionInfo(String email, String pwd) {

        // The requester is both the request's callback and the owner of the LiveData the reply
        // lands in.
        VersionCheckCallback versionCheckCallback = serviceViewModel.requester;
        Context serviceContext = serviceViewModel.context;
        // Only this request's reply counts: an earlier attempt's observer and its reply, which the
        // LiveData would hand to the new observer at once, are cleared first.
        serviceViewModel.requester.getVersionInfo().removeObservers(this);
        // Resetting to null is harmless to the new observer: LiveData hands it the null at once,
        // and the null check below ignores it.
        serviceViewModel.requester.getVersionInfo().setValue(null);
        ApiHelper.sendRequestWithBody(serviceContext,
                "Versioninfo",
                versionCheckCallback,
                versionCheckCallback.buildRequestBody(),
                email,
                pwd);
        //Observing for the response
        serviceViewModel.requester.getVersionInfo().
                observe(this,
                        new Observer<VersionInfo>() {

                            @Override
                            public void onChanged(VersionInfo versionInfo) {
                                // Only a real reply counts; the null set above, or any later null,
                                // never completes the handshake.
                                if (versionInfo != null) {
                                    versionInfoReceived = true;
                                    completeLogin();
                                }
                            }
                        });


    }

    /**
     * Shows the biometric prompt only when an account is configured, "remember" is on (default off
     * here) and the device supports biometrics; otherwise it returns silently.
     */
    public final void showBiometricPrompt() {

        if (AppUtils.
                isAccountConfigured(context) &&
                AppUtils.
                        getPrefBoolean(context, "remember", false) &&
                CommonUtils.
                        isBiometricAvailable(this)) {

            // Stays null when the alias is missing from the keystore, in which case no prompt is
            // shown at the end.
            Signature signature;
            try {
                //KeyName

                generateBiometricKey(KEY_NAME, true);
                //Key pair Generation
                KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
                // The Android keystore must be loaded with a null parameter before any alias
                // lookup works.
                keyStore.load(null);

                KeyPair keyPair = null;
                // The pair is rebuilt from the certificate's public key and the private key looked
                // up by alias, with no password, because the keystore does not hand back the pair
                // itself.
                if (keyStore.containsAlias(KEY_NAME)) {
                    keyPair = new KeyPair(keyStore.getCertificate(KEY_NAME).
                            getPublicKey(),
                            (PrivateKey) keyStore.getKey(KEY_NAME, null));
                }
                if (keyPair != null) {
                    // SHA-256 with ECDSA matches one of the digests allowed when the key was
                    // generated; a digest not listed there would make initSign fail.
                    signature = Signature.getInstance("SHA256withECDSA");
                    PrivateKey privateKey = keyPair.getPrivate();
                    signature.initSign(privateKey);
                }
                else {
                    signature = null;
                }
            }
            catch (Exception e) {
                AppUtils.recordException(e);
                // Any keystore or key-generation failure is recorded and then rethrown unchecked,
                // so it ends the calling lifecycle method instead of skipping the prompt.
                throw new RuntimeException(e);
            }
            // Success, failure and cancel results of the prompt are handled by
            // LoginBiometricCallback, which is given this activity.
            BiometricPrompt.AuthenticationCallback authenticationCallback =
                    new LoginBiometricCallback(this);
            // Callback results are posted to the main looper so they can touch views.
            MainThreadExecutor executor =
                    new
                            MainThreadExecutor();
            BiometricPrompt biometricPrompt =
                    new BiometricPrompt(this,
                            executor,
                            authenticationCallback);
            BiometricPrompt.PromptInfo promptInfo =
                    new BiometricPrompt.PromptInfo.Builder().
                            setDescription(getResources().
                                    getString(R.string.biometric_description)).
                            setTitle(getResources().
                                    getString(R.string.biometric_title)).
                            setNegativeButtonText("Cancel").
                            build();

            // The prompt is tied to the signature, so a successful authentication unlocks this key
            // for signing.
            if (signature != null) {
                biometricPrompt.authenticate(promptInfo,
                        new BiometricPrompt.CryptoObject(signature));
            }

        }
    }

    /**
     * Rebuilds launcher shortcuts for the signed-in role, then starts LandingActivity with the
     * token and parsed user data and finishes this screen so Back does not return to login.
     */
    public final void openLanding(String token, UserData userData) {

        // Clears old shortcuts and their table first, so the list saved below replaces the
        // previous one rather than adding to it.
        clearShortcutData();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            AppUtils.putPrefBoolean(this, "shortcutenabled", true);
            LocalCacheViewModel localCacheViewModel =
                    new ViewModelProvider(this).
                            get(LocalCacheViewModel.class);
            localCacheViewModel.initStore();
            String[] shortcutOptions;
            // The lawyer_id preference, written by saveUserData from the login reply, picks the
            // full option list; without it the timekeeper list is used.
            if (!TextUtils.
                    isEmpty(AppUtils.
                            getPrefString(this, "lawyer_id"))) {
                shortcutOptions =
                        getResources().
                                getStringArray(R.array.short_cut_options);
            }
            else {
                shortcutOptions =
                        getResources().
                                getStringArray(R.array.time_keeper_short_cut_options);
            }
            // Each option becomes an entry marked enabled, one entry per string in the chosen
            // array and in the same order.
            ArrayList<ShortcutEntry> shortcuts =
                    new ArrayList<>();
            int length = shortcutOptions.length;
            for (int i = 0; i < length; i++) {
                shortcuts.
                        add(new ShortcutEntry(shortcutOptions[i],
                                Boolean.TRUE));
            }
            // The same list is saved locally and published to the launcher, so both start
            // identical.
            localCacheViewModel.
                    saveItems(shortcuts);
            AppUtils.
                    publishShortcuts(this, shortcuts);
        }

        Intent intent = new Intent(this, LandingActivity.class);
        intent.putExtra("data", token);
        intent.putExtra("userData", userData);
        startActivity(intent);
        // Finishing here is what lets onDestroy dismiss the progress dialog that the login attempt
        // left open.
        finish();
    }

    /**
     * Resets per-session state kept in preferences and empties six static DataCache collections,
     * so data loaded in an earlier session is not shown after sign-out or expiry.
     */
    public final void clearCachedData() {

        AppUtils.putPrefBoolean(this,
                "clientAccountingDashboardView",
                true);
        AppUtils.putPrefString(this,
                "recentlyUsedMatter",
                "");
        DataCache.matters.clear();
        DataCache.matterSearchTerms.clear();
        DataCache.taskCodes.clear();
        DataCache.explanations.clear();
        DataCache.rates.clear();
        DataCache.contacts.clear();
    }

    /**
     * Shows a dialog that can only be closed with OK; the OK handler may chain into the biometric
     * prompt.
     */
    public final void showAlert(String title, String message) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(false);
        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog,
                                int which) {
                // The prompt follows the alert only for a session-expiry launch whose extra is
                // true and only when biometrics are available.
                if (getIntent() != null &&
                        getIntent().hasExtra("session_expire") &&
                        getIntent().
                                getBooleanExtra("session_expire",
                                        false) &&
                        CommonUtils.
                                isBiometricAvailable(LoginActivity.this.
                                        getApplicationContext())) {
                    showBiometricPrompt();
                }
                if (getIntent() != null) {
                    // The flag is cleared in this activity's own intent after the first OK, so
                    // later alerts, such as login errors, do not open the biometric prompt again.
                    getIntent().putExtra("session_expire", false);
                }
            }
        };
        builder.setPositiveButton("OK", onClickListener);
        builder.show();
    }

    /**
     * Explains an expired license with an HTML message; Dismiss just closes, and More Information
     * opens an external help article through openUrl.
     */
    public final void showLicenseExpiredAlert() {

        AlertDialog.Builder builder =
                new AlertDialog.Builder(this,
                        R.style.AlertDialogCustomBigButtons);
        builder.setTitle("");
        // The legacy HTML mode renders the string resource's tags as styled text.
        Spanned licenseExpiredDescription =
                Html.fromHtml(getString(R.string.license_expired),
                        Html.FROM_HTML_MODE_LEGACY);
        builder.setMessage(licenseExpiredDescription);
        builder.setCancelable(true);

        // A null listener means the button only closes the dialog.
        builder.setNegativeButton("Dismiss", null);
        DialogInterface.OnClickListener moreAlertClickListener =
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        LoginActivity.openUrl(LoginActivity.this,
                                "https://community.vendor.example/s/article/Administering-the-app");
                    }
                };
        builder.setPositiveButton("More Information", moreAlertClickListener);
        builder.show();
    }


    /**
     * Opens a spinner that blocks the screen while the login request runs.
     */
    public final void showProgressDialog() {

        this.progressDialog =
                new ProgressDialog(this,
                        R.style.CustomProgressDialog);
        this.progressDialog.setCancelable(true);
        this.progressDialog.
                setMessage("Authenticating ...");
        this.progressDialog.
                setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // This later call overrides the earlier setCancelable(true), so Back cannot close the
        // spinner; only onError or onDestroy does.
        this.progressDialog.setCancelable(false);
        this.progressDialog.show();
    }

    /**
     * Lets the keyboard's Enter or Done key start the same validation as the sign-in button.
     */
    public class EditorActionListener
            implements
            TextView.OnEditorActionListener {

        // login by pressing the enter or done key on the keyboard
        @Override
        public boolean onEditorAction(TextView textView,
                                      int actionId,
                                      KeyEvent keyEvent) {
            // Hardware Enter arrives as a key event, while the soft keyboard's Done arrives as an
            // action id with a possibly null event, so both are checked.
            if ((keyEvent != null &&
                    keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) ||
                    (actionId == EditorInfo.IME_ACTION_DONE)) {

                validateAndLogin(LoginActivity.this);
            }
            // Returning false leaves the action unconsumed, so the editor's default handling still
            // runs after validation.
            return false;
        }
    }

    /**
     * Executor for BiometricPrompt that runs each callback on the main thread by posting it to a
     * main-looper Handler.
     */
    public static class MainThreadExecutor implements Executor {

        public final Handler mainHandler =
                new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            // Posting runs the command later, after the current main-thread message, never inline.
            mainHandler.post(command);
        }
    }

    /**
     * Saves the typed credentials to the device account, parses the login reply and stores three
     * of its fields as preferences. It returns null when res is null or parses to null, and the
     * "login" flag is set either way.
     */
    public final UserData saveUserData(String res) {

        UserData userData = null;
        // Both fields must be filled; the biometric or empty-field path skips the account update
        // entirely.
        if (!TextUtils.isEmpty(passwordInput.getText().toString()) &&
                !TextUtils.
                        isEmpty(emailInput.getText().toString())) {
            String password = passwordInput.getText().toString();
            String email = emailInput.getText().toString();
            final Context applicationContext =
                    getApplicationContext();
            AccountManager accountManager =
                    AccountManager.get(applicationContext);
            try {

                // Only the SHA-256 Base64 hash is stored as the account password, which is what
                // checkCredentials compares against.
                String passwordHash =
                        ApiHelper.
                                sha256Base64(password);
                final Account account =
                        AppUtils.
                                getOrCreateAccount(applicationContext,
                                        email);
                // Per AccountManager, this returns false without changes when the account already
                // exists, so the stored hash is only written for a new account.
                accountManager.
                        addAccountExplicitly(account,
                                passwordHash,
                                null);
                // Set user name for accountmanager

                accountManager.
                        setUserData(
                                AppUtils.
                                        getOrCreateAccount(applicationContext,
                                                email),
                                "User_name",
                                email);

            }
            catch (Exception e) {
                // Account failures are recorded and shown as a toast, but parsing and preferences
                // below still run.
                AppUtils.recordException(e);
                Toast.makeText(applicationContext,
                        R.string.error_creating_account,
                        Toast.LENGTH_LONG).
                        show();
            }

        }
        if (res != null) {
            // Gson returns null for an empty reply, which the check below guards against.
            userData =
                    new Gson().fromJson(res,
                            UserData.class);
            // These preferences drive later screens; lawyer_id, for example, picks the shortcut
            // set in openLanding.
            if (userData != null) {
                AppUtils.
                        putPrefString(LoginActivity.this.getApplicationContext(),
                                "customer_val",
                                userData.serviceIdentifier);
                AppUtils.
                        putPrefString(LoginActivity.this.getApplicationContext(),
                                "lawyer_id",
                                userData.lawyerId);
                AppUtils.
                        putPrefString(LoginActivity.this.getApplicationContext(),
                                "lawyer_rate",
                                userData.lawyerRate);
            }
        }
        // Marks the user as logged in even when parsing produced nothing.
        AppUtils.
                putPrefBoolean(LoginActivity.this.getApplicationContext(),
                        "login",
                        true);
        return userData;
    }

    /**
     * Binds the views and their listeners, restores remembered input and then acts on launch
     * extras. The listeners are created with this activity and rely on the fields set here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Must be set before showBiometricPrompt or a network check reads it.
        this.context = this;

        setContentView(R.layout.activity_login);
        Button loginButton =
                findViewById(R.id.sign_in);

        View emailInputUI =
                findViewById(R.id.username);
        this.emailLayout = (TextInputLayout) emailInputUI;

        View passwordInputUI =
                findViewById(R.id.password);
        this.passwordLayout = (TextInputLayout) passwordInputUI;

        View usernameEdit =
                findViewById(R.id.username_edit);
        this.emailInput = (EditText) usernameEdit;
        // The Done action plus no-extract mode lets EditorActionListener treat the Done key as a
        // login request.
        emailInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI |
                EditorInfo.IME_ACTION_DONE);

        View passwordEditText =
                findViewById(R.id.password_edit);
        this.passwordInput = (EditText) passwordEditText;
        passwordInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI |
                EditorInfo.IME_ACTION_DONE);

        View passwordToggleUi =
                findViewById(R.id.passwordtoggle);
        this.passwordToggle = (TextView) passwordToggleUi;

        View checkBoxUI =
                findViewById(R.id.rememberme);
        this.rememberMeCheckBox = (CheckBox) checkBoxUI;

        View view =
                findViewById(R.id.rememberMeMsg);

        TextView label = (TextView) view;
        label.
                setText(Html.
                        fromHtml(getResources().
                                        getString(R.string.remember_me_warning_msg),
                                Html.FROM_HTML_MODE_LEGACY));
        // The remember-me warning is hidden by default and shown only when biometrics are
        // available.
        label.setVisibility(View.GONE);
        if (CommonUtils.
                isBiometricAvailable(getApplicationContext())) {
            label.setVisibility(View.VISIBLE);
        }


        // The same label variable is reused for the version text and then the help link.
        label = findViewById(R.id.version_no);
        String versionText = getResources().getString(R.string.version_display,
                CommonUtils.getAppVersionName(PCLawGoApplication.getInstance().getApplicationContext()));
        label.setText(versionText);
        label = findViewById(R.id.help_me);

        rememberMeCheckBox.setOnCheckedChangeListener(new LoginRememberMeListener(this));

        View.OnClickListener helpMeListener = new HelpLinkClickListener(this);
        label.setOnClickListener(helpMeListener);

        view = this.passwordToggle;

        View.OnClickListener passwordToggleListener =
                new PasswordToggleListener(this);
        view.setOnClickListener(passwordToggleListener);

        view =
                findViewById(R.id.disclaimer);
        TextView disclaimerView = (TextView) view;
        String disclaimer = getResources().getString(R.string.disclaimer);
        // Large screens get a different disclaimer text; both versions must contain the phrases
        // linked below.
        if (CommonUtils.isLargeScreen(this.context)) {
            disclaimer = getResources().getString(R.string.disclaimer_tab);
        }
        Spanned disclaimerText = Html.fromHtml(disclaimer, Html.FROM_HTML_MODE_LEGACY);
        disclaimerView.setText(disclaimerText);
        TermsConditionsSpan termsConditionSpan = new TermsConditionsSpan(this);
        PrivacyPolicySpan privacyPolicySpan = new PrivacyPolicySpan(this);
        ClickableSpan[] clickableSpans = {termsConditionSpan, privacyPolicySpan};
        String[] termsVal = {"terms and conditions", "privacy policy"};
        // Spans are laid on a copy of the rendered text, then the copy replaces the view's text.
        SpannableString spannableString = new SpannableString(disclaimerView.getText());

        for (int i = 0; i < termsVal.length; ++i) {
            ClickableSpan clickableSpan = clickableSpans[i];
            String clickString = termsVal[i];
            // Only the first occurrence is linked, and the match is case-sensitive; a missing
            // phrase gives -1, which setSpan rejects with an exception.
            int startIndexOfLink = disclaimerView.getText().toString().indexOf(clickString);
            spannableString.setSpan(clickableSpan, startIndexOfLink, startIndexOfLink + clickString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // Without this movement method the clickable spans would not respond to taps.
        disclaimerView.setMovementMethod(LinkMovementMethod.getInstance());

        disclaimerView.setText(spannableString, TextView.BufferType.SPANNABLE);

        View.OnClickListener loginBtnClickListener = new LoginButtonClickListener(this);
        loginButton.setOnClickListener(loginBtnClickListener);

        view = this.emailInput;

        View.OnFocusChangeListener errorClearFocusListener = new ErrorClearFocusListener(this);

        view.setOnFocusChangeListener(errorClearFocusListener);

        view = this.passwordInput;

        View.OnFocusChangeListener loginFocusListener = new LoginFocusListener(this);

        view.setOnFocusChangeListener(loginFocusListener);

        if (this.emailLayout.getEditText() != null) {
            this.emailLayout.getEditText().
                    addTextChangedListener(new LoginErrorClearWatcher(this));
        }

        if (this.passwordLayout.getEditText() != null) {
            this.passwordLayout.getEditText().
                    addTextChangedListener(new LoginPasswordVisibilityWatcher(this));
        }


        // Both fields share the same Enter/Done handling.
        emailLayout.getEditText().setOnEditorActionListener(new EditorActionListener());
        passwordLayout.getEditText().setOnEditorActionListener(new EditorActionListener());

        // Must be set before any login attempt, because fetchVersionInfo dereferences it.
        this.serviceViewModel = new ViewModelProvider(this).get(ServiceViewModel.class);

        // When never stored this preference defaults to true, so a fresh install starts with
        // remember-me checked and the stored email, if any, filled in.
        if (AppUtils.
                getPrefBoolean(this.getApplicationContext(), "remember", true)) {
            rememberMeCheckBox.setChecked(true);
            if (!TextUtils.
                    isEmpty(AppUtils.
                            getAccountUserName(getApplicationContext()))) {
                emailInput.
                        setText(AppUtils.
                                getAccountUserName(getApplicationContext()));
                // Places the cursor after the prefilled email.
                emailInput.setSelection(emailInput.length());
            }

        }
        else {
            rememberMeCheckBox.setChecked(false);
            emailInput.setText("");
            // Turning remember-me off removes stored accounts, so no credentials survive for the
            // next launch.
            AppUtils.removeAllAccounts(getApplicationContext(), this, null);
        }
        // Launch extras are checked in a fixed order and only the first present one acts. A
        // session_expire extra clears shortcuts and caches even when its value is false.
        if (getIntent().hasExtra("session_expire")) {
            if (getIntent().getBooleanExtra("session_expire", false)) {
                showAlert("Session Expiry", "Session is expired. Please login again");
            }
            clearShortcutData();
            clearCachedData();
        }
        else if (getIntent().hasExtra("password_changed")) {
            // A password change shows an alert but clears no shortcuts or cached data.
            if (getIntent().getBooleanExtra("password_changed", false)) {
                showAlert("Password Changed", "Session is expired. Please login again to continue using the app.");
            }
        }
        else if (getIntent().hasExtra("new_launch") && getIntent().getBooleanExtra("new_launch", false)) {
            // New launches and manual sign-outs offer the biometric prompt, which still checks its
            // own conditions, and then clear session data.
            if (CommonUtils.isBiometricAvailable(getApplicationContext())) {
                showBiometricPrompt();
            }
            clearShortcutData();
            clearCachedData();
        }
        else if (getIntent().hasExtra("manual_sign_out") && getIntent().getBooleanExtra("manual_sign_out", false)) {
            if (CommonUtils.isBiometricAvailable(getApplicationContext())) {
                showBiometricPrompt();
            }
            clearShortcutData();
            clearCachedData();
        }
    }

    /**
     * Ends a failed login attempt: dismisses the spinner, reads the error body as JSON and shows a
     * dialog chosen by its ErrorCode.
     */
    @Override
    public void onError(VolleyError error, ErrorData errorModel) {

        // Assumes showProgressDialog ran for this attempt; the login request is only sent after it
        // does.
        progressDialog.dismiss();
        String errorMessage;
        try {
            // With no network response there is no body to read, so the generic network message is
            // shown.
            if (error != null && error.networkResponse != null) {
                String response = new String(error.networkResponse.data, "UTF-8");
                JSONObject object = new JSONObject(response);
                // Example: a body of {"ErrorCode":1012} shows the license dialog, while a body
                // without ErrorCode shows the network message.
                if (object.has("ErrorCode")) {

                    int errorCode = object.getInt("ErrorCode");
                    switch (errorCode) {
                        // Code 0 and 1002, 1005, 1006 and 1007 all show the same server-error
                        // text.
                        case 0:
                            errorMessage = getResources().getString(R.string.login_server_error);
                            showAlert("", errorMessage);
                            break;
                        case 1002:
                        case 1005:
                        case 1006:
                        case 1007:
                            errorMessage = getResources().getString(R.string.login_server_error);
                            showAlert("", errorMessage);
                            break;
                        case 1012:
                            showLicenseExpiredAlert();
                            break;
                        case 1017:
                            /*
                             * password locked
                             */
                            if (object.has("ErrorMessage")) {
                                // Code 1017 shows the lock message only when the body also has
                                // ErrorMessage; without it nothing is shown beyond the dismissed
                                // spinner.
                                errorMessage = getResources().getString(R.string.pwd_lock);
                                showAlert("", errorMessage);
                            }
                            break;
                        case 1025:
                            /*
                             * Time Stamp Check Failed
                             */
                            errorMessage = getResources().getString(R.string.timestamp_error);
                            showAlert("", errorMessage);
                            break;
                        // Any other code falls back to the network message.
                        default:
                            errorMessage = getResources().getString(R.string.network_error);
                            showAlert("", errorMessage);
                            break;
                    }

                }
                else {
                    /*
                     * Json error contains no error code
                     */
                    errorMessage = getResources().getString(R.string.network_error);
                    showAlert("", errorMessage);
                }
            }
            else {
                /*
                 * No error response received
                 */
                errorMessage = getResources().getString(R.string.network_error);
                showAlert("", errorMessage);
            }
        }
        catch (UnsupportedEncodingException e) {
            // An undecodable or non-JSON body still yields a dialog, and the exception is also
            // recorded.
            errorMessage = getResources().getString(R.string.network_error);
            showAlert("", errorMessage);
            AppUtils.recordException(e);
            e.printStackTrace();
        }
        catch (JSONException e) {
            errorMessage = getResources().getString(R.string.network_error);
            showAlert("", errorMessage);
            AppUtils.recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Called when the login reply succeeds; it records the token and moves the two-reply handshake
     * forward.
     */
    @Override
    public void onSuccess(String res) {

        AppUtils.hideKeyboard(passwordInput, this);
        // Stored before completeLogin so both the first and the later call parse the same reply.
        token = res;
        tokenReceived = true;
        // With an exact match the version reply may already be in, so this call can finish login
        // immediately.
        completeLogin();
        // Set here too, so it holds even when completeLogin has not yet reached saveUserData's own
        // write.
        AppUtils.putPrefBoolean(this.getApplicationContext(), "login", true);
        // For a mismatch no version request has been sent yet, so it starts now and its observer
        // makes the second completeLogin call.
        if (!isExactMatch) {
            //Sending request for Version Info with empty email and password
            // when the stored credentials are not an exact match.
            fetchVersionInfo("", "");
        }
    }

    /**
     * Dismisses a still-showing spinner, such as the one left open by a successful login before
     * finish, so its window is not leaked.
     */
    @Override
    public void onDestroy() {

        super.onDestroy();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

    }

    /**
     * Returning to this screen from another activity offers the biometric prompt again when the
     * device supports it.
     */
    @Override
    public void onRestart() {

        super.onRestart();
        if (CommonUtils.isBiometricAvailable(this.
                getApplicationContext())) {
            showBiometricPrompt();
        }
    }

    @Override
    public void onResume() {

        super.onResume();
        // Logs a screen view each time the screen comes to the foreground.
        AppUtils.logScreenView(this, "LOGIN", "LOGIN_ACTIVITY");
    }
}
