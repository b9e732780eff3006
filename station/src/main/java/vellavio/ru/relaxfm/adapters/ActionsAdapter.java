/*
 * Feeds a list view with promotion entries, turning each Action into a row of title, date and
 * cover image. getView reuses rows through a ViewHolder, then picks which Action fields become
 * title, date and detail text according to the build's ConfigClass.AppName, and passes them to
 * createInterface. createInterface fills the row and wires a click on the cover that opens a web
 * page when a link is given, or else the details screen with a shared-element transition. The
 * adapter works on the list passed to its constructor, which addItems extends in place.
 */
package vellavio.ru.relaxfm.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import vellavio.ru.relaxfm.MyApplication;
import vellavio.ru.relaxfm.R;
import vellavio.ru.relaxfm.activities.ActivityWebPage;
import vellavio.ru.relaxfm.activities.ProgrammsDetailsActivity;
import vellavio.ru.relaxfm.config.ConfigClass;
import vellavio.ru.relaxfm.model.actions.Action;

import java.util.ArrayList;

public class ActionsAdapter extends BaseAdapter {

    private Context context;
    /**
     * The list given to the constructor, held by reference, so addItems also grows the caller's
     * list.
     */
    private ArrayList<Action> listAction;

    public ActionsAdapter(Context context, ArrayList<Action> listProgramms) {
        this.context = context;
        this.listAction = listProgramms;
    }

