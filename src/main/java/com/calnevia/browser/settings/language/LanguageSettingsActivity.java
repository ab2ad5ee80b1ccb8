/*
 * Lists the app's languages from two parallel string-array resources, marks the one whose code
 * matches the stored language with a check icon, and on a tap stores the chosen code and restarts
 * the app so the new language takes effect. onCreate runs the setup steps in a fixed order: views
 * first, then the toolbar, then the list and its adapter, then the data, and the theme last. The
 * adapter reads the shared settings object each time it binds a row, so the check mark always
 * reflects the stored value rather than any state kept in the list.
 */
package com.calnevia.browser.settings.language;

import app.container.AppContainer;
import app.theme.SettingsSource;
import app.util.BackgroundExecutor;
import app.util.StatusBarUtils;
import app.util.ViewTextColorUtils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calnevia.browser.BrowserActivity;
import com.calnevia.browser.plus.R;
import com.calnevia.browser.database.ThemeInfo;
import com.calnevia.commonview.base.BaseSwipeBackActivity;
import com.calnevia.commonview.recyclerview.FixedLinearLayoutManager;

import java.util.ArrayList;


public class LanguageSettingsActivity extends BaseSwipeBackActivity {

    public View contentView;
    public View toolbar;
    public TextView titleView;
    public RecyclerView recyclerView;
    public LanguageAdapter adapter;

    public ArrayList<LanguageItem> languages;
    public SettingsSource settings;
    /**
     * Set in onCreate from the stored settings and passed to applyTheme.
     */
    public boolean nightMode;

    /**
     * Puts the night-mode flag in the intent but adds no task flag, so the context should be an
     * activity.
     */
    public static void start(Context context, boolean nightMode){
        Intent intent = new Intent(context, LanguageSettingsActivity.class);
        intent.putExtra("nightMode",nightMode);
        context.startActivity(intent);
    }

