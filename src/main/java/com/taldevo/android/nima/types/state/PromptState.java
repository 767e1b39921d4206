/*
 * Prompt states, each carrying priority, version range, retry count and timeout fields.
 */
package com.taldevo.android.nima.types.state;

public enum PromptState {
    NO_PROMPT,
    PAIR,
    CONNECTED,
    UPDATE,
    PURCHASE;

    public int priority;
    public int minVersion;
    public int maxVersion;
    public int retryCount;
    public int timeoutMs;

    /**
     * Every constant is declared without arguments, so all five fields are -1 for each one. The
     * fields are public and not final, so other code can change them.
     */
    PromptState() {
        this(-1, -1, -1, -1, -1);
    }

    PromptState(int priority, int minVersion, int maxVersion, int retryCount, int timeoutMs) {
        this.priority = priority;
        this.minVersion = minVersion;
        this.maxVersion = maxVersion;
        this.retryCount = retryCount;
        this.timeoutMs = timeoutMs;
    }
}
