package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.net.http.UrlResponseInfo;
import android.os.Build;
import android.os.Trace;
import android.util.Log;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.eltevel.gamebooster.ui.billing.UpgradeActivity;
import com.eltevel.gamebooster.ui.main.MainActivity;

import java.io.IOException;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.channels.Channel;
import java.nio.channels.ReadableByteChannel;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One object serving many callback interfaces. Methods that switch on kind pick a behavior by it,
 * and first and second are cast per method. A mismatched kind or operand type fails with
 * ClassCastException.
 */
public final class TaskDispatcher2 implements ComponentFactory, ResultCallback, PurchasesResponseListener, Mapper, OnCompleteListener, ThrowingCallable, CheckedRunnable, CancelListener, DeferredHandler, Continuation, ProductDetailsResponseListener, CriticalSection, CompleterResolver {
    public final int kind;
    public final Object first;
    public final Object second;

    public TaskDispatcher2(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public Object attachCompleter(Completer cancellationSignal) {
        Executor executor = (Executor) this.first;
        ZeroArgFunction blockingOperation = (ZeroArgFunction) this.second;
        final AtomicBoolean completed = new AtomicBoolean(false);

        FlagRunnable callbackHandler = new FlagRunnable(completed, 1);
        ResolvableFuture handle = cancellationSignal.cancellationFuture;
        // A cancellation listener is attached only when the completer has a cancellation future.
        if (handle != null) {
            handle.addListener(callbackHandler, DirectExecutor.INSTANCE);
        }

        executor.execute(new ResultDeliveryTask(completed, cancellationSignal, blockingOperation, 1));

        return UnitValue.INSTANCE;
    }

    @Override
    public void onResult(int resultCode) {
        int kind = this.kind;
        Object second = this.second;
        Object first = this.first;
        String result;
        switch (kind) {
            case 3: {

                GameBoosterHomeFragment fragment = (GameBoosterHomeFragment) first;
                AppItem item = (AppItem) second;
                String[] units = GameBoosterHomeFragment.UNITS;

                Analytics.logAction("play", "app_fragment", "app_adapter");
                // putInt takes the value first and the key second, so this stores 0 under
                // KEY_NOTIFY_HUD before setup opens.
                fragment.preferencesHolder.putInt(0, "KEY_NOTIFY_HUD");
                fragment.openSetupActivity(item);
                return;
            }

            default: {
                String source = (String) first;
                ResultCallback delegate = (ResultCallback) second;

                // Code 0 skips logging but is still forwarded. Ordinals without a case log nothing
                // and are also forwarded.
                if (resultCode != 0) {
                    switch (EnumOrdinals.ordinal(resultCode)) {
                        case 2: {
                            result = "added";
                            Analytics.logResult("widget_suggestion_result", result, source);
                            break;
                        }
                        case 3: {
                            result = "cancelled";
                            Analytics.logResult("widget_suggestion_result", result, source);
                            break;
                        }
                        case 4: {
                            result = "maybe_later";
                            Analytics.logResult("widget_suggestion_result", result, source);
                            break;
                        }
                        case 5: {
                            result = "dont_show_again";
                            Analytics.logResult("widget_suggestion_result", result, source);
                            break;
                        }
                        case 6: {
                            result = "dismissed";
                            Analytics.logResult("widget_suggestion_result", result, source);
                            break;
                        }
                        case 7: {
                            result = "not_supported";
                            Analytics.logResult("widget_suggestion_result", result, source);
                            break;
                        }
                        case 8: {
                            result = "error";
                            Analytics.logResult("widget_suggestion_result", result, source);
                            break;
                        }
                    }
                }

                delegate.onResult(resultCode);
            }
        }
    }

    @Override
    public void handle(DependencyProvider breadcrumbHandleDeferred) {
        DeferredHandler firstHandler = (DeferredHandler) this.first;
        DeferredHandler secondHandler = (DeferredHandler) this.second;
        firstHandler.handle(breadcrumbHandleDeferred);
        secondHandler.handle(breadcrumbHandleDeferred);
    }

    /**
     * keyType.kind selects the primitive class. Any kind outside 0 to 3 produces a verify
     * primitive.
     */
    public Object createPrimitive(KeyDataSource inputStream) throws GeneralSecurityException {
        PrimitiveFactory factory = (PrimitiveFactory) this.first;
        PrimitiveKind keyType = (PrimitiveKind) this.second;
        EmojiLoadCallback bytes = inputStream.read();

        switch (keyType.kind) {
            case 0:
                return factory.getPrimitive(bytes, AeadPrimitive.class);
            case 1: {
                return factory.getPrimitive(bytes, DeterministicAeadPrimitive.class);
            }
            case 2: {
                return factory.getPrimitive(bytes, MacPrimitive.class);
            }
            case 3: {
                return factory.getPrimitive(bytes, SignPrimitive.class);
            }
            default: {
                return factory.getPrimitive(bytes, VerifyPrimitive.class);
            }
        }
    }

    @Override
    public Object create(ComponentContainer container) {
        int kind = this.kind;
        Object second = this.second;
        String name = (String) this.first;
        switch (kind) {

            case 5: {
                Component component = (Component) second;

                Object instance;
                try {
                    // endSection sits in finally, so the trace section closes even when the
                    // factory throws.
                    Trace.beginSection(name);
                    instance = component.factory.create(container);
                } finally {
                    Trace.endSection();
                }

                return instance;
            }

            default: {

                VersionExtractor libraryVersionRegistrar = (VersionExtractor) second;
                Context context = (Context) container.get(Context.class);
                int extractorKind = libraryVersionRegistrar.kind;
                // Stays empty when application info, a matching feature or an installer name is
                // missing.
                String userAgentVersion = "";
                switch (extractorKind) {
                    case 16: {
                        ApplicationInfo targetInfo = context.getApplicationInfo();
                        if (targetInfo != null) {
                            userAgentVersion = String.valueOf(targetInfo.targetSdkVersion);
                        }
                        break;
                    }
                    case 17: {
                        ApplicationInfo minInfo = context.getApplicationInfo();
                        if (minInfo != null) {
                            userAgentVersion = String.valueOf(minInfo.minSdkVersion);
                        }
                        break;
                    }
                    case 18: {
                        // Checked in order tv, watch, auto, embedded, so a device reporting
                        // several features gets the first match. The embedded check runs only on
                        // API 26 and up.
                        if (context.getPackageManager().hasSystemFeature("android.hardware.type.television")) {
                            userAgentVersion = "tv";
                        } else if (context.getPackageManager().hasSystemFeature("android.hardware.type.watch")) {
                            userAgentVersion = "watch";
                        } else if (context.getPackageManager().hasSystemFeature("android.hardware.type.automotive")) {
                            userAgentVersion = "auto";
                        } else if (Build.VERSION.SDK_INT >= 26 && context.getPackageManager().hasSystemFeature("android.hardware.type.embedded")) {
                            userAgentVersion = "embedded";
                        }
                        break;
                    }
                    default: {
                        String installerPackageName = context.getPackageManager().getInstallerPackageName(context.getPackageName());
                        if (installerPackageName != null) {
                            userAgentVersion = FirebaseCommonRegistrar.a(installerPackageName);
                        }
                    }
                }

                return new LibraryVersion(name, userAgentVersion);
            }
        }
    }

    /**
     * Saves option under key and raises CHANGECOUNT by one, counting from 0 when absent. It then
     * repaints both color previews.
     */
    public void persistSetting(int option) {
        MonitorFragment fragment = (MonitorFragment) this.first;
        String key = (String) this.second;

        fragment.prefs.putInt(option, key);

        FpsPrefs prefs = fragment.prefs;
        prefs.putInt(((SharedPreferences) prefs.sharedPreferences).getInt("CHANGECOUNT", 0) + 1, "CHANGECOUNT");

        // -65536 is 0xFFFF0000, opaque red, used when no color is stored.
        fragment.pingColorView.setBackgroundColor(((SharedPreferences) fragment.prefs.sharedPreferences).getInt("CURRENT_PING_THEME_COLOR_INT", -65536));

        fragment.fpsColorView.setBackgroundColor(((SharedPreferences) fragment.prefs.sharedPreferences).getInt("CURRENT_FPS_THEME_COLOR_INT", -65536));
    }

    @Override
    public Object execute() {
        EventStoreHolder holder;
        switch (this.kind) {
            case 16: {
                holder = (EventStoreHolder) this.first;
                ArrayList ids = (ArrayList) this.second;
                EventStore store = (EventStore) holder.eventStore;
                // An empty id list runs no statement at all.
                if (ids.iterator().hasNext()) {
                    String statement = "DELETE FROM events WHERE _id in " + EventStore.toIdList(ids);
                    store.getDatabase().compileStatement(statement).execute();
                }

                return null;
            }
            default: {
                holder = (EventStoreHolder) this.first;

                // Map values must be Integer. Each one is widened to long and recorded as a
                // dropped-event count for its log source.
                for (Map.Entry entry : (Set<Map.Entry>) ((HashMap) this.second).entrySet()) {
                    EventStore healthStore = (EventStore) holder.healthStore;
                    long count = ((Integer) entry.getValue()).intValue();
                    String logSource = (String) entry.getKey();
                    healthStore.recordDroppedEvent(count, DropReason.INVALID_PAYLOD, logSource);
                }

                return null;
            }
        }
    }

    @Override
    public void onCancel() {
        TaskResult taskResult = (TaskResult) this.first;
        Action action = (Action) this.second;
        taskResult.cancel();
        action.run();
    }

    @Override
    public void onComplete(Task token) {
        switch (this.kind) {
            case 6: {
                TokenSync tokenSync = (TokenSync) this.first;
                ProxyTask proxyTask = (ProxyTask) this.second;
                if (token.isSuccessful()) {
                    String newToken = (String) token.getResult();
                    // Only forward a token that differs from the stored one
                    if (newToken != null
                            && !newToken.equals(((SharedPreferences) ((FpsPrefs) tokenSync.prefs).sharedPreferences).getString("tokenFCM", "null"))) {
                        // Sending runs on its own thread, so this callback returns immediately. A
                        // missing stored token reads as the literal "null".
                        Thread sender = new Thread(new DispatchTask(15, proxyTask, newToken));
                        sender.start();
                    }
                }
                return;
            }
            case 7: {
                ((FirebaseMessagingService) this.first).a((Intent) this.second);
                return;
            }
            default: {
                ads_mobile_sdk.lc3 requests = (ads_mobile_sdk.lc3) this.first;
                TaskCompletionSource source = (TaskCompletionSource) this.second;
                synchronized (requests.f) {
                    requests.e.remove(source);
                }
            }
        }
    }

    @Override
    public void onProductDetailsResponse(BillingResult result, QueryProductDetailsResult billingResult) {
        UpgradeActivity upgradeActivity = (UpgradeActivity) this.first;
        Reference weakActivity = (WeakReference) this.second;
        int requestCode = UpgradeActivity.REQUEST_CODE;
        UpgradeActivity activity = (UpgradeActivity) weakActivity.get();
        // The activity is held weakly. Nothing is done once it is gone or finishing.
        if (activity != null && !activity.isFinishing()) {

            for (ProductDetails details : billingResult.getProductDetailsList()) {
                // Products without subscription offers are skipped.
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

                    // Stays 0 unless both the monthly and yearly prices are present and above
                    // zero.
                    int discountPercent = 0;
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

                    double monthlyCost = 0.0;
                    if (monthlyPricing == null) {
                        monthlyCost = 0.0;
                    } else {
                        // Micros times 12 gives the yearly cost of paying monthly. For example,
                        // 4,990,000 becomes 59,880,000.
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
                        // With yearly 29,990,000 against 59,880,000: 100 − 50.08 = 49.92,
                        // truncated to 49. The value is negative when yearly costs more.
                        discountPercent = (int) (100.0 - yearlyCost * 100.0 / monthlyCost);
                    }

                    if (monthlyPricing != null) {
                        ListItem monthlyEntry = new ListItem(22);
                        monthlyPricing.getFormattedPrice();
                        activity.priceEntries.add(monthlyEntry);
                        monthlyPricing.getPriceAmountMicros();
                        // Each present plan adds a list entry here and posts its view update to
                        // the UI thread.
                        activity.runOnUiThread(new TaskRunnable3(2, upgradeActivity, activity, monthlyPricing, hasFreeTrialMonthly));
                    }

                    if (yearlyPricing != null) {
                        ListItem yearlyEntry = new ListItem(22);
                        yearlyPricing.getFormattedPrice();
                        activity.priceEntries.add(yearlyEntry);
                        yearlyPricing.getPriceAmountMicros();
                        // Only the yearly task receives the discount.
                        activity.runOnUiThread(new YearlyPriceTask(upgradeActivity, activity, yearlyPricing, hasFreeTrialYearly, discountPercent));
                    }
                }
            }

        }
    }

