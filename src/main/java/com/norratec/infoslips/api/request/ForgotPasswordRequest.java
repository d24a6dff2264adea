/*
 * Posts the common form plus the username to the ForgotPassword endpoint and reads the answer as a
 * ForgotPasswordResponse.
 */
package com.norratec.infoslips.api.request;

import com.norratec.infoslips.activities.BaseActivity;
import com.norratec.infoslips.api.InfoSlipsApiManager;
import com.norratec.infoslips.api.response.ForgotPasswordResponse;

import org.springframework.util.MultiValueMap;

/**
 * Asks the server to send the user's password again.
 */
public class ForgotPasswordRequest extends BaseRequest<ForgotPasswordResponse> {
	private String username;

	public ForgotPasswordRequest(BaseActivity baseActivity, String username) {
		super(baseActivity, ForgotPasswordResponse.class);
		this.username = username;
	}

	@Override
	public ForgotPasswordResponse loadDataFromNetwork() throws Exception {
		// No password goes with this call. When no user is signed in, constructParameters adds no
		// token either, so the username is the only account field sent.
		MultiValueMap<String, String> parameters = constructParameters();
		parameters.set(InfoSlipsApiManager.Field.USERNAME.getValue(), username);
		return postForm(parameters, InfoSlipsApiManager.Endpoint.FORGOT_PASSWORD);
	}
}
