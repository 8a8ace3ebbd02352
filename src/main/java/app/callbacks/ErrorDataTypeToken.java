package app.callbacks;

import com.fenrelia.pclawgo.model.ErrorData;

/**
 * Captures ErrorData as the target type when parseError turns an error body into ErrorData.
 */
public class ErrorDataTypeToken extends c.c.c.y.a<ErrorData> {

    public ErrorDataTypeToken(RequestManager requestManager) {
    }
}
