package app.provider;

/**
 * Overrides or preview modes for debug requests.
 */
public enum DebugOverride {

    /**
     * Reordering these constants changes ordinal() and the order of values().
     */
    DEBUG_PARAM_UNKNOWN,

    ALWAYS_SHOW,

    GEO_OVERRIDE_EEA,

    GEO_OVERRIDE_NON_EEA,

    PREVIEWING_DEBUG_MESSAGES
}
