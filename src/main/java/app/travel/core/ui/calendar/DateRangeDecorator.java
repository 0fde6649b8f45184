package app.travel.core.ui.calendar;

import android.content.Context;
import android.widget.TextView;

import com.squareup.timessquare.CalendarCellDecorator;
import com.squareup.timessquare.CalendarCellView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Marks the from and to cells and the days between them, and labels today and the next day. The
 * dates are dd/MM/yyyy strings; an empty or unparseable one marks nothing.
 */
public class DateRangeDecorator implements CalendarCellDecorator {
    public SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
    public Date fromDate;
    public Date toDate;
    public String todayDate;
    public String nextDayDate;
    public String todayLabel;
    public String nextDayLabel;

    public DateRangeDecorator(Context context, Locale locale, String fromDate, String toDate, String todayDate, String todayLabel, String nextDayLabel) {
        this.fromDate = parse(fromDate);
        this.toDate = parse(toDate);
        this.todayDate = todayDate;
        this.todayLabel = todayLabel;
        this.nextDayLabel = nextDayLabel;

        Date today = parse(todayDate);
        if (today != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(today);
            calendar.add(Calendar.DATE, 1);
            nextDayDate = format.format(calendar.getTime());
        }
    }

    public final Date parse(String date) {
        if (date == null || date.length() == 0)
            return null;
        try {
            return format.parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    @Override
    public void decorate(CalendarCellView cellView, Date date) {
        String day = format.format(date);

        // The library's range state type is package-private, so the ends show as selected and the
        // days between as highlighted.
        if ((fromDate != null && day.equals(format.format(fromDate))) || (toDate != null && day.equals(format.format(toDate))))
            cellView.setSelected(true);
        else if (fromDate != null && toDate != null && date.after(fromDate) && date.before(toDate))
            cellView.setHighlighted(true);

        // The month view resets the text to the day number whenever it differs, so the label is
        // added afresh on every bind.
        String label = day.equals(todayDate) ? todayLabel : day.equals(nextDayDate) ? nextDayLabel : null;
        TextView dayView = cellView.getDayOfMonthTextView();
        if (label != null && dayView != null)
            dayView.setText(dayView.getText() + "\n" + label);
    }
}
