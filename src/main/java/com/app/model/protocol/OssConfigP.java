/*
 * Upload storage settings from the server: an endpoint, a bucket and a key pair. Each is returned
 * exactly as received, with no checks.
 */
package com.app.model.protocol;

/** Where and under which keys the app uploads files. */
public class OssConfigP extends BaseProtocol {
    private String endpoint;
    private String bucket;
    private String access_key_id;
    private String access_key_secret;

    public String getEndpoint() {
        return endpoint;
    }

    public String getBucket() {
        return bucket;
    }

    public String getAccess_key_id() {
        return access_key_id;
    }

    public String getAccess_key_secret() {
        return access_key_secret;
    }
}
