/*
 * Gives per-owner Queue, Temp and Trash folder paths under a pool root read from INIConfig,
 * creating each folder and its parents when it is not yet a directory, and removes root folders of
 * other owners. The root and the default owner code are read once when the class loads, so the
 * no-argument getters keep using those values. Every getter returns an absolute path.
 */
package com.sollerel.ucs.common;

import com.sollerel.bridge.common.FileUtility;
import com.sollerel.bridge.common.INIConfig;
import com.sollerel.bridge.common.ListFilesNullResultException;

import java.io.File;

/**
 * Poolフォルダ定図保持クラス
 * 
 */
public class PoolFolder {

	/**
	 * Queue フォルダ名
	 */
	public static final String QUEUE = "Queue";

	/**
	 * Temp フォルダ名
	 */
	public static final String TEMP = "Temp";
	
	/**
	 * Trash フォルダ名
	 */
	public static final String TRASH = "Trash";
	
	/**
	 * ルートフォルダー
	 */
	private static final String FOLDERPATH = INIConfig.getPoolFolderPath();
	
	/**
	 * 所有者
	 */
	private static final String OWNER_CD = INIAgentENV.getInstance().getOwnerCD();
	
	/**
	 * ファイル分離子
	 */
	private static final String PATH_SEPARATOR = System.getProperty("file.separator");
	
	public static String getRootFolderPath() {
		return FOLDERPATH;
	}
	/**
	 * Queue フォルダのパスを取得
	 * 
	 * @return Queueフォルダのパス. クラス定数から作成
	 */
	public static String getQueueFolderPath() {
		return getQueueFolderPath( OWNER_CD );
	}
	
	/**
	 * Queue フォルダのパスを取得
	 * 
	 * @param inOwnerCD	Owner
	 * 
	 * @return Queueフォルダのパス
	 */
	public static String getQueueFolderPath( String inOwnerCD ) {

		// With root "/pool", owner "A1" and separator "/", this is "/pool/A1/Queue"; Temp and
		// Trash follow the same layout.
		File f = new File(FOLDERPATH + PATH_SEPARATOR + inOwnerCD + PATH_SEPARATOR + QUEUE);
		// The result of mkdirs is not checked; the path is returned whether or not the folder
		// could be created.
		if ( !f.isDirectory() ) {
			// なければ親ディレクトリを含めて作成
			f.mkdirs();
		}

		return f.getAbsolutePath();
	}
	
	/**
	 * Temp フォルダのパスを取得
	 * 
	 * @return Tempフォルダのパス. クラス定数から作成
	 */
	public static String getTempFolderPath() {
		return getTempFolderPath(OWNER_CD);
	}
	
	/**
	 * Temp フォルダのパスを取得
	 * 
	 * @param inOwnerCD	Owner
	 * 
	 * @return Tempフォルダのパス
	 */
	public static String getTempFolderPath(String inOwnerCD) {
		
		File f = new File(FOLDERPATH + PATH_SEPARATOR + inOwnerCD + PATH_SEPARATOR + TEMP);
		if (!f.isDirectory()) {
			// なければ親ディレクトリを含めて作成
			f.mkdirs();
		}

		return f.getAbsolutePath();
	}
	
	/**
	 * Trash フォルダのパスを取得
	 * 
	 * @return Trashフォルダのパス. クラス定数から作成
	 */
	public static String getTrashFolderPath() {
		return getTrashFolderPath(OWNER_CD);
	}
	
	/**
	 * Trash フォルダのパスを取得
	 * 
	 * @param inOwnerCD	Owner
	 * 
	 * @return Trashフォルダのパス
	 */
	public static String getTrashFolderPath(String inOwnerCD) {
		
		File f = new File(FOLDERPATH + PATH_SEPARATOR + inOwnerCD + PATH_SEPARATOR + TRASH);
		if (!f.isDirectory()) {
			// なければ親ディレクトリを含めて作成
			f.mkdirs();
		}

		return f.getAbsolutePath();
	}
	
	/**
	 * INI ファイルに記載された所有者以外のフォルダを削除する。
	 * 
	 * @throws ListFilesNullResultException
	 */
	public static void removeOtherOwnerSubFolder() throws ListFilesNullResultException {

		File tmpParentFolder = new File(FOLDERPATH);
		for (File tmpSubFolder : FileUtility.listFilesAndDirectories(tmpParentFolder)) {
			// Plain files in the root are kept; the owner code is fetched from INIAgentENV on each
			// pass, not taken from OWNER_CD, so it reflects the value at call time.
			if (!tmpSubFolder.isDirectory()  ||  tmpSubFolder.getName().equals(INIAgentENV.getInstance().getOwnerCD())) {
				continue;
			}
			removeDirectory(tmpSubFolder);
		}
	}

	/**
	 * ディレクトリを消す。
	 *
	 * @param inTarget 削除したいファイルまたはディレクトリ
	 * @throws ListFilesNullResultException
	 */
	private static void removeDirectory(File inTarget) throws ListFilesNullResultException {
		if (!inTarget.exists()) {
			return;
		}
		if (!inTarget.isDirectory()) {
			return;
		}
		
		// Depth first: contents are deleted before the directory itself, because File.delete
		// returns false on a non-empty directory, so any child left behind leaves its parent in
		// place.
		for (File tmpChild : FileUtility.listFilesAndDirectories(inTarget)) {
			if (tmpChild.isDirectory()) {
				removeDirectory(tmpChild);
			}
			else {
				tmpChild.delete();
			}
		}
		inTarget.delete();
	}
}
