package app.viewmodel;

import android.app.Application;
import android.content.Context;

import app.cache.util.Constants;
import app.util.AppUtils;

import com.fenrelia.pclawgo.PCLawGoApplication;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

public class BaseViewModel extends AndroidViewModel {
    public Context context;
    public final MutableLiveData<Boolean> loading = new MutableLiveData<>();
    public final MutableLiveData<Boolean> networkError;

    public BaseViewModel(Application application) {
        super(application);
        networkError = new MutableLiveData<>();
        context = PCLawGoApplication.getInstance().getApplicationContext();
    }
    /**
     * Hook for subclasses that set up their repositories; the base has nothing to set up.
     */
    public void setup() {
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
