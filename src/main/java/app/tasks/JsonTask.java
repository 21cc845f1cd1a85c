/*
 * Holds the JSON payload, the target module ids and the timestamp shared by the tasks that carry
 * JSON.
 */
package app.tasks;

import java.util.HashSet;

import org.json.JSONObject;

public abstract class JsonTask extends RequestTask {

    protected final JSONObject payload;
    protected final HashSet ids;
    protected final long timestamp;

    public JsonTask(RequestConfig requestConfig, HashSet ids, JSONObject payload, long timestamp) {
        super(requestConfig);
        // The ids are copied into a new set, so later changes to the caller's set do not change
        // which modules are notified.
        this.ids = new HashSet(ids);
        this.payload = payload;
        this.timestamp = timestamp;
    }
}
