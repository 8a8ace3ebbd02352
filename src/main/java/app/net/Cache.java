package app.net;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public interface Cache {
    class CacheEntry {
        /** The data returned from cache. */
        public byte[] body;

        public String etag;
        public long serverDate;
        public long lastModified;

        public long ttl;
        public long softTtl;

        /**
         * Defaults to an immutable empty map; assign a new map rather than putting into it.
         */
        public Map<String, String> responseHeaders = Collections.emptyMap();
        /** List of all HTTP response headers. */
        public List<Header> headerList;
    }
}
