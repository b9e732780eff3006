/*
 * Page of new-release items with allCount. allCount stays a string, and nothing checks it against
 * the list size.
 */
package vellavio.ru.relaxfm.model.novelties;

import java.util.ArrayList;

/**
 * Список новинок музыки
 */

public class NoveltiesList {

    private String allCount;

    private ArrayList<NoveltiesItem> list;

    public ArrayList<NoveltiesItem> getList() {
        return list;
    }

    public String getAllCount() {
        return allCount;
    }
}
