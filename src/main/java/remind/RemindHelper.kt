/*
 * Keeps a daily study reminder alarm. The enable flag and an "hour,minute" time string live in
 * SharedPrefs. `rescheduleRemind` reads them, picks a random evening time on first use, and calls
 * `scheduleRemind`. That method cancels any earlier alarm, then sets an inexact daily wakeup alarm
 * that broadcasts to `RemindReceiver`. Cancelling and scheduling both rebuild the same
 * PendingIntent, so a cancel matches the alarm set before. It also has task-list helpers for
 * checking which activity or app is in front.
 */
package remind

import android.app.ActivityManager
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import app.util.SharedPrefs
import com.garmetro.mtbb.module.remind.receiver.RemindReceiver
import java.util.Calendar
import java.util.Locale
import java.util.Random
import java.util.TimeZone

object RemindHelper {

    val instance: RemindHelper = this

    fun cancelAlarm(context: Context, am: AlarmManager) {
        val i = buildPendingIntent(context)
        am.cancel(i)
    }

    /**
     * Every call uses request code 0 with the same action and component. AlarmManager matches
     * alarms by Intent equality, so a newly built PendingIntent still cancels an earlier alarm.
     * `FLAG_CANCEL_CURRENT` replaces any existing PendingIntent.
     */
    fun buildPendingIntent(context: Context): PendingIntent? {
        val intent = Intent(context, RemindReceiver::class.java)
        intent.action = "com.garmetro.mtbb.REMIND_ALARM"
        intent.component = ComponentName("com.garmetro.mtbb", RemindReceiver::class.java.name)
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT)
    }

    fun isRemindEnabled(context: Context): Boolean {
        // Defaults to true, so reminders stay on until they are turned off.
        return SharedPrefs.getBoolean(context, "ENABLE_REMIND_TIME", true)
    }

    /**
     * Returns the stored time, or picks and stores one of four slots so later calls agree. For
     * example, `nextInt(4)` returning 2 gives "20,20", which is 20:20.
     */
    fun getRemindTime(context: Context): String {
        val times = arrayOf("20,00", "20,10", "20,20", "20,30")
        val random = Random()
        var time :String? = SharedPrefs.getStringWithDefault(context, "REMIND_TIME", "")
       if(time.isNullOrBlank()){
           time=times[random.nextInt(4)]
           SharedPrefs.putString(context, "REMIND_TIME", time)
       }
        return time
    }

    fun getTopActivity(context: Context): String {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // `ComponentName.toString` gives the "ComponentInfo{package/class}" form, not a bare class
        // name.
        val runningTaskInfos = activityManager.getRunningTasks(1)
        return if (runningTaskInfos != null)
            runningTaskInfos[0].topActivity.toString()
        else ""
    }

    fun rescheduleRemind(context: Context) {
        val oldTime = SharedPrefs.getStringWithDefault(context, "REMIND_TIME", "")
        // Schedules when no time was stored yet or when the reminder is enabled
        if (!oldTime.isNullOrBlank() && !isRemindEnabled(context)) return
        val hourAndMinute = getRemindTime(context)
        // Times without a comma are ignored; for example, a stored "2030" never schedules. The
        // parts must parse as integers, or `toInt` throws.
        if (hourAndMinute.contains(",")) {
            val time = hourAndMinute.split(",")
            val hour = time[0].toInt()
            val minutes = time[1].toInt()
            scheduleRemind(context, hour, minutes)
        }
    }

    fun isAppInForeground(context: Context):Boolean{
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Checks up to 100 tasks and returns true for the first whose top and base activities both
        // belong to the package.
        val taskInfoList = manager.getRunningTasks(100)
        for (runningTaskInfo in taskInfoList) {
            if(runningTaskInfo.topActivity!!.packageName == "com.garmetro.mtbb"
                    && runningTaskInfo.baseActivity!!.packageName == "com.garmetro.mtbb"){
                return true
            }
        }
        return false
    }



    fun scheduleRemind(context: Context, hour: Int, minutes: Int) {
        val am = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // Cancelling first keeps at most one reminder alarm pending.
        cancelAlarm(context, am)
        val current = System.currentTimeMillis()
        val calendar = Calendar.getInstance(Locale.getDefault())
        calendar.timeInMillis = current
        // Setting the time zone before the fields makes hour and minute count in GMT+8, whatever
        // the device zone. For example, hour 20 becomes 12:00 UTC.
        calendar.timeZone = TimeZone.getTimeZone("GMT+8")
        calendar.set(Calendar.HOUR_OF_DAY, hour)
        calendar.set(Calendar.MINUTE, minutes)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        // A time already past today moves to tomorrow. At 21:00 with a 20:10 slot, the first alarm
        // fires the next day at 20:10.
        if (current > calendar.timeInMillis) {
            calendar.add(Calendar.DAY_OF_MONTH, 1)
        }
        val pi = buildPendingIntent(context)
        // An inexact repeat lets the system shift each delivery, so the reminder is not exact to
        // the minute.
        am.setInexactRepeating(AlarmManager.RTC_WAKEUP,
                calendar.timeInMillis,
                AlarmManager.INTERVAL_DAY,
                pi)
    }

    fun setRemindEnabled(context: Context, enable: Boolean) {
        SharedPrefs.putBoolean(context, "ENABLE_REMIND_TIME", enable)
    }

    /**
     * Only an "hour,minute" value can be scheduled. A null or blank value makes `getRemindTime`
     * pick a random slot again.
     */
    fun setRemindTime(context: Context, time: String?) {
        SharedPrefs.putString(context, "REMIND_TIME", time)
    }


}
