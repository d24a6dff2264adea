package com.norratec.infoslips.api.request;

import com.norratec.infoslips.activities.BaseActivity;
import com.norratec.infoslips.api.InfoSlipsApiManager;
import com.norratec.infoslips.domain.UserAuthData;
import com.norratec.infoslips.util.InfoSlipsUtil;
import com.octo.android.robospice.request.springandroid.SpringAndroidSpiceRequest;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * Base of the server calls, made for the activity that starts them.
 */
public abstract class BaseRequest<T> extends SpringAndroidSpiceRequest<T> {
	private BaseActivity baseActivity;

	public BaseRequest(BaseActivity baseActivity, Class<T> clazz) {
		super(clazz);
		this.baseActivity = baseActivity;
	}

	public BaseActivity getBaseActivity() {
		return baseActivity;
	}

	/**
	 * A new form with the fields every call carries: the device, the platform and the app version,
	 * and for a signed-in user a token made for this call.
	 */
	protected MultiValueMap<String, String> constructParameters() {
		// Built anew for every call. set replaces a field's value, so a subclass that sets a field
		// again leaves only one value.
		MultiValueMap<String, String> parameters = new LinkedMultiValueMap<String, String>();
		// These five fields go on every call, whether or not a user is signed in.
		parameters.set(InfoSlipsApiManager.Field.DEVICE_ID.getValue(), InfoSlipsUtil.generateDeviceId(baseActivity));
		parameters.set(InfoSlipsApiManager.Field.PLATFORM.getValue(), InfoSlipsUtil.PLATFORM_IDENTIFIER);
		parameters.set(InfoSlipsApiManager.Field.APP_VERSION.getValue(), InfoSlipsUtil.getApplicationVersion(baseActivity));
		parameters.set(InfoSlipsApiManager.Field.DEVICE_NAME.getValue(), InfoSlipsUtil.getDeviceName());
		parameters.set(InfoSlipsApiManager.Field.DEVICE_OS.getValue(), InfoSlipsUtil.getDeviceOS());
		UserAuthData loggedInUser = baseActivity.getLoggedInUser();
		// With no signed-in user the form carries no Token field.
		if (loggedInUser != null) {
			// Made when the form is built, so each call and each retry gets a token for its own
			// second.
			parameters.set(InfoSlipsApiManager.Field.TOKEN.getValue(),
					InfoSlipsUtil.generateAuthToken(loggedInUser.getTimeDiffInMillis(), loggedInUser.getSecret()));
		}
		return parameters;
	}

	/**
	 * Posts the form to the endpoint and reads the answer as this request's result type.
	 */
	protected T postForm(MultiValueMap<String, String> parameters, InfoSlipsApiManager.Endpoint endpoint) {
		HttpHeaders headers = new HttpHeaders();
		// Form-encoded, so the form converter writes the map as name=value pairs.
		headers.setContentType(MediaType.APPLICATION_FORM_URLENCODED);
		HttpEntity<MultiValueMap<String, String>> request = new HttpEntity<MultiValueMap<String, String>>(parameters, headers);
		// The address is read from the settings at each post. The answer is read as the class
		// given to the constructor.
		return getRestTemplate().postForObject(baseActivity.getApiManager().getApiUrl(baseActivity, endpoint), request, getResultType());
	}
}