    /**
     * Picks one of three looks: night resources; a custom theme that is neither the default nor
     * user-added, whose status bar, toolbar colour and background drawable come from ThemeInfo; or
     * the default light resources.
     */
    public final void applyTheme(boolean nightMode){
        if(nightMode){
            StatusBarUtils.setStatusBarDark(this,true);
            toolbar.setBackgroundResource(R.drawable.toolbar_bg_night);
            contentView.setBackgroundResource(R.color.content_bg_night);

            ContextCompat.getColor(appContext,R.color.public_settings_card_color_night);
        }else{
            ThemeInfo info = AppContainer.getInstance().getTheme().getCurrentTheme();
            if(info != null && !info.isDefault() && !info.getUserAdd()){
                StatusBarUtils.setStatusBarWithColor(this,false,info.getStatusBarColor());
                toolbar.setBackgroundColor(info.getToolbarColor());
                contentView.setBackground(info.getThemeDrawable(appContext));
                ContextCompat.getColor(appContext,R.color.transparent);
                int textColor = info.getDefaultTextColor();
                // A text colour of 0 means the theme supplies none, so the existing text colours
                // are left alone.
                if(textColor != 0){
                    ViewTextColorUtils.setTextColorRecursive(contentView,textColor);
                }
            }else{
                StatusBarUtils.setStatusBarDark(this,false);
                toolbar.setBackgroundResource(R.drawable.toolbar_bg);
                contentView.setBackgroundResource(R.color.content_bg);
                ContextCompat.getColor(appContext,R.color.public_settings_card_color);
            }

        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_language_settings;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settings = AppContainer.getInstance().getSettings();
        nightMode = settings.isNightMode();

        // The order matters: titleView must be found before setupToolbar uses it, and
        // setupRecyclerView must create the adapter before loadLanguages calls setNewData on it.
        findViews();
        setupToolbar();
        setupRecyclerView();
        loadLanguages();
        onLanguagesBound();
        applyTheme(nightMode);
    }

    public final void onLanguagesBound(){

    }

    /**
     * Pairs names and codes by index, so entry i of language_list is shown for entry i of
     * language_code. The codes array must have at least as many entries as the names array, or the
     * loop throws ArrayIndexOutOfBoundsException.
     */
    public final void loadLanguages(){
        String[] languageNames = appContext.getResources().getStringArray(R.array.language_list);
        String[] languageCodes = appContext.getResources().getStringArray(R.array.language_code);
        languages = new ArrayList<>(languageNames.length);
        for(int i=0;i<languageNames.length;i++){
            languages.add(new LanguageItem(languageNames[i],languageCodes[i]));
        }
        adapter.setNewData(languages);
    }

    public final void findViews(){
        contentView = findViewById(R.id.content_view);
        toolbar = findViewById(R.id.toolbar);
        titleView = findViewById(R.id.title);
    }

    public final void setupToolbar(){
        titleView.setText(R.string.setting_language);

        // Tapping the title closes the screen.
        titleView.setOnClickListener((v)->{
            finish();
        });


    }

    /**
     * Finishes this screen and schedules a one-shot PendingIntent for BrowserActivity 1000 ms
     * ahead on the wall clock. It then kills the process after 300 ms, so the alarm starts a fresh
     * process that reads the new language. FLAG_IMMUTABLE is required for PendingIntents on
     * Android 12 and later. Any exception is printed and swallowed; if one is thrown before the
     * kill is posted, the app keeps running.
     */
    public final void restartApp(){

        try {
            finish();
            Intent intent = new Intent(this, BrowserActivity.class);
            PendingIntent restartIntent = PendingIntent.getActivity(
                    this.getApplicationContext(),0,intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
            AlarmManager mgr = (AlarmManager)this.getSystemService(Context.ALARM_SERVICE);
            mgr.set(AlarmManager.RTC,System.currentTimeMillis()+1000,restartIntent);
            //kill current process
            BackgroundExecutor.postDelayed(()-> {
                android.os.Process.killProcess(android.os.Process.myPid());
            }, 300);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public final void setupRecyclerView(){
        // The list uses the platform id android.R.id.list in the layout, not an app id.
        recyclerView = findViewById(android.R.id.list);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new FixedLinearLayoutManager(appContext));
        adapter = new LanguageAdapter(appContext,R.layout.item_language);

        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(((adapter1, view, position) -> {
            try {
                // Guards against stale or out-of-range positions reported by the adapter.
                if(position >= 0 && position < languages.size()){
                    // The code is saved before the restart so the new process starts with it.
                    settings.setAppLanguage(languages.get(position).code);
                    restartApp();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }));
    }

    /**
     * An inner, non-static class so that convert can read the activity's settings field.
     */
    public class LanguageAdapter extends BaseQuickAdapter<LanguageItem,LanguageViewHolder>{
        public LanguageAdapter(Context context,int layoutResId){
            super(layoutResId);
            mContext = context;
        }


        @Override
        public void convert(LanguageViewHolder helper, LanguageItem item) {
            helper.titleView.setText(item.name);
            // The stored language must be non-null here; each row whose code equals it shows the
            // check icon, and all other rows hide it with GONE.
            boolean selected = settings.getAppLanguage().equals(item.code);
            helper.checkIcon.setVisibility(selected?View.VISIBLE:View.GONE);
        }
    }

    public static class LanguageViewHolder extends BaseViewHolder {
        public TextView titleView;
        public ImageView checkIcon;

        /**
         * Caches the title text and the check icon of one row layout.
         */
        public LanguageViewHolder(View itemView){
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            checkIcon = itemView.findViewById(R.id.lang_flag);
        }
    }

    /**
     * Holds a display name and the code written to settings when the row is picked.
     */
    public static class LanguageItem{
        public String name;
        public String code;

        public LanguageItem(String name,String code){
            this.name = name;
            this.code = code;
        }
    }


    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
