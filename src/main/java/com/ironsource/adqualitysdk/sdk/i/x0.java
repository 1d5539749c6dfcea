/*
 * Finds the WebViewClient or WebChromeClient currently installed on a WebView. On Android O and
 * later it can use the WebView getters, once a one-time check shows they return the same instance
 * that was set. Otherwise a one-time probe installs test clients on a throwaway WebView and
 * records, in ﺙ and ﱡ, whether each client is found by a direct lookup or by a second lookup
 * inside the first result. Later lookups follow that record and take their class lists and
 * strategy numbers from the settings returned by ﾒ(). The static flags keep each check to one run,
 * but they are not synchronized.
 */
package com.ironsource.adqualitysdk.sdk.i;

import android.content.Context;
import android.os.Build;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.Logger2;

public abstract class x0 {

    public static final String ﾒ = StringFog.decrypt("", "");

    public static boolean ﾇ = true;
    public static boolean ｋ = true;
    public static boolean ﻛ = true;
    public static boolean ﻐ = false;
    public static boolean ﻏ = false;

    public static w0 ﺙ = new w0();
    public static w0 ﱡ = new w0();

    /**
     * Returns the WebView's client through the getter when allowed, and otherwise through the
     * reflective lookup steered by ﺙ. Returns null when neither path yields one.
     */
    public static WebViewClient ﾇ(WebView webView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            u1622 settings = ﾒ();
            JSONObject config;
            synchronized (settings) {
                config = settings.ﾒ;
            }
            // The getter check runs only when this config flag is true, and a missing key counts
            // as true.
            if (config.optBoolean(StringFog.decrypt("", ""), true)) {
                Context context = webView.getContext();
                if (ｋ) {
                    try {
                        // Cleared before the check so that a throw is not retried. ﻐ then stays
                        // false, and the reflective path below is used.
                        ｋ = false;
                        // Check once whether WebView hands back the very client that was set on it
                        WebView checkWebView = new WebView(context);
                        e0 predefinedWebViewClient = new e0(null, new r0());
                        checkWebView.setWebViewClient(predefinedWebViewClient);
                        ﻐ = predefinedWebViewClient == checkWebView.getWebViewClient();
                    } catch (Throwable e) {
                        uff74.ﾒ(ﾒ, StringFog.decrypt("", ""), e, false);
                    }
                }
                if (ﻐ) {
                    return webView.getWebViewClient();
                }
            }
        }
        // Makes sure the one-time probe has filled ﺙ before it steers the lookup.
        ﾒ(webView.getContext());
        u1e59 factoryProxy = ﾒ(webView, new u0(), ﺙ);
        // Null when the probe found the client at neither level or the lookup threw. The result is
        // logged and returned as null.
        if (factoryProxy == null) {
            Logger2.log(StringFog.decrypt("", ""));
            return null;
        }
        return (WebViewClient) ((u1d56) factoryProxy).ﾒ();
    }

    public static u1e59 ﾒ(WebView webView, u1e37 factory, w0 probe) {
        try {
            // When neither probe flag is set, nothing is searched and the method returns null.
            if (probe.ﾒ || probe.ﾇ) {
                uff3f settingsApi = ﾒ().ﾇ;
                JSONArray classArray = settingsApi.ﱟ.optJSONArray(settingsApi.ｋ);
                List classes = classArray != null ? ufee3.ﾒ(classArray) : settingsApi.ﾒ;
                uff3f strategySettings = ﾒ().ﾇ;
                // The class list falls back to the list field ﾒ, and the strategy falls back to 7,
                // when the settings JSON lacks them.
                int strategy = strategySettings.ﱟ.optInt(strategySettings.ﻛ, 7);
                u1e59 webViewClientProxy = ﾒ(webView, factory, classes, strategy);

                // The client sits one level deeper: look it up again inside the first result
                if (probe.ﾇ && webViewClientProxy != null) {
                    Object client = ((u1d56) webViewClientProxy).ﾒ();
                    // The search goes one level deeper only when the object found is not exactly
                    // of the type reported by the first result's ﾒ. Any throw on the way is logged
                    // and yields null.
                    if (client != null && !client.getClass().equals(((u1d56) webViewClientProxy).ﾒ.getType())) {
                        uff3f settingsApi2 = ﾒ().ﾇ;
                        JSONArray fallbackArray = settingsApi2.ﱟ.optJSONArray(settingsApi2.ﻐ);
                        List fallbackClasses = fallbackArray != null ? ufee3.ﾒ(fallbackArray) : settingsApi2.ﾇ;
                        uff3f fallbackSettings = ﾒ().ﾇ;
                        int fallbackStrategy = fallbackSettings.ﱟ.optInt(fallbackSettings.ﻏ, 2);
                        webViewClientProxy = ﾒ(client, factory, fallbackClasses, fallbackStrategy);
                    }
                }

                return webViewClientProxy;
            }
        } catch (Throwable e) {
            uff74.ﾒ(ﾒ, StringFog.decrypt("", ""), e, false);
        }
        return null;
    }


    public static WebChromeClient ﾒ(WebView webView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            u1622 settings = ﾒ();
            JSONObject config;
            synchronized (settings) {
                config = settings.ﾒ;
            }
            if (config.optBoolean(StringFog.decrypt("", ""), true)) {
                Context context = webView.getContext();
                // Unlike the client path, there is no try block here, so a throw while building
                // the check WebView reaches the caller. Because ﻛ is already false, the check is
                // not repeated and ﻏ stays false.
                if (ﻛ) {
                    ﻛ = false;
                    // Check once whether WebView hands back the very chrome client that was set on it
                    WebView checkWebView = new WebView(context);
                    W predefinedChromeClient = new W(new s0());
                    checkWebView.setWebChromeClient(predefinedChromeClient);
                    ﻏ = predefinedChromeClient == checkWebView.getWebChromeClient();
                }
                if (ﻏ) {
                    return webView.getWebChromeClient();
                }
            }
        }
        ﾒ(webView.getContext());
        u1e59 factoryProxy = ﾒ(webView, new v0(), ﱡ);
        if (factoryProxy != null) {
            return (WebChromeClient) ((u1d56) factoryProxy).ﾒ();
        }

        Logger2.log(StringFog.decrypt("", ""));
        return null;
    }

    /**
     * Runs at most once, since ﾇ is cleared before any work. If building the probe throws, ﺙ and ﱡ
     * keep their initial values.
     */
    public static void ﾒ(Context context) {
        if (ﾇ) {
            ﾇ = false;
            try {
                WebView probeWebView = new WebView(context);

                e0 testWebViewClient = new e0(null, new p0());
                probeWebView.setWebViewClient(testWebViewClient);
                W testChromeWebClient = new W(new q0());
                probeWebView.setWebChromeClient(testChromeWebClient);

                // Each known test client is searched for on the probe WebView, and the found level
                // is stored for later lookups of that client kind.
                ﺙ = ﾒ(probeWebView, testWebViewClient, new u0());
                ﱡ = ﾒ(probeWebView, testChromeWebClient, new v0());
            } catch (Throwable e) {
                uff74.ﾒ(ﾒ, StringFog.decrypt("", ""), e, false);
            }
        }
    }

    // Finds out at which level of the WebView the expected client can be reached
    public static w0 ﾒ(WebView webView, ue43 expectedObject, u1e37 factory) {
        w0 result = new w0();

        uff3f settingsApi = ﾒ().ﾇ;
        JSONArray classArray = settingsApi.ﱟ.optJSONArray(settingsApi.ｋ);
        List classes = classArray != null ? ufee3.ﾒ(classArray) : settingsApi.ﾒ;
        uff3f strategySettings = ﾒ().ﾇ;
        int strategy = strategySettings.ﱟ.optInt(strategySettings.ﻛ, 7);

        u1e59 objectFactory = ﾒ(webView, factory, classes, strategy);
        if (objectFactory != null) {
            Object client = ((u1d56) objectFactory).ﾒ();
            if (client == expectedObject) {
                result.ﾒ = true;
            } else {
                uff3f settingsApi2 = ﾒ().ﾇ;
                JSONArray fallbackArray = settingsApi2.ﱟ.optJSONArray(settingsApi2.ﻐ);
                List fallbackClasses = fallbackArray != null ? ufee3.ﾒ(fallbackArray) : settingsApi2.ﾇ;
                uff3f fallbackSettings = ﾒ().ﾇ;
                int fallbackStrategy = fallbackSettings.ﱟ.optInt(fallbackSettings.ﻏ, 2);

                u1e59 fallbackFactory = ﾒ(client, factory, fallbackClasses, fallbackStrategy);
                if (fallbackFactory != null && ((u1d56) fallbackFactory).ﾒ() == expectedObject) {
                    result.ﾇ = true;
                }
            }
        }

        return result;
    }

    /**
     * Packs the factory, a t0 built over the class list, the classes, the strategy and -1 into a
     * u1d34, and passes it with the target to the context from u1e5b.ﾒ().ﾇ, which produces the
     * result.
     */
    public static u1e59 ﾒ(Object target, u1e37 factory, List classes, int strategy) {
        u1525 reflectionContext = u1e5b.ﾒ().ﾇ;
        t0 handler = new t0(classes);

        u1d34 factoryBuilder = new u1d34();
        u1d3f builderConfig = factoryBuilder.ﾒ;
        builderConfig.ﱟ = -1;
        factoryBuilder.ﾇ = factory;
        factoryBuilder.ｋ = handler;
        builderConfig.ﻛ = classes;
        builderConfig.ﻐ = strategy;
        builderConfig.ﾇ = factory.getClass();
        factoryBuilder.ﾒ.ｋ = t0.class;

        return reflectionContext.ﾒ(target, factoryBuilder);
    }

    /**
     * Synchronized accessor that reads the Ⅽ field of the object returned by ufb69.ﱡ(). Every
     * class list and strategy number above is read through it.
     */
    public static synchronized o0 ﾒ() {
        return ((ufb87) ufb69.ﱡ()).Ⅽ;
    }
}
