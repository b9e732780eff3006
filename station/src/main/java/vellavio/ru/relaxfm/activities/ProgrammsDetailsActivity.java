/*
 * Shows a programme or action passed entirely as intent extras: the toolbar title is chosen by
 * "type", and title, time, text and cover come from their own keys. setText hides any view whose
 * value is empty, and Glide loads the cover into the shared transition element. With no extras the
 * activity closes at once.
 */
package vellavio.ru.relaxfm.activities;

import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import vellavio.ru.relaxfm.MyApplication;
import vellavio.ru.relaxfm.R;
import vellavio.ru.relaxfm.config.ConfigClass;

/**
 * Details of a programme or an action, as the list passed them: cover, title, time and text. The
 * cover is the shared element "cover_Details" of the list's transition; "type" is "programms" or
 * "action" and picks the title of the toolbar.
 */
public class ProgrammsDetailsActivity extends AppCompatActivity {

    Toolbar toolbar;
    ImageView cover;
    TextView title, time, text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_programms_details);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(R.attr.toolbarAccent, typedValue, true);
        toolbar.setTitleTextColor(typedValue.data);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        findViewById(R.id.root_layout_programms_details).setBackgroundResource(
                getResources().getIdentifier(ConfigClass.AppName + "_bg", "drawable", getPackageName()));

        cover = (ImageView) findViewById(R.id.cover_Details);
        title = (TextView) findViewById(R.id.title_details);
        time = (TextView) findViewById(R.id.time_details);
        text = (TextView) findViewById(R.id.text_details);

        if (MyApplication.getTitleFontBold(getAssets()) != null) {
            title.setTypeface(MyApplication.getTitleFontBold(getAssets()));
        }

        // Without extras there is nothing to show, so the activity closes after the views are set
        // up.
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            finish();
            return;
        }

        // Only the exact value "action" picks the action title; any other type, or none, shows the
        // programmes title.
        if ("action".equals(extras.getString("type"))) {
            actionBar.setTitle(getResources().getString(R.string.action_tab_name));
        } else {
            actionBar.setTitle(getResources().getString(R.string.programms_tab_name));
        }

        // The title is shown as plain text, while time and text are rendered from HTML.
        setText(title, extras.getString("title"), false);
        setText(time, extras.getString("time"), true);
        setText(text, extras.getString("text"), true);

        String coverUrl = extras.getString("Cover");
        // An empty or missing cover URL hides the image view instead of loading it.
        if (coverUrl != null && !coverUrl.equals("")) {
            cover.setAdjustViewBounds(true);
            // getInt returns 0 when "imgHeight" is absent, so no minimum height is set; otherwise
            // the view gets that height before the image arrives.
            cover.setMinimumHeight(extras.getInt("imgHeight"));
            Glide.with(this)
                    .load(coverUrl)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .into(cover);
        } else {
            cover.setVisibility(View.GONE);
        }
    }

    /**
     * Empty or missing values hide their view; time and text may hold HTML.
     */
    private void setText(TextView view, String value, boolean isHtml) {
        // Hiding instead of showing an empty string keeps blank views from taking space in the
        // layout.
        if (value == null || value.equals("")) {
            view.setVisibility(View.GONE);
        } else if (isHtml) {
            view.setText(Html.fromHtml(value));
        } else {
            view.setText(value);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
