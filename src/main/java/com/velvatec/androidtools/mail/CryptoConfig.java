/*
 * Holds a key and IV as strings, derives such strings from numbers with CreateKeyLong, and
 * decrypts Base64 string resources with them through CryptoHelper.
 */
package com.velvatec.androidtools.mail;

import android.content.Context;
import android.util.Base64;

public class CryptoConfig 
{
    public String encryptionKey;
    public String IV;
    public CryptoConfig(String encryptionKey, String iV) {
		this.encryptionKey = encryptionKey;
		this.IV = iV;
	}
    
    /**
     * Truncates both strings in place and returns this for chaining; a length past either string's
     * end throws.
     */
    public CryptoConfig ClipTo(int keyl,int ivl)
    {
    	encryptionKey = encryptionKey.substring(0,keyl);
    	IV = IV.substring(0,ivl);
    	return this;
    };
    
    /**
     * Any failure, from a missing resource to bad Base64 or a failed decryption, reaches the
     * caller only as one generic Exception.
     */
    public static String DecryptResStringVal(CryptoConfig config,int id,Context context) throws Exception
    {
		try{
			String encrypted = context.getResources().getString(id);
			byte[] encbuffer = Base64.decode(encrypted, Base64.DEFAULT);
			byte[] resb = CryptoHelper.decrypt(encbuffer, config);
			return new String(resb);
		}
		catch(Exception e)
		{
			throw new Exception("Decrypt failed");
		}
	}
    
    /**
     * Multiplication wraps on overflow and offsetr is a length, not an end index: for a=1, b=1 the
     * string is "7921"+"208", so offsets 1 and 3 give "921".
     */
    public static String CreateKeyLong(long a, long b,int offsetl, int offsetr){
    	long scaled=a*89L;
    	long res1=scaled*scaled;
    	long res2=b*52L*4L;
    	 
    	return (""+res1+res2).substring(offsetl,offsetr+offsetl);
    }
}
