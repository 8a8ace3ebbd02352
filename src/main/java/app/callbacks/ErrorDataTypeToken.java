/*
 * Captures ErrorData as a Gson type so that parseError can deserialize error bodies.
 */
package app.callbacks;

import com.fenrelia.pclawgo.model.ErrorData;
import com.google.gson.reflect.TypeToken;

public class ErrorDataTypeToken extends TypeToken<ErrorData> {

    public ErrorDataTypeToken(RequestManager requestManager) {
    }
}
