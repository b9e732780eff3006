/*
 * Chart page holding ChartItem entries; allCount is mapped but has no getter.
 */
package vellavio.ru.relaxfm.model.chart;

import java.util.ArrayList;

public class ChartList {
    private ArrayList<ChartItem> list;
    private String allCount;

    public ArrayList<ChartItem> getList() {
        return list;
    }
}
