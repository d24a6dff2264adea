/*
 * Posts the common form, the username and a push account id to the SendPush endpoint and reads the
 * answer as a SendPushResponse.
 */
package com.norratec.infoslips.api.request;

import com.norratec.infoslips.activities.BaseActivity;
import com.norratec.infoslips.api.InfoSlipsApiManager;
import com.norratec.infoslips.api.response.SendPushResponse;

import org.springframework.util.MultiValueMap;

/**
 * Asks the server to send a test notification to the given push account.
 */
public class SendPushRequest extends BaseRequest<SendPushResponse> {
	private String username;
	private String accountId;

	public SendPushRequest(BaseActivity baseActivity, String username, String accountId) {
		super(baseActivity, SendPushResponse.class);
		this.username = username;
		this.accountId = accountId;
	}

	@Override
	public SendPushResponse loadDataFromNetwork() throws Exception {
		MultiValueMap<String, String> parameters = constructParameters();
		parameters.set(InfoSlipsApiManager.Field.USERNAME.getValue(), username);
		// Both fields are set after constructParameters has built the form, so they add to the
		// shared fields rather than being overwritten by them.
		parameters.set(InfoSlipsApiManager.Field.ACCOUNT_ID.getValue(), accountId);
		return postForm(parameters, InfoSlipsApiManager.Endpoint.SEND_PUSH);
	}
}
