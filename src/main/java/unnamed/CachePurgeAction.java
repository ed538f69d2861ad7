/*
 * Purges the cache store passed in using the manager's purge target, logs a warning if the purge
 * throws an IOException, and returns null in both cases.
 */
package unnamed;

import java.io.IOException;

public final class CachePurgeAction implements Transform {
	final CacheManager cache;

	public CachePurgeAction(CacheManager cache) {
		this.cache = cache;
	}

	@Override
	public final Object apply(Object t) {
		CacheStore store = (CacheStore) t;
		try {
			store.purge(cache.purgeTarget);
		} catch (IOException e) {
			LogHelper.log(CacheManager.logger.atWarning(), "Purge cache failed.", '\u0b9e');
		}
		return null;
	}
}
