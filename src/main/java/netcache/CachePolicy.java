/*
 * Selects what NetCache.requestWithPolicy answers with: the file, its modification time, the local
 * text or a network result.
 */
package netcache;

public enum CachePolicy {
    YBNetCacheFilePath,
    YBNetCacheFileModTime,
    YBNetCacheFetchData,
    YBNetCacheReadLocalData,
    YBNetCacheIgnoreLocalData,
    YBNetCacheIgnoreLocalDataAndSave
}
