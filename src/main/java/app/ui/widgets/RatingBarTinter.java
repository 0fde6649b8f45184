package app.ui.widgets;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.welvatec.b2c.R;

/**
 * Helper class for making specific tints on rating view
 */
public class RatingBarTinter {

    public Context context;

    /**
     * Constructor with special context
     *
     * @param context
     */
    public RatingBarTinter(Context context) {
        this.context = context;
    }

    /**
     * Method for tinting rating bar
     */
    public void applyTint(AppCompatRatingBar ratingBar) {
        // The cast assumes the progress drawable is a LayerDrawable with at least three layers.
        // Layer 2 gets the active colour and layers 1 and 0 get the default colour.
        LayerDrawable layerDrawable = (LayerDrawable) ratingBar.getProgressDrawable();
        Drawable starDrawable = layerDrawable.getDrawable(2);
        tintDrawable(starDrawable, ContextCompat.getColor(context, R.color.rating_bar_tint_active));
        starDrawable = layerDrawable.getDrawable(1);
        tintDrawable(starDrawable, ContextCompat.getColor(context, R.color.rating_bar_tint_default));
        starDrawable = layerDrawable.getDrawable(0);
        tintDrawable(starDrawable, ContextCompat.getColor(context, R.color.rating_bar_tint_default));
    }

    /**
     * Method for tinting drawable using support api
     *
     * @param drawable to be tinting
     * @param color    as a color will be tinted drawable
     */
    public final void tintDrawable(Drawable drawable, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            DrawableCompat.setTint(drawable, color);
        } else {
            // SRC_IN replaces the drawable's colour with the given one while keeping its alpha
            // shape.
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }
}
