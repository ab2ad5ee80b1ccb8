/*
 * Draws a search bar and a QR-code button on every placed instance of a home-screen widget, and
 * makes each tap open BrowserActivity with its own action string. onUpdate builds the views for
 * each widget id and binds the two click targets to intents from the two static factories. The
 * factories are public and static, so they need only a Context. BrowserActivity can tell the two
 * taps apart only by the action string.
 */
package com.calnevia.browser.ui.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import com.calnevia.browser.plus.R;
import com.calnevia.browser.BrowserActivity;

public class SearchWidgetProvider extends AppWidgetProvider {

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        // Every id gets a fresh RemoteViews with both click bindings; an empty id array leaves all
        // widgets untouched.
        for (int appWidgetId : appWidgetIds) {
            RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.search_widget_layout);
            rv.setOnClickPendingIntent(R.id.search_bar_layout, getSearchPendingIntent(context));
            rv.setOnClickPendingIntent(R.id.qrcode, getQrCodePendingIntent(context));
            appWidgetManager.updateAppWidget(appWidgetId, rv);
        }
    }

    public static PendingIntent getSearchPendingIntent(Context context) {
        // Both factories use request code 0, so their PendingIntents stay distinct only because
        // the action strings differ; intent matching compares the action but not extras.
        Intent intent = new Intent("com.calnevia.browser.ACTION_SEARCH_WIDGET_CLICK");
        // The activity is started from outside any existing task, so a new task is required.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, BrowserActivity.class);
        intent.setPackage(context.getPackageName());
        // Android 12 (API 31) and later reject a PendingIntent that sets neither FLAG_IMMUTABLE
        // nor FLAG_MUTABLE, so immutable is chosen there; older releases take flags 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return PendingIntent.getActivity(
                    context, 0, intent,
                    PendingIntent.FLAG_IMMUTABLE);
        } else {
            return PendingIntent.getActivity(
                    context, 0, intent,
                    0);
        }
    }

    public static PendingIntent getQrCodePendingIntent(Context context) {
        // Built the same way as getSearchPendingIntent, differing only in the action string.
        Intent intent = new Intent("com.calnevia.browser.ACTION_QRCODE_WIDGET_CLICK");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, BrowserActivity.class);
        intent.setPackage(context.getPackageName());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return PendingIntent.getActivity(
                    context, 0, intent,
                    PendingIntent.FLAG_IMMUTABLE);
        } else {
            return PendingIntent.getActivity(
                    context, 0, intent,
                    0);
        }
    }
}
