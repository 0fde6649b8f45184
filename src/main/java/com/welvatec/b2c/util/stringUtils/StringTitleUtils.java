package com.welvatec.b2c.util.stringUtils;

import android.content.Context;

import com.welvatec.b2c.R;
import com.welvatec.b2c.models.enums.PassengerType;

public class StringTitleUtils {

    /**
     * 3 is a reservation and 4 a ticketed order; any other code reads as other.
     */
    public static String getStatusString(int status, Context context) {
        switch (status) {
            case 3:
                return context.getString(R.string.order_status_reserved);
            case 4:
                return context.getString(R.string.order_status_ticketed);
            default:
                return context.getString(R.string.order_status_other);
        }
    }

    public static String getPassengerType(PassengerType type, Context context) {
        switch (type) {
            case CHILD:
                return context.getString(R.string.child);
            case INFANT:
                return context.getString(R.string.infant);
            case SENIOR:
                return context.getString(R.string.person_senior);
            case YOUNG:
                return context.getString(R.string.person_young);
            case STUDENT:
                return context.getString(R.string.person_student);
            case DISABLED:
                return context.getString(R.string.person_disabled);
            case TEACHER:
                return context.getString(R.string.person_teacher);
            case MILITARY:
                return context.getString(R.string.person_military);
            case LABORER:
                return context.getString(R.string.person_laborer);
            case ITXPERSON:
                return context.getString(R.string.person_itxperson);
            default:
                return context.getString(R.string.adult);
        }
    }
}
