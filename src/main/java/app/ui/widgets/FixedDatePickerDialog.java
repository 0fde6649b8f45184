/*
 * A date picker dialog that, on API 24 only, swaps the picker's non-spinner delegate for the
 * spinner delegate through reflection. It then re-initialises the picker with the given date and
 * this dialog as its listener. findField locates private fields by their expected name or, failing
 * that, by their type. Any exception thrown during the swap is caught and ignored.
 */
package app.ui.widgets;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.DatePicker;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

/**
 * On API 24, replaces the date picker's delegate with the spinner delegate via reflection.
 */
public class FixedDatePickerDialog extends DatePickerDialog {
    public FixedDatePickerDialog(Context context, OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
        super(context, listener, year, monthOfYear, dayOfMonth);

        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
            try {
                Field pickerField = findField(DatePickerDialog.class, DatePicker.class, "mDatePicker");
                DatePicker picker = (DatePicker) pickerField.get(this);

                Field delegateField = findField(DatePicker.class, Class.forName("android.widget.DatePicker$DatePickerDelegate"), "mDelegate");
                Object delegate = delegateField.get(picker);
                Class<?> spinnerDelegateClass = Class.forName("android.widget.DatePickerSpinnerDelegate");
                // The replacement only happens when the current delegate is not already the
                // spinner delegate.
                if (delegate.getClass() != spinnerDelegateClass) {
                    delegateField.set(picker, null);
                    // Removes the old delegate's views so they are not left alongside the ones the
                    // new delegate adds.
                    picker.removeAllViews();
                    Constructor<?> spinnerDelegateConstructor = spinnerDelegateClass.getDeclaredConstructor(
                            DatePicker.class,
                            Context.class,
                            AttributeSet.class,
                            int.class,
                            int.class);
                    spinnerDelegateConstructor.setAccessible(true);
                    // The arguments follow the constructor looked up above: the picker, the
                    // context, no attribute set, the default date picker style attribute, and
                    // style resource 0.
                    Object spinnerDelegate = spinnerDelegateConstructor.newInstance(picker, context, null, android.R.attr.datePickerStyle, 0);
                    delegateField.set(picker, spinnerDelegate);
                    // init sets the dialog's date on the new delegate and registers this dialog to
                    // receive date changes.
                    picker.init(year, monthOfYear, dayOfMonth, this);
                    picker.setCalendarViewShown(false);
                    picker.setSpinnersShown(true);
                }
            } catch (Exception e) {
            }
        }
    }

    public final Field findField(Class<?> objectClass, Class<?> fieldClass, String expectedName) {
        try {
            Field field = objectClass.getDeclaredField(expectedName);
            field.setAccessible(true);
            return field;
        } catch (NoSuchFieldException e) {
            // Ignore
        }

        // search for it if it wasn't found under the expected ivar name
        for (Field searchField : objectClass.getDeclaredFields()) {
            // The fallback returns the first declared field whose type is exactly fieldClass, in
            // getDeclaredFields order; a subclass of that type does not match.
            if (searchField.getType() == fieldClass) {
                searchField.setAccessible(true);
                return searchField;
            }
        }
        // A null result makes the caller's field access throw, and the constructor's catch then
        // swallows that exception.
        return null;
    }
}
