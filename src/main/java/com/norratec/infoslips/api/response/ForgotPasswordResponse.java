/*
 * Answer to ForgotPassword, holding only BaseResponse's four fields.
 */
package com.norratec.infoslips.api.response;

public class ForgotPasswordResponse extends BaseResponse {
}
