package vellavio.ru.relaxfm.model.videoStreaming;

import vellavio.ru.relaxfm.model.BaseResponce;

/**
 * Контейнер для ответа getAboutStation (ссылки на видеотрансляции студии)
 */
public class VideoStreamManager extends BaseResponce {

    /**
     * Filled by Gson from the field name; null when the reply carries no result.
     */
    private Result result;

    public Result getResult() {
        return result;
    }
}
