/*
 * Shows a RecyclerView list that mixes section headers with flight leg rows. getItemViewType asks
 * each Item whether it is a section, and onCreateViewHolder inflates the matching layout and
 * holder. onBindViewHolder then hands the item to that holder's bind, which casts it to its
 * concrete model. Section rows resolve their icon and background from resource names. Flight rows
 * reformat the departure date and show or hide the charter, operated-by and stops lines. They also
 * load the airline logo through the shared Volley image loader and join airline, flight number and
 * class into one info line.
 */
package app.hotel.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.crashlytics.android.Crashlytics;
import com.welvatec.b2c.R;
import com.welvatec.b2c.models.sections.Item;
import com.welvatec.b2c.models.sections.SectionItemFlight;
import com.welvatec.b2c.service.communication.CustomVolleyRequestQueue;
import com.welvatec.b2c.service.models.flight.FlightLegModel;
import com.welvatec.b2c.util.images.ImageUtils;
import com.welvatec.b2c.util.stringUtils.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class FlightItemsAdapter extends RecyclerView.Adapter<FlightItemsAdapter.ItemViewHolder> {

    public List<Item> items;
    public Context context;
    public SimpleDateFormat displayDateFormat;
    public SimpleDateFormat parseDateFormat;
    public ImageLoader imageLoader;

    public FlightItemsAdapter(Context context, Locale locale, List<Item> items) {
        this.context = context;
        this.items = items;
        this.imageLoader = CustomVolleyRequestQueue.getInstance(context).getImageLoader();

        // Dates are read as day/month/year digits and written as day, full month name and year in
        // the given locale. Both formats are built once per adapter and reused for every row.
        this.displayDateFormat = new SimpleDateFormat("dd MMMM yyyy", locale);
        this.parseDateFormat = new SimpleDateFormat("dd/MM/yyyy", locale);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        holder.bind(items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        int viewType;
        // View type 1 marks a section header and 2 a flight row; onCreateViewHolder uses the same
        // numbers to pick layout and holder.
        if ((items.get(position)).isSection()) {
            viewType = 1;
        } else {
            viewType = 2;
        }
        return viewType;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout;
        if (viewType == 1) {
            layout = R.layout.section_header;
        } else {
            layout = R.layout.row_flight_header;
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        // The holder class must match the item's type, because each bind casts the item to the
        // model that its holder expects.
        return viewType == 1 ? new SectionViewHolder(view) : new FlightViewHolder(view);
    }

    public abstract class ItemViewHolder extends RecyclerView.ViewHolder {

        public ItemViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * The base bind draws nothing; both concrete holders override it.
         */
        public void bind(Item item, int position) {
        }
    }

    public class SectionViewHolder extends ItemViewHolder {

        public ImageView iconView;
        public TextView titleView;
        public LinearLayout container;

        public SectionViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.imageIcon);
            titleView = itemView.findViewById(R.id.textTitle);
            container = itemView.findViewById(R.id.flightHeaderContainer);
        }

        @Override
        public void bind(Item item, int position) {
            // Items flagged as sections must be SectionItemFlight, or this cast throws
            // ClassCastException.
            SectionItemFlight section = (SectionItemFlight) item;
            titleView.setText(section.getTitle());
            // getIdentifier returns 0 when no drawable has that name. The icon is then cleared,
            // so a recycled row does not keep the icon it showed before.
            int iconId = context.getResources().getIdentifier(section.getImage(), "drawable", context.getPackageName());
            if (iconId != 0) {
                iconView.setImageResource(iconId);
            } else {
                iconView.setImageDrawable(null);
            }
            // The colour is given as a resource name and resolved at run time against this app's
            // package, like the icon above.
            int bgColorId = context.getResources().getIdentifier(section.getColor(), "color", context.getPackageName());

            // When no colour has that name the id is 0, and setBackgroundResource(0) removes the
            // background.
            container.setBackgroundResource(bgColorId);
        }
    }

    public class FlightViewHolder extends ItemViewHolder {

        public NetworkImageView logoImage;
        public final TextView departureAirport;
        public final TextView departureTime;
        public final TextView arrivalAirport;
        public final TextView arrivalTime;
        public final TextView departureAirportName;
        public final TextView arrivalAirportName;
        public final TextView flightInfo;
        public final TextView dateText;
        public final TextView stopsText;
        public final TextView charterLabel;
        public final TextView operatedByText;


        public FlightViewHolder(View itemView) {
            super(itemView);

            logoImage = itemView.findViewById(R.id.headerLogoImage);
            departureAirport = itemView.findViewById(R.id.headerDepartureAirport);
            departureTime = itemView.findViewById(R.id.headerDepartureTime);
            arrivalAirport = itemView.findViewById(R.id.arrivalAirport);
            arrivalTime = itemView.findViewById(R.id.arrivalTime);
            departureAirportName = itemView.findViewById(R.id.headerDepartureAirportName);
            arrivalAirportName = itemView.findViewById(R.id.arrivalAirportName);
            flightInfo = itemView.findViewById(R.id.flight_info);
            dateText = itemView.findViewById(R.id.headerDepartureTimeDate);
            stopsText = itemView.findViewById(R.id.stops_text);
            charterLabel = itemView.findViewById(R.id.charter_label);
            operatedByText = itemView.findViewById(R.id.operated_by_text);
        }

        @Override
        public void bind(Item item, int position) {
            // Items not flagged as sections must be FlightLegModel.
            FlightLegModel model = (FlightLegModel) item;

            //depature date
            dateText.setText("");
            if (model.getDepartureDate() != null) {
                // A null or unparsable date leaves dateText empty. A parse failure is logged and
                // not rethrown.
                try {
                    Date date = parseDateFormat.parse(model.getDepartureDate());
                    dateText.setText(displayDateFormat.format(date));
                } catch (ParseException e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }
            }

            //charter label
            if (model.getProviderKey() != null && model.getProviderKey().equalsIgnoreCase("Charter")) {
                charterLabel.setVisibility(View.VISIBLE);
            } else {
                charterLabel.setVisibility(View.GONE);
            }

            //Airline logo image
            if (model.getAirlineLogoCode() != null) {
                    String imageUrl = ImageUtils.getAirlineIconUrl(model.getAirlineLogoCode());
                    logoImage.setImageUrl(imageUrl, imageLoader);
            } else {
                // Clears the logo and cancels its pending load, so a recycled row does not show the
                // previous leg's airline.
                logoImage.setImageUrl(null, imageLoader);
                logoImage.setImageResource(android.R.color.transparent);
            }

            //Operated by name
            if (!StringUtils.isNullOrEmpty(model.getOperatedByAirlineName())) {
                // The text is the operated-by string, then " : ", then the airline name.
                operatedByText.setText(String.format("%s : %s", context.getString(R.string.operated_by), model.getOperatedByAirlineName()));
                operatedByText.setVisibility(View.VISIBLE);
            } else {
                operatedByText.setVisibility(View.GONE);
            }

            //stopsText
            if (!StringUtils.isNullOrEmpty(model.getStopList())) {
                stopsText.setText(String.format("%s : %s", context.getString(R.string.stops), model.getStopList()));
                stopsText.setVisibility(View.VISIBLE);
            } else {
                stopsText.setVisibility(View.GONE);
            }

            // These six values are set as given, so a null shows as empty text instead of the
            // recycled row's old value.
            departureAirport.setText(model.getDepartureAirport());
            departureTime.setText(model.getDepartureTime());
            arrivalAirport.setText(model.getArrivalAirport());
            arrivalTime.setText(model.getArrivalTime());
            departureAirportName.setText(model.getDepartureAirportName());
            arrivalAirportName.setText(model.getArrivalAirportName());


            // The separators are kept even when a part is null, and a null part is written as an
            // empty string. trim removes only the outer whitespace.
            String flightInfoText = String.format("%s - %s - %s", Objects.toString(model.getDisplayAirlineName(), ""), Objects.toString(model.getFlightNo(), ""), Objects.toString(model.getClassCode(), ""));
            // With all three parts null the format gives " -  - ", which trims to "-  -".
            flightInfo.setText(flightInfoText.trim());

        }
    }
}
