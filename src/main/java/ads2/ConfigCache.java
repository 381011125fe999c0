/*
 * This class holds a cache's setup: a `KeyStore`, an entries map from `DebugLogger.createStore`, a
 * limit, a hit counter at 0, and enabled and active flags that start true. The constructor stores
 * its name argument in `cacheKey`, leaving `cacheName` null. `storeValue` looks up the lowercased
 * key and passes the entry, or null when it is absent, to `DebugLogger.persist`.
 */
package ads2;

import java.util.Map;

public final class ConfigCache {
   public final int maxAgeSeconds = 360;
   public volatile String cacheKey;
   public String cacheName;
   public final core.KeyStore cacheStore;
   public final Map entries;
   public int hitCount;
   public int limit;
   public boolean enabled;
   public boolean active;

   public ConfigCache(int cacheLimit, String cacheName) {
      core.KeyStore store = new core.KeyStore();
      this.cacheStore = store;
      Map entries = util.DebugLogger.createStore();
      this.entries = entries;
      this.enabled = true;
      this.active = true;
      this.hitCount = 0;
      this.limit = cacheLimit;
      this.cacheKey = cacheName;
   }

   public final void storeValue(String key) {
      util.DebugLogger.persist(entries.get(key.toLowerCase()));
   }
}
