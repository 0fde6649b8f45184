/*
 * Builds REST endpoint URLs by appending fixed paths to the current site URL. getInstance lazily
 * creates one shared object. Every URL method calls getBaseUrl, which reads the site URL from the
 * UserSession singleton on each call and falls back to AppSecrets.DEFAULT_SITE_URL when it is null
 * or empty. Segments in braces such as {authCode} or {passengerId} are left in the returned string
 * as literal text.
 */
package com.welvatec.b2c.service.communication;

import app.AppSecrets;
import app.hotel.data.UserSession;

import com.welvatec.b2c.util.stringUtils.StringUtils;

public class WebServiceURLs {

	public static WebServiceURLs instance;

	/**
	 * The instance holds no fields, so every result depends only on the session's site URL at call
	 * time.
	 */
	public static WebServiceURLs getInstance() {
		if (instance == null) {
			instance = new WebServiceURLs();
		}
		return instance;
	}

	public String getFCMUrl(){ return this.getBaseUrl()+"/rest/gcm/register/"; }
	public String getAuthenticateUrl(){ return this.getBaseUrl()+"/rest/authenticate/"; }
	public String getProfileUrl(){
		// Example: with site URL S this returns S + "/rest/profile/{authCode}", braces included.
		return this.getBaseUrl()+"/rest/profile/{authCode}";
	}
	public String profileUpdateUrl(){
		return this.getBaseUrl()+"/rest/profile/update/{authCode}";
	}
	public String getOrdersUrl(){
		return this.getBaseUrl()+"/rest/orders/{authCode}";
	}
	public String getDefaultSiteUrl(){
		return AppSecrets.DEFAULT_SITE_URL;
	}
    public String getBaseUrl() {

        // Read fresh on each call, so a site URL changed in the session applies to every URL built
        // afterward, while URLs built earlier keep the old host.
        String siteUrl = UserSession.getInstance().getSiteUrl();
        if (StringUtils.isNullOrEmpty(siteUrl)) {
            // Both null and "" select the default.
            return getDefaultSiteUrl();
        }

        // Returned as stored; a trailing slash here would produce a double slash before each path.
        return siteUrl;

    }

    public String getUpdateAgencyUserUrl() {

        // Takes two placeholders, {authCode} then {agencyUserId}, in that order.
        return this.getBaseUrl()+"/rest/agencies/update/agencyUser/{authCode}/{agencyUserId}";

    }

    public String getAgencyDetailUrl() {

        // The only agency URL keyed by {agencyId} alone, with no auth code.
        return this.getBaseUrl()+"/rest/agencies/{agencyId}";

    }

    public String getAgencyCreateCommentUrl() {

        return this.getBaseUrl()+"/rest/agencies/create/comment/{authCode}";

    }

    public String getRegisterUrl() {

	    return this.getBaseUrl()+"/rest/register/{authCode}";
    }


	public String getConstantDataUrl(){
		return this.getBaseUrl()+"/rest/constant/appData/{authCode}";
	}

	public String getOrderFlightDetailUrl(){
		return this.getBaseUrl()+"/rest/orders/flight/orderDetail/{authCode}";
	}

    public String getAgencyAutocompleteUrl(){
        // Like the FCM, authenticate, country and create-password URLs, this has no placeholder
        // and ends in a slash.
        return this.getBaseUrl()+"/rest/agencies/autocomplete/";
    }

    public String getAgencyListUrl(){
        // The path includes a v2 segment, unlike the other agency paths.
        return this.getBaseUrl()+"/rest/agencies/v2/list/nearby/{authCode}";
    }

    public String getFlightAutocompleteUrl() { return this.getBaseUrl()+"/rest/flight/autocomplete/{authCode}"; }

    public String getFlightSearchUrl() { return this.getBaseUrl()+"/rest/flight/search/{authCode}"; }

    public String flightPriceDetailUrl() { return this.getBaseUrl()+"/rest/flight/fareDetail/{authCode}"; }

    public String flightMakeTicketUrl() { return this.getBaseUrl()+"/rest/flight/makeTicket/{authCode}"; }

	public String hotelAutocompleteUrl() { return this.getBaseUrl()+"/rest/hotel/autocomplete/{authCode}"; }

	public String hotelSearchUrl() { return this.getBaseUrl()+"/rest/hotel/search/{authCode}"; }

	public String hotelPriceDetailUrl() { return this.getBaseUrl()+"/rest/hotel/priceDetail/{authCode}"; }

	public String hotelDetailUrl() { return this.getBaseUrl()+"/rest/hotel/hotelDetail/{authCode}"; }

	public String favoritePassengerAddUrl() {
		return this.getBaseUrl()+"/rest/passenger/add/{authCode}";
	}

	public String favoritePassengerDeleteUrl() {
		// Needs both {authCode} and {passengerId}.
		return this.getBaseUrl()+"/rest/passenger/delete/{authCode}/{passengerId}";
	}

	public String favoritePassengerUpdateUrl() {
		return this.getBaseUrl()+"/rest/passenger/update/{authCode}";
	}
    public String getCityUrl() {

        // Place paths take no auth code: cities are keyed by {countryId}, districts by {cityId}.
        return this.getBaseUrl()+"/rest/place/city/{countryId}";

    }

    public String getDistrictUrl() {

        return this.getBaseUrl()+"/rest/place/district/{cityId}";

    }
	public String getCountryUrl() {

		return this.getBaseUrl()+"/rest/place/country/";

	}
	public String chatSendMessageUrl() {


		return this.getBaseUrl()+"/rest/chat/send/message/{authCode}";

	}
	public String chatSendBotMessageUrl() {


		return this.getBaseUrl()+"/rest/chat/send/bot/message/{authCode}";

	}
	public String chatActiveConversationUrl() {


		return this.getBaseUrl()+"/rest/chat/active/conversation/{authCode}";

	}
	public String chatListConversationsUrl() {


		return this.getBaseUrl()+"/rest/chat/list/conversation/{authCode}";

	}
	public String chatListMessagesConversationUrl() {


		// Messages are listed per conversation, so this adds {conversationId} after {authCode}.
		return this.getBaseUrl()+"/rest/chat/list/messages/{authCode}/{conversationId}";

	}


	/**
	 * Shares the makeTicket prefix with flightMakeTicketUrl and adds /3d/forward.
	 */
	public String flightMakeTicket3DForwardUrl() { return this.getBaseUrl()+"/rest/flight/makeTicket/3d/forward/{authCode}"; }

	public String passengerTypeProviderDiscountsUrl() { return this.getBaseUrl()+"/rest/flight/passengerTypeProviderDiscounts/{authCode}"; }

	public String getCreatePasswordUrl() {
		return this.getBaseUrl()+"/rest/create/password/";
	}

	public String favoritePassengersListUrl() {
		return this.getBaseUrl()+"/rest/passenger/list/{authCode}";
	}

	public String installmentsUrl() {
		return this.getBaseUrl()+"/rest/installments/{authCode}";
	}
	public String getNearbyAirportsUrl() {

		return this.getBaseUrl()+"/rest/flight/airportsNearby/{authCode}";
	}

    public String getApplicationRegisterUrl() {

        // Has no trailing slash and no placeholder; the nonsecure segment sets it apart from
        // getRegisterUrl, which carries {authCode}.
        return this.getBaseUrl()+"/rest/nonsecure/register";
    }

}
