/*
 * Screen for creating or editing one alarm: arrow buttons step the hour and minute, seven day
 * views toggle weekly repeat, and save writes the result to the database and reschedules alarms.
 * onCreate chooses between a new AlarmModel and one loaded from DB by the id extra, and fills the
 * views from it. The day flags and time text stay in the activity until saving, when
 * updateModelFromLayout copies them into the model. On API 23 and up, saving first asks the user
 * to exempt the app from battery optimization when it is not exempt, and the dialog's buttons
 * carry the save on.
 */
package vellavio.ru.relaxfm.activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.transition.Slide;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import vellavio.ru.relaxfm.MyApplication;
import vellavio.ru.relaxfm.R;
import vellavio.ru.relaxfm.alarmClock.AlarmManagerHelper;
import vellavio.ru.relaxfm.config.ConfigClass;
import vellavio.ru.relaxfm.model.alarm.AlarmModel;
import vellavio.ru.relaxfm.model.cashe.DB;

import java.util.Date;

public class AlarmDetailsActivity extends AppCompatActivity implements View.OnClickListener {
    Toolbar toolbar;
    ImageView hourUp, hourDown, minuteUp, minuteDown;
    TextView textViewHour, textViewMinute;
    Button save_button, clear_button;
    TextView pn, vt, sr, cht, pt, sb, vs;
    /**
     * The alarm being edited; set in onCreate and filled from the views only when saving.
     */
    private AlarmModel alarmDetails;
    private DB dbHelper;
    /**
     * Start true, so a new alarm repeats on all seven days unless the user switches some off;
     * onClick toggles each one and updateModelFromLayout reads them.
     */
    boolean ispn = true, isvt = true, issr = true, ischt = true, ispt = true, issb = true, isvs = true;

    @Override

    public void onClick(View v) {
        // All clickable views share this one listener and are told apart by id.
        switch (v.getId()) {
            case R.id.alarm_save:
                try {
                    PowerManager pm =
                            (PowerManager) this.getSystemService(Context.POWER_SERVICE);

                    // The battery check exists only from API 23; on older systems the alarm is
                    // saved straight away below.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        boolean isIgnoringBatteryOptimizations = pm.isIgnoringBatteryOptimizations(
                                this.getPackageName());
                        // When the app is not exempt, the save moves into the dialog's buttons,
                        // and the return below skips the direct save.
                        if (!isIgnoringBatteryOptimizations) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Light);
                            builder.setTitle("Установите разрешение");
                            builder.setMessage("Для корректной работы будильника пожалуйста отключите энергосберегающий режим для этого приложения");
                            builder.setCancelable(true);

                            builder.setPositiveButton(
                                    "Перейти в настройки",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            try {
                                                // Opens the system battery optimization settings
                                                // screen with request code 1703.
                                                Intent intent = new Intent();
                                                intent.setAction(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
                                                AlarmDetailsActivity.this.startActivityForResult(intent, 1703);
                                            } catch (Exception e) {
                                                AlarmDetailsActivity.this.updateModelFromLayout();

                                                AlarmManagerHelper.cancelAlarms(AlarmDetailsActivity.this);

                                                if (alarmDetails.id < 0) {
                                                    dbHelper.createAlarm(alarmDetails);
                                                } else {
                                                    dbHelper.updateAlarm(alarmDetails);
                                                }

                                                AlarmManagerHelper.setAlarms(AlarmDetailsActivity.this);

                                                setResult(RESULT_OK);
                                                finish();
                                            }
                                        }
                                    });

                            builder.setNegativeButton(
                                    "Отмена",
                                    new DialogInterface.OnClickListener() {
                                        // Cancel still saves: the user declines the setting but
                                        // keeps the alarm, through the same steps as the direct
                                        // save.
                                        public void onClick(DialogInterface dialog, int id) {
                                            AlarmDetailsActivity.this.updateModelFromLayout();

                                            AlarmManagerHelper.cancelAlarms(AlarmDetailsActivity.this);

                                            if (alarmDetails.id < 0) {
                                                dbHelper.createAlarm(alarmDetails);
                                            } else {
                                                dbHelper.updateAlarm(alarmDetails);
                                            }

                                            AlarmManagerHelper.setAlarms(AlarmDetailsActivity.this);

                                            setResult(RESULT_OK);
                                            finish();
                                        }
                                    });

