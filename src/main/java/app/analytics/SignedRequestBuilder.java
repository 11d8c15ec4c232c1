/*
 * Builds the JSON body of a signed report request. Device and app fields are gathered on the first
 * call into cachedParams and reused; each call adds the app id, time, a random token, those fields
 * and the hash name, flattens that object with appendJson, appends the sign key and stores the MD5
 * hex as sign. extras is attached after signing, so the signature does not cover it. Several
 * values are loaded from PrefStore into AppConfig while they are null.
 */
package app.analytics;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import identity.Identity;

/**
 * 签名请求构建器
 */
public final class SignedRequestBuilder {
    /**
     * Never null: a null argument becomes an empty array.
     */
    public final JsonArray extras;

    public SignedRequestBuilder(JsonArray extras, int appId) {
        this.extras = extras == null ? new JsonArray() : extras;
        this.appId = appId;
    }

    public final int appId;
    public JsonObject cachedParams;

    /**
     * Flattens JSON into the string that gets signed. At depth 0 the keys are sorted and written
     * with no braces or separators; nested objects keep their own order inside braces; arrays are
     * comma-separated in brackets; null is written as null and primitives as their plain text.
     * E.g. {b:1,a:{y:2,x:3}} becomes a={y=2x=3}b=1.
     */
    public static void appendJson(StringBuilder sb, String key, JsonElement value, int depth) {
        boolean isArray;
        if (key != null) {
            sb.append(key).append("=");
        }
        if (value == null || (value instanceof JsonNull)) {
            sb.append("null");
        } else if (value instanceof JsonPrimitive) {
            sb.append(value.getAsString());
        } else {
            if (value instanceof JsonObject) {
                JsonObject map = (JsonObject) value;
                Set<String> keys;
                if (depth > 0) {
                    sb.append("{");
                    keys = map.keySet();
                } else {
                    keys = new TreeSet<>(map.keySet());
                }
                for (String k : keys) {
                    appendJson(sb, k, map.get(k), depth + 1);
                }
                if (depth > 0) {
                    sb.append("}");
                    return;
                }
                return;
            }
            isArray = value instanceof JsonArray;
            if (isArray) sb.append("[");
            if (isArray) {
                int i = 0;
                for (JsonElement item : (JsonArray) value) {
                    if (i++ > 0) {
                        sb.append(",");
                    }
                    appendJson(sb, null, item, depth + 1);
                }
                sb.append("]");
            } else {
                sb.append("null");
            }
        }
    }


