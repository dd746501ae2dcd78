// Stand-in for outside code: the Google Play in-app billing helper's result (IabResult).
package com.android.vending.billing;

public class IabResult
{
	int response;
	String message;

	public IabResult(int response, String message)
	{
		this.response = response;
		this.message = message;
	}

	public String getMessage()
	{
		return message;
	}

	public boolean isSuccess()
	{
		return response == IabHelper.BILLING_RESPONSE_RESULT_OK;
	}

	public boolean isFailure()
	{
		return !isSuccess();
	}

	public String toString()
	{
		return "IabResult: " + message + " (response " + response + ")";
	}
}
