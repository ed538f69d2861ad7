/*
 * Encrypts and decrypts strings with AES in CBC mode, using a fixed key and IV taken from
 * constants. The cipher is created without padding, so the class adds and strips PKCS#7-style
 * padding itself. encrypt pads the text, encrypts it and Base64-encodes the result. decrypt strips
 * control characters, decodes, decrypts, removes the padding and trims. The SAFE_BASE64 flag picks
 * the URL-safe, unpadded Base64 helpers in both directions, so both ends must agree on it; the hex
 * helpers stand apart from this path.
 */
package com.lanlaren.net;

import android.util.Base64;
import android.util.Log;

import java.io.UnsupportedEncodingException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesEncryption {

	public static final String TAG="AESCrypt";
	private static final String ALGORITHM_AES="AES";
	private static final String CHARSET="UTF-8";
	//私钥
	private static final String EncryptKey="YOUR_AES_KEY_16B";
	
	private static final String EncryptIv="YOUR_AES_IV_16B_";
	
	private static final String CBC_NO_PADDING="AES/CBC/NoPadding";
	
	/**
	 * Read by both encrypt and decrypt, so changing it changes the wire format in both directions.
	 */
	private static boolean  SAFE_BASE64 = true;
	
	public static String decrypt(String msg)
	{
		if(msg==null)
			return null;
		// Removes C0 and C1 control characters, such as line breaks picked up in transport, so
		// they don't reach the Base64 decoder.
		msg=msg.replaceAll("[\\x00-\\x1F\\x80-\\x9F]", "");
		try {
			byte[] byte1;
			if(SAFE_BASE64)
			{
				byte1 = safe_Base64_decode(msg.getBytes(CHARSET));
			}else
			{
				byte1=Base64.decode(msg.getBytes(CHARSET), Base64.NO_WRAP);
			}
			Cipher cipher=Cipher.getInstance(CBC_NO_PADDING);
			
			SecretKeySpec skeySpec=new SecretKeySpec(EncryptKey.getBytes(CHARSET), ALGORITHM_AES);
			IvParameterSpec iv=new IvParameterSpec(EncryptIv.getBytes());
			
			cipher.init(Cipher.DECRYPT_MODE, skeySpec,iv);

			// With NoPadding the input must be a whole number of 16-byte blocks; otherwise doFinal
			// throws and the method returns null.
			byte[] decryptStr=cipher.doFinal(byte1);

			String mm=new String(decryptStr);
			// The cipher leaves the padding characters in place, so they are removed here after
			// decryption.
			mm=pkcs7UnPadding(mm);
			mm=mm.trim();
			
			
			return mm;
		} catch (Exception e) {
			Log.d(TAG, "解密 异常=="+e.getMessage());
			e.printStackTrace();
		}
		
		return null;
		
	}
	
	public static String encrypt(String msg)
	{
		if(msg==null)
		{
			return null;
		}
		try {
			Cipher cipher=Cipher.getInstance(CBC_NO_PADDING);
			
			byte[] input=msg.getBytes();
			int blockSize=cipher.getBlockSize();
			int plaintextLen=input.length;
	    	// Example: a 20-byte message with 16-byte blocks gives plaintextLen 32, and
	    	// pkcs7padding appends 12 characters of value 12. A 32-byte message gets no padding
	    	// block at all.
	    	if(plaintextLen%blockSize!=0)
	    	{
	    		plaintextLen+=(blockSize-plaintextLen%blockSize);
	    		String result=pkcs7padding(msg, blockSize);
	    		input=result.getBytes();
	    	}
	    	
	    	byte[] plaintext=new byte[plaintextLen];
	    	System.arraycopy(input, 0, plaintext, 0, input.length);
	    	
	    	SecretKeySpec skeySpec=new SecretKeySpec(EncryptKey.getBytes(), ALGORITHM_AES);
	    	IvParameterSpec iv=new IvParameterSpec(EncryptIv.getBytes());
	    	
	    	cipher.init(Cipher.ENCRYPT_MODE, skeySpec,iv);
	    	byte[] ciphertextBytes=cipher.doFinal(plaintext);
	    	String pp=null;
	    	if(SAFE_BASE64)
	    	{
	    		pp=safe_Base64_encode(ciphertextBytes);
	    	}else
	    	{
		    	byte[] b = Base64.encode(ciphertextBytes, Base64.NO_WRAP);
	    		pp=new String(b);
	    	}
	    	return pp;
	        
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
		
	}
		
	
    /**
     * Writes two uppercase hex digits per byte, so byte -1 becomes "FF" and byte 10 becomes "0A".
     */
    public static String parseByte2HexStr(byte buf[]) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < buf.length; i++) {
                String hex = Integer.toHexString(buf[i] & 0xFF);
                if (hex.length() == 1) {
                        hex = '0' + hex;
                }
                sb.append(hex.toUpperCase());
        }
        return sb.toString();
    }
    
    
    /**
     * Reads digit pairs, ignores an odd trailing character, and returns null for an empty string.
     * "A3" gives 10*16+3 = 163, stored as byte -93.
     */
    public static byte[] parseHexStr2Byte(String hexStr) {
        if (hexStr.length() < 1)
                return null;
        byte[] result = new byte[hexStr.length()/2];
        for (int i = 0;i< hexStr.length()/2; i++) {
                int high = Integer.parseInt(hexStr.substring(i*2, i*2+1), 16);
                int low = Integer.parseInt(hexStr.substring(i*2+1, i*2+2), 16);
                result[i] = (byte) (high * 16 + low);
        }
        return result;
    }

    private static String pkcs7UnPadding(String origin) {  
        char last = origin.charAt(origin.length() - 1);  
  
        int number = last;  
  
        if (number > origin.length()) {  
            return origin;  
        }  
  
        StringBuilder sb = new StringBuilder();  
  
        for (int i = 0; i < number; i++) {  
            sb.append(last);  
        }  
  
        if (!origin.substring(origin.length() - number).equals(sb.toString())) {  
            return origin;  
        }  
  
        return origin.substring(0, origin.length() - number);  
    }  
    
    
    private static String pkcs7padding(String text,int blocksize)
    {
    	byte[] s=text.getBytes();
    	// Counted on the byte length and always between 1 and blocksize, so a message that is
    	// already aligned gains a full block.
    	int paddingSize=blocksize-s.length%blocksize;
    	StringBuilder sb=new StringBuilder();
    	for (int i = 0; i < paddingSize; i++) {
    		
			sb.append((char) paddingSize);
			Log.d(TAG, "padding="+paddingSize);
			
		}
    	
    	return text+sb;
    	
    }
    
    // URL-safe Base64 without '=' padding
    private static String safe_Base64_encode(byte[] bytes)
	{
		String str = Base64.encodeToString(bytes, Base64.NO_WRAP);
		str = str.replaceAll("\\+", "-");
		str = str.replaceAll("/", "_");
		str = str.replaceAll("=", "");
		return str;
	}
	
	private static byte[] safe_Base64_decode(byte[] bytes) throws UnsupportedEncodingException
	{
	    String str = new String(bytes, "UTF-8");
	    str = str.replaceAll("-", "+");
	    str = str.replaceAll("_", "/");
	    // Restores the '=' padding so the length is a multiple of 4. For example, 22 characters
	    // get "==" appended.
	    int i = bytes.length % 4;
	    if (i != 0)
	    	str = str + "====".substring(0, 4 - i);
	    return Base64.decode(str.getBytes("UTF-8"), Base64.NO_WRAP);
	}
    
	
	
}
