/*
 * Shows news items as tappable rows with an optional cover image, a plain-text title, and the
 * publication date and time; tapping a row opens the detail activity for that item. Items arrive
 * through the constructor and can be appended with addItems, which rebinds the whole list. Each
 * bind reads the item's images field, which is either false or a list of maps of the kind Gson
 * produces for untyped JSON. The whole item is passed to the detail screen as a JSON string.
 */
package vellavio.ru.relaxfm.adapters;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;

import vellavio.ru.relaxfm.MyApplication;
import vellavio.ru.relaxfm.R;
import vellavio.ru.relaxfm.activities.NewsDetatilsActivity;
import vellavio.ru.relaxfm.model.news.News;

import java.util.ArrayList;

/**
 * Адаптер, заполняющий список новостей данными.
 */
public class NewsListAdapter extends RecyclerView.Adapter<NewsListAdapter.ViewHolder> {
    private Context context;
    private ArrayList<News> news;

    public NewsListAdapter(Context context, ArrayList<News> news) {
        this.context = context;
        this.news = news;
    }

    /**
     * Appends to the list given to the constructor, so that list must be non-null and its owner
     * sees the change too; new items follow the existing ones.
     */
    public void addItems(ArrayList<News> previousNewsList) {
        news.addAll(previousNewsList);
        notifyDataSetChanged();
    }

    @Override
    public NewsListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_news, parent, false);
        return new NewsListAdapter.ViewHolder(v);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(final NewsListAdapter.ViewHolder holder, final int position) {
        // The bold title font is applied only when the application provides one; otherwise the
        // layout's own typeface stays.
        if (MyApplication.getTitleFontBold(context.getAssets()) != null) {
            holder.titleNews.setTypeface(MyApplication.getTitleFontBold(context.getAssets()));
        }

        try {
            // images is null or false when the item has no picture, and the cover view is then
            // hidden rather than left showing an older picture.
            if (news.get(position).images == null || news.get(position).images.equals(false)) {
                holder.coverNews.setVisibility(View.GONE);
            } else {
                ArrayList array = (ArrayList) news.get(position).images;
                holder.coverNews.setAdjustViewBounds(true);
                // Gson reads untyped JSON numbers as Double, so the first image's y value is cast
                // to Double and truncated. For example, 240.0 becomes a minimum height of 240
                // pixels.
                Double bigger_height = (Double) (((LinkedTreeMap) array.get(0)).get("y"));
                holder.coverNews.setMinimumHeight(bigger_height.intValue());
                // Only the first image's path is loaded. The memory cache is skipped for these
                // covers, while the disk cache keeps the resized result.
                Glide.with(context).
                        load(((LinkedTreeMap) array.get(0)).get("path")).
                        skipMemoryCache(true).
                        diskCacheStrategy(DiskCacheStrategy.RESULT).
                        dontAnimate().
                        into(holder.coverNews);

                holder.coverNews.setVisibility(View.VISIBLE);
            }

            String title = "";
            if (news.get(position).title != null) {
                title = news.get(position).title.trim();
            }
            // Html.fromHtml decodes entities and drops tags, and toString removes the styling, so
            // the title shows as plain text; a null title becomes an empty string.
            holder.titleNews.setText(Html.fromHtml(title).toString());
            holder.dateNews.setText(news.get(position).pubDateString + " " + news.get(position).pubTime);

            holder.main_layout_item_news.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Gson gson = new Gson();
                    gson.toJson(news.get(position));
                    // The detail screen receives the full item serialized to JSON and, as a
                    // separate extra, its id.
                    Intent intent = new Intent(context, NewsDetatilsActivity.class);
                    intent.putExtra("Concrete_news_content", new Gson().toJson(news.get(position)));
                    intent.putExtra("News_id", news.get(position).id);
                    context.startActivity(intent);
                }
            });
        } catch (Exception e) {
            // On any bind failure the row is blanked so a recycled view does not show an older
            // item's text or image, nor open it when tapped.
            holder.titleNews.setText("");
            holder.dateNews.setText("");
            holder.main_layout_item_news.setOnClickListener(null);
            Glide.with(context).
                    load(R.color.white).
                    skipMemoryCache(true).
                    diskCacheStrategy(DiskCacheStrategy.RESULT).
                    dontAnimate().
                    into(holder.coverNews);
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields no rows instead of an exception.
        if (news != null) {
            return news.size();
        } else {
            return 0;
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView coverNews;
        TextView titleNews, dateNews;
        RelativeLayout main_layout_item_news;


        public ViewHolder(View itemView) {
            super(itemView);
            coverNews = itemView.findViewById(R.id.coverNews);
            titleNews = itemView.findViewById(R.id.titleNews);
            dateNews = itemView.findViewById(R.id.dateNews);
            main_layout_item_news = itemView.findViewById(R.id.main_layout_item_news);
        }
    }
}
