/*
 * Response wrapper whose result key holds a ListProgramms page of programme records and their
 * count.
 */
package vellavio.ru.relaxfm.model.programms;

import com.google.gson.annotations.SerializedName;

import vellavio.ru.relaxfm.model.BaseResponce;

public class ProgrammsManager extends BaseResponce {

    @SerializedName("result")
    private ListProgramms result;

    public ListProgramms getResult() {
        return result;
    }
}
