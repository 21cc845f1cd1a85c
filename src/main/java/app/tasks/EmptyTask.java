/*
 * Clears the data stored in the request config and produces a null result.
 */
package app.tasks;

public class EmptyTask extends RequestTask {

    public EmptyTask(RequestConfig requestConfig) {
        super(requestConfig);
    }

    @Override
    protected String doInBackground(Object... args) {
        config.setData(null);
        return null;
    }
}
