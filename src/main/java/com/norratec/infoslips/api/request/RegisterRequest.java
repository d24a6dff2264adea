package com.norratec.infoslips.api.request;

import com.norratec.infoslips.activities.BaseActivity;
import com.norratec.infoslips.api.InfoSlipsApiManager;
import com.norratec.infoslips.api.response.RegisterResponse;

import org.springframework.util.MultiValueMap;

/**
 * Registers a new account under an email, mobile number or PUK, or, with the username of the
 * signed-in user, links one more of these to that account.
 */
public class RegisterRequest extends BaseRequest<RegisterResponse> {
	private String username;
	private String option;
	private String email;
	private String puk;
	private String mobile;

	/**
	 * A new account by email, with no username.
	 */
	public RegisterRequest(BaseActivity baseActivity, String email) {
		this(baseActivity, RegisterOption.Email, null, email);
	}

	public RegisterRequest(BaseActivity baseActivity, RegisterOption registerOption, String username, String optionUsernameInput) {
		super(baseActivity, RegisterResponse.class);
		this.username = username;
		// A null option throws NullPointerException here, before any field is set.
		option = registerOption.getValue();
		// Exactly one of email, puk and mobile is set; the other two stay null.
		if (registerOption == RegisterOption.Email) {
			email = optionUsernameInput;
		} else if (registerOption == RegisterOption.PUK) {
			puk = optionUsernameInput;
		} else {
			mobile = optionUsernameInput;
		}
	}

	@Override
	public RegisterResponse loadDataFromNetwork() throws Exception {
		MultiValueMap<String, String> parameters = constructParameters();
		// All five fields are put in the form, null ones included.
		parameters.set(InfoSlipsApiManager.Field.USERNAME.getValue(), username);
		parameters.set(InfoSlipsApiManager.Field.OPTION.getValue(), option);
		parameters.set(InfoSlipsApiManager.Field.EMAIL.getValue(), email);
		parameters.set(InfoSlipsApiManager.Field.PUK.getValue(), puk);
		parameters.set(InfoSlipsApiManager.Field.MOBILE.getValue(), mobile);
		return postForm(parameters, InfoSlipsApiManager.Endpoint.REGISTER);
	}

	/**
	 * Ways a user can be registered or reached.
	 */
	public enum RegisterOption {
		/**
		 * getValue strings are what the server receives in the option field.
		 */
		Email("Email"),
		PUK("PUK"),
		Mobile("Mobile");

		private String registerOption;

		private RegisterOption(final String registerOption) {
			this.registerOption = registerOption;
		}

		public String getValue() {
			return registerOption;
		}
	}
}
