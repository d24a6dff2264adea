package com.norratec.infoslips.api.response;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Fields every server answer has: the server time, whether the call succeeded, a message for the
 * user and the call's data.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseResponse {
	protected String utc;
	/**
	 * A missing Result stays false, so an answer without it reads as failed.
	 */
	protected boolean result;
	protected String message;
	protected String data;

	/**
	 * The server's keys are capitalised, and these annotations on the getters map them to the
	 * fields.
	 */
	@JsonProperty("UTC")
	public String getUtc() {
		return utc;
	}

	public void setUtc(String utc) {
		this.utc = utc;
	}

	@JsonProperty("Result")
	public boolean getResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}

	@JsonProperty("Message")
	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	@JsonProperty("Data")
	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
