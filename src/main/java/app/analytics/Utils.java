/*
 * Static helpers for date keys, random tokens, MD5 hex and day comparison, plus brand and model
 * strings that SignedRequestBuilder caches here.
 */
package app.analytics;

import java.security.MessageDigest;
import java.util.Calendar;
import java.util.Random;
import java.util.TimeZone;

/**
 * 工具类
 */
public final class Utils {


    /**
     * Seeded once from the wall clock and shared by every randomToken call.
     */
    public static final Random random = new Random(System.currentTimeMillis());

    /**
     * Packs the date as YYYYMMDD in the calendar's zone; months start at 0, so the fourth month
     * gives (3+1)*100 = 400. The passed calendar's time is overwritten.
     */
    public static int toDateKey(Calendar calendar, long timestamp) {
        calendar.setTimeInMillis(timestamp);
        return calendar.get(Calendar.YEAR) * 10000 + (calendar.get(Calendar.MONTH) + 1) * 100 + calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 16 characters drawn from digits and both letter cases.
     */
    public static String randomToken() {
        String c = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            sb.append(c.charAt(random.nextInt(c.length())));
        }
        return sb.toString();
    }

    public static String cachedBrand = null;
    public static String cachedModel = null;

    /**
     * Each byte is split into its high and low halves, masked with 15 so negative bytes work (-1
     * gives ff), for 32 lowercase hex chars; any failure gives an empty string.
     */
    public static String md5Hex(byte[] data) {
        try {
            byte[] hashed = MessageDigest.getInstance("MD5").digest(data);
            if (hashed != null && hashed.length > 0) {
                StringBuilder hex = new StringBuilder();
                for (byte b : hashed) {
                    hex.append(("0123456789abcdef").charAt((b >> 4) & 15));
                    hex.append(("0123456789abcdef").charAt(b & 15));
                }
                return hex.toString();
            }
            return "";
        } catch (Throwable t) {
            t.printStackTrace();
            return "";
        }
    }

    // Days are compared in the fixed GMT-5 zone kept in the config.
    public static boolean isSameDay(long time1, long time2) {
        // A new calendar per call, since toDateKey overwrites its time.
        Calendar calendar = Calendar.getInstance();
        AppConfig config = AppConfig.instance;
        if (config.timeZone == null) {
            TimeZone timeZone;
            try {
                timeZone = TimeZone.getTimeZone("GMT-5");
            } catch (Throwable t) {
                timeZone = null;
            }
            config.timeZone = timeZone;
        }
        calendar.setTimeZone(config.timeZone);
        return toDateKey(calendar, time1) == toDateKey(calendar, time2);
    }
}
