// Stand-in for the store's in-app billing service (not served): takes an order for a product and
// answers with the store's purchase record. Nothing is ever charged here, so it answers unpaid
// unless a test's own call has set it paid (setPaid).
package billing;

import android.text.TextUtils;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

public class BillingStandIn {
    /** Response codes as the store gives them. */
    public static final int USER_CANCELED = 1;
    public static final int ITEM_UNAVAILABLE = 4;
    public static final int ERROR = 6;

    public interface PurchaseListener {
        void onPurchased(String originalJson, String signature, String orderId, String sku);

        void onFailed(int responseCode, String message);
    }

    private static volatile boolean paid = false;

    /** For tests only: whether the next purchases are paid. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    /**
     * Buys one product. The listener hears onPurchased with the purchase record and its signature
     * when paid, otherwise onFailed.
     */
    public static void purchase(String sku, String orderId, String payload, PurchaseListener listener) {
        if (TextUtils.isEmpty(sku)) {
            listener.onFailed(ITEM_UNAVAILABLE, "item unavailable");
            return;
        }
        if (!paid) {
            listener.onFailed(USER_CANCELED, "unpaid");
            return;
        }
        try {
            JSONObject purchase = new JSONObject();
            purchase.put("orderId", orderId);
            purchase.put("productId", sku);
            purchase.put("developerPayload", payload);
            purchase.put("purchaseTime", System.currentTimeMillis());
            purchase.put("purchaseState", 0);
            purchase.put("purchaseToken", UUID.randomUUID().toString());
            String originalJson = purchase.toString();
            listener.onPurchased(originalJson, sign(originalJson), orderId, sku);
        } catch (JSONException | NoSuchAlgorithmException e) {
            listener.onFailed(ERROR, e.getMessage());
        }
    }

    /** A SHA-256 digest of the record stands in for the store's RSA signature. */
    private static String sign(String originalJson) throws NoSuchAlgorithmException {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(originalJson.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(digest, Base64.NO_WRAP);
    }
}
