/*
 * Posts the username, the current password and the new one to the ChangePassword endpoint, along
 * with the device fields and token from constructParameters, and reads the answer as a
 * ChangePasswordResponse.
 */
package com.norratec.infoslips.api.request;

import com.norratec.infoslips.activities.BaseActivity;
import com.norratec.infoslips.api.InfoSlipsApiManager;
import com.norratec.infoslips.api.response.ChangePasswordResponse;

import org.springframework.util.MultiValueMap;

/**
 * Replaces the user's password; the server checks the current one first.
 */
public class ChangePasswordRequest extends BaseRequest<ChangePasswordResponse> {
	private String username;
	private String currentPassword;
	private String newPassword;

	public ChangePasswordRequest(BaseActivity baseActivity, String username, String currentPassword, String newPassword) {
		super(baseActivity, ChangePasswordResponse.class);
		this.username = username;
		this.currentPassword = currentPassword;
		this.newPassword = newPassword;
	}

	@Override
	public ChangePasswordResponse loadDataFromNetwork() throws Exception {
		// The shared form is built first and the password fields are added to it; set replaces any
		// earlier value under the same key, so each field is sent once.
		MultiValueMap<String, String> parameters = constructParameters();
		parameters.set(InfoSlipsApiManager.Field.USERNAME.getValue(), username);
		parameters.set(InfoSlipsApiManager.Field.PASSWORD.getValue(), currentPassword);
		parameters.set(InfoSlipsApiManager.Field.NEW_PASSWORD.getValue(), newPassword);
		return postForm(parameters, InfoSlipsApiManager.Endpoint.CHANGE_PASSWORD);
	}
}
