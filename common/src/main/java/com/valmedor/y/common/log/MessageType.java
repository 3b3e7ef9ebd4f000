/*
 * Level cell after the timestamp; rows show the constant name, info or warn.
 */
package com.valmedor.y.common.log;

public enum MessageType {
	
	warn,info
}
