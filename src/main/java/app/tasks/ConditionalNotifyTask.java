/*
 * Stores a JSON payload in the request config only when it differs from the stored data. It then
 * notifies, through onUpdate with the task's timestamp, the registered report modules whose ids
 * are in ids. When the payload is unchanged, doInBackground returns null and onResult skips the
 * notification, but super.onResult runs either way.
 */
package app.tasks;

import android.text.TextUtils;

import app.modules.ReportModule;
import app.registry.ModuleRegistry;
import app.util.RequestUtils;

import java.util.Collection;
import java.util.HashSet;

import org.json.JSONObject;

public class ConditionalNotifyTask extends JsonTask {

    public ConditionalNotifyTask(RequestConfig requestConfig, HashSet ids, JSONObject payload, long timestamp) {
        super(requestConfig, ids, payload, timestamp);
    }

    private void notifyListenersSafely(String payload) {
        ModuleRegistry registry = ModuleRegistry.getInstance();
        // If no registry instance exists, no module is notified.
        if (registry != null) {
            for (ReportModule module : (Collection<ReportModule>) registry.getModules()) {
                // Only modules whose id is in this task's id set are called.
                if (ids.contains(module.getId())) {
                    module.getListener().onUpdate(payload, timestamp);
                }
            }
        }
    }

    @Override
    protected void onResult(String payload) {
        // A null result, which marks an unchanged payload, is caught here, and listeners are not
        // called.
        if (!TextUtils.isEmpty(payload)) {
            notifyListenersSafely(payload);
        }
        super.onResult(payload);
    }

    @Override
    protected String doInBackground(Object... args) {
        // Nothing to report when the payload equals the stored one.
        if (RequestUtils.jsonEquals(payload, config.getData())) {
            return null;
        } else {
            // Storing the payload before returning means a later task with an equal payload finds
            // a match and returns null.
            config.setData(payload);
            return payload.toString();
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        onResult((String) result);
    }
}
