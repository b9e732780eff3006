/*
 * Binds a list of popular tracks into numbered chart rows that alternate light and dark theme
 * colors, show a cover and offer a play/pause button for a track's sample. The constructor
 * resolves four theme colors once and then loads five icon bitmaps with Glide, and each finished
 * load refreshes the whole list. Binding reads the static PlayerService.anotherId to decide which
 * row shows the pause icon. A tap on that button either sends a stop message, or stores the row in
 * that same static field and sends a start message through ChartFragment. Taps on the cover,
 * artist and track pass the row's shown texts to UtilsHelperJava helpers.
 */
package vellavio.ru.relaxfm.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import vellavio.ru.relaxfm.R;
import vellavio.ru.relaxfm.UtilsHelperJava;
import vellavio.ru.relaxfm.config.ConfigClass;
import vellavio.ru.relaxfm.config.StaticValues;
import vellavio.ru.relaxfm.fragment.ChartFragment;
import vellavio.ru.relaxfm.model.popularTrack.ResultPopular;
import vellavio.ru.relaxfm.model.title.Cover;
import vellavio.ru.relaxfm.service.PlayerService;

import java.util.ArrayList;

public class PopularTrackAdapter extends RecyclerView.Adapter<PopularTrackAdapter.ViewHolder> {

    /**
     * Stored as the reference the caller passed in; getItemCount treats a null list as empty.
     */
    ArrayList<ResultPopular> resultPopulars;
    /**
     * Used for every Glide load and UtilsHelperJava call. On API 17 and up the constructor casts
     * it to Activity, so there it must be an Activity.
     */
    Context context;


    private final TypedValue darkBackgroundAttr, lightBackgroundAttr, darkTextAttr, lightTextAttr;
    /**
     * Each color is the data of a theme attribute resolved in the constructor. textLight comes
     * from the dark-cell text attribute and textDark from the light-cell one, so light rows use
     * textDark and dark rows use textLight.
     */
    private final int backgroundDark, backgroundLight, textLight, textDark;

    /**
     * Set only by the Glide callbacks in the constructor and read by onBindViewHolder. The four
     * play/pause icons are picked by row parity and playing state, and nocover stands in for a
     * missing cover.
     */
    private Bitmap avtoradio_history_dark_pause, avtoradio_history_dark_play, avtoradio_history_light_pause,
            avtoradio_history_light_play, nocover;


    public PopularTrackAdapter(ArrayList<ResultPopular> resultPopulars, Context context) {
        this.resultPopulars = resultPopulars;
        this.context = context;

        darkBackgroundAttr = new TypedValue();
        // Passing true resolves references in the theme, so the value's data can be read as a
        // color below.
        context.getTheme().resolveAttribute(R.attr.historyCellDarkBackground, darkBackgroundAttr, true);

        lightBackgroundAttr = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.historyCellLightBackground, lightBackgroundAttr, true);

