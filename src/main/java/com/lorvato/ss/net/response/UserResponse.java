/*
 * User lookup reply: Gson maps the JSON content field onto a Users object.
 */
package com.lorvato.ss.net.response;

import com.lorvato.ss.vo.Users;

public class UserResponse extends Response {

	public Users content;

}
