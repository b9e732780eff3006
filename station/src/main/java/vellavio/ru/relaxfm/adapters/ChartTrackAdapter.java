/*
 * Binds chart entries to RecyclerView rows that show rank, artist, track, cover and a preview
 * button, and routes preview taps to the player service through ChartFragment. The row being
 * previewed is tracked in the static PlayerService.anotherId. onBindViewHolder compares it with
 * each position to pick a play or pause icon, and the click listener updates it and sends start or
 * stop messages. Colours come from theme attributes, and drawables are looked up by name with
 * ConfigClass.AppName as prefix, so each station build supplies its own icons. Taps on the cover,
 * artist or track open YouTube searches built from the row's text.
 */
package vellavio.ru.relaxfm.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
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

import vellavio.ru.relaxfm.R;
import vellavio.ru.relaxfm.UtilsHelperJava;
import vellavio.ru.relaxfm.config.ConfigClass;
import vellavio.ru.relaxfm.config.StaticValues;
import vellavio.ru.relaxfm.fragment.ChartFragment;
import vellavio.ru.relaxfm.model.chart.ChartItem;
import vellavio.ru.relaxfm.model.title.Cover;
import vellavio.ru.relaxfm.service.PlayerService;

import java.util.ArrayList;

/**
 * Holds the list and the fragment by reference; chartFragment has to be set before a preview
 * button is tapped, as the listener calls it directly.
 */
public class ChartTrackAdapter extends RecyclerView.Adapter<ChartTrackAdapter.ViewHolder> {
    Context context;
    /**
     * A null list counts as empty in getItemCount.
     */
    ArrayList<ChartItem> chartItem;
    ChartFragment chartFragment;

