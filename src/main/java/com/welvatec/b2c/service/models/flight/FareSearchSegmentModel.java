/*
 * Serializable segment of a fare search: an itinerary id, a segment number, a return flag and the
 * list of legs in it.
 */
package com.welvatec.b2c.service.models.flight;

import java.io.Serializable;
import java.util.List;

public class FareSearchSegmentModel implements Serializable
{
	public static final long serialVersionUID = -8373811324477169756L;
	public String itineraryId;
    /**
     * An int that defaults to 0; nothing here checks the ordering or uniqueness of segment
     * numbers.
     */
    public int segmentNo;
    public boolean returnItinerary;
    /**
     * Held by reference and there is no clone here, unlike FareSearchLegModel, so copying a
     * segment needs each leg cloned separately.
     */
    public List<FareSearchLegModel> legs;
    
    public String getItineraryId()
    {
        return itineraryId;
    }
    public List<FareSearchLegModel> getLegs()
    {
        return legs;
    }
    public int getSegmentNo()
    {
        return segmentNo;
    }
    public boolean isReturnItinerary()
    {
        return returnItinerary;
    }
    public void setItineraryId(String itineraryId)
    {
        this.itineraryId = itineraryId;
    }
    public void setLegs(List<FareSearchLegModel> legs)
    {
        this.legs = legs;
    }
    public void setReturnItinerary(boolean returnItinerary)
    {
        this.returnItinerary = returnItinerary;
    }
    public void setSegmentNo(int segmentNo)
    {
        this.segmentNo = segmentNo;
    }
    
}
