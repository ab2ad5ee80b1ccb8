package com.calnevia.browser.settings.language;

import app.common.util.StatusBarHelper;
import app.common.util.ThemeUtils;
import app.core.common.util.ThreadUtils;
import app.core.browser.theme.ThemeManager;
import app.settings.SettingsStore;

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
import com.calnevia.browser.database.ThemeInfo;
import com.calnevia.commonview.base.BaseSwipeBackActivity;
import com.calnevia.commonview.recyclerview.FixedLinearLayoutManager;

import java.util.ArrayList;

import me.zhanghai.android.materialprogressbar.R;

/**
 * Lists the languages from two paired string arrays. Tapping one stores its code as the app
 * language and restarts the app so the choice takes effect.
 */
public class LanguageSettingsActivity extends BaseSwipeBackActivity {

    public View contentView;
    public View toolbar;
    public TextView titleView;
    public RecyclerView recyclerView;
    public LanguageAdapter adapter;

    public ArrayList<LanguageItem> languages;
    public SettingsStore settings;
    public boolean nightMode;

    public static void start(Context context, boolean nightMode){
        Intent intent = new Intent(context, LanguageSettingsActivity.class);
        intent.putExtra("nightMode",nightMode);
        context.startActivity(intent);
    }

    /**
     * Three looks: night mode, a custom theme that is neither the default nor user-added, and the
     * default light look. A text color of 0 leaves the layout's text colors unchanged.
     */
    public final void applyTheme(boolean nightMode){
        if(nightMode){
            StatusBarHelper.setStatusBarStyle(this,true);
            toolbar.setBackgroundResource(2131231063);
            contentView.setBackgroundResource(2131099726);

            ContextCompat.getColor(appContext,2131099691);
        }else{
            ThemeInfo info = ThemeManager.getInstance().getThemeProvider().getThemeInfo();
            if(info != null && !info.isDefault() && !info.getUserAdd()){
                StatusBarHelper.setStatusBarColor(this,false,info.getStatusBarColor());
                toolbar.setBackgroundColor(info.getToolbarColor());
                contentView.setBackground(info.getThemeDrawable(appContext));
                ContextCompat.getColor(appContext,2131099953);
                int textColor = info.getDefaultTextColor();
                if(textColor != 0){
                    ThemeUtils.setTextColor(contentView,textColor);
                }
            }else{
                StatusBarHelper.setStatusBarStyle(this,false);
                toolbar.setBackgroundResource(2131231062);
                contentView.setBackgroundResource(2131099725);
                ContextCompat.getColor(appContext,2131099954);
            }

        }
    }

    @Override
    public int getLayoutId() {
        return 2131492915;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settings = ThemeManager.getInstance().getSettingsStore();
        nightMode = settings.isNightMode();

        findViews();
        setupToolbar();
        setupRecyclerView();
        loadLanguages();
        // findViews must run first because applyTheme dereferences toolbar and contentView.
        // setupRecyclerView must come before loadLanguages, which hands its list to the adapter
        // created there.
        onLanguagesBound();
        applyTheme(nightMode);
    }

    public final void onLanguagesBound(){

    }

    public final void loadLanguages(){
        // The names and codes arrays are matched by index. The loop is bounded by the names array,
        // so the codes array needs at least as many entries or this throws. An empty names array
        // gives an empty list.
        String[] languageNames = appContext.getResources().getStringArray(2130903051);
        String[] languageCodes = appContext.getResources().getStringArray(2130903050);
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
        titleView.setText(2131820954);

        titleView.setOnClickListener((v)->{
            finish();
        });


    }

    /**
     * Finishes the activity, then schedules BrowserActivity through the alarm service 1000 ms
     * ahead and kills this process after 300 ms. The relaunch therefore starts in a new process
     * that reads the stored language. If scheduling throws, the activity is already finished and
     * no kill is queued.
     */
    public final void restartApp(){

        try {
            finish();
            Intent intent = new Intent(this, BrowserActivity.class);
            PendingIntent restartIntent = PendingIntent.getActivity(
                    this.getApplicationContext(),0,intent, PendingIntent.FLAG_ONE_SHOT);
            AlarmManager mgr = (AlarmManager)this.getSystemService(Context.ALARM_SERVICE);
            // RTC does not wake the device, so a sleeping device launches only at its next
            // wake-up.
            mgr.set(AlarmManager.RTC,System.currentTimeMillis()+1000,restartIntent);
            //kill current process
            ThreadUtils.runOnMainThreadDelayed(()-> {
                android.os.Process.killProcess(android.os.Process.myPid());
            }, 300);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public final void setupRecyclerView(){
        recyclerView = findViewById(android.R.id.list);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new FixedLinearLayoutManager(appContext));
        adapter = new LanguageAdapter(appContext,2131493009);

        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(((adapter1, view, position) -> {
            try {
                // The position is checked against the current list before indexing. The language
                // is stored before restartApp so the new process sees it.
                if(position >= 0 && position < languages.size()){
                    settings.setAppLanguage(languages.get(position).code);
                    restartApp();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }));
    }

    public class LanguageAdapter extends BaseQuickAdapter<LanguageItem,LanguageViewHolder>{
        public LanguageAdapter(Context context,int layoutResId){
            super(layoutResId);
            mContext = context;
        }


        @Override
        public void convert(LanguageViewHolder helper, LanguageItem item) {
            helper.titleView.setText(item.name);
            // Only the item whose code equals the stored language shows the check icon.
            // getAppLanguage must not return null here.
            boolean selected = settings.getAppLanguage().equals(item.code);
            helper.checkIcon.setVisibility(selected?View.VISIBLE:View.GONE);
        }
    }

    public static class LanguageViewHolder extends BaseViewHolder {
        public TextView titleView;
        public ImageView checkIcon;

        public LanguageViewHolder(View itemView){
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            checkIcon = itemView.findViewById(R.id.lang_flag);
        }
    }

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
