/*
 * Builds and posts workout reminder notifications that use custom collapsed and expanded layouts.
 * `showReminder` is the public entry point. It calls `buildNotification`, which registers the
 * "alarm_channel" channel, fills both `RemoteViews` through `buildBigView` and `buildSmallView`,
 * and attaches one `PendingIntent` to both view roots and to the notification itself. The
 * notification is then posted under `reminderText.id` and a "push_show" event is sent.
 * `ReminderType` picks the layout and the image: `UN_COMPLETE` gets a drawn progress ring and a
 * percent label, the two streak types get a badge showing the day count, and the rest use fixed
 * drawables.
 */
package app.reminder2

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.Typeface
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import app.language.LocaleHelper
import app.util.AppContextHolder
import extensions.dpToPx
import extensions.dpToPxInt
import splits.splitstraining.dothesplits.splitsin30days.R
import splits.splitstraining.dothesplits.splitsin30days.activities.HomeActivity
import splits.splitstraining.dothesplits.splitsin30days.activities.SplashActivity
import splits.splitstraining.dothesplits.splitsin30days.utils.AppEventSender

object ReminderNotifier {

    /**
     * 创建带图标和数字的通知图标
     */
    private fun createIconBitmap(size: Int, number: Int, backgroundRes: Int): Bitmap {
        // The result is always a square `size`×`size` ARGB bitmap. The background resource is
        // decoded and scaled to fill that square exactly, so a drawable that is not square gets
        // stretched.
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)

        // 根据传入的图标ID加载背景
        val backgroundBitmap = Bitmap.createScaledBitmap(
            BitmapFactory.decodeResource(AppContextHolder.appContext.resources, backgroundRes),
            size, size, true
        )
        canvas.drawBitmap(backgroundBitmap, 0f, 0f, null)

        // 绘制数字（如果大于0）
        if (number > 0) {
            // Reached only for positive numbers, so zero or a negative count leaves the bare
            // badge. The callers here cap the count at 999, so at most three digits are drawn,
            // with a text size of 40% of the side.
            val numberText = number.toString()
            val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = Color.WHITE
                textSize = size * 0.4f
                textAlign = Paint.Align.CENTER
                typeface = Typeface.DEFAULT_BOLD
            }
            val bounds = android.graphics.Rect()
            paint.getTextBounds(numberText, 0, numberText.length, bounds)

