/*
 * Holds a request timeout and a retry limit; the no-argument form gives 2500 ms and one retry.
 */
package app.net;

public class RetryPolicy {
    public int timeoutMs;
    public int retryCount;
    public final int maxRetries; // Max retry count

    public RetryPolicy() {
        timeoutMs = 2500;
        maxRetries = 1;
    }

    public RetryPolicy(int timeoutMs, int maxRetries, float factor) {
        this.timeoutMs = timeoutMs;
        this.maxRetries = maxRetries;
    }
}
