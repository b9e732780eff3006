package vellavio.ru.relaxfm.model.cashe;

/**
 * Callback passed to getCachedRestAPI;
 * use 'response' field when override run method
 */
abstract public class TitleHelperCallbackFirst implements Runnable {
    /**
     * Filled in before run is invoked, so run reads the result from here.
     */
    public Object response;
}
