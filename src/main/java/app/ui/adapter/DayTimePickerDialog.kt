package app.ui.adapter

import android.app.TimePickerDialog
import android.content.Context
import android.widget.TextView
import android.widget.TimePicker
import java.util.Calendar

/**
 * Of these parameters, only context1, themeResId, listener1, hour, minute and is24HourView reach
 * TimePickerDialog.
 */
class DayTimePickerDialog(
    private val adapter: NotificationTimeAdapter,
    private val timeView: TextView,
    context: Context,
    listener: TimePickerDialog.OnTimeSetListener,
    calendar: Calendar,
    context1: Context,
    themeResId: Int,
    listener1: TimePickerDialog.OnTimeSetListener,
    hour: Int,
    minute: Int,
    is24HourView: Boolean
) : TimePickerDialog(
    context1,
    themeResId,
    listener1,
    hour,
    minute,
    is24HourView
) {


    /**
     * Like TimeClickListener, this keeps the hour and minute in progress on the row named by the
     * view's tag.
     */
    override fun onTimeChanged(view: TimePicker, hourOfDay: Int, minute: Int) {
        adapter.let {
            it.notificationTimes[timeView.tag as Int].pickedHour = hourOfDay
            it.notificationTimes[timeView.tag as Int].pickedMinute = minute
        }
    }
}
