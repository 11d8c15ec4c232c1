/*
 * Logs custom events through EventLogger, turning a payload string and source into optional
 * metadata. AdType assigns each ad format a numeric rank.
 */
package app.analytics;

import com.google.gson.JsonObject;
import logger.EventLogger;

public final class EventTracker {
   
	public enum AdType {
		Open("tmjs", "jtcz", "jfae", 5),
		Native("bdrj", "raqs", "k2si", 3),
		Banner("cmy2", "cw44", "ir89", 1),
		Rewarded("bgjx", "i4so", "vh1q", 4),
		Compound("em54", "ovzq", "x29f", 7),
		Interstitial("zw8k", "v6ke", "oiti", 2),
		MidRectangle("sswi", "w6ka", "gpx6", 8),
		IntersRewarded("bu88", "tl7z", "fq7h", 6),
		Unknown("Unknown", "Unknown", "Unknown", 0);
		
		public final int rank;
		
		AdType(String idKey, String freqKey, String revKey, int rank) {
			this.rank = rank;
		}
	}
   
    /**
     * Metadata is null when inputPayload is empty, and the event is still logged.
     */
    public static void trackEvent(String eventType, String inputPayload, String requestSource) {
        EventLogger logger = EventLogger.INSTANCE;
        JsonObject metadata = AppTracker.buildParams(inputPayload, requestSource);
        logger.logEvent(eventType, metadata, 0L, true);
    }
}
