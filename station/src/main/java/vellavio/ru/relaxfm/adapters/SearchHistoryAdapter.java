/*
 * Displays search-history tracks in a RecyclerView, each row showing artist, title, cover art and
 * a play/pause button for a sample clip. The constructor resolves theme colours and posts Glide
 * loads for the shared icon and placeholder bitmaps to the main thread. It then converts the raw
 * Tracks into TrackDO rows through processData, which blocks on cover downloads.
 * notifyDataSetChange repeats that conversion on a worker thread and swaps trackses and arr
 * together on the main thread. Binding alternates light and dark styling by position and shows the
 * pause icon on the row whose index equals the static PlayerService.anotherId; tapping the button
 * updates anotherId and messages the player service through WhatIsSongFragment.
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

import vellavio.ru.relaxfm.MyApplication;
import vellavio.ru.relaxfm.R;
import vellavio.ru.relaxfm.config.ConfigClass;
import vellavio.ru.relaxfm.config.StaticValues;
import vellavio.ru.relaxfm.fragment.WhatIsSongFragment;
import vellavio.ru.relaxfm.model.searchBroadcast.Tracks;
import vellavio.ru.relaxfm.model.title.Cover;
import vellavio.ru.relaxfm.model.title.Short;
import vellavio.ru.relaxfm.service.PlayerService;

import java.util.ArrayList;

public class SearchHistoryAdapter extends RecyclerView.Adapter<SearchHistoryAdapter.ViewHolder> {

    /**
     * Colour ints taken from theme attributes; backgroundDark and textLight are applied together
     * on odd rows, and backgroundLight and textDark on even rows.
     */
    private final int backgroundDark;
    private final int backgroundLight;
    private final int textLight;
    private final int textDark;
    private final LayoutInflater inflater;
    /**
     * Shared by all rows and null until the matching Glide callback in the constructor fires; a
     * null bitmap leaves the ImageView empty.
     */
    private Bitmap nocover;
    private Bitmap avtoradio_history_dark_pause;
    private Bitmap avtoradio_history_dark_play;
    private Bitmap avtoradio_history_light_pause;
    private Bitmap avtoradio_history_light_play;


    private final TypedValue darkBackgroundValue;
    private final TypedValue lightBackgroundValue;
    private final TypedValue darkTextValue;
    private final TypedValue lightTextValue;
    /**
     * Source list; its size is the item count, and arr holds the matching row for each index.
     */
    ArrayList<Tracks> trackses;
    Context context;
    /**
     * Built by processData with exactly one TrackDO per entry of trackses, in the same order, so
     * one position indexes both lists.
     */
    private ArrayList<TrackDO> arr;

    public SearchHistoryAdapter(ArrayList<Tracks> trackses, Context context) {
        Log.v("log_adapter", "SearchHistoryAdapter.init");
        this.trackses = trackses;
        this.context = context;

        // Each attribute is resolved with reference resolution on, and its data field is later
        // used directly as a colour int, so these attributes need to resolve to colour values.
        darkBackgroundValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.historyCellDarkBackground, darkBackgroundValue, true);

        lightBackgroundValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.historyCellLightBackground, lightBackgroundValue, true);

        darkTextValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.historyCellDarkTextColor, darkTextValue, true);

        lightTextValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.historyCellLightTextColor, lightTextValue, true);

        backgroundDark = darkBackgroundValue.data;
        backgroundLight = lightBackgroundValue.data;
        textLight = darkTextValue.data;
        textDark = lightTextValue.data;

        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        int id = context.getResources().getIdentifier(ConfigClass.AppName + "_history_dark_pause", "drawable", context.getPackageName());


        Glide.with(context)
                .load(id)
                .diskCacheStrategy(DiskCacheStrategy.RESULT);

        // On API 17 and up the context is cast to Activity outside the try, so a non-Activity
        // context throws here; on older APIs destroyed stays false. The flag is read once, and the
        // posted runnable sees this captured value.
        Boolean destroyed = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            destroyed = ((Activity) context).isDestroyed();
        }
        final Boolean destroyed2 = destroyed;
        try {
            android.os.Handler mainHandler = new android.os.Handler(Looper.getMainLooper());
            // The bitmaps arrive asynchronously; until each callback fires its field is null and
            // rows bound earlier show no icon or cover, so each callback rebinds the rows.
            Runnable myRunnable = () -> {
                if (context != null && !destroyed2) {
                    Glide.with(context)
                            .load(R.drawable.avtoradio_history_dark_pause)
                            .asBitmap()
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                    avtoradio_history_dark_pause = resource;
                                    notifyDataSetChanged();
                                }
                            });

                    Glide.with(context)
                            .load(R.drawable.avtoradio_history_dark_play)
                            .asBitmap()
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                    avtoradio_history_dark_play = resource;
                                    notifyDataSetChanged();
                                }
                            });

                    Glide.with(context)
                            .load(R.drawable.avtoradio_history_light_pause)
                            .asBitmap()
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                    avtoradio_history_light_pause = resource;
                                    notifyDataSetChanged();
                                }
                            });

                    Glide.with(context)
                            .load(R.drawable.avtoradio_history_light_play)
                            .asBitmap()
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                    avtoradio_history_light_play = resource;
                                    notifyDataSetChanged();
                                }
                            });
                    Glide.with(context)
                            .load(R.drawable.avtoradio_nocover_track)
                            .asBitmap()
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                    nocover = resource;
                                    notifyDataSetChanged();
                                }
                            });
                }
            };

            // Posting defers the five bitmap loads to the main looper; if the constructor runs on
            // the main thread, they start only after it returns.
            mainHandler.post(myRunnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs processData on the caller's thread, so construction waits for every cover download
        // before the adapter has rows.
        arr = processData(trackses, context);
    }

    /**
     * Builds a new row list; a null list gives an empty one. Cover downloads use get(), which
     * blocks and must not run on the main thread.
     */
    private ArrayList<TrackDO> processData(ArrayList<Tracks> trackses, Context context) {
        Log.v("log_adapter", "SearchHistoryAdapter.processData");
        ArrayList<TrackDO> arr = new ArrayList<>();
        if (trackses == null) return arr;
        for (Tracks track : trackses) {
            // getShorting is tested against Boolean false and the strings "" and "false"; any of
            // these, or null, counts as no detail, and the row falls back to the plain executor
            // and track titles.
            if (track.getShorting() != null && !track.getShorting().equals(false) && !track.getShorting().equals("") && !track.getShorting().equals("false")) {
                Short shorting = (Short) StaticValues.getObject(track.getShorting(), Short.class);
                Bitmap cover = null;
                try {
                    // A failed Cover conversion or download leaves cover null, but the row is
                    // still added, so arr stays aligned with trackses.
                    Cover cov = (Cover) StaticValues.getObject(shorting.getCover(), Cover.class);
                    // Requests a 150 by 150 bitmap of the 150-pixel cover and waits on get() for
                    // it, using Glide's transformed-result disk cache when present.
                    cover = Glide.with(context)
                            .load(cov.getCover150())
                            .asBitmap()
                            .diskCacheStrategy(DiskCacheStrategy.RESULT)
                            .into(150, 150)
                            .get();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                arr.add(new TrackDO(shorting, cover));
            } else {
                arr.add(new TrackDO(track.getTitleExecutor(), track.getTitleTrack()));
            }
        }
        return arr;
    }

    /**
     * The new rows are built on a worker thread; trackses and arr are swapped together on the
     * main thread right before notifyDataSetChanged, so the list never sees them differ.
     */
    public void notifyDataSetChange(ArrayList<Tracks> trackses) {
        Log.v("log_adapter", "SearchHistoryAdapter.notifyDataSetChange");
        // Each call starts its own thread; when calls overlap, whichever thread posts last sets
        // the data the list shows, regardless of call order.
        new Thread(() -> {
            ArrayList<TrackDO> rows = processData(trackses, context);
            new android.os.Handler(Looper.getMainLooper()).post(() -> {
                this.trackses = trackses;
                arr = rows;
                notifyDataSetChanged();
            });
        }).start();
    }

    @Override
    public SearchHistoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.v("log_adapter", "SearchHistoryAdapter.onCreateViewHolder");
        // attachToRoot is false because the RecyclerView attaches the row itself; parent is still
        // passed so the layout params from the item XML apply.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_whatissong, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(SearchHistoryAdapter.ViewHolder holder, final int position) {
        Log.v("log_adapter", "SearchHistoryAdapter.onBindViewHolder");
        try {
            // For the humor build all three text views are reset to the default typeface; when an
            // asset font exists, the branch below then overrides artist and track, leaving only
            // time_history on the default.
            if (ConfigClass.AppName.equals("humor")) {
                holder.artist.setTypeface(Typeface.DEFAULT);
                holder.track.setTypeface(Typeface.DEFAULT);
                holder.time_history.setTypeface(Typeface.DEFAULT);
            }

            if (MyApplication.getTitleFontBold(context.getAssets()) != null) { // если шрифт в асетах

                    holder.artist.setTypeface(MyApplication.getTitleFontRegular(context.getAssets()), Typeface.NORMAL);
                    holder.track.setTypeface(MyApplication.getTitleFontBold(context.getAssets()), Typeface.BOLD);

            }
            // Odd positions use the dark palette and even ones the light: positions 0 and 2 get
            // backgroundLight and textDark, while 1 and 3 get backgroundDark and textLight.
            if (position % 2 != 0 && position != 0) {
                holder.main_layout.setBackgroundColor(backgroundDark);
                holder.artist.setTextColor(textLight);
                holder.time_history.setTextColor(textLight);
                holder.track.setTextColor(textLight);
                // Only the row whose index equals PlayerService.anotherId shows the pause icon;
                // for example, anotherId 3 marks the fourth row, whatever track now sits there.
                if (PlayerService.anotherId == position) {
                    holder.play_pause_button.setImageBitmap(avtoradio_history_dark_pause);
                } else
                    holder.play_pause_button.setImageBitmap(avtoradio_history_dark_play);
            } else {
                holder.main_layout.setBackgroundColor(backgroundLight);
                holder.artist.setTextColor(textDark);
                holder.time_history.setTextColor(textDark);
                holder.track.setTextColor(textDark);
                holder.play_pause_button.setImageBitmap(avtoradio_history_light_play);
                if (PlayerService.anotherId == position) {
                    holder.play_pause_button.setImageBitmap(avtoradio_history_light_pause);
                } else
                    holder.play_pause_button.setImageBitmap(avtoradio_history_light_play);
            }
            Tracks track = trackses.get(position);
            TrackDO tdo = null;
            try {
                // arr is swapped together with trackses and holds one row per track; a missing
                // row is left with only its colours and icon applied.
                tdo = arr.get(position);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            // A non-null shorten means processData parsed detail for this track; otherwise the row
            // carries only the plain titles.
            if (tdo.shorten != null) {
                final Short shorting = tdo.shorten;
                // Устанавливаем артиста и песню
                holder.artist.setText(shorting.getTitleExecutorFull());
                holder.track.setText(shorting.getTitleTrack());

                // Отслеживаем нажатие на плей/пауза
                if (shorting != null && shorting.getSample() != null && !shorting.getSample().equals("")) {
                    // The button is shown only when the Short has a non-empty sample to play.
                    holder.play_pause_button.setVisibility(View.VISIBLE);

                    // The listener captures position and shorting from this bind; it is replaced
                    // on each rebind, and a rebind follows every click because of
                    // notifyDataSetChanged below.
                    holder.play_pause_button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping the current row while the fragment reports playback sends a
                            // stop; any other tap makes this row current and asks the service to
                            // start its sample, passing the index as ANOTHER_Id.
                            if (WhatIsSongFragment.isAnotherPlay && PlayerService.anotherId == position) {
                                WhatIsSongFragment.sendMessageToService2(StaticValues.MSG_STOP_PLAYER, 0, null);

                            } else {
                                PlayerService.anotherId = position;
                                Bundle bundle = new Bundle();
                                bundle.putInt("ANOTHER_Id", position);
                                bundle.putString("Sample", shorting.getSample());
                                WhatIsSongFragment.sendMessageToService2(StaticValues.MSG_START_ANOTHER_FILE, 0, bundle);
                            }
                            // Rebinds every row so each play/pause icon is recomputed from the
                            // current anotherId.
                            notifyDataSetChanged();
                        }
                    });
                } else {
                    // INVISIBLE rather than GONE keeps the button's space, so row layout stays the
                    // same.
                    holder.play_pause_button.setVisibility(View.INVISIBLE);
                }

                // When the Short reports a cover, the bitmap from processData is used even if it
                // is null; only a null or Boolean-false cover falls back to the shared
                // placeholder.
                if (shorting.getCover() != null && !shorting.getCover().equals(false)) {
                    holder.cover.setImageBitmap(tdo.cover);
                } else {
                    holder.cover.setImageBitmap(nocover);
                }
            } else {
                // Rows without parsed detail always use the placeholder cover and hide the play
                // button.
                holder.artist.setText(tdo.titleExecutor);
                holder.track.setText(tdo.titleTrack);
                holder.cover.setImageBitmap(nocover);
                holder.play_pause_button.setVisibility(View.INVISIBLE);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        Log.v("log_adapter", "SearchHistoryAdapter.getItemCount");
        // Counts trackses, not arr; a null list gives zero rows.
        return trackses != null ? trackses.size() : 0;
    }

    @Override
    public long getItemId(int i) {
        // The id is the position itself, so it follows the index rather than the track.
        return i;
    }

    /**
     * Looks up each child view once per inflated row so binding reuses the references;
     * player_preview must be a LinearLayout in item_whatissong, or the cast fails.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView artist;
        TextView track;
        ImageView play_pause_button;
        TextView time_history;
        ImageView cover;
        LinearLayout main_layout;
        public ViewHolder(View container) {
            super(container);
            artist = (TextView) container.findViewById(R.id.artist_history);
            track = (TextView) container.findViewById(R.id.track_history);
            play_pause_button = (ImageView) container.findViewById(R.id.playPauseButton_history);
            time_history = (TextView) container.findViewById(R.id.time_history);
            cover = (ImageView) container.findViewById(R.id.cover_history);
            main_layout = (LinearLayout) container.findViewById(R.id.player_preview);
        }
    }
}
