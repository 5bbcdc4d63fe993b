/*
 * Carries the phone number, OTP and new password for the OTP flows. AccountHandler reads only the
 * phone number and OTP.
 */
package com.brinovex.android.data;

public class OtpRequest {

	private String newPassword;
	private String phoneNumber;
	private String otp;

	/**
	 * The phone number and OTP start as empty strings rather than null, so maps built from an
	 * unfilled request get empty values. newPassword starts null.
	 */
	public OtpRequest() {
		this.phoneNumber = "";
		this.otp = "";
	}

	/**
	 * @return the newPassword
	 */
	public String getNewPassword() {
		return newPassword;
	}

	/**
	 * @param newPassword the newPassword to set
	 */
	public void setNewPassword(String newPassword) {
		this.newPassword = newPassword;
	}

	/**
	 * @return the phoneNumber
	 */
	public String getPhoneNumber() {
		return phoneNumber;
	}

	/**
	 * @param phoneNumber the phoneNumber to set
	 */
	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	/**
	 * @return the otp
	 */
	public String getOtp() {
		return otp;
	}

	/**
	 * @param otp the otp to set
	 */
	public void setOtp(String otp) {
		this.otp = otp;
	}

}
