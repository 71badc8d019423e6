/*
 * Exception for API failures that carries an int result code, an optional string error code and
 * the error message. The message is also passed to Exception as its own message.
 */
package com.mirinor.myshoptm.base;

public class ApiException extends Exception {

	private static final long serialVersionUID = 1867304757197593613L;

	/**
	 * Stays 0 unless set by the two-argument constructor or setResultCode.
	 */
	private int resultCode;

	/**
	 * Set only through setErrorCode; no constructor fills it.
	 */
	private String errorCode;

	private String error;

	public int getResultCode() {
		return resultCode;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public ApiException() {
		super();
	}

	public ApiException(int result, String err) {
		super(err);
		this.error = err;
		setResultCode(result);
	}

	public ApiException(String err) {
		super(err);
		this.error = err;
	}

	/**
	 * Returns the message given to a constructor, or null after the no-argument one.
	 */
	public String getErrorName() {
		return this.error;
	}

}