            val x = size / 2f
            // Puts the baseline one sixth of the side above the bottom edge, minus the glyph
            // descent. For example, size 150 and `bounds.bottom` 0 give y = 150 - 0 - 25 = 125.
            // `size / 6` is integer division, so size 100 subtracts 16, not 16.67.
            val y = size / 1f - bounds.bottom - size / 6 // 调整y使其在下方
            canvas.drawText(numberText, x, y, paint)
        }

        return bitmap
    }

    /**
     * `reminderText.type` chooses the layouts and images. The `reminderType` string only travels
     * into the click intent's extras. `needGroup` decides whether a group key is set.
     */
    private fun buildNotification(
        context: Context, reminderText: ReminderText,
        daysInRow: Int, progressValue: Float, needGroup : Boolean, reminderType: String
    ): Notification {
        // The channel has to exist before the notification is posted on Android 8 and later.
        // Calling this again with the same id does not reset an importance the user has changed.
        createNotificationChannel2(context)
        val remoteViewsBig = buildBigView(
            context, reminderText.title, reminderText.content, daysInRow, progressValue, reminderText.type
        )
        val remoteViewsSmall = buildSmallView(
            context, reminderText.title, reminderText.content, daysInRow, progressValue, reminderText.type
        )

        // A single `PendingIntent` serves taps on the body and on the root of either custom view,
        // so every tap area opens the same screen with the same extras.
        val resultPendingIntent = createPendingIntent(context, reminderType, reminderText.id)
        remoteViewsBig.setOnClickPendingIntent(R.id.big_root, resultPendingIntent)
        remoteViewsSmall.setOnClickPendingIntent(R.id.small_root, resultPendingIntent)

        // The channel id must match the one registered in `createNotificationChannel2`, or the
        // notification will not be shown. Auto-cancel removes the notification once it is tapped.
        val builder = NotificationCompat.Builder(context, "alarm_channel")
            .setSmallIcon(R.drawable.ic_reminder_notification)
            .setStyle(NotificationCompat.DecoratedCustomViewStyle())
            .setCustomContentView(remoteViewsSmall)
            .setCustomBigContentView(remoteViewsBig)
            .setContentIntent(resultPendingIntent).setAutoCancel(true)
        
        // `showReminder` always passes true here. The group key includes the reminder id, so each
        // id forms its own group, and this notification is marked as a member of that group, not
        // its summary.
        if (needGroup) {
            builder.setGroupSummary(false)
            builder.setGroup("splits_reminder_group" + reminderText.id)
        }


        return builder.build()
    }

    /**
     * 绘制环形进度图，可选在中心显示百分比文字
     */
    private fun createProgressBitmap(
        sizePx: Int,
        progress: Float,
        backgroundColor: Int = AppContextHolder.appContext.resources.getColor(R.color.reminder_progress_track),
        progressColorStart: Int = AppContextHolder.appContext.resources.getColor(R.color.reminder_progress_gradient),
        progressColorEnd: Int = AppContextHolder.appContext.resources.getColor(R.color.reminder_progress_gradient),
        strokeWidth: Float = 4.dpToPx(),
        textColor: Int = AppContextHolder.appContext.resources.getColor(R.color.reminder_progress_text),
        showText: Boolean = true
    ): Bitmap {
        // Clamps `progress` to 0..1 before any drawing, so 1.3 draws a full ring and -0.2 draws an
        // empty one.
        val clampedProgress = progress.run {
            if (this < 0f) 0f
            else if (this > 1f) 1f
            else this
        }

        val bitmap = Bitmap.createBitmap(sizePx, sizePx, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)

        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)

        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            this.strokeWidth = strokeWidth
            strokeCap = Paint.Cap.SQUARE
        }

        val offset = 2f
        // Insets the arc by half the stroke width plus 2 px so the stroke never crosses the bitmap
        // edge. For example, `sizePx` 150 with stroke 12 gives padding 8 and an oval from 8 to
        // 142.
        val padding = strokeWidth / 2 + offset
        val innerRect = RectF(
            padding,
            padding,
            sizePx - padding,
            sizePx - padding
        )
        val backgroundAngle = 360f

        // `drawArc` measures angles clockwise from 3 o'clock, so -90 starts at 12 o'clock. The
        // full 360° track is drawn first so that the progress arc paints over it.
        val startAngle = -90f
        paint.apply {
            color = backgroundColor
            shader = null
        }
        canvas.drawArc(innerRect, startAngle, backgroundAngle, false, paint)

        // Progress 0.35 sweeps 126° clockwise from the top.
        val sweepAngle = clampedProgress * 360f
        paint.apply {
            // With a shader set, the paint colour counts only for its alpha. Forcing 255 stops a
            // translucent track colour from fading the gradient. Both default colours read the
            // same resource, so with the defaults the ring is one solid colour.
            alpha = 255
            shader = LinearGradient(
                0f, 0f, sizePx.toFloat(), 0f,
                progressColorStart, progressColorEnd,
                Shader.TileMode.CLAMP
            )
        }
        canvas.drawArc(innerRect, startAngle, sweepAngle, false, paint)

        if (showText) {
            // `toInt` truncates, so 0.999 shows "99%". Both callers pass `showText = false` and
            // show their percent in a separate text view.
            val text = "${(clampedProgress * 100).toInt()}%"
            val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = textColor
                textSize = sizePx * 0.25f
                textAlign = Paint.Align.CENTER
                typeface = Typeface.DEFAULT_BOLD
            }

            val bounds = Rect()
            textPaint.getTextBounds(text, 0, text.length, bounds)

            val x = sizePx / 2f
            // Text bounds are measured from the baseline, with the top negative. Subtracting
            // `exactCenterY` from the middle therefore centres the glyphs vertically, not the
            // baseline.
            val y = sizePx / 2f - bounds.exactCenterY()

            canvas.drawText(text, x, y, textPaint)
        }

        return bitmap
    }

    private fun buildBigView(
        context: Context,
        title: String,
        content: String,
        daysInRow: Int,
        progress: Float,
        type: ReminderType
    ): RemoteViews {
        // `UN_COMPLETE` needs the layout that holds a percent view. Every other type shares the
        // plain layout. Each choice has a right-to-left variant chosen from the current locale.
        val isRtl = LocaleHelper.isRtlLanguage(context)
        val layoutId = when (type) {
            ReminderType.UN_COMPLETE -> if (isRtl) R.layout.notification_reminder_big_progress_rtl else R.layout.notification_reminder_big_progress
            else -> if (isRtl) R.layout.notification_reminder_big_rtl else R.layout.notification_reminder_big
        }
        val remoteViews = RemoteViews(context.packageName, layoutId)
        remoteViews.setTextViewText(R.id.big_content, content)
        remoteViews.setTextViewText(R.id.big_title, title)
        // Every branch writes into the same view ids, so each layout chosen above must contain
        // `big_label` and `big_image`. The progress layouts must also contain `big_percent`.
        when (type) {
            ReminderType.UN_COMPLETE -> {
                remoteViews.setTextViewText(R.id.big_label, context.getString(R.string.reminder_label_incomplete))
                val bitmap = createProgressBitmap(
                    sizePx = 50.dpToPxInt(),
                    progress = progress,
                    strokeWidth = 4f.dpToPx(),
                    showText = false
                )
                remoteViews.setImageViewBitmap(R.id.big_image, bitmap)
                // "%.0f" rounds and uses the default locale, so 0.456 shows "46%". It formats the
                // raw `progress`, not the clamped value used for the ring, so 1.3 shows "130%".
                val percent = String.format("%.0f%%", progress * 100)
                remoteViews.setTextViewText(R.id.big_percent, percent)
            }

            ReminderType.CONTINUOUS_STREAK -> {
                remoteViews.setTextViewText(R.id.big_label, context.getString(R.string.reminder_label_streak))
                // The cap keeps the badge to three digits. A streak of 0 passes 0, which draws the
                // badge without a number.
                remoteViews.setImageViewBitmap(R.id.big_image, createIconBitmap(50.dpToPxInt(), daysInRow.coerceAtMost(999), R.drawable.reminder_streak_badge))
            }

            ReminderType.NOT_EXERCISE -> {
                remoteViews.setTextViewText(R.id.big_label, context.getString(R.string.reminder_label_no_exercise))
                remoteViews.setImageViewResource(R.id.big_image, R.drawable.reminder_no_exercise_icon)
            }

            ReminderType.INTERRUPT_STREAK -> {
                remoteViews.setTextViewText(R.id.big_label, context.getString(R.string.reminder_label_streak_interrupted))
                remoteViews.setImageViewBitmap(R.id.big_image, createIconBitmap(50.dpToPxInt(), daysInRow.coerceAtMost(999), R.drawable.reminder_streak_interrupted_badge))
            }

            ReminderType.ENCOURAGE -> {
                // This branch reuses the streak label text but shows its own fixed icon.
                remoteViews.setTextViewText(R.id.big_label, context.getString(R.string.reminder_label_streak))
                remoteViews.setImageViewResource(R.id.big_image, R.drawable.reminder_encourage_icon)
            }
        }
        return remoteViews
    }

    private fun buildSmallView(
        context: Context,
        title: String,
        content: String,
        daysInRow: Int,
        progress: Float,
        type: ReminderType
    ): RemoteViews {
        // Mirrors `buildBigView` with the `small_*` ids but sets no label. Images here are 30dp
        // wide, and the ring stroke is 2dp.
        val isRtl = LocaleHelper.isRtlLanguage(context)
        val layoutId = when (type) {
            ReminderType.UN_COMPLETE -> if (isRtl) R.layout.notification_reminder_small_progress_rtl else R.layout.notification_reminder_small_progress
            else -> if (isRtl) R.layout.notification_reminder_small_rtl else R.layout.notification_reminder_small
        }
        val remoteViews = RemoteViews(context.packageName, layoutId)
        remoteViews.setTextViewText(R.id.small_content, content)
        remoteViews.setTextViewText(R.id.small_title, title)
        when (type) {
            ReminderType.UN_COMPLETE -> {
                val bitmap = createProgressBitmap(
                    sizePx = 30.dpToPxInt(),
                    progress = progress,
                    strokeWidth = 2f.dpToPx(),
                    showText = false)
                remoteViews.setImageViewBitmap(R.id.small_image, bitmap)
                val percent = String.format("%.0f%%", progress * 100)
                remoteViews.setTextViewText(R.id.small_percent, percent)
            }

            ReminderType.CONTINUOUS_STREAK -> {
                remoteViews.setImageViewBitmap(R.id.small_image, createIconBitmap(30.dpToPxInt(), daysInRow.coerceAtMost(999), R.drawable.reminder_streak_badge))
            }

            ReminderType.NOT_EXERCISE -> {
                remoteViews.setImageViewResource(R.id.small_image, R.drawable.reminder_no_exercise_icon)
            }

            ReminderType.INTERRUPT_STREAK -> {
                remoteViews.setImageViewBitmap(R.id.small_image, createIconBitmap(30.dpToPxInt(), daysInRow.coerceAtMost(999), R.drawable.reminder_streak_interrupted_badge))
            }

            ReminderType.ENCOURAGE -> {
                remoteViews.setImageViewResource(R.id.small_image, R.drawable.reminder_encourage_icon)
            }
        }
        return remoteViews
    }

    /**
     * 创建通知渠道
     */
    private fun createNotificationChannel2(context: Context) {
        // The channel name comes from resources, so re-registering on each post keeps it in the
        // current language. High importance lets the notification appear as a heads-up alert.
        val channel = NotificationChannel(
            "alarm_channel",
            context.getString(R.string.reminder_channel_name),
            NotificationManager.IMPORTANCE_HIGH
        )
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(channel)
    }

    /**
     * The reminder id is also the request code and `FLAG_UPDATE_CURRENT` is set, so reminders with
     * the same id share one `PendingIntent` and the newest extras replace the old ones. Different
     * ids get separate intents.
     */
    private fun createPendingIntent(
        context: Context,
        reminderType: String,
        reminderTextId: Int
    ): PendingIntent {
        // `NEW_TASK` is needed to start an activity from a notification. `CLEAR_TOP` with
        // `SINGLE_TOP` reuses an existing `SplashActivity`, which then receives these extras as a
        // new intent instead of being recreated.
        val currentApp = Intent(context, SplashActivity::class.java).apply {
            this.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP
            putExtra(HomeActivity.EXTRA_HOME_FLAG, false)

            // 添加提醒相关参数
            putExtra("from_new_reminder", true)
            putExtra("reminder_type", reminderType)
            putExtra("reminder_text_id", reminderTextId)


            // Binding the intent to this package limits who can resolve it to this app's own
            // activity.
            setPackage(context.packageName)
        }


        return PendingIntent.getActivity(
            context,
            reminderTextId,
            currentApp,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    fun showReminder(
        context: Context,
        reminderText: ReminderText,
        daysInRow: Int = 0,
        progressValue: Float = 0f,
        reminderType: String = "",
        reminderSource: String = ""
    ) {
        // 新埋点 - 推送展示
        try {
            // Posting under the reminder's id replaces any notification still showing for that
            // same reminder instead of stacking a second one.
            val notificationId = reminderText.id

            // 构建通知，传入连续天数和进度
            val notification = buildNotification(
                context, reminderText,
                daysInRow,
                progressValue,
                true,
                reminderType = reminderType
            )
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.notify(notificationId, notification)

            // Sent only after `notify` succeeds. The payload joins type, id and source with '&'.
            // For example, type "daily", id 3 and source "alarm" give "daily&3&alarm". The empty
            // defaults give "&3&".
            AppEventSender.sendEvent(
                "push_show",
                reminderType+"&" + reminderText.id + "&" + reminderSource
            )
        } catch (e: Throwable) {
            // Every failure while building, posting or sending the event ends here. It is only
            // printed, so the caller gets no sign that the reminder was not shown.
            e.printStackTrace()
        }
    }
}
