/*
 * Posts a user's push token to the UPDATE_PUSH_TOKEN endpoint as a form-encoded body. The
 * constructor stores the username and token. loadDataFromNetwork adds both to the map from
 * constructParameters, posts it through the base class's RestTemplate and returns the parsed
 * UpdatePushTokenResponse.
 */
package com.norratec.infoslips.api.request;

import com.norratec.infoslips.activities.BaseActivity;
import com.norratec.infoslips.api.InfoSlipsApiManager;
import com.norratec.infoslips.api.response.UpdatePushTokenResponse;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.util.MultiValueMap;

public class UpdatePushTokenRequest extends BaseRequest<UpdatePushTokenResponse> {
	private String username;
	private String pushToken;
	
	public UpdatePushTokenRequest(BaseActivity baseActivity, String username, String pushToken) {
		super(baseActivity, UpdatePushTokenResponse.class);
		this.username = username;
		this.pushToken = pushToken;
	}

	@Override
	public UpdatePushTokenResponse loadDataFromNetwork() throws Exception {
		MultiValueMap<String, String> parameters = constructParameters();

		// Both values are set even when null. Unlike the PUK in ViewHistoryItemRequest, neither
		// one is skipped.
		parameters.set(InfoSlipsApiManager.Field.USERNAME.getValue(), username);
		parameters.set(InfoSlipsApiManager.Field.PUSH_TOKEN.getValue(), pushToken);
		HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_FORM_URLENCODED);
        HttpEntity<MultiValueMap<String, String>> request = new HttpEntity<MultiValueMap<String, String>>(parameters, headers);
		return getRestTemplate().
				postForObject(
						getBaseActivity().getApiManager().getApiUrl(getBaseActivity(), InfoSlipsApiManager.Endpoint.UPDATE_PUSH_TOKEN), 
						request, UpdatePushTokenResponse.class);
	}

	public String getPushToken() {
		return pushToken;
	}

	/**
	 * Fields are read only when loadDataFromNetwork runs, so a token set here before execution is
	 * the one that gets posted.
	 */
	public void setPushToken(String pushToken) {
		this.pushToken = pushToken;
	}

	@Override
	public String toString() {
		return "UpdatePushTokenRequest [pushToken=" + pushToken + "]";
	}
}
