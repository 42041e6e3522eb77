/*
 * A plain holder with public fields; nothing is validated.
 */
package com.drarelin.base;

/**
 * A download the game asks for: a url with its file name, or a store package id.
 */
public class DownloadInfo {
	public String m_downUrl;
	public String m_filename;
	public String m_appid;
}
