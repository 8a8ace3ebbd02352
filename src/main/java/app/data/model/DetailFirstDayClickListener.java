package app.data.model;

import android.content.DialogInterface;

import com.fenrelia.pclawgo.activities.DetailActivity;

import java.util.Calendar;

public class DetailFirstDayClickListener implements DialogInterface.OnClickListener {

    public DetailFirstDayClickListener(DetailActivity activity){
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
    }
}
