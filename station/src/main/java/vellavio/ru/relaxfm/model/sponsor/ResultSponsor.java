/*
 * Wraps the sponsor entries read from the JSON key list.
 */
package vellavio.ru.relaxfm.model.sponsor;

import java.util.ArrayList;

public class ResultSponsor {

    private ArrayList<ItemSponsor> list;

    public ArrayList<ItemSponsor> getListSponsor() {
        return list;
    }

}
