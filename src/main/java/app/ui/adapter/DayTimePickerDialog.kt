/*
 * Extends the platform time picker so that each dial move records the in-progress hour and minute
 * on the NotificationTimeAdapter row whose index is stored in timeView's tag.
 */
package app.ui.adapter

import android.app.TimePickerDialog
import android.content.Context
import android.widget.TextView
import android.widget.TimePicker
import java.util.Calendar

/**
 * Of these parameters, only pickerContext, themeResId, pickerListener, hour, minute and is24HourView reach
 * TimePickerDialog.
 */
class DayTimePickerDialog(
    private val adapter: NotificationTimeAdapter,
    private val timeView: TextView,
    context: Context,
    listener: TimePickerDialog.OnTimeSetListener,
    calendar: Calendar,
    pickerContext: Context,
    themeResId: Int,
    pickerListener: TimePickerDialog.OnTimeSetListener,
    hour: Int,
    minute: Int,
    is24HourView: Boolean
) : TimePickerDialog(
    pickerContext,
    themeResId,
    pickerListener,
    hour,
    minute,
    is24HourView
) {


    override fun onTimeChanged(view: TimePicker, hourOfDay: Int, minute: Int) {
        adapter.let {
            // The tag holds the row position set in NotificationTimeAdapter.getView, and these
            // stored values let a redrawn row restore the unfinished choice through updateTime.
            it.notificationTimes[timeView.tag as Int].pickedHour = hourOfDay
            it.notificationTimes[timeView.tag as Int].pickedMinute = minute
        }
    }
}
