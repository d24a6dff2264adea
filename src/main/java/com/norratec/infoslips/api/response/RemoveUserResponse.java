/*
 * Answer to RemoveUser, holding only BaseResponse's four fields.
 */
package com.norratec.infoslips.api.response;

public class RemoveUserResponse extends BaseResponse {
}
