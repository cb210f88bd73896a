/*
 * Contract for turning a source string into an encrypted string.
 */
package com.syrofen.android.tools;

public interface IEncrypt
{
	String encrypt( String source );
}
