/*
 * Posts the common form with the username to the Logoff endpoint and reads the answer as a
 * LogoffResponse.
 */
package com.norratec.infoslips.api.request;

import com.norratec.infoslips.activities.BaseActivity;
import com.norratec.infoslips.api.InfoSlipsApiManager;
import com.norratec.infoslips.api.response.LogoffResponse;

import org.springframework.util.MultiValueMap;

/**
 * Ends the user's session on the server.
 */
public class LogoffRequest extends BaseRequest<LogoffResponse> {
	private String username;

	public LogoffRequest(BaseActivity baseActivity, String username) {
		super(baseActivity, LogoffResponse.class);
		this.username = username;
	}

	@Override
	public LogoffResponse loadDataFromNetwork() throws Exception {
		// The Token field that constructParameters adds while a user is signed in goes along with
		// the username.
		MultiValueMap<String, String> parameters = constructParameters();
		parameters.set(InfoSlipsApiManager.Field.USERNAME.getValue(), username);
		return postForm(parameters, InfoSlipsApiManager.Endpoint.LOGOFF);
	}
}
