/*
 * Posts the common form with the username and password to the Login endpoint and reads the answer
 * as a LoginResponse.
 */
package com.norratec.infoslips.api.request;

import com.norratec.infoslips.activities.BaseActivity;
import com.norratec.infoslips.api.InfoSlipsApiManager;
import com.norratec.infoslips.api.response.LoginResponse;

import org.springframework.util.MultiValueMap;

/**
 * Signs in; the answer carries the server time and the session secret that tokens are made from.
 */
public class LoginRequest extends BaseRequest<LoginResponse> {
	private String username;
	private String password;

	public LoginRequest(BaseActivity baseActivity, String username, String password) {
		super(baseActivity, LoginResponse.class);
		this.username = username;
		this.password = password;
	}

	@Override
	public LoginResponse loadDataFromNetwork() throws Exception {
		// When no one is signed in yet, constructParameters leaves out the Token field, so the
		// form holds only the device fields and the credentials.
		MultiValueMap<String, String> parameters = constructParameters();
		parameters.set(InfoSlipsApiManager.Field.USERNAME.getValue(), username);
		parameters.set(InfoSlipsApiManager.Field.PASSWORD.getValue(), password);
		return postForm(parameters, InfoSlipsApiManager.Endpoint.LOGIN);
	}
}
