// Stand-in for Google Analytics' hit builders (a tracking service, not rebuilt): each builds the
// fields of one hit.
package com.google.android.gms.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

public class HitBuilders {

	public static class AppViewBuilder {
		public Map<String, String> build() {
			final Map<String, String> hit = new LinkedHashMap<String, String>();
			// Hit fields here use plain keys such as type, category and value, while Google
			// Analytics' builders use its hit parameter keys such as &t and &ec.
			hit.put("type", "screenview");
			return hit;
		}
	}

	public static class EventBuilder {
		private final Map<String, String> mHit = new LinkedHashMap<String, String>();

		public EventBuilder() {
			mHit.put("type", "event");
		}

		public EventBuilder setCategory(final String category) {
			mHit.put("category", category);
			return this;
		}

		public EventBuilder setAction(final String action) {
			mHit.put("action", action);
			return this;
		}

		public EventBuilder setLabel(final String label) {
			mHit.put("label", label);
			return this;
		}

		public EventBuilder setValue(final long value) {
			mHit.put("value", Long.toString(value));
			return this;
		}

		public Map<String, String> build() {
			return new LinkedHashMap<String, String>(mHit);
		}
	}
}
