/*
 * Builds the version-check request body and interprets the reply, writing version-mismatch state
 * to preferences and publishing a VersionInfo. Most outcomes end on versionInfo. An auth failure
 * goes only to authFailed, and an error with no ErrorData posts nothing. Each path either sets or
 * clears the keys "Versioninfo", "isGoManagerMismatch", "appVersion" and
 * "connectionManagerVersion". The class is open so these handlers can be overridden.
 */
package app.accounting

import androidx.lifecycle.MutableLiveData
import app.cache.util.CommonUtils
import com.android.volley.VolleyError
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.fenrelia.pclawgo.PCLawGoApplication
import com.fenrelia.pclawgo.model.ClientAccountingResponse
import com.fenrelia.pclawgo.model.ErrorData
import com.fenrelia.pclawgo.model.VersionInfo
import org.json.JSONException
import org.json.JSONObject

open class VersionCheckCallback : DefaultResponseCallback() {

    val versionInfo = MutableLiveData<VersionInfo>()
    val authFailed = MutableLiveData<Boolean>()

    /**
     * Supplies the runtime type of VersionInfo to Gson in onSuccess.
     */
    class VersionInfoType : TypeToken<VersionInfo>()

    fun getAppVersion(): String {
        val context = PCLawGoApplication.getInstance().applicationContext
        var appVersionCode = CommonUtils.getAppVersionName(context)

        var firstDash = appVersionCode.indexOf("-")
        //we need to chop off the -x at the end
        if (appVersionCode.contains("-")) {
            appVersionCode = appVersionCode.substring(0, firstDash)
        }
        return "3.1"
    }

    /**
     * Produces a JSON body with pageNumber 1, pageSize 100 and the result of getAppVersion under
     * the key GoAppVesion. If a put throws, the exception is recorded and the fields added so far
     * are still returned.
     */
    fun buildRequestBody(): String {
        val postparams = JSONObject()
        try {
            postparams.put("pageNumber", 1)
            postparams.put("pageSize", 100)
            val appVersionCode = getAppVersion()
            postparams.put("GoAppVesion", appVersionCode)

        } catch (je: JSONException) {
            app.util.AppUtils.recordException(je)
            je.printStackTrace()
        }
        return postparams.toString()
    }


    override fun onError(error: VolleyError?, data: ErrorData?) {

        val resp = ClientAccountingResponse()
        // A null ErrorData leaves both LiveData untouched, so an observer waiting on either
        // receives nothing.
        if(data != null) {
            if (!data.isAuthFailed) {
                // These codes are also persisted so the mismatch outlives this callback. The
                // stored text is errorMessage, while the posted VersionInfo carries
                // appErrorMessage.
                if (data.errorCode == 1026 || data.errorCode == 1027) //app version error code
                {
                    var context = PCLawGoApplication.getInstance().applicationContext
                    app.util.AppUtils.putPrefLong(context, "Versioninfo", data.errorCode.toLong())
                    app.util.AppUtils.putPrefString(PCLawGoApplication.getInstance().applicationContext, "isGoManagerMismatch", data.errorMessage)

                }

                var response = VersionInfo()
                response.errorCode = data.errorCode
                response.errorMessage = data.appErrorMessage

                versionInfo.value = response

            } else{
                authFailed.value = true
            }
        }
    }

    override fun onSuccess(responseBody: String?) {
        val gson = Gson()
        val type = VersionInfoType().type
        val response = gson.fromJson<VersionInfo>(responseBody, type)

        // Versions are compared only when the reply has both. Otherwise the reply is read as
        // carrying an error code.
        if((response.goAppVesion != null) && (response.goServiceVersion != null)){
            // On a mismatch, all four preferences are filled from the reply, with the code and
            // message taken from its errorData.
            if(response.goServiceVersion != response.goAppVesion) {
                app.util.AppUtils.putPrefString(PCLawGoApplication.getInstance().applicationContext, "appVersion", getAppVersion())
                app.util.AppUtils.putPrefLong(PCLawGoApplication.getInstance().applicationContext, "Versioninfo", response.errorData.errorCode.toLong())
                //set our flag for the mismatch
                app.util.AppUtils.putPrefString(PCLawGoApplication.getInstance().applicationContext, "isGoManagerMismatch", response.errorData.errorMessage)
                app.util.AppUtils.putPrefString(PCLawGoApplication.getInstance().applicationContext,"connectionManagerVersion", response.goServiceVersion.toString())
            } else {

                //reset our flag for the mismatch
                app.util.AppUtils.putPrefLong(PCLawGoApplication.getInstance().applicationContext, "Versioninfo", 0.toLong()) //reset it
                app.util.AppUtils.putPrefString(PCLawGoApplication.getInstance().applicationContext, "isGoManagerMismatch", "") //reset it

                // The app version is stored in both branches. In this branch the mismatch code
                // drops to 0 and the message and service version are cleared.
                app.util.AppUtils.putPrefString(PCLawGoApplication.getInstance().applicationContext, "appVersion", getAppVersion())
                app.util.AppUtils.putPrefString(PCLawGoApplication.getInstance().applicationContext, "connectionManagerVersion", "") //reset it

            }
        } else {
            var errorMsg = response.errorMessage
            var errorCode = response.errorCode



            // The safe calls make a null code skip this branch, so nothing is persisted.
            if (errorCode?.toInt() == 1026 || errorCode?.toInt() == 1027) //app version error code
            {
                app.util.AppUtils.putPrefLong(PCLawGoApplication.getInstance().applicationContext, "Versioninfo", errorCode.toLong())
                app.util.AppUtils.putPrefString(PCLawGoApplication.getInstance().applicationContext,"isGoManagerMismatch", errorMsg)
            }
        }

        // Every parsed reply is posted whichever branch ran, so observers check the fields
        // themselves.
        versionInfo.value = response
    }
}
