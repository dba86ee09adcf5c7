/*
 * Integer result codes numbered 1 to 15 without gaps: fail/success pairs for init, login, pay,
 * logout, exit and authorization, plus no-network, first-authorization and verify codes.
 */
package com.u8.sdk;

public interface U8Code
{
	int CODE_INIT_FAIL = 1;
	int CODE_INIT_SUCCESS = 2;
	int CODE_NO_NETWORK = 3;
	int CODE_LOGIN_SUCCESS = 4;
	int CODE_LOGIN_FAIL = 5;
	int CODE_PAY_SUCCESS = 6;
	int CODE_PAY_FAIL = 7;
	int CODE_LOGINOUT_SUCCESS = 8;
	int CODE_LOGINOUT_FAIL = 9;
	int CODE_EXIT_SUCCESS = 10;
	int CODE_EXIT_FAIL = 11;
	int CODE_AUTHORIZATION_SUCCESS = 12;
	int CODE_AUTHORIZATION_FAIL = 13;
	int CODE_FIRST_AUTHORIZATION_SUCCESS = 14;
	int CODE_VERIFY_RESULT = 15;
}
