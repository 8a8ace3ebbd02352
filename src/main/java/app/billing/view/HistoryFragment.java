/*
 * Shows billing history one week at a time: a seven-day grid, a list of entries for the chosen
 * day, and that day's total hours. buildWeek fills weekItems and the weekStart and weekEnd bounds
 * around a pivot date. loadBillingData posts those bounds to the billing endpoint. onSuccess or
 * onError stores the reply in billingData and calls showEntriesForDate, which filters the entries
 * by day and rebuilds the list. A right swipe on a row goes to BillingItemClickListener, and
 * picking a date restarts the cycle from a new pivot.
 */
package app.billing.view;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.cache.util.ApiHelper;
import app.cache.util.SwipeActionCallback;
import app.callbacks.ResponseCallback;
import app.ui.adapter.HistoryAdapter;
import app.ui.adapter.WeekAdapter;
import app.util.AppUtils;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenrelia.pclawgo.R;
import com.fenrelia.pclawgo.model.BillingData;
import com.fenrelia.pclawgo.model.ErrorData;
import com.fenrelia.pclawgo.model.WeekItem;

import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class HistoryFragment extends Fragment implements ResponseCallback {

    public SwipeActionCallback swipeHelper;
    public DatePickerDialog datePicker;
    public TextView totalHours;
    public TextView totalHoursText;
    public TextView monthName;
    public TextView emptyView;
    public RecyclerView historyList;
    public WeekAdapter weekAdapter;
    public GridView weekGrid;
    /**
     * The seven WeekItem rows, rebuilt by buildWeek and shared with every WeekAdapter created
     * here.
     */
    public final ArrayList<WeekItem> weekItems = new ArrayList<>();
    /**
     * Index, from 0 to 6, of the highlighted day within weekItems.
     */
    public int selectedDayIndex = 0;
    /**
     * Pivot from the last buildWeek call. It is null until a date is picked, and then buildWeek
     * highlights today.
     */
    public Date currentDate = null;
    public Date weekEnd;
    public Date weekStart;
    /**
     * Day being shown, as yyyy-MM-dd text; while it is null, showEntriesForDate is called with
     * today's date.
     */
    public String selectedDate;
    /**
     * Whole week of entries from the last successful reply; it is cleared on error.
     */
    public List<BillingData> billingData;
    public SwipeRefreshLayout refreshLayout;
    public ProgressBar progressBar;
    /**
     * Adapter for the selected day's rows, which BillingItemClickListener reads to find the swiped
     * entry.
     */
    public HistoryAdapter billingAdapter;
    public String formattedDate;

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_history, container, false);
        setHasOptionsMenu(true);

        setupViews(rootView);

        // Pulling to refresh reloads the current week through loadBillingData.
        refreshLayout.setOnRefreshListener(new RefreshListener(this));

        Bitmap draftEdit = BitmapFactory.decodeResource(getResources(), R.drawable.draft_entry_shortcut);
        // Swipes on historyList are sent to BillingItemClickListener, and HistoryItemDecoration
        // below draws this callback's action buttons each time the list is drawn.
        swipeHelper = new SwipeActionCallback(
                new BillingItemClickListener(this), true, "", "", draftEdit, null);

        new ItemTouchHelper(swipeHelper).attachToRecyclerView(historyList);
        historyList.addItemDecoration(new HistoryItemDecoration(this));

        if (swipeHelper != null) {
            swipeHelper.resetSwipe();
        }

        // Recreates the picker if onSaveInstanceState saved it as open. The dialog must be built before its saved
        // state can be restored into it.
        if (savedInstanceState != null && savedInstanceState.getInt("dialog_open", 0) == 1) {
            showDatePicker();
            datePicker.onRestoreInstanceState(savedInstanceState.getBundle("dialog_state"));
        }

        return rootView;
    }

    private void setupViews(View view) {
        refreshLayout = view.findViewById(R.id.swipeToRefresh);
        monthName = view.findViewById(R.id.month_name);
        totalHours = view.findViewById(R.id.total_hours);
        totalHoursText = view.findViewById(R.id.total_hours_text);

        ImageView calendarIcon = view.findViewById(R.id.cal_icon);
        calendarIcon.setOnClickListener(new CalendarClickListener(this));

        Calendar now = Calendar.getInstance();
        // Sets the header to the current month before any date is picked.
        SimpleDateFormat formatter = AppUtils.createDateFormat("MMMM yyyy");
        String formatted = formatter.format(now.getTime());
        monthName.setText(formatted);

        historyList = view.findViewById(R.id.historyList);
        emptyView = view.findViewById(R.id.empty_view);
        progressBar = view.findViewById(R.id.progressBarHistory);
        weekGrid = view.findViewById(R.id.grid);

        // Must run after all the views are found, because buildWeek writes into totalHours and
        // weekGrid.
        buildWeek(currentDate);
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        // Saves state only when the picker is open; onCreateView reads these same two keys to
        // reopen it.
        if (datePicker != null && datePicker.isShowing()) {
            state.putInt("dialog_open", 1);
            Bundle dialogState = datePicker.onSaveInstanceState();
            state.putBundle("dialog_state", dialogState);
        }
    }

    @Override
    public void onError(VolleyError error, ErrorData errorData) {
        refreshLayout.setEnabled(true);

        if (getActivity() != null) {
            progressBar.setVisibility(View.GONE);
            // Clears the old entries so a failed request shows an empty day rather than stale
            // rows.
            if (billingData != null) {
                billingData.clear();
            }
            String dateToUse = selectedDate;
            if (dateToUse == null) {
                String today = AppUtils.getCurrentDateString();
                showEntriesForDate(today, selectedDayIndex);
            } else {
                showEntriesForDate(dateToUse, selectedDayIndex);
            }

            if (getActivity() != null) {
                // An auth failure shows a logout dialog that cannot be cancelled. Other errors
                // show a plain message, except HTTP 404, which shows nothing beyond the empty
                // list.
                if (errorData.isAuthFailed()) {
                    String title = getActivity().getResources().getString(R.string.auth_failed_title);
                    String msg = errorData.getAppErrorMessage();
                    FragmentActivity activity = getActivity();
                    if (activity != null) {
                        HistoryLogoutDialogListener listener = new HistoryLogoutDialogListener(this, activity);
                        new AlertDialog.Builder(getActivity()).setTitle(title).setMessage(msg).setCancelable(false).setPositiveButton("OK", listener).show();
                    }
                } else if (errorData.getHttpErrorCode() != HttpURLConnection.HTTP_NOT_FOUND) {
                    String msg = errorData.getAppErrorMessage();
                    NoOpDialogListener noop = new NoOpDialogListener(this);
                    new AlertDialog.Builder(getActivity(), R.style.AlertDialogCustom).setTitle("").setMessage(msg).setCancelable(false).setPositiveButton("OK", noop).show();
                }
            }
        }
    }

    @Override
    public void onSuccess(String body) {
        refreshLayout.setEnabled(true);
        progressBar.setVisibility(View.GONE);
        AppUtils.logLongMessage("body res--------" + body);

        Gson gson = new Gson();
        Type type = new TypeToken<List<BillingData>>() {
        }.getType();
        // Parses the JSON array into BillingData using the TypeToken's generic type. An empty body
        // yields null, which showEntriesForDate treats as having no entries.
        List<BillingData> result = new Gson().fromJson(body, type);

        billingData = result;
        String date = selectedDate;
        if (date == null) {
            String today = AppUtils.getCurrentDateString();
            showEntriesForDate(today, selectedDayIndex);
        } else {
            showEntriesForDate(date, selectedDayIndex);
        }

        System.out.println(gson.toJson(billingData));
    }

    /**
     * Builds the billing request for the current week: the first page of up to 100 entries, with
     * fromDate and forDate both taken from weekStart and toDate from weekEnd. Each Date is turned
     * into its toString text and then reformatted to yyyy-MM-dd'T'HH:mm:ss. buildWeek must have
     * set weekStart and weekEnd first.
     */
    public final String buildRequestJson() {
        JSONObject data = new JSONObject();
        try {
            data.put("pageNumber", 1);
            data.put("pageSize", 100);

            String oldFormat = "EEE MMM dd HH:mm:ss Z yyyy";
            String newFormat = "yyyy-MM-dd'T'HH:mm:ss";

            String fromDateStr = weekStart.toString();
            String toDateStr = weekEnd.toString();
            String forDateStr = weekStart.toString();

            String from = AppUtils.formatDate(oldFormat, newFormat, fromDateStr);
            String to = AppUtils.formatDate(oldFormat, newFormat, toDateStr);
            String forDate = AppUtils.formatDate(oldFormat, newFormat, forDateStr);

            data.put("fromDate", from);
            data.put("toDate", to);
            data.put("forDate", forDate);
        } catch (JSONException e) {
            AppUtils.recordException(e);
            // A JSON error is logged, and the partly filled object is still returned.
            e.printStackTrace();
        }
        return data.toString();
    }

    public void loadBillingData() {
        // Rebuilds the grid adapter so the highlighted day matches selectedDayIndex before the
        // request starts.
        weekAdapter = new WeekAdapter(getActivity(), R.layout.layout_grid, weekItems, this, selectedDayIndex);
        weekGrid.setAdapter(weekAdapter);

        Context ctx = getActivity();
        if (ApiHelper.isNetworkAvailable(ctx)) {
            progressBar.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            historyList.setVisibility(View.GONE);
            // Disables pull-to-refresh while the request runs; onSuccess and onError enable it
            // again.
            refreshLayout.setRefreshing(false);
            refreshLayout.setEnabled(false);
            String json = buildRequestJson();
            ApiHelper.sendCheckedRequest(getActivity(), "billing", this, json, false);
        } else {
            Toast.makeText(getActivity(), "Internet not available", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Keeps the billingData entries whose date part equals date, given as yyyy-MM-dd, and sums
     * their durations scaled by 1000. For example, two entries on that day with durations 1800 and
     * 3600 are both listed, and 5400000 is passed to formatHours.
     */
    public void showEntriesForDate(String date, int index) {
        selectedDate = date;
        selectedDayIndex = index;

        ArrayList<BillingData> filtered = new ArrayList<>();
        long totalDuration = 0;

        if (billingData != null) {
            for (int i = 0; i < billingData.size(); i++) {
                // Entries without a date are skipped.
                if (billingData.get(i).getEntryDate() != null) {
                    String rawDate = billingData.get(i).getEntryDate();
                    String reformatted = AppUtils.formatDate("yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd", rawDate);
                    if (reformatted.equals(date)) {
                        totalDuration += billingData.get(i).getDuration() * 1000L;
                        filtered.add(billingData.get(i));
                    }
                }
            }
        }

        if (filtered.size() <= 0) {
            historyList.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            historyList.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }

        billingAdapter = new HistoryAdapter(filtered, getActivity());
        String hours = AppUtils.formatHours(totalDuration);

        // The adapter is always rebuilt, but the views are updated only when isAdded() is true.
        if (isAdded()) {
            // The header text comes from currentDate, not from date, so it follows the last pivot
            // rather than the tapped day.
            String formatted = AppUtils.formatDateMdy(currentDate);
            formattedDate = formatted;
            String monthYear = AppUtils.formatDate("MM-dd-yyyy", "MMMM yyyy", formatted);
            monthName.setText(monthYear);

            String customPattern = AppUtils.getDateFormatPattern(getActivity());
            String localized = AppUtils.formatDate("MM-dd-yyyy", customPattern, formattedDate);

            // When the custom pattern yields empty text, the MM-dd-yyyy text is used instead.
            String finalDate = localized.isEmpty() ? formattedDate : localized;
            totalHours.setText(getResources().getString(R.string.total_hrs, finalDate));

            totalHoursText.setText(hours);

            historyList.setAdapter(billingAdapter);
            historyList.setLayoutManager(new LinearLayoutManager(getActivity()));
        }
    }

    /**
     * Builds the seven days around pivot, where null means now. It starts from
     * getWeekBoundary(pivot, -1) and steps the cursor with getWeekBoundary(cursor, i). The day
     * equal to pivot, or today when pivot is null, becomes selectedDayIndex; if no day matches,
     * the previous index stays. It also records weekStart and weekEnd for buildRequestJson and
     * rebuilds the grid adapter.
     */
    public final void buildWeek(Date pivot) {
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        weekItems.clear();

        Date cursor = AppUtils.getWeekBoundary(pivot, -1);
        // Stored before the loop, so showEntriesForDate and showDatePicker later use this pivot.
        currentDate = pivot;

        for (int i = 0; i < 7; i++) {
            String dayStr = fmt.format(cursor);

            if (pivot == null && dayStr.equals(AppUtils.getCurrentDateString())) {
                selectedDayIndex = i;
            }

            if (pivot != null) {
                String pivotStr = fmt.format(pivot);
                if (dayStr.equals(pivotStr)) {
                    selectedDayIndex = i;
                }
            }

            weekItems.add(new WeekItem(dayStr, i));

            // Day 0 and day 6 give the bounds of the request range.
            if (i == 0) {
                weekStart = cursor;
            }
            if (i == 6) {
                weekEnd = cursor;
            }

            cursor = AppUtils.getWeekBoundary(cursor, i);
        }

        String reformatted = AppUtils.formatDate(
                "MM-dd-yyyy",
                AppUtils.getDateFormatPattern(getActivity()),
                AppUtils.formatDateMdy(pivot));

        String finalDate = reformatted.isEmpty() ? AppUtils.formatDateMdy(pivot) : reformatted;
        totalHours.setText(getResources().getString(R.string.total_hrs, finalDate));

        weekAdapter = new WeekAdapter(getActivity(), R.layout.layout_grid, weekItems, this, selectedDayIndex);
        weekGrid.setAdapter(weekAdapter);
    }

    /**
     * Opens a date picker that starts at currentDate, or at today when that is null. Choosing a
     * date rebuilds the week around it, refreshes the header, resets the total and loads that
     * week's entries.
     */
    public final void showDatePicker() {
        Calendar instance = Calendar.getInstance();

        if (currentDate != null) {
            instance.setTime(currentDate);
        }

        int year = instance.get(Calendar.YEAR);
        int month = instance.get(Calendar.MONTH);
        int day = instance.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                try {
                    // The picker's month is zero-based, so 1 is added, and zero padding gives
                    // yyyy-MM-dd text: month 0 and day 7 become -01-07 after the year.
                    selectedDate = year + "-" + String.format(Locale.US, "%02d-%02d", month + 1, day);
                    SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                    Date selected = fmt.parse(selectedDate);

                    buildWeek(selected);
                    formattedDate = AppUtils.formatDateMdy(currentDate);

                    String monthYear = AppUtils.formatDate("MM-dd-yyyy", "MMMM yyyy", formattedDate);
                    monthName.setText(monthYear);

                    String customPattern = AppUtils.getDateFormatPattern(getActivity());
                    String localized = AppUtils.formatDate("MM-dd-yyyy", customPattern, formattedDate);

                    String finalDate = localized.isEmpty() ? formattedDate : localized;
                    totalHours.setText(getResources().getString(R.string.total_hrs, finalDate));

                    // Resets the total text until the new week's entries arrive.
                    totalHoursText.setText(R.string.initial_total_hrs);

                    loadBillingData();
                    String request = buildRequestJson();
                } catch (ParseException e) {
                    AppUtils.recordException(e);
                    e.printStackTrace();
                }
            }
        };

        // Kept in datePicker so onSaveInstanceState can check whether it is showing.
        datePicker = new DatePickerDialog(getActivity(), R.style.TimePickerTheme, listener, year, month, day);
        datePicker.show();
    }
}
