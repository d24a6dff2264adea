/*
 * Answer to Register, holding only BaseResponse's UTC, Result, Message and Data.
 */
package com.norratec.infoslips.api.response;

public class RegisterResponse extends BaseResponse {
}
