// Stand-in for DateTimePicker (jsc.kit.datetimepicker), which is not served here: a dialog to pick a date and a time between two bounds.
package jsc.kit.datetimepicker.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

public class DateTimePicker {

    /** How fine the choice is: MINUTE picks the day, hour and minute. */
    public enum ShowType {
        MINUTE
    }

    public interface ResultHandler {
        void handle(Date date);
    }

    public static class Builder {

        private final Context mContext;
        private String mTitle;
        private int mCancelTextColor = Color.GRAY;
        private int mOkTextColor = Color.BLACK;
        private int mTitleTextColor = Color.BLACK;
        private int mSelectedTextColor = Color.BLACK;
        private boolean mKeepLastSelected;
        private boolean mShowYMDHMLabel;
        private ShowType mShowType = ShowType.MINUTE;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setCancelTextColor(int color) {
            mCancelTextColor = color;
            return this;
        }

        public Builder setOkTextColor(int color) {
            mOkTextColor = color;
            return this;
        }

        public Builder setTitleTextColor(int color) {
            mTitleTextColor = color;
            return this;
        }

        /** The colour of the chosen date and time shown above the pickers. */
        public Builder setSelectedTextColor(int color) {
            mSelectedTextColor = color;
            return this;
        }

        /** Reopening the same picker starts from the last confirmed choice. */
        public Builder setKeepLastSelected(boolean keep) {
            mKeepLastSelected = keep;
            return this;
        }

        /** The native pickers always label their fields; kept for the callers. */
        public Builder setShowYMDHMLabel(boolean show) {
            mShowYMDHMLabel = show;
            return this;
        }

        /**
         * This stub stores the show type but never reads it, so the dialog always offers day, hour
         * and minute; the library uses the type to decide which fields to show.
         */
        public Builder setShowType(ShowType showType) {
            mShowType = showType;
            return this;
        }
    }

    private final Context mContext;
    private final ResultHandler mHandler;
    private final Date mStart;
    private final Date mEnd;
    private final Builder mBuilder;
    private Date mLastSelected;

    public DateTimePicker(Context context, ResultHandler handler, Date start, Date end, Builder builder) {
        mContext = context;
        mHandler = handler;
        mStart = start;
        mEnd = end;
        mBuilder = builder;
    }

    /** Opens the dialog at the given date; OK hands the chosen moment (kept within start..end) to the handler. */
    public void show(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(mBuilder.mKeepLastSelected && mLastSelected != null ? mLastSelected : clamp(date));

        LinearLayout content = new LinearLayout(mContext);
        content.setOrientation(LinearLayout.VERTICAL);
        final TextView chosen = new TextView(mContext);
        chosen.setTextColor(mBuilder.mSelectedTextColor);
        chosen.setGravity(android.view.Gravity.CENTER);
        content.addView(chosen);

        // This stub builds the dialog from the platform DatePicker and TimePicker inside an
        // AlertDialog, unlike the library, which draws its own scrolling wheel pickers.
        final DatePicker datePicker = new DatePicker(mContext);
        datePicker.setMinDate(mStart.getTime());
        datePicker.setMaxDate(mEnd.getTime());
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        content.addView(datePicker);

        final TimePicker timePicker = new TimePicker(mContext);
        timePicker.setIs24HourView(true);
        timePicker.setHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setMinute(calendar.get(Calendar.MINUTE));
        content.addView(timePicker);

        Runnable showChosen = () -> chosen.setText(android.text.format.DateFormat
                .format("yyyy-MM-dd HH:mm", read(datePicker, timePicker)));
        showChosen.run();
        datePicker.init(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                (view, y, m, d) -> showChosen.run());
        timePicker.setOnTimeChangedListener((view, h, m) -> showChosen.run());

        TextView title = new TextView(mContext);
        title.setText(mBuilder.mTitle);
        title.setTextColor(mBuilder.mTitleTextColor);
        title.setTextSize(18);
        int pad = (int) (16 * mContext.getResources().getDisplayMetrics().density);
        title.setPadding(pad, pad, pad, pad / 2);

        android.widget.ScrollView scroll = new android.widget.ScrollView(mContext);
        scroll.addView(content);
        AlertDialog dialog = new AlertDialog.Builder(mContext)
                .setCustomTitle(title)
                .setView(scroll)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    mLastSelected = read(datePicker, timePicker);
                    mHandler.handle(mLastSelected);
                })
                .create();
        dialog.show();
        Button ok = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        Button cancel = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        if (ok != null) {
            ok.setTextColor(mBuilder.mOkTextColor);
        }
        if (cancel != null) {
            cancel.setTextColor(mBuilder.mCancelTextColor);
        }
    }

    private Date read(DatePicker datePicker, TimePicker timePicker) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                timePicker.getHour(), timePicker.getMinute(), 0);
        return clamp(c.getTime());
    }

    private Date clamp(Date date) {
        if (date.before(mStart)) {
            return mStart;
        }
        if (date.after(mEnd)) {
            return mEnd;
        }
        return date;
    }
}
