/*
 * Shows a settings screen with a version line, a logout button and a selectable list of languages,
 * and switches the app language when a row is tapped. onCreate sets up the views, loads the cached
 * user settings and the locale code array, then fills the list through LanguageAdapter from
 * buildLanguageList. Tapping a row calls selectLanguage, which saves the choice to the cache and
 * the session request, applies a Locale built from the matching locale code, and restarts this
 * screen. The title, language code and locale code arrays are read by the same index, so they must
 * keep the same order and length.
 */
package com.welvatec.b2c.activity.settings;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.storage.ModelTypes;
import app.hotel.data.SessionData;
import app.hotel.data.UserSession;

import com.welvatec.b2c.R;
import com.welvatec.b2c.base.BaseActivity;
import com.welvatec.b2c.models.general.LanguageModel;
import com.welvatec.b2c.models.user.UserSettingsModel;
import com.welvatec.b2c.service.models.base.BaseRequestModel;
import com.welvatec.b2c.util.stringUtils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SettingsActivity extends BaseActivity {

    /**
     * Both arrays are indexed by list position in selectLanguage; languageCodes is filled by
     * buildLanguageList and localeCodes in onCreate, both before any row can be tapped.
     */
    public String[] localeCodes;
    public String[] languageCodes;

    /**
     * Loaded from the data cache in onCreate; selectLanguage changes and saves this same object.
     */
    public UserSettingsModel userSettings;

    public final void setupViews()
    {
        setTitleAndSubtitle(getString(R.string.settings_label));

        TextView version = findViewById(R.id.version_label);
        version.setText(String.format("%s %s", getString(R.string.version_label), appSession.getReferenceCode()));

        findViewById(R.id.share_btn).setVisibility(View.GONE);
        findViewById(R.id.logout_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logoutAndExit();
            }
        });

    }

    /**
     * Shared by the logout button and the back key; finishAffinity closes this activity together
     * with the activities beneath it in the task that share its affinity.
     */
    public final void logoutAndExit() {
        UserSession.openConversation(this, 0);
        this.finishAffinity();
    }

    /**
     * A row is marked selected when its code equals the saved language ignoring case, so a saved
     * "EN" matches a code "en"; this matters because selectLanguage saves codes upper-cased. With
     * no match no row is checked. Each title at index i is paired with languageCodes[i], so
     * languageCodes needs at least as many entries as languageTitles.
     */
    public final List<LanguageModel> buildLanguageList()
    {
        languageCodes = getResources().getStringArray(R.array.languageCodes);
        String[] languageTitles = getResources().getStringArray(R.array.languageTitles);

        String currentSelection = userSettings.getLanguage();
        List<LanguageModel> languages = new ArrayList<>();

        for(int i=0; i<languageTitles.length; i++)
        {
            LanguageModel model = new LanguageModel();
            model.setTitle(languageTitles[i]);
            if(currentSelection.equalsIgnoreCase(languageCodes[i]))
            {
                model.setSelected(true);
            }
            languages.add(model);
        }

        return languages;
    }

    /**
     * Back is handled like logout instead of returning to the previous screen.
     */
    @Override
    public void onBackPressed()
    {
        logoutAndExit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setupViews();

        // Must run before buildLanguageList, which reads the saved language from this object.
        userSettings = dataCache.getObject(ModelTypes.userSettingsType, "USERSETTINGSMODEL");

        localeCodes = getResources().getStringArray(R.array.localeCodes);

        ListView languageList = findViewById(R.id.setting_list);
        languageList.setAdapter(new LanguageAdapter(buildLanguageList()));
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_settings;
    }

    @Override
    public boolean hasRightMenu() {
        return false;
    }

    /**
     * Adapter over the models from buildLanguageList; a row's position is also its index into the
     * activity's code arrays, so the list must not be reordered or filtered.
     */
    public class LanguageAdapter extends BaseAdapter {

        public class ViewHolder {
            public TextView titleView;
        }

        public List<LanguageModel> languages;
        public LayoutInflater inflater;

        public LanguageAdapter(List<LanguageModel> languages){
            this.languages = languages;
            inflater=(LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return languages.size();
        }

        @Override
        public Object getItem(int position) {
            return languages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            View vi = convertView;
            ViewHolder viewHolder;

            // Only new rows are inflated and have their title view looked up; recycled rows reuse
            // the ViewHolder stored in their tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                vi = inflater.inflate(R.layout.lst_item_language, parent, false);
                viewHolder.titleView = vi.findViewById(R.id.title);
                vi.setTag(viewHolder);
            }
            else {
                viewHolder = (ViewHolder) vi.getTag();
            }

            // The listener is set on every bind because a recycled row can show a different position.
            vi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectLanguage(position);
                }
            });

            LanguageModel model = languages.get(position);
            if(model !=null)
            {
                viewHolder.titleView.setText(model.getTitle());

                Drawable checkImg;
                // Both branches set the drawable and color, so a recycled row that last showed the
                // selected language loses its check mark and highlight.
                if(model.isSelected())
                {
                    checkImg = getResources().getDrawable(R.drawable.ic_check);
                }
                else
                {
                    checkImg = null;
                }
                viewHolder.titleView.setCompoundDrawablesWithIntrinsicBounds(null,null,checkImg,null);
                viewHolder.titleView.setTextColor(ContextCompat.getColor(getApplicationContext(),model.isSelected()?R.color.middleBlue:R.color.grayish_blue));
            }

            return vi;
        }

        /**
         * After saving, the screen is recreated and the new instance reloads settings from the
         * cache written here, so the check mark moves to the tapped row.
         */
        public final void selectLanguage(int position)
        {
            SessionData.getInstance().setConstantData(null);

            String locale = localeCodes[position];
            String languageCode = languageCodes[position];

            // The language is stored upper-cased, while the Locale below gets the code as read
            // from the array.
            userSettings.setLanguage(languageCode.toUpperCase());
            userSettings.setLocale(locale);
            dataCache.saveObject(userSettings,"USERSETTINGSMODEL");

            BaseRequestModel baseRequestModel = SessionData.getInstance().getBaseRequest();
            baseRequestModel.setLanguage(languageCode.toUpperCase());
            baseRequestModel.setLocale(languageCode.toUpperCase());

            // country part follows the language code and its separator
            String country = "";
            if(!StringUtils.isNullOrEmpty(locale))
            {
                // For a locale code such as en_US (length 5) the country becomes US; a code of
                // three characters or fewer leaves the country empty, giving a language-only
                // Locale.
                if(locale.length()>3)
                {
                    country = locale.substring(3);
                }
            }

            Locale loc = new Locale(languageCode, country);
            appSession.setLocale(loc);
            appSession.setMenuItems(null);

            Context context = getApplicationContext();
            Resources resources = context.getResources();
            Configuration configuration = resources.getConfiguration();
            // applyLocale gets the application context's configuration together with the raw
            // language code and country.
            appSession.applyLocale(SettingsActivity.this, configuration, languageCode, country);
            // Finishing and restarting with the same intent brings up a fresh instance whose views
            // are inflated under the new locale.
            finish();
            startActivity(getIntent());
        }
    }

}
