/*
 * Receives each NetCache result as a plain Object, whose runtime type depends on the cache policy.
 */
package netcache;

public interface Callback {
    void onResult(Object result);
}
