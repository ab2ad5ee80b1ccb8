package com.calnevia.browser.core.impl.tab;

/**
 * Defines the state of a Tab at initial creation time.
 */
public enum TabUma$TabCreationState {
    /**
     * Live states are for tabs created loaded. Frozen states are for tabs restored or loaded
     * lazily.
     */
    LIVE_IN_FOREGROUND,
    LIVE_IN_BACKGROUND,
    FROZEN_ON_RESTORE,
    FROZEN_FOR_LAZY_LOAD,
}
