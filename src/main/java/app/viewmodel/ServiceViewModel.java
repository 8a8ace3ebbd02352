/*
 * Holds a VersionCheckCallback requester created with the application context and adds no methods
 * beyond the base session and loading state.
 */
package app.viewmodel;

import android.app.Application;

import app.accounting.VersionCheckCallback;

import com.fenrelia.pclawgo.PCLawGoApplication;

public class ServiceViewModel extends BaseViewModel {
    public VersionCheckCallback requester;

    public ServiceViewModel(Application application) {
        super(application);
        context = PCLawGoApplication.getInstance().getApplicationContext();
        requester = new VersionCheckCallback();
    }
}
