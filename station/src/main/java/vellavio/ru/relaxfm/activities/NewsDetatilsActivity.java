/*
 * Shows a single news item: its JSON arrives in an intent extra and Gson turns it into
 * ConcreteNews. onCreate sets up the toolbar, background and views, then buildContent fills title,
 * date, text and cover, with getImagePath handling the different shapes the images field can take.
 * When the JSON is missing or cannot be parsed, the activity closes before filling anything.
 */
package vellavio.ru.relaxfm.activities;

import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.util.Log;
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
import com.google.gson.internal.LinkedTreeMap;

import vellavio.ru.relaxfm.MyApplication;
import vellavio.ru.relaxfm.R;
import vellavio.ru.relaxfm.config.ConfigClass;
import vellavio.ru.relaxfm.config.StaticValues;
import vellavio.ru.relaxfm.model.concreteNews.ConcreteNews;
import vellavio.ru.relaxfm.model.news.Images;

import java.util.ArrayList;

/**
 * One news item: title, date, picture and full text. The item comes from the list as JSON under
 * "Concrete_news_content" (NewsListAdapter), with its id under "News_id".
 */
public class NewsDetatilsActivity extends AppCompatActivity {

    Toolbar toolbar;
    ImageView cover;
    TextView title, date, text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_details);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(R.attr.toolbarAccent, typedValue, true);
        toolbar.setTitleTextColor(typedValue.data);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getResources().getString(R.string.news_tab_name));

        // The background drawable is found by name, AppName plus "_bg"; if none exists
        // getIdentifier returns 0 and setBackgroundResource(0) leaves no background.
        findViewById(R.id.root_layout_news_details).setBackgroundResource(
                getResources().getIdentifier(ConfigClass.AppName + "_bg", "drawable", getPackageName()));

        cover = (ImageView) findViewById(R.id.cover_news_details);
        title = (TextView) findViewById(R.id.title_news_details);
        date = (TextView) findViewById(R.id.date_news_details);
        text = (TextView) findViewById(R.id.text_news_details);

        // A null font means none is available, and the title keeps its default typeface.
        if (MyApplication.getTitleFontBold(getAssets()) != null) {
            title.setTypeface(MyApplication.getTitleFontBold(getAssets()));
        }

        Log.v("log_fragment", "NewsDetatilsActivity news id " + getIntent().getStringExtra(StaticValues.NEWS_ID));
        ConcreteNews news;
        try {
            // A missing extra gives null to fromJson, which returns null; malformed JSON throws
            // and is caught, so both cases reach finish below.
            news = MyApplication.getGsonInstace().fromJson(getIntent().getStringExtra(StaticValues.CONCRETE_NEWS_CONTENT), ConcreteNews.class);
        } catch (Exception e) {
            news = null;
        }
        if (news == null) {
            finish();
            return;
        }
        buildContent(news);
    }

    private void buildContent(ConcreteNews news) {
        if (news.getTitle() != null) {
            // The title is trimmed, then rendered from HTML and turned back into plain text, so
            // entities are decoded and any tags are dropped.
            title.setText(Html.fromHtml(news.getTitle().trim()).toString());
        }
        date.setText(news.getPubDateString() + " " + news.getPubTime());
        // The full text may be missing; the announcement stands in for it then.
        String body = news.getText() != null && !news.getText().equals("") ? news.getText() : news.getAnnouncement();
        if (body != null) {
            text.setText(Html.fromHtml(body));
        }

        // Any non-empty path shows the cover; a null or empty one hides the view.
        String path = getImagePath(news.getImages());
        if (path != null && !path.equals("")) {
            cover.setAdjustViewBounds(true);
            cover.setVisibility(View.VISIBLE);
            Glide.with(this)
                    .load(path)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .into(cover);
        } else {
            cover.setVisibility(View.GONE);
        }
    }

    /**
     * images is false when the news has no picture, a list of maps in the list's shape, or an
     * object keyed "0" (Images); the first picture's path is returned, else null.
     */
    private String getImagePath(Object images) {
        try {
            // Gson reads an untyped JSON array as an ArrayList of LinkedTreeMap, so
            // [{"path":"a.jpg"}] returns "a.jpg"; an empty list throws on get(0) and ends up as
            // null.
            if (images instanceof ArrayList) {
                return (String) ((LinkedTreeMap) ((ArrayList) images).get(0)).get("path");
            }
            // A JSON object arrives as a LinkedTreeMap and is converted to Images; false arrives
            // as a Boolean, matches neither branch and returns null.
            if (images instanceof LinkedTreeMap) {
                return ((Images) StaticValues.getObject(images, Images.class)).getOne().getPath();
            }
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * PlayerService sends every player message here too; this screen shows no player state, so
     * they are dropped.
     */
    public static void handleMessageS(Message message) {
    }
}
