/*
 * A two-thumb slider that keeps every value as a double and converts back to the generic number
 * type only for labels and for the listener. xToValue maps a touch x to a value, snapping it to
 * the step and clamping it. valueToX maps values back to x when drawing, leaving a margin of two
 * thumb radii at each side. ACTION_DOWN chooses which thumb the gesture drags. ACTION_DOWN and
 * ACTION_MOVE then move that thumb without letting it pass the other one. The setters clamp and
 * order values the same way but do not call the listener.
 */
package com.welvatec.b2c.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal slider with two thumbs that selects a range between absMin and absMax. Values move
 * in whole steps from absMin, and a label is drawn under the line every labelInterval (none when
 * it is 0). The listener gets the selected range while a thumb is dragged.
 */
public class RangeSeekBar<T extends Number> extends View {

    public interface OnRangeSeekBarChangeListener<T> {
        void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, T minValue, T maxValue);
    }

    /**
     * Only its runtime type is used, to choose the boxed type in toValue.
     */
    private final T absMin;
    private final double min;
    private final double max;
    /**
     * A step of 0 or less turns snapping off.
     */
    private final double step;
    private final double labelInterval;
    /**
     * Invariant: min <= selectedMin <= selectedMax <= max, kept by the setters and by
     * onTouchEvent.
     */
    private double selectedMin;
    private double selectedMax;
    /**
     * Set on ACTION_DOWN and kept for the moves of the same gesture.
     */
    private boolean draggingMin;
    private final float density;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnRangeSeekBarChangeListener<T> listener;

    public RangeSeekBar(T absMin, T absMax, int step, int labelInterval, Context context) {
        super(context);
        this.absMin = absMin;
        this.min = absMin.doubleValue();
        this.max = absMax.doubleValue();
        this.step = step;
        this.labelInterval = labelInterval;
        this.selectedMin = min;
        this.selectedMax = max;
        this.density = context.getResources().getDisplayMetrics().density;
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
        this.listener = listener;
    }

    public void setSelectedMinValue(T value) {
        // Capped at selectedMax, so order matters. With a selection of 20..50, setting min 60 and
        // then max 80 gives 50..80. Set max first when raising both.
        selectedMin = Math.min(clamp(value.doubleValue()), selectedMax);
        invalidate();
    }

    public void setSelectedMaxValue(T value) {
        // Floored at selectedMin, so when lowering both values, set min first.
        selectedMax = Math.max(clamp(value.doubleValue()), selectedMin);
        invalidate();
    }

    private double clamp(double value) {
        return Math.max(min, Math.min(max, value));
    }

    @SuppressWarnings("unchecked")
    private T toValue(double value) {
        // Integer and Long are rounded to the nearest value, e.g. 12.6 gives 13. Float is
        // narrowed. Any other type comes back as a Double.
        if (absMin instanceof Integer) return (T) Integer.valueOf((int) Math.round(value));
        if (absMin instanceof Long) return (T) Long.valueOf(Math.round(value));
        if (absMin instanceof Float) return (T) Float.valueOf((float) value);
        return (T) Double.valueOf(value);
    }

    private float thumbRadius() {
        // 10 dp converted to pixels.
        return 10 * density;
    }

    private float valueToX(double value) {
        // The track starts two thumb radii in from each edge, so a thumb at either end is drawn
        // inside the view.
        float left = thumbRadius() * 2;
        float width = getWidth() - left * 2;
        // Example: at density 1 and view width 440, left is 20 and width is 400; with range
        // 0..100, value 25 gives 20 + 0.25 * 400 = 120. When max equals min, every value maps to
        // the left end.
        return max > min ? left + (float) ((value - min) / (max - min)) * width : left;
    }

    private double xToValue(float x) {
        float left = thumbRadius() * 2;
        float width = getWidth() - left * 2;
        // Inverse of valueToX. Before layout, when the width is 0 or less, it gives min.
        double value = width > 0 ? min + (x - left) / width * (max - min) : min;
        if (step > 0) {
            // Snaps to the nearest step counted from min. Example with min 0 and step 5: 12.4
            // gives 10 and 12.6 gives 15.
            value = min + Math.round((value - min) / step) * step;
        }
        // Clamped again because snapping can pass max. With range 0..13 and step 5, 13 snaps to 15
        // and is clamped back to 13.
        return clamp(value);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width follows the parent's spec. Height is fixed at 56 dp, which holds the line at 18 dp
        // and the labels at 48 dp.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), (int) (56 * density));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float lineY = 18 * density;
        paint.setStrokeWidth(4 * density);
        paint.setColor(Color.LTGRAY);
        // The full track is drawn in grey first; the selected part and both thumbs are drawn over
        // it.
        canvas.drawLine(valueToX(min), lineY, valueToX(max), lineY, paint);
        paint.setColor(0xFF1565C0);
        canvas.drawLine(valueToX(selectedMin), lineY, valueToX(selectedMax), lineY, paint);
        canvas.drawCircle(valueToX(selectedMin), lineY, thumbRadius(), paint);
        canvas.drawCircle(valueToX(selectedMax), lineY, thumbRadius(), paint);

        if (labelInterval > 0) {
            paint.setColor(Color.DKGRAY);
            paint.setTextSize(10 * density);
            paint.setTextAlign(Paint.Align.CENTER);
            // Labels run from min in labelInterval steps while not above max. So 0..100 by 30
            // labels 0, 30, 60 and 90, and max gets no label.
            for (double value = min; value <= max; value += labelInterval) {
                canvas.drawText(String.valueOf(toValue(value)), valueToX(value), 48 * density, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false when disabled leaves the touch to other views.
        if (!isEnabled()) {
            return false;
        }
        // Computed once per event, already snapped and clamped.
        double value = xToValue(event.getX());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The nearer thumb moves; on a tie the one that can still move that way.
                draggingMin = Math.abs(value - selectedMin) < Math.abs(value - selectedMax)
                        || (value < selectedMin);
                // Keeps a scrolling parent from taking over the gesture while a thumb is dragged.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // fall through
            case MotionEvent.ACTION_MOVE:
                // The dragged thumb stops at the other one instead of crossing it.
                if (draggingMin) {
                    selectedMin = Math.min(value, selectedMax);
                } else {
                    selectedMax = Math.max(value, selectedMin);
                }
                invalidate();
                // Notified on the down event and on every move, even when the values did not
                // change.
                if (listener != null) {
                    listener.onRangeSeekBarValuesChanged(this, toValue(selectedMin), toValue(selectedMax));
                }
                return true;
            default:
                // Up, cancel and other actions are consumed but change nothing and send no
                // notification.
                return true;
        }
    }
}
