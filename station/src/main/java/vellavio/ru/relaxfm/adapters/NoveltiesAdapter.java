/*
 * Binds NoveltiesItem entries into rows with artist, track, cover and a play/pause button that
 * previews the item's sample through the owning NoveltiesFragment. Row colors come from the same
 * theme attributes as the history rows and are resolved on every bind. Icon and placeholder
 * drawables are looked up by a name built from ConfigClass.AppName, so they must exist under that
 * prefix. Playback state lives in the static PlayerService.anotherId and the fragment's
 * isAnotherPlay flag. Binds read them to choose pause or play icons, and clicks write anotherId
 * before asking the service to start a file, or to stop the player when the playing row is tapped
 * again.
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
import vellavio.ru.relaxfm.config.ConfigClass;
import vellavio.ru.relaxfm.config.StaticValues;
import vellavio.ru.relaxfm.fragment.NoveltiesFragment;
import vellavio.ru.relaxfm.model.novelties.NoveltiesItem;
import vellavio.ru.relaxfm.model.title.Cover;
import vellavio.ru.relaxfm.service.PlayerService;

import java.util.ArrayList;

public class NoveltiesAdapter extends RecyclerView.Adapter<NoveltiesAdapter.ViewHolder> {
    /**
     * Held by reference and may be null, in which case getItemCount reports zero rows.
     */
    ArrayList<NoveltiesItem> novels;
    Context context;
    NoveltiesFragment noveltiesFragment;

    public NoveltiesAdapter(ArrayList<NoveltiesItem> chartItem, Context context, NoveltiesFragment noveltiesFragment) {
        this.novels = chartItem;
        this.context = context;
        this.noveltiesFragment = noveltiesFragment;
    }

    @Override
    public NoveltiesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_novels, parent, false);
        return new NoveltiesAdapter.ViewHolder(v);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(final NoveltiesAdapter.ViewHolder holder, final int i) {

        // The theme is queried again on each bind; these attributes are the history cell ones, so
        // both lists take the same colors from the theme.
        TypedValue darkBackgroundValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.historyCellDarkBackground,
                darkBackgroundValue, true);

        TypedValue lightBackgroundValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.historyCellLightBackground,
                lightBackgroundValue, true);

        TypedValue darkTextValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.historyCellDarkTextColor,
                darkTextValue, true);

        TypedValue lightTextValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.historyCellLightTextColor,
                lightTextValue, true);

        int backgroundDark = darkBackgroundValue.data;
        int backgroundLight = lightBackgroundValue.data;
        // textLight comes from historyCellDarkTextColor and is used on the odd, dark rows;
        // textDark comes from historyCellLightTextColor and is used on the even rows.
        int textLight = darkTextValue.data;
        int textDark = lightTextValue.data;

        // For the app named humor, the three text views switch to the default typeface.
        if (ConfigClass.AppName.equals("humor")) {
            holder.artist.setTypeface(Typeface.DEFAULT);
            holder.track.setTypeface(Typeface.DEFAULT);
            holder.time_history.setTypeface(Typeface.DEFAULT);
        }

        // Even positions get the light background with the drawables whose names contain dark; odd
        // positions get the dark background with the light drawables. Only artist and track are
        // recolored here, so time_history keeps its layout color.
        if (i % 2 == 0 || i == 0) {
            holder.player_preview.setBackgroundColor(backgroundLight);
            holder.artist.setTextColor(textDark);
            holder.track.setTextColor(textDark);
            if (PlayerService.anotherId == i) {
                // The drawable id is built from the app name; for example, AppName humor with this
                // suffix looks up humor_history_dark_pause. getIdentifier returns 0 when no
                // drawable has that name.
                Glide.with(context)
                        .load(context.getResources().getIdentifier(
                                ConfigClass.AppName +
                                        "_history_dark_pause", "drawable",
                                context.getPackageName()))
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .into(holder.play_pause_button);
            } else {
                Glide.with(context)
                        .load(context.getResources().getIdentifier(
                                ConfigClass.AppName + "_history_dark_play",
                                "drawable",
                                context.getPackageName()))
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .into(holder.play_pause_button);
            }
        } else {
            holder.player_preview.setBackgroundColor(backgroundDark);
            holder.artist.setTextColor(textLight);
            holder.track.setTextColor(textLight);

            if (PlayerService.anotherId == i) {
                Glide.with(context)
                        .load(context.getResources().getIdentifier(
                                ConfigClass.AppName +
                                        "_history_light_pause", "drawable",
                                context.getPackageName()))
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .into(holder.play_pause_button);
            } else {
                Glide.with(context)
                        .load(context.getResources().getIdentifier(
                                ConfigClass.AppName + "_history_light_play",
                                "drawable",
                                context.getPackageName()))
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .into(holder.play_pause_button);
            }
        }

        // Without a shorting block, both texts are set to empty strings.
        holder.artist.setText(novels.get(i).getShorting() != null ? novels.get(i).getShorting().getTitleExecutorFull() : "");
        holder.track.setText(novels.get(i).getShorting() != null ? novels.get(i).getShorting().getTitleTrack() : "");

        // A cover of false gets the app's nocover drawable, as a missing shorting or missing cover
        // does. Any other value is converted to Cover, and its 150-size URL is loaded.
        if (novels.get(i).getShorting() != null && novels.get(i).getShorting().getCover() != null) {
            if (novels.get(i).getShorting().getCover() == null || novels.get(i).getShorting().getCover().equals(false)) {
                Glide.with(context)
                        .load(context.getResources().getIdentifier(
                                ConfigClass.AppName + "_nocover_track",
                                "drawable",
                                context.getPackageName()))
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .into(holder.cover);
            } else {
                Cover cov = (Cover) StaticValues.getObject(novels.get(i).getShorting().getCover(), Cover.class);
                Glide.with(context).load(cov.getCover150())
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .into(holder.cover);
            }
        } else {
            Glide.with(context)
                    .load(context.getResources().getIdentifier(
                            ConfigClass.AppName + "_nocover_track",
                            "drawable",
                            context.getPackageName()))
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .into(holder.cover);
        }

        // An item without shorting or sample gets empty texts, the placeholder cover and no
        // play/pause button.
        if (novels.get(i).getShorting() == null || novels.get(i).getShorting().getSample() == null
                || novels.get(i).getShorting().getSample().equals("false")
                || novels.get(i).getShorting().getSample().equals("")) {
            holder.play_pause_button.setVisibility(View.GONE);
        } else {
            holder.play_pause_button.setVisibility(View.VISIBLE);
        }
        // The listener captures the bind position i, so it acts on the index the row had when it
        // was bound.
        holder.play_pause_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the row that anotherId records while the fragment reports playback stops
                // the player. Any other tap records this row and starts its sample. For example,
                // with row 3 playing, tapping row 3 stops it, and tapping row 5 sets anotherId to
                // 5 and sends row 5's sample under the key Sample.
                if ((noveltiesFragment.isAnotherPlay) && (PlayerService.anotherId == i)) {
                    noveltiesFragment.sendMessageToService(StaticValues.MSG_STOP_PLAYER, 0, null);
                } else {
                    // anotherId is written here but no rows are rebound, so the pause icon moves
                    // only when the list is next bound.
                    PlayerService.anotherId = i;
                    Bundle bundle = new Bundle();
                    bundle.putInt("ANOTHER_Id", i);
                    bundle.putString("Sample", novels.get(i).getShorting().getSample());
                    noveltiesFragment.sendMessageToService(StaticValues.MSG_START_ANOTHER_FILE, 0, bundle);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        if (novels != null)
            return novels.size();
        else
            return 0;
    }

    /**
     * Looks up the row views once per inflated row; the ids are the same ones the history rows
     * use.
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