    /**
     * Appends at the end and redraws, so rows already on screen keep their positions.
     */
    public void addItems(ArrayList<Action> previousNewsList){
        this.listAction.addAll(previousNewsList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return listAction.size();
    }

    @Override
    public Object getItem(int i) {
        return listAction.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the item id.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;

        // A fresh row is inflated and its child views looked up once; a recycled row gets them
        // back from its tag.
        if(convertView == null){
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_action, parent, false);

            holder = new ViewHolder();

            holder.coverAction = (ImageView) convertView.findViewById(R.id.coverAction);
            holder.titleAction = (TextView) convertView.findViewById(R.id.titleAction);
            holder.dateAction = (TextView) convertView.findViewById(R.id.dateAction);
            holder.rootLayout = (RelativeLayout) convertView.findViewById(R.id.root_layout);
            holder.share = (ImageView) convertView.findViewById(R.id.share);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The bold title font is applied only when MyApplication supplies one; otherwise the
        // layout's font stays.
        if(MyApplication.getTitleFontBold(context.getAssets()) != null) {
            holder.titleAction.setTypeface(MyApplication.getTitleFontBold(context.getAssets()));
        }

        // The date view is shown again for each bind; an empty date or the detifm flavor hides it.
        holder.dateAction.setVisibility(View.VISIBLE);

        // Any null in the chain Stringval/Textval/Pictures aborts the whole binding. The catch
        // then clears the row, so a recycled row does not keep the previous item's content.
        try {
            // At most one of these branches runs, since AppName is compared with distinct
            // literals. They chiefly differ in which fields are read: most use Stringval two as
            // the date and Textval one as the text, avtoradio takes the date from Stringval three,
            // and detifm takes the text from Textval two.
            if(ConfigClass.AppName.equals("relaxfm")){
                String title = listAction.get(position).getStringval().getOne();
                String date = listAction.get(position).getStringval().getTwo();
                String text = listAction.get(position).getTextval().getOne();
                String cover = "";
                int imgHeight = 0;
                // In this branch a cover is taken only when the first picture exists and has a
                // non-empty src; otherwise the row gets cover "" and height 0, which
                // createInterface treats as no image.
                if (listAction.get(position).getPictures().getOne() != null) {
                    if (!listAction.get(position).getPictures().getOne().getSrc().equals("")) {
                        cover = listAction.get(position).getPictures().getOne().getSrc();
                        imgHeight = listAction.get(position).getPictures().getOne().getHeight();
                    }
                }
                createInterface(holder, title, date, cover, false, text, imgHeight, null);
            }
            if(ConfigClass.AppName.equals("humor")){
                String title = listAction.get(position).getStringval().getOne();
                String date = listAction.get(position).getStringval().getTwo();
                String text = listAction.get(position).getTextval().getOne();
                String cover = "";
                int imgHeight = 0;
                if (listAction.get(position).getPictures().getOne() != null) {
                    if (!listAction.get(position).getPictures().getOne().equals("")) {
                        cover = listAction.get(position).getPictures().getOne().getSrc();
                        imgHeight = listAction.get(position).getPictures().getOne().getHeight();
                    }
                }
                createInterface(holder, title, date, cover, false, text, imgHeight, null);
            }
            if(ConfigClass.AppName.equals("avtoradio")){
                String title = listAction.get(position).getStringval().getOne();
                String date = listAction.get(position).getStringval().getThree();
                String text = listAction.get(position).getTextval().getOne();
                String cover = "";
                int imgHeight = 0;
                if (listAction.get(position).getPictures().getOne() != null) {
                    if (!listAction.get(position).getPictures().getOne().equals("")) {
                        cover = listAction.get(position).getPictures().getOne().getSrc();
                        imgHeight = listAction.get(position).getPictures().getOne().getHeight();
                    }
                }
                // For avtoradio, Stringval three is passed both as the date and as the link, so a
                // non-empty value makes a cover click open ActivityWebPage at that path instead of
                // the details screen.
                createInterface(holder, title, date, cover, false, text, imgHeight, listAction.get(position).getStringval().getThree());
            }
            if(ConfigClass.AppName.equals("romantika")){
                String title = listAction.get(position).getStringval().getOne();
                String date = listAction.get(position).getStringval().getTwo();
                String text = listAction.get(position).getTextval().getOne();
                String cover = "";
                int imgHeight = 0;
                if (listAction.get(position).getPictures().getOne() != null) {
                    if (!listAction.get(position).getPictures().getOne().equals("")) {
                        cover = listAction.get(position).getPictures().getOne().getSrc();
                        imgHeight = listAction.get(position).getPictures().getOne().getHeight();
                    }
                }
                createInterface(holder, title, date, cover, false, text, imgHeight, null);
            }
            if(ConfigClass.AppName.equals("energy")){
                String title = listAction.get(position).getStringval().getOne();
                String date = listAction.get(position).getStringval().getTwo();
                String text = listAction.get(position).getTextval().getOne();
                String cover = "";
                int imgHeight = 0;
                if (listAction.get(position).getPictures().getOne() != null) {
                    if (!listAction.get(position).getPictures().getOne().getSrc().equals("")) {
                        cover = listAction.get(position).getPictures().getOne().getSrc();
                        imgHeight = listAction.get(position).getPictures().getOne().getHeight();
                    }
                }
                createInterface(holder, title, date, cover, false, text, imgHeight, null);
            }
            if(ConfigClass.AppName.equals("detifm")){
                String title = listAction.get(position).getStringval().getOne();
                String date = listAction.get(position).getStringval().getTwo();
                // Detail text for this flavor comes from Textval two rather than Textval one.
                String text = listAction.get(position).getTextval().getTwo();
                // Hidden here for this flavor; getView shows it again before each bind.
                holder.dateAction.setVisibility(View.GONE);
                String cover = "";
                int imgHeight = 0;
                if (listAction.get(position).getPictures().getOne() != null) {
                    if (!listAction.get(position).getPictures().getOne().getSrc().equals("")) {
                        cover = listAction.get(position).getPictures().getOne().getSrc();
                        imgHeight = listAction.get(position).getPictures().getOne().getHeight();
                    }
                }
                createInterface(holder, title, date, cover, false, text, imgHeight, null);
            }
        }catch (Exception e){
            holder.titleAction.setText("");
            holder.dateAction.setText("");
            Glide.clear(holder.coverAction);
            holder.coverAction.setImageDrawable(null);
            holder.coverAction.setOnClickListener(null);
        }

        return convertView;
    }

    /**
     * Binds one row from values already extracted and attaches the cover click. The listener
     * captures these final values, so it opens the item this row showed when it was bound; the
     * next bind of the row replaces it.
     */
    public void createInterface(final ViewHolder holder, final String title, final String date, final String cover, boolean isShare, final String text, final int imgHeight, final String stringval) {

        holder.titleAction.setText(title);
        holder.dateAction.setText(date);
        // The minimum height reserves the picture's stated height before Glide delivers it, and
        // adjustViewBounds lets the view keep the image's aspect ratio; e.g. imgHeight 400 keeps
        // the cover at least 400 pixels tall, while 0 sets no floor.
        holder.coverAction.setMinimumHeight(imgHeight);
        holder.coverAction.setAdjustViewBounds(true);

        if (cover != null && !cover.equals("")) {
            Glide
                    .with(context)
                    .load(cover)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .into(holder.coverAction);
        } else {
            // With no cover, a pending load is cancelled and the previous row's image cleared.
            Glide.clear(holder.coverAction);
            holder.coverAction.setImageDrawable(null);
        }

        // A null or empty date hides the date view; getView shows it again before the next bind.
        if(date != null) {
            if(date.equals("")){
                holder.dateAction.setVisibility(View.GONE);
            }
        } else {
            holder.dateAction.setVisibility(View.GONE);
        }

        // A non-null, non-empty stringval opens ActivityWebPage with it as the "path" extra; a
        // null or empty one opens ProgrammsDetailsActivity, and both of those branches build the
        // same intent.
        holder.coverAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (stringval != null) {
                    if (!stringval.equals("")) {
                        Intent intent = new Intent(context, ActivityWebPage.class);
                        intent.putExtra("path",stringval);
                        context.startActivity(intent);
                    }else {
                        Intent intent = new Intent(context, ProgrammsDetailsActivity.class);
                        // A null or empty cover is sent as "", so the details intent always
                        // carries a "Cover" extra.
                        if (cover != null) {
                            if(!cover.equals("")){
                                intent.putExtra("Cover", cover);
                            }else {
                                intent.putExtra("Cover", "");
                            }
                        } else {
                            intent.putExtra("Cover", "");
                        }
                        intent.putExtra("title", title);
                        intent.putExtra("time", date);
                        intent.putExtra("text", text);
                        intent.putExtra("imgHeight", imgHeight);
                        intent.putExtra("type","action");
                        // The cover view becomes the shared element under the transition name
                        // "cover_Details"; the cast requires the adapter's context to be an
                        // Activity, or it throws ClassCastException.
                        Pair<View, String> p2 = new Pair<View, String>(holder.coverAction, "cover_Details");
                        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) context, p2);
                        context.startActivity(intent, options.toBundle());
                    }
                } else {
                    Intent intent = new Intent(context, ProgrammsDetailsActivity.class);
                    if (cover != null) {
                        if(!cover.equals("")){
                            intent.putExtra("Cover", cover);
                        }else {
                            intent.putExtra("Cover", "");
                        }
                    } else {
                        intent.putExtra("Cover", "");
                    }
                    intent.putExtra("title", title);
                    intent.putExtra("time", date);
                    intent.putExtra("text", text);
                    intent.putExtra("imgHeight", imgHeight);
                    intent.putExtra("type","action");
                    Pair<View, String> p2 = new Pair<View, String>(holder.coverAction, "cover_Details");
                    ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) context, p2);
                    context.startActivity(intent, options.toBundle());
                }
            }
        });
    }

    /**
     * Per-row cache of child views, stored as the row's tag so a recycled row skips the
     * findViewById lookups.
     */
    class ViewHolder{
        TextView titleAction, dateAction;
        ImageView coverAction, share;
        RelativeLayout rootLayout;
    }
}