                            // The dialog is shown only while the activity is still alive; when it
                            // is finishing, control falls through to the direct save.
                            if (!isFinishing()) {
                                builder.show();
                                return;
                            }
                        }
                    }
                } catch (ActivityNotFoundException anfe) {
                    anfe.printStackTrace();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }


                // Saving order: copy the views into the model, call cancelAlarms, store the row,
                // then call setAlarms, so scheduling runs only after the new or changed row is in
                // the database.
                updateModelFromLayout();

                AlarmManagerHelper.cancelAlarms(this);

                // A negative id is taken as not yet stored and inserted; any other id updates the
                // existing row.
                if (alarmDetails.id < 0) {
                    dbHelper.createAlarm(alarmDetails);
                } else {
                    dbHelper.updateAlarm(alarmDetails);
                }

                AlarmManagerHelper.setAlarms(this);

                // RESULT_OK tells the starting activity that a save happened.
                setResult(RESULT_OK);
                finish();

                break;
            // Clear closes the screen without saving anything.
            case R.id.alarm_clear:
                finish();
                break;
            case R.id.hour_up:
                countClock(true, true);
                break;
            case R.id.minute_up:
                countClock(false, true);
                break;
            case R.id.hour_down:
                countClock(true, false);
                break;
            case R.id.minute_down:
                countClock(false, false);
                break;
            // Each day case flips its flag and repaints that view; nothing reaches the model until
            // save.
            case R.id.pn:

                if (ispn) {
                    ispn = false;
                } else {
                    ispn = true;
                }
                setDaysCheked(pn, ispn);
                break;
            case R.id.vt:

                if (isvt) {
                    isvt = false;
                } else {
                    isvt = true;
                }
                setDaysCheked(vt, isvt);
                break;
            case R.id.sr:

                if (issr) {
                    issr = false;
                } else {
                    issr = true;
                }
                setDaysCheked(sr, issr);
                break;
            case R.id.cht:

                if (ischt) {
                    ischt = false;
                } else {
                    ischt = true;
                }
                setDaysCheked(cht, ischt);
                break;
            case R.id.pt:

                if (ispt) {
                    ispt = false;
                } else {
                    ispt = true;
                }
                setDaysCheked(pt, ispt);
                break;
            case R.id.sb:

                if (issb) {
                    issb = false;
                } else {
                    issb = true;
                }
                setDaysCheked(sb, issb);
                break;
            case R.id.vs:

                if (isvs) {
                    isvs = false;
                } else {
                    isvs = true;
                }
                setDaysCheked(vs, isvs);
                break;

        }
    }

    /**
     * Steps the hour (checkedView true) or the minute (false) up (updown true) or down by one,
     * wrapping around, and writes the value back two digits wide. It reads the current value from
     * the text view, so that text must stay a plain number. Example: hour 23 up becomes 0 and
     * shows "00"; minute 00 down becomes 59; minute 07 up shows "08".
     */
    public void countClock(boolean checkedView, boolean updown) {
        int minutesPerHour = 60, hoursPerDay = 24;
        int k;
        if (checkedView) {
            k = Integer.parseInt(String.valueOf(textViewHour.getText()));
            if (updown) {
                if (k != hoursPerDay - 1) {
                    k++;
                } else {
                    k = 0;
                }
            } else {
                if (k == 0) {
                    k = hoursPerDay - 1;
                } else {
                    k--;
                }
            }
            // Pads single digits, so 5 becomes "05", matching the two-digit form onCreate uses.
            if (k < 10) {
                textViewHour.setText("0" + k);
            } else {
                textViewHour.setText("" + k);
            }
        } else {
            k = Integer.parseInt(String.valueOf(textViewMinute.getText()));
            if (updown) {
                if (k != minutesPerHour - 1) {
                    k++;
                } else {
                    k = 0;
                }
            } else {
                if (k == 0) {
                    k = minutesPerHour - 1;
                } else {
                    k--;
                }
            }
            if (k < 10) {
                textViewMinute.setText("0" + k);
            } else {
                textViewMinute.setText("" + k);
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_alarm_details);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        TypedValue typedValue = new TypedValue();
        // The toolbar title color comes from the current theme's toolbarAccent attribute.
        getTheme().resolveAttribute(R.attr.toolbarAccent, typedValue, true);
        toolbar.setTitleTextColor(typedValue.data);

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        dbHelper = DB.getInstance(this);
        // The background is looked up by name among the drawables, as the AppName config value
        // plus "_bg".
        findViewById(R.id.root_layout_alarm).setBackgroundResource(
                getResources().getIdentifier(ConfigClass.AppName + "_bg", "drawable", this.getPackageName()));

        hourDown = (ImageView) findViewById(R.id.hour_down);
        hourUp = (ImageView) findViewById(R.id.hour_up);
        minuteDown = (ImageView) findViewById(R.id.minute_down);
        minuteUp = (ImageView) findViewById(R.id.minute_up);

        textViewHour = (TextView) findViewById(R.id.hour_text_view);
        textViewMinute = (TextView) findViewById(R.id.minute_text_view);

        // The bold title font is applied to the time only when MyApplication provides one.
        if (MyApplication.getTitleFontBold(getAssets()) != null) {
            textViewHour.setTypeface(MyApplication.getTitleFontBold(getAssets()));
            textViewMinute.setTypeface(MyApplication.getTitleFontBold(getAssets()));
        }


        save_button = (Button) findViewById(R.id.alarm_save);
        clear_button = (Button) findViewById(R.id.alarm_clear);

        pn = (TextView) findViewById(R.id.pn);
        vt = (TextView) findViewById(R.id.vt);
        sr = (TextView) findViewById(R.id.sr);
        cht = (TextView) findViewById(R.id.cht);
        pt = (TextView) findViewById(R.id.pt);
        sb = (TextView) findViewById(R.id.sb);
        vs = (TextView) findViewById(R.id.vs);


        hourDown.setOnClickListener(this);
        hourUp.setOnClickListener(this);
        minuteDown.setOnClickListener(this);
        minuteUp.setOnClickListener(this);
        save_button.setOnClickListener(this);
        clear_button.setOnClickListener(this);

        pn.setOnClickListener(this);
        vt.setOnClickListener(this);
        sr.setOnClickListener(this);
        cht.setOnClickListener(this);
        pt.setOnClickListener(this);
        sb.setOnClickListener(this);
        vs.setOnClickListener(this);


        // From API 21 the day views, the time and the buttons slide in over 600 ms with an
        // overshoot when the window enters.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Slide mCurrentSlide;
            mCurrentSlide = new Slide();
            mCurrentSlide.setDuration(600);
            AnticipateOvershootInterpolator mInterpolator = new AnticipateOvershootInterpolator();
            mCurrentSlide.setInterpolator(mInterpolator);

            mCurrentSlide.addTarget(pn);
            mCurrentSlide.addTarget(vt);
            mCurrentSlide.addTarget(sr);
            mCurrentSlide.addTarget(cht);
            mCurrentSlide.addTarget(pt);
            mCurrentSlide.addTarget(sb);
            mCurrentSlide.addTarget(vs);
            mCurrentSlide.addTarget(textViewHour);
            mCurrentSlide.addTarget(textViewMinute);
            mCurrentSlide.addTarget(save_button);
            mCurrentSlide.addTarget(clear_button);
            getWindow().setEnterTransition(mCurrentSlide);
            getWindow().setAllowEnterTransitionOverlap(true);
        }

        // -1 means a new alarm; with no extras the lookup throws, the error is swallowed and -1
        // stays.
        long alarmId = -1;
        try {
            Bundle extras = getIntent().getExtras();
            alarmId = extras.getLong("id");
        } catch (Exception ex) {
        }

        if (alarmId == -1) {
            alarmDetails = new AlarmModel();
            getSupportActionBar().setTitle(R.string.createAlarm);
        } else {
            getSupportActionBar().setTitle(R.string.updateAlarm);
            // Editing: the stored time is shown two digits wide, and the day flags are loaded from
            // the model and repainted.
            alarmDetails = dbHelper.getAlarm(alarmId);
            if (alarmDetails.timeMinute < 10) {
                textViewMinute.setText(String.valueOf("0" + alarmDetails.timeMinute));
            } else {
                textViewMinute.setText(String.valueOf(alarmDetails.timeMinute));
            }
            if (alarmDetails.timeHour < 10) {
                textViewHour.setText(String.valueOf("0" + alarmDetails.timeHour));
            } else {
                textViewHour.setText(String.valueOf(alarmDetails.timeHour));
            }

            // Day index 0 maps to vs, 1 to pn and so on up to 6 for sb; updateModelFromLayout
            // writes them back with the same mapping.
            isvs = alarmDetails.getRepeatingDay(0);
            ispn = alarmDetails.getRepeatingDay(1);
            isvt = alarmDetails.getRepeatingDay(2);
            issr = alarmDetails.getRepeatingDay(3);
            ischt = alarmDetails.getRepeatingDay(4);
            ispt = alarmDetails.getRepeatingDay(5);
            issb = alarmDetails.getRepeatingDay(6);
            setDaysCheked(pn, ispn);
            setDaysCheked(vt, isvt);
            setDaysCheked(sr, issr);
            setDaysCheked(cht, ischt);
            setDaysCheked(pt, ispt);
            setDaysCheked(sb, issb);
            setDaysCheked(vs, isvs);
        }

    }

    /**
     * Marks a selected day with a circle outline background and an unselected one with a
     * transparent color.
     */
    private void setDaysCheked(View view, boolean ischek) {
        if (ischek) {
            view.setBackgroundResource(R.drawable.ic_checkbox_blank_circle_outline_black);
        } else {
            view.setBackgroundResource(R.color.transparent_color);
        }

    }

    /**
     * The toolbar's up arrow closes the screen without saving.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Copies the screen into alarmDetails just before it is stored: the time parsed from the two
     * text views, an empty name, weekly repeat on, the seven day flags, and enabled set to true.
     */
    private void updateModelFromLayout() {
        alarmDetails.timeMinute = Integer.parseInt(String.valueOf(textViewMinute.getText()));
        alarmDetails.timeHour = Integer.parseInt(String.valueOf(textViewHour.getText()));
        alarmDetails.name = "";

        alarmDetails.repeatWeekly = true;
        alarmDetails.setRepeatingDay(0, isvs);
        alarmDetails.setRepeatingDay(1, ispn);
        alarmDetails.setRepeatingDay(2, isvt);
        alarmDetails.setRepeatingDay(3, issr);
        alarmDetails.setRepeatingDay(4, ischt);
        alarmDetails.setRepeatingDay(5, ispt);
        alarmDetails.setRepeatingDay(6, issb);

        alarmDetails.isEnabled = true;
        // time_create is stamped with the current time in milliseconds on every save, including
        // updates.
        alarmDetails.time_create = (new Date()).getTime();
    }
}
