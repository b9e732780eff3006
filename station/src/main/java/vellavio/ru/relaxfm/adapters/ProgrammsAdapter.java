/*
 * Fills rows of radio programmes, picking which text and picture fields to show according to
 * ConfigClass.AppName. For each item, the matching branch of onBindViewHolder maps string, text
 * and picture fields to a title, a presenter line, a time line, a cover URL, a description and an
 * image height, and passes them to createInterface. createInterface shows or hides the three text
 * views, loads or clears the cover with Glide, and makes a tap on the cover open
 * ProgrammsDetailsActivity with those values and a shared-element transition. notifyDataSetChange
 * appends further items to the same list and refreshes all rows.
 */
package vellavio.ru.relaxfm.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import vellavio.ru.relaxfm.R;
import vellavio.ru.relaxfm.activities.ProgrammsDetailsActivity;
import vellavio.ru.relaxfm.config.ConfigClass;
import vellavio.ru.relaxfm.model.programms.Programm;

import java.util.ArrayList;

public class ProgrammsAdapter extends RecyclerView.Adapter<ProgrammsAdapter.ViewHolder>{

    /**
     * Holds the same list object the caller passed in; notifyDataSetChange appends to it, so the
     * caller's list grows too.
     */
    private ArrayList<Programm> listProgramms;
    /**
     * Must be an Activity, because the cover click casts it for the scene transition.
     */
    private Context context;



    /**
     * Appends rather than replaces, so repeated calls add up; a null argument changes nothing and
     * triggers no refresh.
     */
    public void notifyDataSetChange(ArrayList<Programm> programmList){
        if (programmList != null) {
            listProgramms.addAll(programmList);
            this.notifyDataSetChanged();
        }
    }

    public ProgrammsAdapter(Context context, ArrayList<Programm> listProgramms) {
        this.context = context;
        this.listProgramms = listProgramms;
    }

