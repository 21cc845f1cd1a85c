/*
 * Sends the JSON payload as a string, with the task's timestamp, to the onSend callback of each
 * registered report module whose id is in ids. Unlike the conditional task, it neither compares
 * the payload with the config data nor changes it.
 */
package app.tasks;

import app.modules.ReportModule;
import app.registry.ModuleRegistry;

import java.util.Collection;
import java.util.HashSet;

import org.json.JSONObject;

public class ListenerNotifyTask extends JsonTask {

    public ListenerNotifyTask(RequestConfig requestConfig, HashSet ids, JSONObject payload, long timestamp) {
        super(requestConfig, ids, payload, timestamp);
    }

    private void notifyListeners(String payload) {
        ModuleRegistry registry = ModuleRegistry.getInstance();
        if (registry != null) {
            for (ReportModule module : (Collection<ReportModule>) registry.getModules()) {
                if (ids.contains(module.getId())) {
                    module.getListener().onSend(payload, timestamp);
                }
            }
        }
    }

    @Override
    protected void onResult(String payload) {
        // Listeners are notified before super.onResult runs.
        notifyListeners(payload);
        super.onResult(payload);
    }

    @Override
    protected String doInBackground(Object... args) {
        return payload.toString();
    }

    @Override
    protected void onPostExecute(Object result) {
        onResult((String) result);
    }
}
