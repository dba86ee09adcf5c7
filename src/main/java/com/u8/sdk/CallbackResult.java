/*
 * Immutable holder for one SDK action result: a numeric code, a message, a user id, a token and a
 * raw JSON string. The string getters turn null into "", and the JSON is parsed only when
 * getDataJson is called.
 */
package com.u8.sdk;

import org.json.JSONException;
import org.json.JSONObject;

public class CallbackResult
{
	private int code;
	private String message;
	private String userId;
	private String accessToken;
	private String dataJson;

	/**
	 * Arguments are stored as given, so nulls stay in the fields and are hidden only by the
	 * getters.
	 */
	public CallbackResult(int code, String msg, String uid, String token,
			String data)
	{
		this.code = code;
		this.message = msg;
		this.userId = uid;
		this.accessToken = token;
		this.dataJson = data;
	}

	public int getCode()
	{
		return code;
	}

	public String getMessage()
	{
		return message == null ? "" : message;
	}

	public String getUserId()
	{
		return userId == null ? "" : userId;
	}

	public String getToken()
	{
		return accessToken == null ? "" : accessToken;
	}

	/**
	 * Parses dataJson again on every call; returns null when there is none or parsing throws
	 * JSONException.
	 */
	public JSONObject getDataJson()
	{
		JSONObject data = null;
		if (dataJson == null)
		{
			return null;
		}
		try
		{
			data = new JSONObject(dataJson);
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		return data;
	}
}
