/*
 * Process-wide static holders shared by every caller in the app process. The lists are final, so
 * callers change their contents rather than replacing them; dashboard is the one reassignable
 * field.
 */
package app.cache.util;

import com.fenrelia.pclawgo.model.ClientAccountDashboard;
import com.fenrelia.pclawgo.model.Contact;
import com.fenrelia.pclawgo.model.ExplanationData;
import com.fenrelia.pclawgo.model.MatterData;
import com.fenrelia.pclawgo.model.RateData;
import com.fenrelia.pclawgo.model.TaskCodeData;
import com.fenrelia.pclawgo.model.TrustBalanceAccountItem;

import java.util.ArrayList;

public class DataCache
{
    /**
     * Null until some caller assigns it.
     */
    public static ClientAccountDashboard dashboard;
    public static final ArrayList<MatterData>  matters       = new ArrayList<>();
    public static final ArrayList<String>      matterSearchTerms         = new ArrayList<>();
    public static final ArrayList<TaskCodeData>    taskCodes          = new ArrayList<>();
    public static final ArrayList<ExplanationData> explanations       = new ArrayList<>();
    public static final ArrayList<RateData>        rates              = new ArrayList<>();
    public static final ArrayList<Contact>         contacts           = new ArrayList<>();
    public static final ArrayList<TrustBalanceAccountItem> trustBalances = new ArrayList<>();
}
