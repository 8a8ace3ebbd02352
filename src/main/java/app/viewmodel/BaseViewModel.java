package app.viewmodel;

import android.app.Application;
import android.content.Context;

import app.cache.util.Constants;
import app.util.AppUtils;

import com.fenrelia.pclawgo.PCLawGoApplication;

import i.p.a;
import i.p.p;

public class BaseViewModel extends a {
    public Context context;
    public final p<Boolean> loading = new p<>();
    public final p<Boolean> networkError;

    public BaseViewModel(Application application) {
        super(application);
        new p<>();
        networkError = new p<>();
        context = PCLawGoApplication.getInstance().getApplicationContext();
    }
    /**
     * True only when a nonzero "prevTime" is stored and the gap to now exceeds the session
     * timeout; it then also clears the "login" preference.
     */
    public static boolean isSessionExpired(Context context){
        Long prevTime = AppUtils.getPrefLong(context, "prevTime");
        // Get current time
        long currTime = System.currentTimeMillis();
        // Absolute value, so a stored time ahead of the clock counts as elapsed too.
        long timeInterval = Math.abs(prevTime - currTime);

        if (prevTime > 0 && timeInterval > Constants.sessionTimeoutMillis) {
            // Idle for longer than the session timeout: force a new login
            AppUtils.putPrefBoolean(context, "login",false);
            return  true;
        } else return false;

    }

}
