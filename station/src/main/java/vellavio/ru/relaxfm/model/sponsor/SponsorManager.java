/*
 * Response wrapper holding a ResultSponsor; getResult is null when the response lacks result.
 */
package vellavio.ru.relaxfm.model.sponsor;

import vellavio.ru.relaxfm.model.BaseResponce;

/**
 * Контейнер для фото с акциями
 */

public class SponsorManager extends BaseResponce {

   private ResultSponsor result;

    public ResultSponsor getResult() {
        return result;
    }
}
