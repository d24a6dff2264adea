/*
 * Answer to ChangePassword, holding only BaseResponse's UTC, Result, Message and Data.
 */
package com.norratec.infoslips.api.response;

public class ChangePasswordResponse extends BaseResponse {
}
