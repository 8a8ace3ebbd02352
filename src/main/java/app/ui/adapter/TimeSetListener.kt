/*
 * Receives the final time from the row's picker and writes it into the calendar. It then stores
 * the time as a 12-hour string, both on the row's text and in the matching notificationTimes
 * entry.
 */
package app.ui.adapter

import android.app.TimePickerDialog
import android.widget.TextView
import android.widget.TimePicker
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class TimeSetListener(
    private val adapter: NotificationTimeAdapter,
    private val calendar: Calendar,
    private val timeView: TextView
) : TimePickerDialog.OnTimeSetListener {

    /**
     * Saves the picked time and clears the in-progress state: selected becomes false, and pickedHour
     * and pickedMinute become -1.
     */
    override fun onTimeSet(view: TimePicker?, hourOfDay: Int, minute: Int) {
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay)
        calendar.set(Calendar.MINUTE, minute)
        adapter.let {
            it.notificationTimes[timeView.tag as Int].selected = false
            it.notificationTimes[timeView.tag as Int].pickedHour = -1
            it.notificationTimes[timeView.tag as Int].pickedMinute = -1
        }

        // For 17:05 this gives "05:05 PM" in an English locale; uppercasing keeps the marker in
        // the same form as the "05:00 PM" defaults.
        val dateFormat = SimpleDateFormat("hh:mm a")
        timeView.text = dateFormat.format(calendar.time).uppercase(Locale.getDefault())
        adapter.notificationTimes[timeView.tag as Int].time = timeView.text as String
    }
}
