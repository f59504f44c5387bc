/*
 * Builds a billing library BillingResult by setting the given response code and debug message on a
 * fresh builder, then calling build.
 */
package app.billing;

import com.android.billingclient.api.BillingResult;

public final class BillingResultFactory {

    public static BillingResult buildBillingResult(int responseCode, String debugMessage) {
        BillingResult.Builder newBuilder = BillingResult.newBuilder();
        newBuilder.setResponseCode(responseCode);
        newBuilder.setDebugMessage(debugMessage);
        return newBuilder.build();
    }
}
