/*
 * Inflates tab_about_company, then fills its four views: the logo through Glide from a drawable
 * resource found by name, and the name, format and version texts from ConfigClass and BuildConfig.
 * The Context saved in onAttach supplies the resources, assets and Glide in onCreateView, which
 * relies on the fragment lifecycle running onAttach first.
 */
package vellavio.ru.relaxfm.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

import vellavio.ru.relaxfm.BuildConfig;
import vellavio.ru.relaxfm.MyApplication;
import vellavio.ru.relaxfm.R;
import vellavio.ru.relaxfm.config.ConfigClass;

/**
 * About screen: the station's logo, name and format from the configuration, and the app version.
 */
public class AboutCompanyFragment extends Fragment {

    Context context;

    public static AboutCompanyFragment getInstance() {
        return new AboutCompanyFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing container with false gives the layout its params from the parent, while the
        // fragment manager does the adding.
        View v = inflater.inflate(R.layout.tab_about_company, container, false);

        ImageView logo = (ImageView) v.findViewById(R.id.about_logo);
        TextView name = (TextView) v.findViewById(R.id.about_name);
        TextView format = (TextView) v.findViewById(R.id.about_format);
        TextView version = (TextView) v.findViewById(R.id.about_version);

        // The logo is looked up by name as AppName + "_logo", as on the stream tab.
        Glide.with(context)
                .load(context.getResources().getIdentifier(ConfigClass.AppName + "_logo", "drawable", context.getPackageName()))
                .into(logo);

        // With no bold title font, the name keeps the layout's typeface; the font is fetched once
        // for the test and again to apply it.
        if (MyApplication.getTitleFontBold(context.getAssets()) != null) {
            name.setTypeface(MyApplication.getTitleFontBold(context.getAssets()));
        }
        name.setText(ConfigClass.AppNameRUS);
        format.setText(ConfigClass.stationFormat);
        version.setText("Версия " + BuildConfig.VERSION_NAME);

        return v;
    }
}
