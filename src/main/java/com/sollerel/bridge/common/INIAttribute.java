package com.sollerel.bridge.common;

import java.io.File;
import java.util.Calendar;
import java.util.Date;

/**
 * INIファイルに関係するファイルの属性
 * 
 */
public class INIAttribute {

	/**
	 * ファイル名
	 */
	private String m_FileName;

	/**
	 * ファイルパス
	 */
	private String m_FilePath;

	/**
	 * ファイルの存在
	 */
	private boolean m_Exists;

	/**
	 * ファイルサイズ
	 */
	private long m_FileSize;

	/**
	 * ファイルの最終更新日時（UTC）
	 */
	private Calendar m_FileLastUpdateTimeUTC;

	/**
	 * コンストラクタ
	 * 
	 * @param inFolderPath 対象ディレクトリ。
	 * @param inFileName 対象ファイル。
	 */
	public INIAttribute(String inFolderPath, String inFileName) {

		m_FileName = inFileName;
		load(inFolderPath + "/" + inFileName);
	}
	
	/**
	 * コンストラクタ
	 * 
	 * @param inFilePath フルパスファイル名
	 */
	public INIAttribute(String inFilePath) {

		m_FileName = new File(inFilePath).getName();
		load(inFilePath);
	}

	/**
	 * 属性情報読み込み
	 * 
	 * @param inFilePath フルパスファイル名
	 */
	private void load(String inFilePath) {

		File tmpFile = new File(inFilePath);

		m_FilePath = tmpFile.getAbsolutePath();
		m_Exists = tmpFile.exists();

		Calendar tmpCalendar = Calendar.getInstance();

		if(m_Exists == true) {
			m_FileSize = tmpFile.length();
			
			tmpCalendar.setTime(new Date(tmpFile.lastModified()));
			setFileLastUpdateTimeUTC(tmpCalendar);
		}
		else {
			m_FileSize = -1;
			tmpCalendar.setTime(new Date(0));
			setFileLastUpdateTimeUTC(tmpCalendar);
		}
	}

	/**
	 * @return m_FileName を取得します。
	 */
	public String getFileName() {
		return m_FileName;
	}

	/**
	 * @return m_FilePath を取得します。
	 */
	public String getFilePath() {
		return m_FilePath;
	}

	/**
	 * @return m_Exists を取得します。
	 */
	public boolean getExists() {
		return m_Exists;
	}

	/**
	 * @return m_FileSize を取得します。
	 */
	public long getFileSize() {
		return m_FileSize;
	}

	/**
	 * @return m_FileLastUpdateTimeUTC を取得します。
	 */
	public Calendar getFileLastUpdateTimeUTC() {
		return m_FileLastUpdateTimeUTC;
	}

	/**
	 * @param value m_FileLastUpdateTimeUTC を setします。
	 */
	public void setFileLastUpdateTimeUTC(Calendar value) {
		m_FileLastUpdateTimeUTC = value;
	}
}
