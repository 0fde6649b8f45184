/*
 * Holds hotel search state for the whole process through one lazily created instance: rooms,
 * boards, hotel info and two filter models. resetFilters replaces both filter models.
 * filterResults reads the hotel results from SessionData and keeps those matching
 * priceDistanceFilter's hotel names, star ratings and price bounds. joinLocation and normalizeUrl
 * are string helpers that use no state.
 */
package app.hotel.data;

import com.welvatec.b2c.models.hotel.HotelFilterModel;
import com.welvatec.b2c.models.hotel.HotelInfoModel;
import com.welvatec.b2c.service.models.hotel.HotelSearchRoomModel;
import com.welvatec.b2c.service.models.hotel.SearchResultBoardModel;
import com.welvatec.b2c.service.models.hotel.SearchResultModel;
import com.welvatec.b2c.util.stringUtils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Hotel search state.
 *
 * Manages filters, rooms, boards, and hotel info.
 *
 * Usage: HotelSearchState.getInstance()
 */
public class HotelSearchState {

    /**
     * Public and static; getInstance creates it on first use and returns the same object
     * afterwards.
     */
    public static HotelSearchState sharedInstance;

    public List<HotelSearchRoomModel> rooms = new ArrayList<>();
    public List<SearchResultBoardModel> boards = new ArrayList<>();
    public HotelInfoModel hotelInfo = new HotelInfoModel();
    public HotelFilterModel filters = new HotelFilterModel();
    public HotelFilterModel priceDistanceFilter = new HotelFilterModel();

    public static HotelSearchState getInstance() {
        if (sharedInstance == null) {
            sharedInstance = new HotelSearchState();
        }
        return sharedInstance;
    }

    /**
     * Display string: the first part followed by ", " when present, then the second part when present.
     */
    public String joinLocation(String district, String city) {
        // Outputs: district and city give "District, City"; a null city gives "District, "; a null
        // district gives "City"; both null give "".
        String result = "";
        if (district != null) result = district + ", ";
        if (city != null) result += city;
        return result;
    }

    public HotelFilterModel getFilters() {
        return filters;
    }

    public HotelFilterModel getPriceDistanceFilter() {
        return priceDistanceFilter;
    }

    public HotelInfoModel getHotelInfo() {
        return hotelInfo;
    }

    public void setHotelInfo(HotelInfoModel hotelInfo) {
        this.hotelInfo = hotelInfo;
    }

    public List<HotelSearchRoomModel> getRooms() {
        return rooms;
    }

    public List<SearchResultBoardModel> getBoards() {
        return boards;
    }

    public void setBoards(List<SearchResultBoardModel> boards) {
        this.boards = boards;
    }

    /**
     * Reset all hotel filters.
     */
    public void resetFilters() {
        // Both models are replaced with new instances, so code still holding the old references
        // keeps the old filter values. Price and distance bounds are set to zero.
        filters = new HotelFilterModel();
        priceDistanceFilter = new HotelFilterModel();
        priceDistanceFilter.setMinPrice(0);
        priceDistanceFilter.setMaxPrice(0);
        priceDistanceFilter.setMinDistance(0);
        priceDistanceFilter.setMaxDistance(0);
    }

    /**
     * URL normalization utility.
     */
    public String normalizeUrl(String url) {
        String normalized = null;
        if (StringUtils.isNullOrEmpty(url) == false && url.contains("http") == false) {
            normalized = "https://" + url;
        } else if (StringUtils.isNullOrEmpty(url)) {
            normalized = null;
        } else {
            normalized = url;
        }
        return normalized;
    }

    /**
     * Keep only the search results whose hotel name, stars and minimum board price match the filter.
     */
    public List<SearchResultModel> filterResults() {
        // Copies of the selected hotel names and stars; an empty list on either removes every
        // result.
        List<String> selectedHotels = new ArrayList<>(priceDistanceFilter.getHotelList());
        List<Integer> selectedStars = new ArrayList<>(priceDistanceFilter.getStars());
        List<SearchResultModel> results = SessionData.getInstance().getHotelSearchResults();
        List<SearchResultModel> filteredResults = new ArrayList<>(results);
        // Loops over a copy so that removing from filteredResults during the loop is allowed.
        for (SearchResultModel searchResult : new ArrayList<>(results)) {
            // A result is kept only if its hotel name and stars are both selected and the first
            // board's price, truncated to int, lies within minPrice to maxPrice inclusive. With
            // bounds 100 to 300, 99.9 becomes 99 and is removed, while 300.7 becomes 300 and
            // stays. A result with no boards makes get(0) throw.
            if (selectedHotels.contains(searchResult.getHotel().getHotelName())
                    && selectedStars.contains(searchResult.getHotel().getHotelStars())
                    && !((int) searchResult.getBoards().get(0).getMinRefPrice() < priceDistanceFilter.getMinPrice())
                    && !((int) searchResult.getBoards().get(0).getMinRefPrice() > priceDistanceFilter.getMaxPrice())) continue;
            filteredResults.remove(searchResult);
        }
        return filteredResults;
    }
}