    @Override
    public void onQueryPurchasesResponse(BillingResult result, List billingResult) {

        BillingManager manager = (BillingManager) this.first;
        PurchaseCallback callback = (PurchaseCallback) this.second;
        int responseCode = result.getResponseCode();

        // On a non-zero response the code only logs. KEY_SUBS and the buttons are left unchanged.
        if (responseCode != 0) {
            StringBuilder message = new StringBuilder();
            message.append("Subscription query failed: ");
            message.append(result.getResponseCode());
            Log.w("BillingManager", message.toString());
            result.getResponseCode();
        } else {
            boolean subscribed = false;
            // A null or empty list stores false. A purchase counts only when its state is 1
            // (PURCHASED), and null entries are skipped.
            if (billingResult != null && !billingResult.isEmpty()) {
                for (Purchase purchase : (List<Purchase>) billingResult) {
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
            MainActivity mainActivity = (MainActivity) callback.activity;
            // The preference is written even when the activity is finishing or destroyed. Only the
            // view update is skipped.
            if (!mainActivity.isFinishing() && !mainActivity.isDestroyed()) {
                if (subscribed) {
                    // 8 is View.GONE and 0 is View.VISIBLE.
                    mainActivity.upgradeButton.setVisibility(8);
                    mainActivity.upgradeBadge.setVisibility(8);
                } else {
                    mainActivity.upgradeButton.setVisibility(0);
                    mainActivity.upgradeBadge.setVisibility(0);
                }
            }

        }
    }

    @Override
    public void runChecked() throws IOException {
        Connection connection = (Connection) this.first;
        ByteBuffer buffer = (ByteBuffer) this.second;
        ReadableByteChannel channel = connection.channel;
        int bytesRead = -1;

        // With no channel, bytesRead stays -1 and the response is treated as finished. readCount
        // counts only attempted reads.
        if (channel != null) {

            connection.readCount++;
            bytesRead = channel.read(buffer);
        }

        CallbackDispatcher dispatcher = connection.callbacks;
        if (bytesRead != -1) {
            HttpResponseInfo info = connection.responseInfo;

            dispatcher.dispatch(new CallbackTask(5, dispatcher, info, buffer), "onReadCompleted");
        } else {
            Channel openChannel = connection.channel;
            if (openChannel != null) {
                openChannel.close();
            }

            // Only the transition from 5 to 7 fires disconnect and onSucceeded, so success is
            // reported at most once.
            if (connection.state.compareAndSet(5, 7)) {

                connection.runTask(new ConnectionCloseTask(connection, 2), "fireDisconnect");
                HttpResponseInfo info = connection.responseInfo;

                dispatcher.dispatchFinal(new ResponseCallbackTask(dispatcher, info, 1), "onSucceeded");
            }
        }
    }

    @Override
    public Object then(Task task) {
        MultiTypeHolder holder = (MultiTypeHolder) this.first;
        String key = (String) this.second;


        synchronized (holder) {
            ((RequestMap) holder.extra).remove(key);
            return task;
        }
    }

    @Override
    public Object run() throws IOException {
        int kind = this.kind;
        Object second = this.second;
        Object first = this.first;
        switch (kind) {
            case 0:
                return ((UrlOpener) first).open((URL) second);
            default: {
                CallbackBinding binding = (CallbackBinding) first;
                ResponseInfoAdapter info = ResponseInfoAdapter.from((UrlResponseInfo) second);
                binding.callback.onResponseStarted(binding.request, info);
                return null;
            }
        }
    }
}
