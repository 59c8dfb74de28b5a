package com.sankuai.erp.mcashier.business.payment;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.sankuai.erp.mcashier.commonmodule.service.utils.PreferenceHelper;
import com.sankuai.poscashier.erp.model.PosPayRequest;

/**
 * Keeps the POS cashier pay requests that are out with the cashier app, so a pay that never came
 * back can be found again: by order id (open platform) or by trade number (smart pay), until the
 * answer arrives and the entry is cleared.
 */
public final class PaymentCenter {
    /**
     * The prefix keeps these entries apart from other keys in the same preferences. Order ids and
     * trade numbers share one key space.
     */
    private static final String KEY_PREFIX = "PaymentCenter.pos_pay_request.";
    /**
     * There is one instance. Entries live in SharedPreferences, so they outlast the process.
     */
    private static final PaymentCenter INSTANCE = new PaymentCenter();
    private final Gson gson = new Gson();

    private PaymentCenter() {
    }

    public static PaymentCenter getInstance() {
        return INSTANCE;
    }

    private SharedPreferences preferences() {
        return PreferenceHelper.getAlternatePreferences();
    }

    /** A pay started for an order: kept under the order id. */
    public void startPayment(PosPayRequest request) {
        // A request with a null order id is not stored.
        put(request.getOrderId(), request);
    }

    /** The pay of an order or trade is over (answered or refunded): its entry goes. */
    public void cancelPayment(String key) {
        remove(key);
    }

    /** A pay started with a server trade number: kept under the trade number. */
    public void savePayRequest(PosPayRequest request) {
        put(request.getTradeNo(), request);
    }

    public void clearPayRequest(String tradeNo) {
        remove(tradeNo);
    }

    public PosPayRequest getPayRequest(String key) {
        // A null key, or a key with no stored entry, gives null.
        String json = key == null ? null : preferences().getString(KEY_PREFIX + key, null);
        return json == null ? null : gson.fromJson(json, PosPayRequest.class);
    }

    private void put(String key, PosPayRequest request) {
        if (key == null) {
            return;
        }
        // apply() writes to disk in the background, but a getPayRequest right after already sees
        // the value.
        preferences().edit().putString(KEY_PREFIX + key, gson.toJson(request)).apply();
    }

    private void remove(String key) {
        if (key == null) {
            return;
        }
        // Removing a key that was never stored does nothing.
        preferences().edit().remove(KEY_PREFIX + key).apply();
    }
}
