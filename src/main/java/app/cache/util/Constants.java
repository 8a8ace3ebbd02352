/*
 * Shared time limits in milliseconds; sessionTimeoutMillis is 8 hours, 28,800,000.
 */
package app.cache.util;

public class Constants
{
    public static final Integer sessionTimeoutMillis = 8 * 60 * 60 * 1000;
    public static final Long maxLoginAgeMillis = 359964000L;
}
