/*
 * Handles a tap on a row's time text. It marks that notificationTimes entry as selected, then
 * opens a 12-hour time picker themed with TimePickerTheme. The picker starts at the calendar's
 * hour and minute and reports the final choice to timeSetListener.
 */
package app.ui.adapter

import android.app.TimePickerDialog
import android.content.Context
import android.view.View
import android.widget.TextView
import android.widget.TimePicker
import com.fenrelia.pclawgo.R
import java.util.Calendar

class TimeClickListener(
    private val adapter: NotificationTimeAdapter,
    private val timeView: TextView,
    private val context: Context,
    private val timeSetListener: TimePickerDialog.OnTimeSetListener,
    private val calendar: Calendar
) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        adapter.let {
            // Selected stays true until TimeSetListener clears it, which tells getView that a
            // choice is in progress when the row is redrawn.
            it.notificationTimes[timeView.tag as Int].selected = true
        }
        object : TimePickerDialog(
            context,
            R.style.TimePickerTheme,
            timeSetListener,
            calendar.get(Calendar.HOUR_OF_DAY),
            calendar.get(Calendar.MINUTE),
            false
        ) {

            /**
             * Hour and minute are saved on every dial move, in pickedHour and pickedMinute, so the
             * in-progress choice lives on the row.
             */
            override fun onTimeChanged(view: TimePicker, hourOfDay: Int, minute: Int) {
                adapter.let {
                    it.notificationTimes[timeView.tag as Int].pickedHour = hourOfDay
                    it.notificationTimes[timeView.tag as Int].pickedMinute = minute
                }
            }

        }.show()
    }
}
