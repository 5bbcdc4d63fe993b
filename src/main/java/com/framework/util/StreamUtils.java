/*
 * Reads a stream to its end in 1 KB chunks and returns all the bytes, or null on any read error.
 * The stream is left open.
 */
package com.framework.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class StreamUtils {
	public static byte[] readBytes(InputStream inputStream){
		byte[] buffer = new byte[1024];
		ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
		int numberRead=0;
		try{
			while((numberRead=inputStream.read(buffer)) != -1){
				byteBuffer.write(buffer, 0, numberRead);
			}
		}catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return byteBuffer.toByteArray();
	}
}