    @Override
    public ProgrammsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater comes from the adapter's context, not from the parent's.
        LayoutInflater och = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v  = och.inflate(R.layout.item_programm, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        try {
            // title_two and text stay empty in branches that don't set them, and coverHeight stays
            // 200 when an item has no usable picture; all of them flow into the details screen
            // extras.
            String title_two = "", text = "";
            int coverHeight = 200;


            // The compared app names are distinct, so at most one branch runs per bind; an app
            // name outside this list binds nothing.
            if (ConfigClass.AppName.equals("relaxfm")) {

                // relaxfm maps stringval one to the title, stringval two to the presenter line,
                // textval two to the time line and textval one to the description.
                String one = listProgramms.get(position).getStringval().getOne();
                String two = listProgramms.get(position).getStringval().getTwo();

                String cover = "";

                title_two = listProgramms.get(position).getTextval().getTwo();
                text = listProgramms.get(position).getTextval().getOne();

                // This one skips a picture with an empty src, as comedy and humor do for their
                // second picture, so no empty URL is passed on.
                if (listProgramms.get(position).getPictures().getOne() != null &&
                        !listProgramms.get(position).getPictures().getOne().getSrc().equals("")) {

                    cover = listProgramms.get(position).getPictures().getOne().getSrc();
                    coverHeight = listProgramms.get(position).getPictures().getOne().getHeight();

                }

                createInterface(holder, one, two, title_two, cover, text, coverHeight);

            }
            // comedy takes the presenter from stringval five, puts stringval two in the time slot
            // and uses textval one as the description; picture two is tried before picture one.
            if (ConfigClass.AppName.equals("comedy")) {

                String one = listProgramms.get(position).getStringval().getOne();
                String two = listProgramms.get(position).getStringval().getFive();
                String title = listProgramms.get(position).getStringval().getTwo();

                String cover = "";

                title_two = listProgramms.get(position).getTextval().getOne();

                if (listProgramms.get(position).getPictures().getTwo() != null &&
                        !listProgramms.get(position).getPictures().getTwo().getSrc().equals("")) {

                    cover = listProgramms.get(position).getPictures().getTwo().getSrc();
                    coverHeight = listProgramms.get(position).getPictures().getTwo().getHeight();

                } else if (listProgramms.get(position).getPictures().getOne() != null &&
                        !listProgramms.get(position).getPictures().getOne().equals("")) {

                    cover = listProgramms.get(position).getPictures().getOne().getSrc();
                    coverHeight = listProgramms.get(position).getPictures().getOne().getHeight();

                }


                createInterface(holder, one, two, title, cover, title_two, coverHeight);

            }
            // humor passes stringval two in the presenter slot and textval two in the time slot;
            // as in comedy, picture two is tried before picture one.
            if (ConfigClass.AppName.equals("humor")) {

                String one = listProgramms.get(position).getStringval().getOne();
                String time = listProgramms.get(position).getStringval().getTwo();

                String cover = "";

                title_two = listProgramms.get(position).getTextval().getTwo();
                text = listProgramms.get(position).getTextval().getOne();

                if (listProgramms.get(position).getPictures().getTwo() != null &&
                        !listProgramms.get(position).getPictures().getTwo().getSrc().equals("")) {

                    cover = listProgramms.get(position).getPictures().getTwo().getSrc();
                    coverHeight = listProgramms.get(position).getPictures().getTwo().getHeight();

                } else if (listProgramms.get(position).getPictures().getOne() != null &&
                        !listProgramms.get(position).getPictures().getOne().equals("")) {

                    cover = listProgramms.get(position).getPictures().getOne().getSrc();
                    coverHeight = listProgramms.get(position).getPictures().getOne().getHeight();

                }

                createInterface(holder, one, time, title_two, cover, text, coverHeight);

            }
            // energy, avtoradio and romantika share relaxfm's field mapping but take picture one
            // whenever it is non-null, without checking its src. An empty src then reaches
            // createInterface, which clears the image.
            if (ConfigClass.AppName.equals("energy")) {

                String one = listProgramms.get(position).getStringval().getOne();
                String two = listProgramms.get(position).getStringval().getTwo();

                String cover = "";

                title_two = listProgramms.get(position).getTextval().getTwo();
                text = listProgramms.get(position).getTextval().getOne();

                if (listProgramms.get(position).getPictures().getOne() != null) {

                    cover = listProgramms.get(position).getPictures().getOne().getSrc();
                    coverHeight = listProgramms.get(position).getPictures().getOne().getHeight();

                }

                createInterface(holder, one, two, title_two, cover, text, coverHeight);

            }
            if (ConfigClass.AppName.equals("avtoradio")) {
                String one = listProgramms.get(position).getStringval().getOne();
                String two = listProgramms.get(position).getStringval().getTwo();

                String cover = "";

                title_two = listProgramms.get(position).getTextval().getTwo();
                text = listProgramms.get(position).getTextval().getOne();

                if (listProgramms.get(position).getPictures().getOne() != null) {

                    cover = listProgramms.get(position).getPictures().getOne().getSrc();
                    coverHeight = listProgramms.get(position).getPictures().getOne().getHeight();

                }


                createInterface(holder, one, two, title_two, cover, text, coverHeight);

            }
            if (ConfigClass.AppName.equals("romantika")) {

                String one = listProgramms.get(position).getStringval().getOne();
                String two = listProgramms.get(position).getStringval().getTwo();

                String cover = "";

                title_two = listProgramms.get(position).getTextval().getTwo();
                text = listProgramms.get(position).getTextval().getOne();

                if (listProgramms.get(position).getPictures().getOne() != null) {

                    cover = listProgramms.get(position).getPictures().getOne().getSrc();
                    coverHeight = listProgramms.get(position).getPictures().getOne().getHeight();

                }

                createInterface(holder, one, two, title_two, cover, text, coverHeight);
            }
            // detifm puts stringval three in the time slot and textval four in the description,
            // and keeps its own height, which also defaults to 200.
            if (ConfigClass.AppName.equals("detifm")) {

                String one = listProgramms.get(position).getStringval().getOne();
                String two = listProgramms.get(position).getStringval().getTwo();
                String tree = listProgramms.get(position).getStringval().getTree();

                String cover = "";
                int height = 200;

                text = listProgramms.get(position).getTextval().getFour();

                holder.two.setVisibility(View.GONE);
                holder.three.setVisibility(View.GONE);

                if (listProgramms.get(position).getPictures().getOne() != null) {
                    cover = listProgramms.get(position).getPictures().getOne().getSrc();
                    height = listProgramms.get(position).getPictures().getOne().getHeight();
                }

                createInterface(holder, one, two, tree, cover, text, height);

            }
        } catch (Exception ex) {
            // A failed bind hides the texts and drops the image and tap target of the row's
            // previous item.
            holder.one.setVisibility(View.GONE);
            holder.two.setVisibility(View.GONE);
            holder.three.setVisibility(View.GONE);
            Glide.clear(holder.coverProgramm);
            holder.coverProgramm.setImageDrawable(null);
            holder.coverProgramm.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        if (listProgramms != null){
            return listProgramms.size();
        } else return 0;
    }

    /**
     * The parameters arrive by slot, not by meaning: each branch decides what goes into title,
     * presenter and time. A null or empty string hides its view, so a recycled row never shows the
     * previous item's text.
     */
    public void createInterface(final ViewHolder holder, final String title, final String presenter, final String time, final String cover, final String text, final int height) {
        // adjustViewBounds lets the view resize to keep the loaded image's aspect ratio.
        holder.coverProgramm.setAdjustViewBounds(true);

        if (title != null && !title.equals("")) {
            holder.one.setVisibility(View.VISIBLE);
            holder.one.setText(title);
        } else {
            holder.one.setVisibility(View.GONE);
        }
        if (presenter != null && !presenter.equals("")) {
            holder.two.setVisibility(View.VISIBLE);
            // presenter and time pass through Html.fromHtml, so any markup in them renders; the
            // title is set as plain text.
            holder.two.setText(Html.fromHtml(presenter));
        } else {
            holder.two.setVisibility(View.GONE);
        }
        if (time != null && !time.equals("")) {
            holder.three.setVisibility(View.VISIBLE);
            holder.three.setText(Html.fromHtml(time));
        } else {
            holder.three.setVisibility(View.GONE);
        }
        // With no cover URL nothing is loaded, and the image of the holder's previous item is
        // cleared.
        if (cover != null && !cover.equals("")) {
            Glide.with(context).load(cover).asBitmap().diskCacheStrategy(DiskCacheStrategy.RESULT).into(holder.coverProgramm);
        } else {
            Glide.clear(holder.coverProgramm);
            holder.coverProgramm.setImageDrawable(null);
        }

        // The listener captures this bind's values. The presenter is not passed on, while the
        // description, which the row itself never shows, is.
        holder.coverProgramm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ProgrammsDetailsActivity.class);
                intent.putExtra("Cover", cover);
                intent.putExtra("title", title);
                intent.putExtra("time", time);
                intent.putExtra("text", text);
                // imgHeight is the picture's height from the model, or 200 when the item had no
                // picture.
                intent.putExtra("imgHeight", height);
                // type is always programms for rows from this adapter.
                intent.putExtra("type", "programms");

                // The cover view is paired with the transition name cover_Details; the
                // shared-element transition animates it only if a view on the details screen
                // carries the same name.
                Pair<View, String> p1 = Pair.create(holder.coverProgramm, "cover_Details");
                ActivityOptionsCompat oc = ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) context, p1);

                context.startActivity(intent, oc.toBundle());


            }
        });

    }


    /**
     * Holds the views of one item_programm row, looked up once when the row is created.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout root_layout;
        ImageView coverProgramm;
        TextView one, two, three;
        LinearLayout blackout;

        public ViewHolder(View view) {
            super(view);
            coverProgramm = (ImageView) view.findViewById(R.id.coverProgramm);
            one = (TextView) view.findViewById(R.id.textViewOne);
            two = (TextView) view.findViewById(R.id.textViewTwo);
            three = (TextView) view.findViewById(R.id.textViewThree);
            blackout = (LinearLayout) view.findViewById(R.id.blackout_layout);
            root_layout = (RelativeLayout) view.findViewById(R.id.root_layout);
        }

    }

}
