/*
 * Chart response whose result holds the ChartList, beside the inherited status fields.
 */
package vellavio.ru.relaxfm.model.chart;

import vellavio.ru.relaxfm.model.BaseResponce;

public class ChartManager extends BaseResponce {
    private ChartList result;

    public ChartList getResult() {
        return result;
    }
}
