/*
 * Names the two request kinds that NetCache.requestWithPolicy branches on when it sends a request.
 */
package netcache;

public enum CacheMethod {
    YBNetCacheMethodGet, YBNetCacheMethodPost
}
