/*
 * Extends the price-detail request with fare-search segments and a discardAgencyCommision flag.
 * The copying constructor fills only the inherited fields through the base copy constructor, so
 * segments stays null and the flag stays false until set.
 */
package com.welvatec.b2c.service.models.flight;

import java.io.Serializable;
import java.util.List;

public class FareSearchRequestModel extends BasePriceDetailRequestModel implements Serializable
{
	public static final long serialVersionUID = 8025897285273661891L;
	public List<FareSearchSegmentModel> segments;
    public boolean discardAgencyCommision;
    
    /**
     * Keeps a no-arg constructor available alongside the copying one, since declaring any
     * constructor removes the implicit one.
     */
    public FareSearchRequestModel() {
    }
    
    public List<FareSearchSegmentModel> getSegments()
    {
        return segments;
    }
    public boolean isDiscardAgencyCommision()
    {
        return discardAgencyCommision;
    }
    public void setDiscardAgencyCommision(boolean discardAgencyCommision)
    {
        this.discardAgencyCommision = discardAgencyCommision;
    }
    public void setSegments(List<FareSearchSegmentModel> segments)
    {
        this.segments = segments;
    }
    
    public FareSearchRequestModel(BasePriceDetailRequestModel priceRequestModel) {
		super(priceRequestModel);
	}
}