        darkTextAttr = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.historyCellDarkTextColor, darkTextAttr, true);

        lightTextAttr = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.historyCellLightTextColor, lightTextAttr, true);

        backgroundDark = darkBackgroundAttr.data;
        backgroundLight = lightBackgroundAttr.data;
        textLight = darkTextAttr.data;
        textDark = lightTextAttr.data;

        // The destroyed check runs once, here, and below API 17 it stays false. On API 17 and up
        // the cast throws ClassCastException for a non-Activity context, and it does so before the
        // try block.
        Boolean destroyed = false;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1)
            destroyed = ((Activity) context).isDestroyed();

        // The try only guards posting the block; the Glide calls run later on the main thread,
        // outside it.
        try {
            // An effectively final copy, so the lambda can capture it; the activity state is not
            // checked again when the block runs.
            Boolean finalDestroyed = destroyed;
            // Icon bitmaps arrive asynchronously. Until each callback fires, its field stays null,
            // and rows bound before then get a null bitmap; each callback rebinds the rows.
            new Handler(Looper.getMainLooper()).post(() -> {
                // Each of the five loads repeats this guard against the state captured at
                // construction.
                if (context != null && !finalDestroyed)
                    Glide.with(context).load(R.drawable.avtoradio_history_dark_pause).asBitmap().into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            avtoradio_history_dark_pause = resource;
                            // Rebinding every row lets rows already on screen pick up the new
                            // icon; this runs once for each load that completes.
                            notifyDataSetChanged();
                        }
                    });
                if (context != null && !finalDestroyed)
                    Glide.with(context).load(R.drawable.avtoradio_history_dark_play).asBitmap().into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            avtoradio_history_dark_play = resource;
                            notifyDataSetChanged();
                        }
                    });
                if (context != null && !finalDestroyed)
                    Glide.with(context).load(R.drawable.avtoradio_history_light_pause).asBitmap().into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            avtoradio_history_light_pause = resource;
                            notifyDataSetChanged();
                        }
                    });
                if (context != null && !finalDestroyed)
                    Glide.with(context).load(R.drawable.avtoradio_history_light_play).asBitmap().into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            avtoradio_history_light_play = resource;
                            notifyDataSetChanged();
                        }
                    });

                if (context != null && !finalDestroyed)
                    Glide.with(context).load(R.drawable.avtoradio_nocover_track).asBitmap().into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            // nocover is used both for items whose cover is null or false and in
                            // the catch path of binding.
                            nocover = resource;
                            notifyDataSetChanged();
                        }
                    });
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

    }

    /**
     * Holds the views of one item_chart row, looked up once when the row is created so that
     * binding does not search the layout again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout player_preview;
        TextView number, artist, track, time_history;
        ImageView play_pause_button, cover;

        public ViewHolder(View view){
            super(view);
            player_preview = (LinearLayout) view.findViewById(R.id.player_preview);
            number = (TextView) view.findViewById(R.id.numberOfChart);
            artist = (TextView) view.findViewById(R.id.artist_history);
            track = (TextView) view.findViewById(R.id.track_history);
            play_pause_button = (ImageView) view.findViewById(R.id.playPauseButton_history);
            time_history = (TextView) view.findViewById(R.id.time_history);
            cover = (ImageView) view.findViewById(R.id.cover_history);
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chart, parent, false);

        return new ViewHolder(v);

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        try {
            // Only the humor app resets artist, track and time to the default typeface; other apps
            // keep the layout's typeface.
            if (ConfigClass.AppName.equals("humor")){
                holder.artist.setTypeface(Typeface.DEFAULT);
                holder.track.setTypeface(Typeface.DEFAULT);
                holder.time_history.setTypeface(Typeface.DEFAULT);
            }

            // Even positions, including 0, get the light cell and odd ones the dark cell:
            // positions 0 and 2 are light, 1 and 3 dark.
            if (position % 2 == 0 || position == 0) {
                holder.player_preview.setBackgroundColor(backgroundLight);
                holder.artist.setTextColor(textDark);
                holder.track.setTextColor(textDark);
                holder.number.setTextColor(textDark);
                // The row whose position equals the service's anotherId shows a pause icon and
                // every other row a play icon; this adapter's click handler sets anotherId.
                if (PlayerService.anotherId == position)
                    holder.play_pause_button.setImageBitmap(avtoradio_history_light_pause);
                else
                    holder.play_pause_button.setImageBitmap(avtoradio_history_light_play);
            } else {
                holder.player_preview.setBackgroundColor(backgroundDark);
                holder.artist.setTextColor(textLight);
                holder.track.setTextColor(textLight);
                holder.number.setTextColor(textLight);
                if (PlayerService.anotherId == position)
                    holder.play_pause_button.setImageBitmap(avtoradio_history_dark_pause);
                else
                    holder.play_pause_button.setImageBitmap(avtoradio_history_dark_play);
            }


            // Numbers are one-based: position 0 shows 1 and position 9 shows 10.
            int num = position + 1;
            holder.number.setText(String.valueOf(num));

            holder.artist.setText(resultPopulars.get(position).getShorting().getTitleExecutorFull());
            holder.track.setText(resultPopulars.get(position).getShorting().getTitleTrack());
            // A cover is loaded only when the value is non-null and not equal to Boolean false. It
            // is then converted to a Cover through StaticValues.getObject, and the URL from
            // getCover150 is loaded, with Glide's RESULT strategy caching the transformed image
            // rather than the source.
            if (resultPopulars.get(position).getShorting().getCover() != null) {
                if (resultPopulars.get(position).getShorting().getCover() != null &&
                        !resultPopulars.get(position).getShorting().getCover().equals(false)) {
                    Cover cover = (Cover) StaticValues.getObject(resultPopulars.get(position).getShorting().getCover(), Cover.class);
                    Glide.with(context).load(cover.getCover150()).diskCacheStrategy(DiskCacheStrategy.RESULT).into(holder.cover);
                } else {
                    holder.cover.setImageBitmap(nocover);
                }
            } else {
                holder.cover.setImageBitmap(nocover);
            }

            // The button shows only for a sample that is non-null and is neither the string
            // "false" nor empty. The click handler sends that same sample string to the service.
            if (resultPopulars.get(position).getShorting() != null
                    && resultPopulars.get(position).getShorting().getSample() != null
                    && !resultPopulars.get(position).getShorting().getSample().equals("false") &&
                    !resultPopulars.get(position).getShorting().getSample().equals(""))
                holder.play_pause_button.setVisibility(View.VISIBLE);
            else
                holder.play_pause_button.setVisibility(View.GONE);

            // The listener captures the position of this bind and uses it both as the playing id
            // and to fetch the sample.
            holder.play_pause_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A second tap on the playing row stops playback. A tap on any other row, or
                    // when nothing is playing, starts that row's sample.
                    if (ChartFragment.isAnotherPlay && PlayerService.anotherId == position)
                        ChartFragment.sendMessageToService2(StaticValues.MSG_STOP_PLAYER,0, null);

                    else {
                        // anotherId changes before the message is sent, so any later bind already
                        // draws this row as playing.
                        PlayerService.anotherId = position;
                        Bundle bundle = new Bundle();
                        // The message carries the row position under ANOTHER_Id and the sample
                        // string under Sample.
                        bundle.putInt("ANOTHER_Id", position);
                        bundle.putString("Sample", resultPopulars.get(position).getShorting().getSample());

                        ChartFragment.sendMessageToService2(StaticValues.MSG_START_ANOTHER_FILE,0, bundle);
                    }
                }
            });

        } catch (Exception e) {
            // An item without shorting data leaves no text, cover or play button of the row's
            // previous item behind.
            holder.artist.setText("");
            holder.track.setText("");
            Glide.clear(holder.cover);
            holder.cover.setImageBitmap(nocover);
            holder.play_pause_button.setVisibility(View.GONE);
        }

        // These three listeners are set outside the try, so they are attached even after a failed
        // bind.
        holder.cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The search uses the text currently shown on the row, not the data model. If
                // binding failed, the catch above left it empty.
                UtilsHelperJava.openYoutubeSearch(context, holder.artist.getText().toString(), holder.track.getText().toString());

            }
        });
        // Artist and track taps both call openYouTubeMusic with the shown texts; only the cover
        // tap uses openYoutubeSearch.
        holder.artist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                UtilsHelperJava.openYouTubeMusic(context, holder.artist.getText().toString(), holder.track.getText().toString());

            }
        });
        holder.track.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                UtilsHelperJava.openYouTubeMusic(context, holder.artist.getText().toString(), holder.track.getText().toString());

            }
        });
    }

    @Override
    public int getItemCount() {

        // A null list counts as zero rows, so no bind is requested until a list is present.
        if (resultPopulars != null) {
            return resultPopulars.size();
        } else return 0;
    }
}
