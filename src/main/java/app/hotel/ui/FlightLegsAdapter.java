/*
 * Shows each FlightLegModel of a list as one detail row in a RecyclerView, with a single layout
 * and holder type. onBindViewHolder fills the holder's views through its getters. It reformats the
 * departure date to day and month, shows the charter label for a charter provider and loads the
 * airline logo with a fallback code. It also shows or hides the operated-by and stops lines, and
 * sets times, airports, flight number and a shorter info line. Every view it touches is reset or
 * given a value on each bind, so a recycled row shows only the current leg.
 */
package app.hotel.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.crashlytics.android.Crashlytics;
import com.welvatec.b2c.R;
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

public class FlightLegsAdapter extends RecyclerView.Adapter<FlightLegsAdapter.FlightLegViewHolder> {

    public List<FlightLegModel> legs;
    public Context context;
    public SimpleDateFormat displayDateFormat;
    public SimpleDateFormat parseDateFormat;
    public ImageLoader imageLoader;

    public FlightLegsAdapter(Context context, Locale locale, List<FlightLegModel> legs) {
        this.context = context;
        this.legs = legs;
        this.imageLoader = CustomVolleyRequestQueue.getInstance(context).getImageLoader();

        // Display drops the year, so a leg shows only the day and full month name. Input is still
        // read as day/month/year digits in the given locale.
        this.displayDateFormat = new SimpleDateFormat("dd MMMM", locale);
        this.parseDateFormat = new SimpleDateFormat("dd/MM/yyyy", locale);
    }

    @Override
    public void onBindViewHolder(FlightLegViewHolder holder, int position) {
            FlightLegModel leg = legs.get(position);

            //depature date
            holder.getDateText().setText("");
            if (leg.getDepartureDate() != null) {
                try {
                    Date date = parseDateFormat.parse(leg.getDepartureDate());
                    holder.getDateText().setText(displayDateFormat.format(date));
                } catch (ParseException e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }
            }

            //charter label
            if (leg.getProviderKey() != null && leg.getProviderKey().equalsIgnoreCase("Charter")) {
                holder.getCharterLabel().setVisibility(View.VISIBLE);
            } else {
                holder.getCharterLabel().setVisibility(View.GONE);
            }

            //Airline logo image - default to usual logo, then to operator
        String airlineIconCode = leg.getAirlineLogoCode();
        // Falls back to the operator code when the logo code is null or empty.
        if (StringUtils.isNullOrEmpty(airlineIconCode)) {
            airlineIconCode = leg.getOperatorCode();
        }
        if (!StringUtils.isNullOrEmpty(airlineIconCode)) {
            String imageUrl = ImageUtils.getAirlineIconUrl(airlineIconCode);
            holder.getLogoImage().setImageUrl(imageUrl, imageLoader);
         } else {
            // With neither code set, a null URL drops any load still pending for this view and the
            // transparent resource blanks the old logo. This keeps the previous leg's airline from
            // showing.
            holder.getLogoImage().setImageUrl(null, imageLoader);
            holder.getLogoImage().setImageResource(android.R.color.transparent);
        }

            //Operated by name
            if (!StringUtils.isNullOrEmpty(leg.getOperatedByAirlineName())) {
                // The text is the operated-by string, then " : ", then the operating airline's
                // name.
                holder.getOperatedByText().setText(String.format("%s : %s", context.getString(R.string.operated_by), leg.getOperatedByAirlineName()));
                holder.getOperatedByText().setVisibility(View.VISIBLE);
            } else {
                holder.getOperatedByText().setVisibility(View.GONE);
            }

            //stopsText
            if (!StringUtils.isNullOrEmpty(leg.getStopList())) {
                holder.getStopsText().setText(String.format("%s : %s", context.getString(R.string.stops), leg.getStopList()));
                holder.getStopsText().setVisibility(View.VISIBLE);
            } else {
                holder.getStopsText().setVisibility(View.GONE);
            }

            // Airports and times are set as given, so a null shows as empty text.
            holder.getDepartureAirport().setText(leg.getDepartureAirport());
            holder.getDepartureTime().setText(leg.getDepartureTime());
            holder.getArrivalAirport().setText(leg.getArrivalAirport());
            holder.getArrivalTime().setText(leg.getArrivalTime());
            holder.getDepartureAirportName().setText(leg.getDepartureAirportName());
            holder.getArrivalAirportName().setText(leg.getArrivalAirportName());

            //Flight no
            holder.getFlightNo().setText(leg.getFlightNo());

            // The flight number has its own view here, so the info line holds only the airline and
            // the class. A null part is written as an empty string.
            String flightInfoText = String.format("%s - %s", Objects.toString(leg.getDisplayAirlineName(), ""), Objects.toString(leg.getClassCode(), ""));
            // With both parts null the text " - " trims to "-".
            holder.getFlightInfo().setText(flightInfoText.trim());
        }

    @Override
    public FlightLegViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the one details layout, so viewType is ignored.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_flight_details, parent,false);
        return new FlightLegViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return legs.size();
    }

    /**
     * Looks up each view once per row so binding only sets values; the getters return these fields
     * unchanged.
     */
    public class FlightLegViewHolder extends RecyclerView.ViewHolder {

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
        public final TextView flightNo;

        public FlightLegViewHolder(View itemView) {
            super(itemView);

            logoImage = itemView.findViewById(R.id.logoImage);
            flightNo = itemView.findViewById(R.id.flight_no);
            departureAirport = itemView.findViewById(R.id.departureAirport);
            departureTime = itemView.findViewById(R.id.departureTime);
            arrivalAirport = itemView.findViewById(R.id.arrivalAirport);
            arrivalTime = itemView.findViewById(R.id.arrivalTime);
            departureAirportName = itemView.findViewById(R.id.departureAirportName);
            arrivalAirportName = itemView.findViewById(R.id.arrivalAirportName);
            flightInfo = itemView.findViewById(R.id.flight_info);
            dateText = itemView.findViewById(R.id.departureTimeDate);
            stopsText = itemView.findViewById(R.id.stops_text);
            charterLabel = itemView.findViewById(R.id.charter_label);
            operatedByText = itemView.findViewById(R.id.operated_by_text);
        }

        public TextView getDateText() {
            return dateText;
        }

        public TextView getCharterLabel() {
            return charterLabel;
        }

        public TextView getArrivalAirportName() {
            return arrivalAirportName;
        }

        public TextView getFlightNo() {
            return flightNo;
        }

        public TextView getFlightInfo() {
            return flightInfo;
        }

        public NetworkImageView getLogoImage() {
            return logoImage;
        }

        public TextView getOperatedByText() {
            return operatedByText;
        }

        public TextView getStopsText() {
            return stopsText;
        }

        public TextView getDepartureAirport() {
            return departureAirport;
        }

        public TextView getDepartureTime() {
            return departureTime;
        }

        public TextView getArrivalAirport() {
            return arrivalAirport;
        }

        public TextView getArrivalTime() {
            return arrivalTime;
        }

        public TextView getDepartureAirportName() {
            return departureAirportName;
        }
    }
}
