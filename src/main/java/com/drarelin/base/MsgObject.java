/*
 * A plain data holder whose fields are read and written directly.
 */
package com.drarelin.base;

/**
 * A notice carried in a handler message: its type and two string keys.
 */
public class MsgObject {
	public int m_flag;
	public String m_skey1;
	public String m_skey2;
}
