// Stand-in for Google Analytics' HitBuilders: ScreenViewBuilder, EventBuilder and
// ExceptionBuilder build the parameters of one hit.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    /** Stand-in for HitBuilders.HitBuilder: the parameters of one hit of the given type. */
    protected static class HitBuilder<T extends HitBuilder<T>> {
        private final Map<String, String> hit = new HashMap<String, String>();

        HitBuilder(String hitType) {
            hit.put("&t", hitType);
        }

        @SuppressWarnings("unchecked")
        public T set(String paramName, String paramValue) {
            // A null parameter name is stored here as a key; the library's HitBuilder.set skips a
            // null name and logs a warning instead.
            hit.put(paramName, paramValue);
            return (T) this;
        }

        public Map<String, String> build() {
            return new HashMap<String, String>(hit);
        }
    }

    /** Stand-in for HitBuilders.ScreenViewBuilder. */
    public static class ScreenViewBuilder extends HitBuilder<ScreenViewBuilder> {
        public ScreenViewBuilder() {
            super("screenview");
        }
    }

    /** Stand-in for HitBuilders.EventBuilder. */
    public static class EventBuilder extends HitBuilder<EventBuilder> {
        public EventBuilder() {
            super("event");
        }

        public EventBuilder setCategory(String category) {
            return set("&ec", category);
        }

        public EventBuilder setAction(String action) {
            return set("&ea", action);
        }

        public EventBuilder setLabel(String label) {
            return set("&el", label);
        }
    }

    /** Stand-in for HitBuilders.ExceptionBuilder. */
    public static class ExceptionBuilder extends HitBuilder<ExceptionBuilder> {
        public ExceptionBuilder() {
            super("exception");
        }

        public ExceptionBuilder setDescription(String description) {
            return set("&exd", description);
        }

        public ExceptionBuilder setFatal(boolean fatal) {
            return set("&exf", fatal ? "1" : "0");
        }
    }
}
