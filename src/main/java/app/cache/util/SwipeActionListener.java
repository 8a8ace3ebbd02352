package app.cache.util;

/**
 * Receives the adapter position of an item whose swipe action button was tapped.
 */
public interface SwipeActionListener {
    /**
     * Invoked only when a release lands on the revealed button.
     */
    void onSwipeLeft(int pos);
    void onSwipeRight(int pos);
}
