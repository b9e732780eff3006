/*
 * Page of Programm entries plus allCount, which stays a string and is never parsed here.
 */
package vellavio.ru.relaxfm.model.programms;

import java.util.ArrayList;

public class ListProgramms {

    private ArrayList<Programm> list;

    private String allCount;

    public ArrayList<Programm> getList() {
        return list;
    }

    public String getAllCount() {
        return allCount;
    }
}