    public ChartTrackAdapter(ArrayList<ChartItem> chartItem, Context context
            , ChartFragment chartFragment) {
        this.chartItem = chartItem;
        this.context = context;
        this.chartFragment = chartFragment;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View holder = LayoutInflater.
                from(parent.getContext()).inflate(R.layout.item_chart, parent, false);

        final ViewHolder newView = new ViewHolder(holder);

        return newView;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int i) {

        // Background and text colours are resolved from the theme on every bind, following
        // references so data holds the colour value itself.
        TypedValue darkBackground = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.historyCellDarkBackground, darkBackground, true);
        TypedValue lightBackground = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.historyCellLightBackground, lightBackground, true);
        TypedValue darkTextColor = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.historyCellDarkTextColor, darkTextColor, true);
        TypedValue lightTextColor = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.historyCellLightTextColor, lightTextColor, true);

        int dark = darkBackground.data;
        int light = lightBackground.data;
        int textDark = darkTextColor.data;
        int textLight = lightTextColor.data;

        // The "humor" build resets artist, track and time to the default typeface; other builds
        // keep the layout's fonts.
        if (ConfigClass.AppName.equals("humor")) {
            holder.artist.setTypeface(Typeface.DEFAULT);
            holder.track.setTypeface(Typeface.DEFAULT);
            holder.time_history.setTypeface(Typeface.DEFAULT);
        }

        // Odd positions take the dark background and text with the "light" icons; even positions,
        // starting at 0, take the light pair with the "dark" icons.
        if (i % 2 != 0 && i != 0) {
            holder.player_preview.setBackgroundColor(dark);

            holder.artist.setTextColor(textDark);
            holder.track.setTextColor(textDark);
            holder.number.setTextColor(textDark);

            // The pause icon marks the row whose position equals PlayerService.anotherId. For
            // AppName "energy" the name looked up is energy_history_light_pause, and getIdentifier
            // returns 0 when no drawable has that name.
            if (PlayerService.anotherId == i) {
                Glide.
                        with(context)
                        .
                                load(context.getResources().getIdentifier(ConfigClass.AppName + "_history_light_pause",
                                        "drawable", context.getPackageName()))
                        .
                                diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .into(holder.play_pause_button);
            } else {
                Glide.
                        with(context)
                        .
                                load(context.getResources().getIdentifier(ConfigClass.AppName + "_history_light_play",
                                        "drawable", context.getPackageName()))
                        .
                                diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .into(holder.play_pause_button);
            }
        } else {
            holder.player_preview.setBackgroundColor(light);

            holder.artist.setTextColor(textLight);
            holder.track.setTextColor(textLight);
            holder.number.setTextColor(textLight);
            if (PlayerService.anotherId == i) {
                Glide.
                        with(context)
                        .
                                load(context.getResources().getIdentifier(ConfigClass.AppName + "_history_dark_pause",
                                        "drawable", context.getPackageName()))
                        .
                                diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .into(holder.play_pause_button);
            } else {
                Glide.
                        with(context)
                        .
                                load(context.getResources().getIdentifier(ConfigClass.AppName + "_history_dark_play",
                                        "drawable", context.getPackageName()))
                        .
                                diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .into(holder.play_pause_button);
            }
        }

        try{
            // Rank is the position plus one, so the first row shows 1.
            holder.number.setText(String.valueOf(i+1));
            holder.artist.setText(chartItem.get(i).getShorting().getTitleExecutor());
            holder.track.setText(chartItem.get(i).getShorting().getTitleTrack());

            // A null cover, like a cover equal to false below, loads the build's "_nocover_track"
            // drawable, so a recycled row does not keep the previous row's cover.
            if (chartItem.get(i).getShorting().getCover() != null)

            {
                // getCover can yield a value equal to Boolean false, which is handled as no cover;
                // any other value is turned into a Cover by StaticValues.getObject and its 150
                // image is loaded.
                if (chartItem.get(i).getShorting().getCover() != null && !chartItem.get(i)
                        .getShorting().getCover().


                        equals(false)) {

                    Cover coverModel = (Cover)
                            StaticValues.getObject(chartItem.get(i).getShorting().
                                    getCover(), Cover.class);

                    Glide.
                            with(context)
                            .
                                    load(coverModel.getCover150())
                            .
                                    diskCacheStrategy(DiskCacheStrategy.RESULT)
                            .into(holder.cover);
                } else {
                    Glide.
                            with(context)
                            .
                                    load(context.getResources().getIdentifier(ConfigClass.AppName + "_nocover_track",
                                            "drawable", context.getPackageName()))
                            .
                                    diskCacheStrategy(DiskCacheStrategy.RESULT)
                            .into(holder.cover);
                }
            } else {
                Glide.
                        with(context)
                        .
                                load(context.getResources().getIdentifier(ConfigClass.AppName + "_nocover_track",
                                        "drawable", context.getPackageName()))
                        .
                                diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .into(holder.cover);
            }
            // The preview button shows only when the sample is neither null, "false" nor empty.
            if (chartItem.get(i).getShorting() != null
                    && chartItem.get(i).getShorting().getSample() != null
                    &&
                    !chartItem.get(i).getShorting().getSample().equals("false") &&
                    !chartItem.get(i).getShorting().getSample().equals("")) {
                holder.play_pause_button.setVisibility(View.VISIBLE);
            } else {
                holder.play_pause_button.setVisibility(View.GONE);
            }
            // The listener uses the position i captured at bind time.
            holder.play_pause_button.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick (View v){
                    // A second tap on the row already previewing sends MSG_STOP_PLAYER. Any other
                    // tap marks this row and sends MSG_START_ANOTHER_FILE, with the position under
                    // "ANOTHER_Id" and the sample string under "Sample".
                    if (chartFragment.isAnotherPlay && PlayerService.anotherId == i) {
                        chartFragment.sendMessageToService(StaticValues.MSG_STOP_PLAYER, 0, null);
                    } else {
                        // anotherId is set before the message goes out; the play and pause icons
                        // only change when rows are bound again.
                        PlayerService.anotherId = i;

                        Bundle b = new Bundle();
                        b.putInt("ANOTHER_Id", i);
                        b.putString("Sample", chartItem.get(i).getShorting().getSample());

                        chartFragment.sendMessageToService(StaticValues.MSG_START_ANOTHER_FILE, 0, b);

                    }
                }
            });
        }catch (Exception ex){
            // An item without shorting data leaves no text or play button of the row's previous
            // item behind.
            holder.artist.setText("");
            holder.track.setText("");
            holder.play_pause_button.setVisibility(View.GONE);
        }


        // These links read the text now showing in the row, so they use the values set in the try
        // block above. If binding failed, the catch left them empty.
        holder.cover.setOnClickListener(new View.OnClickListener()

        {
            @Override
            public void onClick (View v){
                // The cover opens a general YouTube search, while the artist and track labels
                // below open YouTube Music, all with the same artist and track pair.
                UtilsHelperJava.openYoutubeSearch(context,
                        holder.artist.getText().toString(), holder.track.getText().toString());
            }
        });

        holder.artist.setOnClickListener(new View.OnClickListener()

        {
            @Override
            public void onClick (View v){
                UtilsHelperJava.openYouTubeMusic(context,
                        holder.artist.getText().toString(), holder.track.getText().toString());
            }
        });

        holder.track.setOnClickListener(new View.OnClickListener()

        {
            @Override
            public void onClick (View v){
                UtilsHelperJava.openYouTubeMusic(context,
                        holder.artist.getText().toString(), holder.track.getText().toString());
            }
        });
    }
    @Override
    public int getItemCount () {
        if (chartItem != null) {
            return chartItem.size();
        } else {
            return 0;
        }

    }

    /**
     * Looks up the row's views once when RecyclerView creates the holder; onBindViewHolder then
     * only sets content, colours and listeners.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout player_preview;
        TextView artist;
        TextView track;
        ImageView cover;
        ImageView play_pause_button;
        TextView time_history;
        TextView number;

        public ViewHolder(View itemView)
        {
            super(itemView);

            player_preview = (LinearLayout) itemView.findViewById(R.id.player_preview);
            number = (TextView) itemView.findViewById(R.id.numberOfChart);
            artist = (TextView) itemView.findViewById(R.id.artist_history);
            track = (TextView) itemView.findViewById(R.id.track_history);
            play_pause_button = (ImageView) itemView.findViewById(R.id.playPauseButton_history);
            time_history = (TextView) itemView.findViewById(R.id.time_history);
            cover = (ImageView) itemView.findViewById(R.id.cover_history);
        }
    }
}
