/*
 * Posts only the common device, platform, version and token fields to the CountryCodes endpoint,
 * adding nothing of its own, and reads the answer as a CountryCodesResponse.
 */
package com.norratec.infoslips.api.request;

import com.norratec.infoslips.activities.BaseActivity;
import com.norratec.infoslips.api.InfoSlipsApiManager;
import com.norratec.infoslips.api.response.CountryCodesResponse;

import org.springframework.util.MultiValueMap;

/**
 * Fetches the countries and their dial codes.
 */
public class CountryCodesRequest extends BaseRequest<CountryCodesResponse> {

	public CountryCodesRequest(BaseActivity baseActivity) {
		super(baseActivity, CountryCodesResponse.class);
	}

	@Override
	public CountryCodesResponse loadDataFromNetwork() throws Exception {
		MultiValueMap<String, String> parameters = constructParameters();
		return postForm(parameters, InfoSlipsApiManager.Endpoint.COUNTRY_CODES);
	}
}
