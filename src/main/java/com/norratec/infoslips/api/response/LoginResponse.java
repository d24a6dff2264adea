/*
 * Answer to Login, holding only BaseResponse's UTC, Result, Message and Data.
 */
package com.norratec.infoslips.api.response;

public class LoginResponse extends BaseResponse {
}
