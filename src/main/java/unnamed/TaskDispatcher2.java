/*
 * Multi-role callback whose behaviour is set by kind and two untyped fields. In onResult, kind 3
 * handles a play tap on a game item, and any other kind logs a widget-suggestion result and
 * forwards it to a delegate. onComplete acts only for kind 6, sending a changed messaging token.
 * The colour, product-details and purchase callbacks ignore kind. Every path casts first and
 * second to the types its case expects, so the constructor must be given matching objects or a
 * ClassCastException follows at callback time.
 */
package unnamed;

import android.graphics.Color;
import android.util.Log;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.rtugeek.android.colorseekbar.ColorSeekBar;
import com.eltevel.gamebooster.ui.billing.UpgradeActivity;
import com.eltevel.gamebooster.ui.main.MainActivity;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Objects;

public final class TaskDispatcher2 implements WidgetSuggestionCallback, PurchasesResponseListener, OnCompleteListener, ProductDetailsResponseListener, ColorSeekBar.OnColorChangeListener {
    public final int kind;
    public final Object first;
    public final Object second;

    public TaskDispatcher2(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void onResult(int resultCode) {
        int kind = this.kind;
        Object second = this.second;
        Object first = this.first;
        String result;
        switch (kind) {
            case 3: {

                // Here first must be the fragment and second the tapped item.
                GameBoosterHomeFragment fragment = (GameBoosterHomeFragment) first;
                GameItem item = (GameItem) second;

                Analytics.logEvent("play", "app_fragment", "app_adapter");
                // putInt takes the value before the key, so this stores 0 under KEY_NOTIFY_HUD
                // before the setup screen opens.
                fragment.preferencesHolder.putInt(0, "KEY_NOTIFY_HUD");
                fragment.openSetupActivity(item);
                return;
            }

            default: {
                // In this branch first is the source label attached to each logged result, and
                // second is the callback that receives the raw code.
                String source = (String) first;
                WidgetSuggestionCallback delegate = (WidgetSuggestionCallback) second;

                // Code 0 skips logging, and mapped ordinals outside 2 to 8 also log nothing.
                if (resultCode != 0) {
                    switch (EnumOrdinals.ordinal(resultCode)) {
                        case 2: {
                            result = "added";
                            Analytics.logEvent("widget_suggestion_result", result, source);
                            break;
                        }
                        case 3: {
                            result = "cancelled";
                            Analytics.logEvent("widget_suggestion_result", result, source);
                            break;
                        }
                        case 4: {
                            result = "maybe_later";
                            Analytics.logEvent("widget_suggestion_result", result, source);
                            break;
                        }
                        case 5: {
                            result = "dont_show_again";
                            Analytics.logEvent("widget_suggestion_result", result, source);
                            break;
                        }
                        case 6: {
                            result = "dismissed";
                            Analytics.logEvent("widget_suggestion_result", result, source);
                            break;
                        }
                        case 7: {
                            result = "not_supported";
                            Analytics.logEvent("widget_suggestion_result", result, source);
                            break;
                        }
                        case 8: {
                            result = "error";
                            Analytics.logEvent("widget_suggestion_result", result, source);
                            break;
                        }
                    }
                }

                // Reached for every code, logged or not, so the delegate always sees the original
                // value.
                delegate.onResult(resultCode);
            }
        }
    }

    /** The colour bar of MonitorFragment's picker reports the picked colour. */
    @Override
    public void onColorChangeListener(int progress, int color) {
        // The bar position is ignored; only the colour value is stored.
        persistSetting(color);
    }

    /**
     * option is stored under the key held in second. Both preview views are then repainted from
     * their own stored keys, so either colour can be changed through this same code.
     */
    public void persistSetting(int option) {
        MonitorFragment fragment = (MonitorFragment) this.first;
        String key = (String) this.second;

        fragment.prefs.putInt(option, key);

        FpsPrefs prefs = fragment.prefs;
        // Read with default 0, so the first stored change writes 1, the next 2, and so on.
        prefs.putInt(prefs.prefs.getInt("CHANGECOUNT", 0) + 1, "CHANGECOUNT");

        // Opaque red is used when no color is stored.
        fragment.pingColorView.setBackgroundColor(fragment.prefs.prefs.getInt("CURRENT_PING_THEME_COLOR_INT", Color.RED));

        fragment.fpsColorView.setBackgroundColor(fragment.prefs.prefs.getInt("CURRENT_FPS_THEME_COLOR_INT", Color.RED));
    }

    @Override
    public void onComplete(Task token) {
        // Any kind other than 6 returns without reading the task.
        switch (this.kind) {
            case 6: {
                TokenSync tokenSync = (TokenSync) this.first;
                TokenSync proxyTask = (TokenSync) this.second;
                if (token.isSuccessful()) {
                    // A failed task or a null result sends nothing. The stored token is read with
                    // the default text "null", so when no entry exists any token other than that
                    // text counts as new.
                    String newToken = (String) token.getResult();
                    // Only forward a token that differs from the stored one
                    if (newToken != null
                            && !newToken.equals(tokenSync.prefs.prefs.getString("tokenFCM", "null"))) {
                        // The token is sent from a new thread through DispatchTask, so this
                        // callback returns without waiting for the send.
                        Thread sender = new Thread(new DispatchTask(15, proxyTask, newToken));
                        sender.start();
                    }
                }
                return;
            }
        }
    }

    @Override
    public void onProductDetailsResponse(BillingResult result, List<ProductDetails> productDetailsList) {
        UpgradeActivity upgradeActivity = (UpgradeActivity) this.first;
        // first is the activity the UI tasks are built for, while second is a weak reference that
        // is resolved again here. Work stops if the reference was cleared or that activity is
        // finishing.
        Reference weakActivity = (WeakReference) this.second;
        UpgradeActivity activity = (UpgradeActivity) weakActivity.get();
        if (activity != null && !activity.isFinishing()) {

            // The list must be non-null. Each product that has offers overwrites the activity's
            // stored details and tokens, so with several such products the last one wins.
            for (ProductDetails details : productDetailsList) {
                // A product without subscription offers is skipped entirely.
                if (details.getSubscriptionOfferDetails() == null) {
                }
                else {
                    if (details.getSubscriptionOfferDetails() != null) {
                        for (ProductDetails.SubscriptionOfferDetails offer : details.getSubscriptionOfferDetails()) {

                            offer.getBasePlanId();
                            offer.getOfferId();
                            Objects.toString(offer.getOfferTags());

                            if (offer.getPricingPhases() != null && offer.getPricingPhases().getPricingPhaseList() != null) {
                                for (ProductDetails.PricingPhase phase : offer.getPricingPhases().getPricingPhaseList()) {

                                    phase.getFormattedPrice();
                                    phase.getPriceAmountMicros();
                                    phase.getBillingPeriod();
                                    phase.getPriceCurrencyCode();
                                }
                            }
                        }
                    }

                    // Stays 0 unless both plans have a positive price.
                    int discountPercent = 0;
                    // false selects the monthly plan and true the yearly one. A missing plan
                    // leaves its pricing and offer token null and its trial flag false.
                    ProductDetails.SubscriptionOfferDetails monthly = UpgradeActivity.findSubscriptionOffer(details, false);

                    ProductDetails.SubscriptionOfferDetails yearly = UpgradeActivity.findSubscriptionOffer(details, true);

                    ProductDetails.PricingPhase monthlyPricing = null;
                    if (monthly == null) {
                        monthlyPricing = null;
                    } else {
                        monthlyPricing = UpgradeActivity.findPricingPhase(monthly);
                    }

                    ProductDetails.PricingPhase yearlyPricing = null;
                    if (yearly == null) {
                        yearlyPricing = null;
                    } else {
                        yearlyPricing = UpgradeActivity.findPricingPhase(yearly);
                    }

                    boolean hasFreeTrialMonthly = false;
                    if (monthly != null && UpgradeActivity.hasFreeTrial(monthly)) {
                        hasFreeTrialMonthly = true;
                    } else {
                        hasFreeTrialMonthly = false;
                    }

                    boolean hasFreeTrialYearly = yearly != null && UpgradeActivity.hasFreeTrial(yearly);

                    // The details and the plans' offer tokens are kept for the purchase flow.
                    activity.productDetails = details;
                    activity.monthlyOfferToken = monthly == null ? null : monthly.getOfferToken();
                    activity.yearlyOfferToken = yearly == null ? null : yearly.getOfferToken();

                    double monthlyCost = 0.0;
                    if (monthlyPricing == null) {
                        monthlyCost = 0.0;
                    } else {
                        // The monthly price is annualised in micros; for example, 4,990,000 micros
                        // a month becomes 59,880,000.
                        monthlyCost = monthlyPricing.getPriceAmountMicros() * 12.0;
                    }

                    double yearlyCost = 0.0;
                    if (yearlyPricing == null) {
                        yearlyCost = 0.0;
                    } else {
                        yearlyCost = yearlyPricing.getPriceAmountMicros();
                    }

                    // Yearly saving compared to twelve monthly payments
                    if (monthlyCost > 0.0 && yearlyCost > 0.0) {
                        // Example: a yearly price of 29,990,000 against 59,880,000 gives 100 −
                        // 50.08 = 49.92, which the int cast truncates to 49. A yearly price above
                        // twelve months gives a negative value.
                        discountPercent = (int) (100.0 - yearlyCost * 100.0 / monthlyCost);
                    }

                    if (monthlyPricing != null) {
                        // Each present plan posts its view update to the UI thread.
                        activity.runOnUiThread(new TaskRunnable3(2, upgradeActivity, activity, monthlyPricing, hasFreeTrialMonthly));
                    }

                    if (yearlyPricing != null) {
                        // Only the yearly task receives the discount. Without a monthly plan the
                        // yearly task still posts, with a discount of 0.
                        activity.runOnUiThread(new YearlyPriceTask(upgradeActivity, activity, yearlyPricing, hasFreeTrialYearly, discountPercent));
                    }
                }
            }

        }
    }

    @Override
    public void onQueryPurchasesResponse(BillingResult result, List billingResult) {

        // first must be the holder of the preferences, and second the MainActivity whose upgrade
        // views are toggled.
        BillingHolder manager = (BillingHolder) this.first;
        int responseCode = result.getResponseCode();

        // Any code other than the billing library's OK response of 0 logs a warning and leaves
        // KEY_SUBS unchanged.
        if (responseCode != 0) {
            StringBuilder message = new StringBuilder();
            message.append("Subscription query failed: ");
            message.append(result.getResponseCode());
            Log.w("BillingManager", message.toString());
            result.getResponseCode();
        } else {
            boolean subscribed = false;
            // A null or empty list, or one with no purchase in state 1 (purchased), stores false.
            if (billingResult != null && !billingResult.isEmpty()) {
                for (Purchase purchase : (List<Purchase>) billingResult) {
                    // Null entries are skipped rather than ending the scan.
                    if (purchase == null) {
                        continue;
                    }

                    if (purchase.getPurchaseState() == 1) {
                        subscribed = true;
                        break;
                    }
                }
            }

            manager.prefs.putBoolean("KEY_SUBS", subscribed);
            MainActivity mainActivity = (MainActivity) this.second;
            // The views are touched only while the activity is alive; the stored flag is written
            // either way.
            if (!mainActivity.isFinishing() && !mainActivity.isDestroyed()) {
                if (subscribed) {
                    // 8 is View.GONE and 0 is View.VISIBLE, so subscribers see neither the upgrade
                    // button nor its badge.
                    mainActivity.upgradeButton.setVisibility(8);
                    mainActivity.upgradeBadge.setVisibility(8);
                } else {
                    mainActivity.upgradeButton.setVisibility(0);
                    mainActivity.upgradeBadge.setVisibility(0);
                }
            }

        }
    }
}
