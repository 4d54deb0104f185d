package splits.splitstraining.dothesplits.splitsin30days.streakopt.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.os.Bundle
import app.widget.StreakWidgetUpdater

/**
 * 2x2 home-screen streak widget; its views are built by WidgetViewBuilder.buildWidget2x2Views.
 */
class StreakWidget2x2 : AppWidgetProvider() {

    override fun onEnabled(context: Context) {
        StreakWidgetUpdater.syncWidgetEnabledState(context)
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        StreakWidgetUpdater.requestRefresh(context)
    }

    // The layout depends on the widget's size, so a resize rebuilds it.
    override fun onAppWidgetOptionsChanged(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int, newOptions: Bundle) {
        StreakWidgetUpdater.requestRefresh(context)
    }
}
