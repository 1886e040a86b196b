/*
 * Builds the client from the static credential and endpoint fields on the first getClient call.
 * Changing those fields afterwards does not affect the cached client.
 */
package storage.bos;

import com.baidubce.auth.DefaultBceCredentials;
import com.baidubce.services.bos.BosClient;
import com.baidubce.services.bos.BosClientConfiguration;

/**
 * 创建并缓存BosClient
 */
public class BosClientHolder {

    public static BosClient client = null;
    public static String accessKey = "YOUR_ACCESS_KEY";
    public static String secretKey = "YOUR_SECRET_KEY";
    public static String endpoint = "https://bj.bcebos.com";
    public static String bucket = "YOUR_BUCKET_NAME";

    public static synchronized BosClient getClient() {
        // Because the method is synchronized, concurrent first calls through getClient build only
        // one client.
        if (client != null) {
            return client;
        }

        BosClientConfiguration config = new BosClientConfiguration();
        config.setCredentials(new DefaultBceCredentials(accessKey, secretKey));
        config.setEndpoint(endpoint);
        // 30 * 60 * 1000 ms is 30 minutes, used for both the connection and socket timeouts.
        config.setConnectionTimeoutInMillis(30 * 60 * 1000);
        config.setSocketTimeoutInMillis(30 * 60 * 1000);
        config.setMaxConnections(15);

        client = new BosClient(config);
        return client;
    }
}
