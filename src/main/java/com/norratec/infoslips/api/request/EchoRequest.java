/*
 * Posts the common form plus the given value under the Value field to the Echo endpoint and reads
 * the answer as an EchoResponse. Like every request here, it goes through constructParameters and
 * then postForm.
 */
package com.norratec.infoslips.api.request;

import com.norratec.infoslips.activities.BaseActivity;
import com.norratec.infoslips.api.InfoSlipsApiManager;
import com.norratec.infoslips.api.response.EchoResponse;

import org.springframework.util.MultiValueMap;

/**
 * Sends a value that the server gives back, to check that the server answers.
 */
public class EchoRequest extends BaseRequest<EchoResponse> {
	private String value;

	public EchoRequest(BaseActivity baseActivity, String value) {
		super(baseActivity, EchoResponse.class);
		this.value = value;
	}

	@Override
	public EchoResponse loadDataFromNetwork() throws Exception {
		MultiValueMap<String, String> parameters = constructParameters();
		parameters.set(InfoSlipsApiManager.Field.VALUE.getValue(), value);
		return postForm(parameters, InfoSlipsApiManager.Endpoint.ECHO);
	}
}
