/*
 * Answer to CountryCodes, holding only BaseResponse's four fields.
 */
package com.norratec.infoslips.api.response;

public class CountryCodesResponse extends BaseResponse {
}
