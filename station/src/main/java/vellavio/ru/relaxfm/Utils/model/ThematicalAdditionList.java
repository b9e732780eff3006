/*
 * Holds the themes Gson reads from the JSON key named theme.
 */
package vellavio.ru.relaxfm.Utils.model;

import java.util.ArrayList;

public class ThematicalAdditionList {

    public ArrayList<Theme> theme = null;

}
