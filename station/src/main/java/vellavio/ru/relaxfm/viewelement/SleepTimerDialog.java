/*
 * Shows a dialog for picking a sleep-timer delay as separate hour and minute text fields, each
 * changed with up and down arrow images. Arrow clicks go through onClick to countClock, which
 * reads the current text back as a number, steps it with wraparound and writes it back
 * zero-padded, so the displayed text is the only state. The clear button closes the dialog.
 */
package vellavio.ru.relaxfm.viewelement;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import vellavio.ru.relaxfm.MyApplication;
import vellavio.ru.relaxfm.R;

public class SleepTimerDialog extends Dialog implements View.OnClickListener {

    private final ImageView hourDown, hourUp, minuteDown, minuteUp;
    private final Button save_button, clear_button;

    private final TextView textViewHour, textViewMinute;

    public SleepTimerDialog(Context context) {
        super(context);
        setContentView(R.layout.alert_list_sleep_timer);
        setTitle("Прекратить проигрывание через");
        setCancelable(true);

        hourDown = (ImageView) findViewById(R.id.hour_down);
        hourUp = (ImageView) findViewById(R.id.hour_up);
        minuteDown = (ImageView) findViewById(R.id.minute_down);
        minuteUp = (ImageView) findViewById(R.id.minute_up);

        textViewHour = (TextView) findViewById(R.id.hour_text_view);
        textViewMinute = (TextView) findViewById(R.id.minute_text_view);

        // The bold title font is applied only when the application supplies one; otherwise the
        // layout's default typeface stays.
        if(MyApplication.getTitleFontBold(context.getAssets()) != null){
            textViewHour.setTypeface(MyApplication.getTitleFontBold(context.getAssets()));
            textViewMinute.setTypeface(MyApplication.getTitleFontBold(context.getAssets()));
        }

        save_button = (Button) findViewById(R.id.alarm_save);
        clear_button = (Button) findViewById(R.id.alarm_clear);

        hourDown.setOnClickListener(this);
        hourUp.setOnClickListener(this);
        minuteDown.setOnClickListener(this);
        minuteUp.setOnClickListener(this);
        clear_button.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Views are told apart by id; a click from any other view is ignored.
        switch (v.getId()) {

            case R.id.hour_down:
                countClock(true, false);
                break;
            case R.id.hour_up:
                countClock(true, true);
                break;
            case R.id.minute_down:
                countClock(false, false);
                break;
            case R.id.minute_up:
                countClock(false, true);
                break;
            case R.id.alarm_clear:
                dismiss();
                break;
        }
    }

    // Steps hours (0..2) or minutes (0..55 by 5) up or down, wrapping around at the ends
    public void countClock(boolean flag, boolean dir){

        // Holds the new value for whichever field flag selects: true means hours, false means
        // minutes. dir true steps up.
        int textViewHour1 = 0;

        if(flag){

            // The text must parse as an integer, so the layout's initial text has to be numeric;
            // otherwise Integer.parseInt throws NumberFormatException.
            int current_hour = Integer.parseInt(String.valueOf(textViewHour.getText()));

            if(dir){
                if(current_hour!=2){
                    textViewHour1 = current_hour+1;
                }else {
                    textViewHour1 = 0;
                }
            }else {
                if(current_hour==0){
                    textViewHour1 = 2;
                }else {
                    textViewHour1 = current_hour-1;
                }
            }

            // Pads single digits to two characters, e.g. hour 1 shows as "01" and minute 5 as
            // "05".
            if(textViewHour1 < 10){
                textViewHour.setText("0" + textViewHour1);
            }else {
                textViewHour.setText(String.valueOf(textViewHour1));
            }

        }else {

            int current_minute = Integer.parseInt(String.valueOf(textViewMinute.getText()));

            if(dir){
                // Only exactly 55 wraps to 0, e.g. 50 goes to 55 and then 0; a value off the
                // 5-minute grid such as 57 would keep climbing.
                if(current_minute!=55){
                    textViewHour1 = current_minute+5;
                }else {
                    textViewHour1 = 0;
                }
            }else {
                // Stepping down from 0 wraps to 55, the top of the grid.
                if(current_minute==0){
                    textViewHour1 = 55;
                }else {
                    textViewHour1 = current_minute-5;
                }
            }

            if(textViewHour1 < 10){
                textViewMinute.setText("0" + textViewHour1);
            }else {
                textViewMinute.setText(String.valueOf(textViewHour1));
            }
        }


    }

}
