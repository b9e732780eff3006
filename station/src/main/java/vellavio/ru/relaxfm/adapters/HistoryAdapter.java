/*
 * Binds a list of History records into RecyclerView rows showing artist, track, play time, cover
 * art and a play/pause button, with row colors alternating between two theme-defined pairs. The
 * constructor resolves four theme attributes once and starts asynchronous Glide loads that fill
 * bitmap fields and refresh every row as each one arrives. onBindViewHolder reads the record's
 * shorting block and shows the pause icon for the row whose position equals
 * PlayerService.historyId. It also wires the button to ask the owning StreamFragment to play that
 * position. notifyDataSetChange swaps in a new list and rebinds everything.
 */
package vellavio.ru.relaxfm.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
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
import vellavio.ru.relaxfm.config.StaticValues;
import vellavio.ru.relaxfm.fragment.StreamFragment;
import vellavio.ru.relaxfm.model.history.History;
import vellavio.ru.relaxfm.model.title.Cover;
import vellavio.ru.relaxfm.service.PlayerService;

import java.util.ArrayList;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.ViewHolder> {
    /**
     * The record list is held by reference and replaced by notifyDataSetChange; it may be null,
     * and getItemCount then reports zero rows.
     */
    ArrayList<History> histories;
    Context context;
    /**
     * Receives the play request that each row's button builds, through sendMessageToService.
     */
    StreamFragment fragment;
    /**
     * Theme attribute values are resolved once in the constructor, and only their data fields are
     * used afterwards.
     */
    private final TypedValue darkBackgroundValue;
    private final TypedValue lightBackgroundValue;
    private final TypedValue darkTextValue;
    private final TypedValue lightTextValue;
    /**
     * Filled by the Glide callbacks in the constructor; each stays null until its own load
     * finishes.
     */
    private Bitmap avtoradio_history_dark_pause, avtoradio_history_light_pause,
            avtoradio_history_dark_play, avtoradio_history_light_play, nocover;
    /**
     * Colors copied from the resolved attributes. Even rows pair backgroundLight with textDark,
     * and odd rows pair backgroundDark with textLight. textLight comes from
     * historyCellDarkTextColor and textDark from historyCellLightTextColor.
     */
    private final int backgroundDark;
    private final int backgroundLight;
    private final int textLight;
    private final int textDark;


    public HistoryAdapter(ArrayList<History> histories, Context context,
                          StreamFragment fragment) {

        this.histories = histories;
        this.context = context;
        this.fragment = fragment;
        darkBackgroundValue = new TypedValue();
        // Passing true resolves references, so for an attribute that points at a color resource,
        // data holds the final color value rather than a resource id.
        context.getTheme().resolveAttribute(R.attr.historyCellDarkBackground,
                darkBackgroundValue, true);

        lightBackgroundValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.historyCellLightBackground,
                lightBackgroundValue, true);

        darkTextValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.historyCellDarkTextColor,
                darkTextValue, true);

        lightTextValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.historyCellLightTextColor,
                lightTextValue, true);

        backgroundDark = darkBackgroundValue.data;
        backgroundLight = lightBackgroundValue.data;
        textLight = darkTextValue.data;
        textDark = lightTextValue.data;

        // These loads fill the bitmap fields asynchronously, so each field stays null until its
        // callback runs and rebinds the rows; onBindViewHolder can set a null nocover before that.
        Glide.with(context).
                load(R.drawable.avtoradio_history_dark_pause).
                asBitmap().
                into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource,
                                                GlideAnimation<? super Bitmap> glideAnimation) {
                        avtoradio_history_dark_pause = resource;
                        // Each arriving bitmap rebinds every row, so the five loads can cause up
                        // to five full rebinds of the list.
                        notifyDataSetChanged();
                    }
                });

        Glide.with(context).
                load(R.drawable.avtoradio_history_dark_play).
                asBitmap().
                into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        avtoradio_history_dark_play = resource;
                        notifyDataSetChanged();
                    }
                });

        Glide.with(context).
                load(R.drawable.avtoradio_history_light_pause).
                asBitmap().
                into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        avtoradio_history_light_pause = resource;
                        notifyDataSetChanged();
                    }
                });

        Glide.with(context).
                load(R.drawable.avtoradio_history_light_play).
                asBitmap().
                into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        avtoradio_history_light_play = resource;
                        notifyDataSetChanged();
                    }
                });

        Glide.with(context).
                load(R.drawable.avtoradio_nocover_track).
                asBitmap().
                into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        nocover = resource;
                        notifyDataSetChanged();
                    }
                });
    }


    /**
     * Replaces the held list rather than copying into it, so later changes the caller makes to
     * that list show up on the next bind; passing null leaves zero rows.
     */
    public void notifyDataSetChange(ArrayList<History> histories) {
        this.histories = histories;
        notifyDataSetChanged();
    }

    @Override
    public HistoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the row gets layout params from it.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_history, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(final HistoryAdapter.ViewHolder holder, final int i) {

        // Any exception while binding is printed and the row is cleared (no texts, no cover, no
        // play/pause button), so a bad record does not show or play what the row held before.
        try {
            // A History may lack its shorting block; every value read from it then falls back to
            // null instead of throwing, so the row still binds.
            final History hist = histories.get(i);
            vellavio.ru.relaxfm.model.title.Short shorting = hist.getShorting();
            String artist_name = hist.getTitleExecutor();
            String artist = shorting != null ? shorting.getTitleExecutorFull() : null;
            String track = shorting != null ? shorting.getTitleTrack() : null;
            String becToSample = shorting != null ? shorting.getSample() : null;
            Object cover = shorting != null ? shorting.getCover() : null;
            Log.v("adapter5555", shorting + " : " + becToSample);
            // A record without shorting or sample is still bound, with no play/pause button.
            if (shorting == null || becToSample == null || becToSample.equals("false") || becToSample.equals("")) {
                holder.play_pause_button.setVisibility(View.GONE);
            } else {
                holder.play_pause_button.setVisibility(View.VISIBLE);
            }
            // Even positions (0, 2, 4) get the light background with dark text; odd positions (1,
            // 3) get the dark background with light text.
            if (i % 2 == 0 || i == 0) {
                holder.player_preview.setBackgroundColor(backgroundLight);
                holder.artist.setTextColor(textDark);
                holder.time_history.setTextColor(textDark);
                holder.track.setTextColor(textDark);

                // The row whose position equals PlayerService.historyId shows the pause icon and
                // every other row shows play; the icons only change when rows are rebound.
                if (i == PlayerService.historyId) {
                    Glide.with(context).load(R.drawable.avtoradio_history_light_pause).
                            into(holder.play_pause_button);
                } else {
                    Glide.with(context).load(R.drawable.avtoradio_history_light_play).
                            into(holder.play_pause_button);
                }
            } else {
                holder.player_preview.setBackgroundColor(backgroundDark);
                holder.artist.setTextColor(textLight);
                holder.time_history.setTextColor(textLight);
                holder.track.setTextColor(textLight);
                if (i == PlayerService.historyId) {
                    Glide.with(context).load(R.drawable.avtoradio_history_dark_pause).
                            into(holder.play_pause_button);
                } else {
                    Glide.with(context).load(R.drawable.avtoradio_history_dark_play).
                            into(holder.play_pause_button);
                }
            }


            // The record's own executor title wins. If it is null or empty, the full executor name
            // from shorting is shown instead, and that may itself be null, which leaves the field
            // empty.
            if (artist_name == null || artist_name.equals("")) {
                holder.artist.setText(artist);
            } else {
                holder.artist.setText(artist_name);
            }

            holder.track.setText(track);

            // A missing or failing play time blanks only the time field, unlike the outer catch,
            // which clears the whole row.
            try {
                holder.time_history.setText(hist.getWas_time().getTime());
            } catch (Exception e) {
                holder.time_history.setText("");
            }

            // The cover arrives as an untyped object. Null or boolean false means no cover: the
            // nocover bitmap is shown after Glide.clear cancels any pending load that could
            // overwrite it in the recycled view. Any other value is converted to Cover and its
            // 150-size URL is loaded.
            if (cover != null) {
                if (cover.equals(false)) {
                    Glide.clear(holder.cover);
                    holder.cover.setImageBitmap(nocover);
                } else {
                    Cover cov = (Cover) StaticValues.getObject(cover, Cover.class);
                    Glide.with(context).load(cov.getCover150()).diskCacheStrategy(DiskCacheStrategy.RESULT).into(holder.cover);
                }

            } else {
                Glide.clear(holder.cover);
                holder.cover.setImageBitmap(nocover);
            }

            // The listener captures the bind position i, and the service is asked to play the
            // history entry at that index under the key History_Id.
            holder.play_pause_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("History_Id", i);
                    fragment.sendMessageToService(StaticValues.MSG_START_HISTORY_PLAY, 0, bundle);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            holder.artist.setText("");
            holder.track.setText("");
            holder.time_history.setText("");
            Glide.clear(holder.cover);
            holder.cover.setImageBitmap(nocover);
            holder.play_pause_button.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields no rows instead of an exception.
        if (histories != null) {
            return histories.size();
        } else {
            return 0;
        }
    }

    /**
     * Holds the row's views, looked up once per inflated row, so binding does not search the view
     * hierarchy again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout player_preview;
        TextView artist, track, time_history;
        ImageView play_pause_button, cover;

        public ViewHolder(View itemView) {
            super(itemView);

            player_preview = (LinearLayout) itemView.findViewById(R.id.player_preview);
            artist = (TextView) itemView.findViewById(R.id.artist_history);
            track = (TextView) itemView.findViewById(R.id.track_history);
            play_pause_button = (ImageView) itemView.findViewById(R.id.playPauseButton_history);
            time_history = (TextView) itemView.findViewById(R.id.time_history);
            cover = (ImageView) itemView.findViewById(R.id.cover_history);
        }
    }
}
