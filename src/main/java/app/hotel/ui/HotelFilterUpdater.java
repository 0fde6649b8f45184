package app.hotel.ui;

import app.hotel.data.HotelSearchState;

import com.welvatec.b2c.models.hotel.HotelFilterModel;
import com.welvatec.b2c.service.models.hotel.SearchResultBoardModel;
import com.welvatec.b2c.service.models.hotel.SearchResultModel;
import com.welvatec.b2c.util.stringUtils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Collects the distinct hotel names, the distinct star values and the price range from search
 * results, then copies them into both shared filter models. The fields are never reset, so each
 * call merges with what earlier calls collected.
 */
public class HotelFilterUpdater {
    public List<String> hotelNames = new ArrayList<>();
    public List<Integer> hotelStars = new ArrayList<>();
    /**
     * Starts at Integer.MAX_VALUE so the first price always replaces it. With an empty result
     * list, minPrice stays at MAX_VALUE and maxPrice stays at 0.
     */
    public int minPrice = Integer.MAX_VALUE;
    public int maxPrice = 0;

    public void updateFromResults(List<SearchResultModel> results) {
        // iterate the entire model array to find all values
        for (SearchResultModel hotelModel :
                results) {
            //get a list of hotel names
            String hotelName = hotelModel.getHotel().getHotelName();
            if (!StringUtils.isNullOrEmpty(hotelName) && !hotelNames.contains(hotelName)) {
                hotelNames.add(hotelName);
            }

            // get a list of the stars
            if (!hotelStars.contains(hotelModel.getHotel().getHotelStars())) {
                hotelStars.add(hotelModel.getHotel().getHotelStars());
            }

            //get the min and max prices

            //use the first board
            SearchResultBoardModel defaultBoard = hotelModel.getBoards().get(0);
            // Every result must have at least one board, because get(0) throws on an empty board
            // list.
            double refPrice = defaultBoard.getMinRefPrice();

            // The comparison uses the full double, but the stored value is truncated. For example,
            // 149.99 becomes 149.
            if (minPrice > refPrice) {
                // out current min price is greater then the one for this hotel
                // so lets update the min price
                minPrice = (int) refPrice;
            }

            if (maxPrice < refPrice) {
                // out current max price is less then the one for this hotel
                // so lets update the max price
                maxPrice = (int) refPrice;
            }
        }
        //Sort the star list in a descending order
        Collections.sort(hotelStars, Collections.reverseOrder());

        // get the filter model which we are updating
        HotelFilterModel filter = HotelSearchState.getInstance().getFilters();
        //also update the second filter model
        HotelFilterModel priceDistanceFilter = HotelSearchState.getInstance().getPriceDistanceFilter();

        //OK now that we have the values - lets put copies of them in the HotelFilterModel
        filter.setHotelList(new ArrayList<>(hotelNames));
        // Stars are already sorted in descending order here, e.g. [5, 4, 3]. Copies are passed, so
        // later calls don't change lists the filters already hold.
        filter.setStars(new ArrayList<>(hotelStars));
        filter.setMinPrice(minPrice);
        filter.setMaxPrice(maxPrice);

        //do the same for the second filter
        priceDistanceFilter.setHotelList(new ArrayList<>(hotelNames));
        // This filter gets names and stars only. Its price range is not touched here.
        priceDistanceFilter.setStars(new ArrayList<>(hotelStars));
    }
}
