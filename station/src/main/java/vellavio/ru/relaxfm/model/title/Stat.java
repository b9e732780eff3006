/*
 * Keeps track timing as strings and parses them on every get call, so a null or non-numeric value
 * makes that getter throw NumberFormatException.
 */
package vellavio.ru.relaxfm.model.title;

public class Stat {
    private String lastTime;
    private String finishSong;
    private String startSong;

    public  int getLastTime() {
        return Integer.parseInt(lastTime);
    }

    public  long getFinishSong() {
        return Long.parseLong(finishSong);
    }

    public long getStartSong() {
        return Long.parseLong(startSong);
    }
}
