/*
 * Exposes an account authenticator to Android's AccountManager. onBind hands out the
 * authenticator's binder only for the ACTION_AUTHENTICATOR_INTENT action, creating one
 * AccountAuthenticator lazily and reusing it for later binds. Adding an account is passed on to
 * MainActivity through a returned intent, and every other authenticator operation returns null.
 */
package com.fenrelia.pclawgo.services;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.fenrelia.pclawgo.activities.MainActivity;

import java.util.Objects;

public class AccountAuthenticatorService extends Service {
    public static final String SIMPLE_NAME = AccountAuthenticatorService.class.getSimpleName();
    /**
     * Created on the first authenticator bind and reused after that.
     */
    public AccountAuthenticator authenticator = null;

    @Override
    public IBinder onBind(Intent intent) {
        // Binds with any other action get a null binder, and so does a null action, which
        // Objects.equals compares without throwing.
        IBinder ret = null;
        if (Objects.equals(intent.getAction(), AccountManager.ACTION_AUTHENTICATOR_INTENT)) {
            if (authenticator == null)
                authenticator = new AccountAuthenticator(this);
            ret = authenticator.getIBinder();
        }
        return ret;
    }

    public static class AccountAuthenticator extends AbstractAccountAuthenticator {
        public final Context context;

        public AccountAuthenticator(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType, String[] requiredFeatures, Bundle options) {
            // Returning KEY_INTENT instead of an account result makes AccountManager start
            // MainActivity. The response goes along as an extra so that activity can report the
            // result, and is_adding_new_account is always true on this path.
            final Intent intent = new Intent(context, MainActivity.class)
                    .putExtra("YOUR ACCOUNT TYPE", accountType)
                    .putExtra("full_access", authTokenType)
                    .putExtra("is_adding_new_account", true)
                    .putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
            final Bundle bundle = new Bundle();
            bundle.putParcelable(AccountManager.KEY_INTENT, intent);
            return bundle;
        }

        /**
         * This and the overrides below return null and do no work, so label, token, credential,
         * property and feature requests get no result from this authenticator.
         */
        @Override
        public String getAuthTokenLabel(String authTokenType) {
            return null;
        }

        @Override
        public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
            return null;
        }

        @Override
        public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) {
            return null;
        }

        @Override
        public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) {
            return null;
        }

        @Override
        public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) {
            return null;
        }

        @Override
        public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) {
            return null;
        }
    }
}
