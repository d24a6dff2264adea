/*
 * Builds and posts the unregister form. The constructor stores the username and puts the
 * identifier into whichever of email, puk or mobile matches the chosen option, along with that
 * option's string value. loadDataFromNetwork starts from the map that constructParameters returns
 * and sets the username, the three identifier fields and the option on it. It then posts the map
 * form-encoded to the UNREGISTER URL, resolved through the activity's API manager, and returns the
 * parsed UnregisterResponse. Setters can change most fields between construction and the network
 * call.
 */
package com.norratec.infoslips.api.request;

import com.norratec.infoslips.activities.BaseActivity;
import com.norratec.infoslips.api.InfoSlipsApiManager;
import com.norratec.infoslips.api.response.UnregisterResponse;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.util.MultiValueMap;

/**
 * Builds the form-encoded POST that unregisters a user, identified by email, PUK or mobile number.
 */
public class UnregisterRequest extends BaseRequest<UnregisterResponse> {
	private String username;
	/**
	 * Holds the enum's string value, such as "PUK", not the enum itself, because it is posted as a
	 * plain form field.
	 */
	private String option;
	private String email;
	private String puk;
	private String mobile;
	
	public UnregisterRequest(BaseActivity baseActivity, UnregisterOption registerOption, String username, String optionUsernameInput) {
		super(baseActivity, UnregisterResponse.class);
		this.username = username;
        // Each option sets its own field; for a null option every field stays null and is sent
        // as a null value.
        if (registerOption == UnregisterRequest.UnregisterOption.Email) {
        	email = optionUsernameInput;
            option = UnregisterRequest.UnregisterOption.Email.getValue();
        } else if (registerOption == UnregisterRequest.UnregisterOption.PUK) {
        	puk = optionUsernameInput;
            option = UnregisterRequest.UnregisterOption.PUK.getValue();
        } else if (registerOption == UnregisterRequest.UnregisterOption.Mobile) {
        	mobile = optionUsernameInput;
            option = UnregisterRequest.UnregisterOption.Mobile.getValue();
        }
	}

	@Override
	public UnregisterResponse loadDataFromNetwork() throws Exception {
		MultiValueMap<String, String> parameters = constructParameters();

		// set replaces any value constructParameters already stored under the same key, so each
		// field is posted once.
		parameters.set(InfoSlipsApiManager.Field.USERNAME.getValue(), username);
		// At most one of email, puk and mobile is non-null after the constructor; the others are
		// still posted with a null value.
		parameters.set(InfoSlipsApiManager.Field.EMAIL.getValue(), email);
		parameters.set(InfoSlipsApiManager.Field.PUK.getValue(), puk);
		parameters.set(InfoSlipsApiManager.Field.MOBILE.getValue(), mobile);
		parameters.set(InfoSlipsApiManager.Field.OPTION.getValue(), option);
		HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_FORM_URLENCODED);
        // The form-urlencoded content type makes RestTemplate write the map as key=value pairs
        // rather than JSON.
        HttpEntity<MultiValueMap<String, String>> request = new HttpEntity<MultiValueMap<String, String>>(parameters, headers);
		// The URL is resolved at call time, and the body is converted into UnregisterResponse.
		// HTTP or conversion failures are thrown from this method rather than returned.
		return getRestTemplate().
				postForObject(
						getBaseActivity().getApiManager().getApiUrl(getBaseActivity(), InfoSlipsApiManager.Endpoint.UNREGISTER), 
						request, UnregisterResponse.class);
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getOption() {
		return option;
	}

	public void setOption(String option) {
		this.option = option;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPuk() {
		return puk;
	}

	public void setPuk(String puk) {
		this.puk = puk;
	}

	@Override
	public String toString() {
		return "UnregisterRequest [username=" + username + ", option="
				+ option + ", email=" + email + ", puk=" + puk + "]";
	}
	
	/**
     * Ways a user can identify themselves when unregistering.
     *
     */
    public enum UnregisterOption {
        /**
         * Each constant's value equals its name, and that string is what the server receives as
         * the option field.
         */
        Email("Email"),
        PUK("PUK"),
        Mobile("Mobile");

        private String registerOption;

        private UnregisterOption(final String registerOption) {
            this.registerOption = registerOption;
        }

        public String getValue() {
            return registerOption;
        }
    }

}
