/*
 * Posts the common form with the username to the RemoveUser endpoint and reads the answer as a
 * RemoveUserResponse.
 */
package com.norratec.infoslips.api.request;

import com.norratec.infoslips.activities.BaseActivity;
import com.norratec.infoslips.api.InfoSlipsApiManager;
import com.norratec.infoslips.api.response.RemoveUserResponse;

import org.springframework.util.MultiValueMap;

/**
 * Deletes the user's account.
 */
public class RemoveUserRequest extends BaseRequest<RemoveUserResponse> {
	private String username;

	public RemoveUserRequest(BaseActivity baseActivity, String username) {
		super(baseActivity, RemoveUserResponse.class);
		this.username = username;
	}

	@Override
	public RemoveUserResponse loadDataFromNetwork() throws Exception {
		// No password is sent. Besides the username, only the common fields go with the call, plus
		// the token when a user is signed in.
		MultiValueMap<String, String> parameters = constructParameters();
		parameters.set(InfoSlipsApiManager.Field.USERNAME.getValue(), username);
		return postForm(parameters, InfoSlipsApiManager.Endpoint.REMOVE_USER);
	}
}