    public final String buildSignedJson(Context context) {
        JsonObject root = new JsonObject();

        // Cached per builder, so the network type, package name and tags read on the first call
        // stay fixed for later ones.
        JsonObject staticInfo = cachedParams;
        if (staticInfo == null) {
            staticInfo = new JsonObject();

            staticInfo.addProperty("secc", Identity.INSTANCE.getDeviceId());
            staticInfo.addProperty("qi4d", appId + "");

            // Lowercased once and shared through Utils by every builder.
            if (TextUtils.isEmpty(Utils.cachedBrand)) {
                if (Build.BRAND != null) Utils.cachedBrand = Build.BRAND.toLowerCase();
            }
            staticInfo.addProperty("bl94", Utils.cachedBrand);
            staticInfo.addProperty("op0g", Build.VERSION.SDK_INT + "");

            String languageCode;
            Locale currentLocale = LocaleHelper.getLocale();
            String resultLang = "";
            // Chinese is mapped by script, then by country; some codes are renamed, e.g. pt to
            // pt_br, ja to jp, es to es_la; the listed countries and ru map to ru; anything else
            // keeps the bare code. Order matters: es in KZ gives es_la.
            if (currentLocale != null) {
                String lang = currentLocale.getLanguage();
                String countryCode = LocaleHelper.getLocale().getCountry();
                resultLang = lang;
                if ("zh".equalsIgnoreCase(lang) && currentLocale.getScript().equalsIgnoreCase("hans")) {
                    resultLang = lang + "_CN";
                } else if ("zh".equalsIgnoreCase(lang) && currentLocale.getScript().equalsIgnoreCase("hant")) {
                    resultLang = lang + "_TW";
                } else if ("pt".equals(lang)) {
                    resultLang = "pt_br";
                } else if ("in".equals(lang)) {
                    resultLang = "id";
                } else if ("ar".equals(lang)) {
                    resultLang = "arb";
                } else if ("ko".equals(lang)) {
                    resultLang = "kr";
                } else if ("ja".equals(lang)) {
                    resultLang = "jp";
                } else if ("vi".equals(lang)) {
                    resultLang = "vn";
                } else if ("ua".equals(lang)) {
                    resultLang = "uk";
                } else if ("zh".equals(lang) && "CN".equals(countryCode)) {
                    resultLang = "zh_CN";
                } else if ("zh".equals(lang) && "TW".equals(countryCode)) {
                    resultLang = "zh_TW";
                } else if ("es".equals(lang)) {
                    resultLang = "es_la";
                } else if ("AM".equals(countryCode) || "AZ".equals(countryCode) || "BY".equals(countryCode) || "GE".equals(countryCode) || "KG".equals(countryCode) || "KZ".equals(countryCode) || "TJ".equals(countryCode) || "TM".equals(countryCode) || "UA".equals(countryCode) || "ru".equalsIgnoreCase(lang)) {
                    resultLang = "ru";
                }

                if (resultLang == null) {
                    languageCode = "";
                } else {
                    languageCode = resultLang;
                }
            } else {
                // Without a locale the field is an empty string.
                languageCode = resultLang;
            }
            staticInfo.addProperty("hp18", languageCode);

            staticInfo.addProperty("l9si", Identity.INSTANCE.getDeviceId());

            // The brand is prefixed unless the model already contains it: brand abc with model xyz
            // gives abc xyz, model abc-1 stays. An empty result is cached but retried next call.
            String model_Build = "";
            if (TextUtils.isEmpty(Utils.cachedModel)) {
                if (!TextUtils.isEmpty(Build.MODEL)) {
                    if (!Build.MODEL.toLowerCase().contains(Build.BRAND.toLowerCase())) {
                        model_Build = Build.BRAND + " " + Build.MODEL;
                    } else {
                        model_Build = Build.MODEL;
                    }
                }
                Utils.cachedModel = model_Build;
            }
            staticInfo.addProperty("fpt9", Utils.cachedModel);

            String pkgName = AppConfig.instance.packageName;
            if (pkgName == null) {
                pkgName = PrefStore.getString("rf5qapLB");
                AppConfig.instance.packageName = pkgName;
            }
            staticInfo.addProperty("a9mi", pkgName);
            staticInfo.addProperty("m6w8", 1);

            // Type name of the first connected network, or null when none is connected or the
            // lookup fails; Gson stores null as JsonNull, which is signed as null.
            String networkType = null;
            if (context != null) {
                ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (connMgr != null) {
                    try {
                        NetworkInfo[] networks = connMgr.getAllNetworkInfo();
                        for (NetworkInfo net : networks) {
                            if (net.getState() == NetworkInfo.State.CONNECTED) {
                                networkType = net.getTypeName();
                                break;
                            }
                        }
                    } catch (Throwable ignored) {
                    }
                }
            }
            staticInfo.addProperty("qa2v", networkType);
            String reportTag = AppConfig.instance.reportTag;
            if (reportTag == null) {
                reportTag = PrefStore.getString("b_8AmFED");
                AppConfig.instance.reportTag = reportTag;
            }
            staticInfo.addProperty("tjyp", reportTag);
            if (AppConfig.instance.extraTag == null) {
                AppConfig.instance.extraTag = PrefStore.getString("GR7_7XfU");
            }
            staticInfo.addProperty("vqk7", AppConfig.instance.extraTag);
            cachedParams = staticInfo;
        }

        root.addProperty("qju1", "1");
        int appIdValue = AppConfig.instance.appId;
        // 0 means unset and is read from MMKV, falling back to 0 on failure; a stored 0 leads to a
        // new lookup on every call.
        if (appIdValue == 0) {
            try {
                appIdValue = PrefStore.getMmkv().decodeInt("hM5X86tj");
            } catch (Throwable t) {
                appIdValue = 0;
            }
            AppConfig.instance.appId = appIdValue;
        }
        root.addProperty("app_id", appIdValue);
        root.addProperty("timestamp", TimeProvider.now());
        root.addProperty("tj74", Utils.randomToken());
        root.add("sn2y", staticInfo);
        root.addProperty("cmew", "md5");
        root.addProperty("v", "20205");

        String key = AppConfig.instance.signKey;
        String sign = "";
        // Loaded from PrefStore once; if still null, append writes the word null.
        if (key == null) {
            key = PrefStore.getString("bJhLM1AK");
            AppConfig.instance.signKey = key;
        }

        StringBuilder sb = new StringBuilder();
        appendJson(sb, null, root, 0);
        String toSign = sb.append(key).toString();
        if (!TextUtils.isEmpty(toSign)) {
            try {
                sign = Utils.md5Hex(toSign.getBytes(StandardCharsets.UTF_8));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Stays empty when hashing fails.
        root.addProperty("sign", sign);
        root.add("kx5k", extras);

        return root.toString();
    }
}
