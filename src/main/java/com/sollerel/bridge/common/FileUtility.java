package com.sollerel.bridge.common;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.commons.io.ByteOrderMark;
import org.apache.commons.io.input.BOMInputStream;

/**
 * ファイルユーティリティメソット集<br>
 * ファイル読み込み、ファイル出力などをサポートします。<br>
 * 　ファイル読み込み、書き込みの場合のエンコーディング指定です（シフトJISとか）。<br>
 * <br>
 * 
 *
 */
public class FileUtility {

	/**
	 * ファイル出力時の、行の区切り文字を指定します。<br>
	 * 通常、環境依存（Windowsと、Linuxは違う）
	 */
	private static String LINE_SEPARATOR = System.getProperty("line.separator");

	/**
	 * ファイル区切り文字。
	 */
	private static String FILE_SEPARATOR = System.getProperty("file.separator");

	/**
	 * バッファサイズ
	 */
	private static final int COPY_BUFFER_SIZE = 8192;

	/**
	 * ファイルを指定のエンコーディングで読み込みます。
	 * 
	 * @param inFile ファイルオブジェクト（ファイルパス、ファイル名が含まれるオブジェクト）
	 * @param encoding エンコーディング
	 * @return ファイルの行文字列配列（読み込み行の1行目が、配列の0インデックス）
	 * @throws IOException 
	 */
	public static String[] readFile(File inFile, String encoding) throws IOException {
		return readFile(inFile.getAbsolutePath(), encoding);
	}
	
	/**
	 * ファイルを指定のエンコーディングで読み込みます。
	 * 
	 * @param filePath フルパスファイル名
	 * @param encoding エンコーディング
	 * @return ファイルの行文字列配列（読み込み行の1行目が、配列の0インデックス）
	 * @throws IOException 
	 */
	public static String[] readFile(String filePath, String encoding) throws IOException {

		FileInputStream fi = null;
		InputStreamReader sr = null;
		BufferedReader br = null;

		List<String> tmpReadLines = new ArrayList<String>();

		try {
			fi = new FileInputStream(filePath);

			// 読み込みエンコーディング指定
			sr = new InputStreamReader(fi, encoding);

			br = new BufferedReader(sr);

			String line;

			while((line = br.readLine()) != null) {
				tmpReadLines.add(line);
			}

		} finally {
			try{
				if(fi != null){ fi.close(); }
				if(sr != null){ sr.close(); }
				if(br != null){ br.close(); }
			} catch(Exception ex) {
			}
		}
		
		return tmpReadLines.toArray(new String[0]);
	}

	/**
	 * BOM付ファイルを指定のエンコーディングで読み込みます。
	 * 
	 * @param filePath フルパスファイル名
	 * @param encoding エンコーディング
	 * @return ファイルの行文字列配列（読み込み行の1行目が、配列の0インデックス）
	 * @throws IOException 
	 */
	public static String[] readBOMFile(String filePath, String encoding) throws IOException {

		FileInputStream fi = null;
		BOMInputStream bis = null;
		BufferedReader br = null;

		List<String> tmpReadLines = new ArrayList<String>();

		try {
			fi = new FileInputStream(filePath);
			bis = new BOMInputStream(fi, ByteOrderMark.UTF_8, ByteOrderMark.UTF_16LE,ByteOrderMark.UTF_16BE);
			if (bis.hasBOM()) {
				if (bis.getBOM() == ByteOrderMark.UTF_16LE) {
					br =new BufferedReader(new InputStreamReader(bis, "UTF-16LE"));
				}else if (bis.getBOM() == ByteOrderMark.UTF_16BE) {
					br =new BufferedReader(new InputStreamReader(bis, "UTF-16BE"));
				}else if (bis.getBOM() == ByteOrderMark.UTF_8) {
					br =new BufferedReader(new InputStreamReader(bis, "UTF-8"));
				}else {
					// 読み込みエンコーディング指定
					br =new BufferedReader(new InputStreamReader(bis, encoding));
				}
			}else {
				// 読み込みエンコーディング指定
				br =new BufferedReader(new InputStreamReader(bis, encoding));
			}

			String line;
			while((line =br.readLine()) != null) {
				tmpReadLines.add(line);
			}

		} finally {
			try{
				if(fi != null){ fi.close(); }
				if(bis != null){ bis.close(); }
				if(br != null){ br.close(); }
			} catch(Exception ex) {
			}
		}

		return tmpReadLines.toArray(new String[0]);
	}

	/**
	 * ファイルを上書き内容で、ファイル出力します。
	 * 
	 * @param inFile 出力先ファイル。
	 * @param encoding エンコーディング。
	 * @param inLines ファイル内容。１つの配列要素が、１行文字列。
	 * @throws IOException 
	 */
	public static void writeFile(File inFile, String encoding, String[] inLines) throws IOException{
		writeFile(inFile.getAbsolutePath(), encoding, inLines, false);
	}

	/**
	 * ファイルに指定の内容を出力します。
	 * 
	 * @param inFile 出力先ファイル。
	 * @param encoding エンコーディング。
	 * @param inLines ファイル内容。１つの配列要素が、１行文字列。
	 * @param isAppend ファイル追加モードの場合、True。
	 * @throws IOException 
	 */
	public static void writeFile(File inFile, String encoding, String[] inLines, boolean isAppend) throws IOException{
		writeFile(inFile.getAbsolutePath(), encoding, inLines, isAppend);
	}

	/**
	 * ファイルを上書き内容で、ファイル出力します。
	 * 
	 * @param filePath フルパスファイル名。
	 * @param encoding エンコーディング。
	 * @param inLines ファイル内容。１つの配列要素が、１行文字列。
	 * @throws IOException 
	 */
	public static void writeFile(String filePath, String encoding, String[] inLines) throws IOException{
		writeFile(filePath, encoding, inLines, false);
	}

	/**
	 * ファイルに指定の内容を出力します。
	 * 
	 * @param filePath フルパスファイル名。
	 * @param encoding エンコーディング。
	 * @param inLines ファイル内容。１つの配列要素が、１行文字列。
	 * @param isAppend ファイル追加モードの場合、True。
	 * @throws IOException 
	 */
	public static void writeFile(String filePath, String encoding, String[] inLines, boolean isAppend) throws IOException{

		FileOutputStream fo = null;
		OutputStreamWriter sw = null;
		BufferedWriter bw = null;

		try {
			fo = new FileOutputStream(filePath, isAppend);

			// 出力時の文字エンコーディング指定
			sw = new OutputStreamWriter(fo, encoding);

			bw = new BufferedWriter(sw);

			for(String tmpLine : inLines) {
				bw.write(tmpLine);
				bw.write(LINE_SEPARATOR);
			}

			bw.flush();

		} finally {
			try{
				if(bw != null){ bw.close(); }
				if(sw != null){ sw.close(); }
				if(fo != null){ fo.close(); }
			} catch(Exception ex) {
			}
		}
	}


	/**
	 * 特定ディレクトリ内に含まれるファイルをすべて取得します。
	 * <br>
	 * 	・ディレクトリに含まれるサブディレクトリは、対象外です。
	 * 	・ディレクトリそのものも、対象外です。
	 *  <br><br>
	 *  例1:<br>
	 *  ファイル名が正規表現 "\.ini$" にマッチしないファイルは除外<br><br>
	 *  
	 *  例2:<br>
	 *  ファイル名が正規表現 "(?i:\.ini$)" にマッチしないファイルは除外<br>
	 *  これは、対象外パターンの大文字・小文字を区別しないことを加味しています
	 *
	 * 
	 * @param targetDir 対象ディレクトリ
	 * @param fileNamePattern フィルターファイル名パターンです。
	 * @return ディレクトリに含まれるファイルオブジェクト配列
	 * @throws ListFilesNullResultException java.io.File.listFiles()がnullを返したときに発生
	 */
	public static File[] listFiles(File targetDir, final String fileNamePattern) throws ListFilesNullResultException {
		FilenameFilter filter = new FilenameFilter() {
			@Override
			public boolean accept(File dir, String name) {
				Pattern p = CheckMethod.getAdjustedPattern(fileNamePattern);
				if(p.matcher(name).find() == false) {
					return false;
				}
				return new File(dir, name).isFile();
			}
		};
		return listFilesAndDirectories(targetDir, filter);
	}


	/**
	 * 除外ファイル名を指定して、ディレクトリ内のファイルを取得します。
	 * 
	 * <ul>
	 *  例:<br>
	 *  ./とか../とかは、返さない。<br>
	 *  ・ファイル名が、"(?i:\.ini$)"にマッチしないファイルは除外。<br>
	 *  ・引数のinExceptFileNameと完全一致するファイルは除外。
	 * </ul>
	 * 
	 * @param inTargetDirectory 対象となるディレクトリ。
	 * @param inFileNamePattern ファイル名フィルター。
	 * @param inExceptFileName 除外ファイル名明示（変更されるファイル、一時ファイルなどです）。
	 * @return 指定の条件によるファイルオブジェクト配列。
	 * @throws ListFilesNullResultException java.io.File.listFiles()がnullを返したときに発生
	 */
	public static File[] listFiles2(File inTargetDirectory, final String inFileNamePattern, final String inExceptFileName) throws ListFilesNullResultException {

		FilenameFilter tmpFilter = new FilenameFilter() {
			@Override
			public boolean accept(File inDirectory, String inName) {

				Pattern tmpPattern = CheckMethod.getAdjustedPattern(inFileNamePattern);

				if(tmpPattern.matcher(inName).find() == false) {
					return false;
				}

				if(inName.equals(inExceptFileName)) {
					return false;
				}

				return new File(inDirectory, inName).isFile();

			}
		};

		return listFilesAndDirectories(inTargetDirectory, tmpFilter);

	}

	/**
	 * 特定ディレクトリ内に含まれるファイル、フォルダーをすべて取得します。
	 * 
	 * <ul>
	 *  ・ディレクトリに含まれるディレクトリも、対象内です。
	 *  ・戻り値に自ディレクトリ（.）、親ディレクトリ（..）は含まれません。
	 * </ul>
	 * 
	 * @param inTargetDirectory 対象となるディレクトリ。
	 * @return 指定の条件によるファイルオブジェクト配列。
	 * @throws ListFilesNullResultException java.io.File.listFiles()がnullを返したときに発生。
	 */
	public static File[] listFilesAndDirectories(File inTargetDirectory) throws ListFilesNullResultException {
		return listFilesAndDirectories(inTargetDirectory, null);
	}

	/**
	 * 特定ディレクトリ内に含まれるファイル、フォルダーをすべて取得します。
	 * <br>
	 * 引数のIFilenameFileterによる、フィルターをかけられます。<br>
	 * <br>
	 *  例:<br>
	 *  ファイル名が正規表現 "\.ini$" にマッチしないファイルは除外<br>
	 *  <br>
	 *  ・ディレクトリに含まれるディレクトリも、対象内です。<br>
	 *  ・戻り値に自ディレクトリ（.）、親ディレクトリ（..）は含まれません。<br>
	 *  <br><br>
	 *  例1:<br>
	 *  ファイル名が正規表現 "\.ini$" にマッチしないファイルは除外<br><br>
	 *  
	 *  例2:<br>
	 *  ファイル名が正規表現 "(?i:\.ini$)" にマッチしないファイルは除外<br>
	 *  これは、対象外パターンの大文字・小文字を区別しないことを加味しています
	 * <br>
	 * @param inTargetDirectory 対象となるディレクトリ。
	 * @param inFilenameFilter フィルター必要な場合、そのフィルターオブジェクト。不要なら、null。
	 * @return 指定の条件によるファイルオブジェクト配列。
	 * @throws ListFilesNullResultException java.io.File.listFiles()がnullを返したときに発生。
	 */
	public static File[] listFilesAndDirectories(File inTargetDirectory, FilenameFilter inFilenameFilter) throws ListFilesNullResultException {
		File[] tmpResult = null;
		if(inFilenameFilter == null) {
			tmpResult = inTargetDirectory.listFiles();
		}
		else {	// filterを適用する場合
			tmpResult = inTargetDirectory.listFiles(inFilenameFilter);
		}
		if(tmpResult == null) {
			throw new ListFilesNullResultException(inTargetDirectory.getPath());
		}
		return tmpResult;
	}

	/**
	 * ファイルコピー。コピー元ファイルが存在しないと、例外です。
	 * コピー先ファイルは自動で上書きします。
	 * 
	 * @param inSrcFile コピー元ファイルです。
	 * @param inDestFile コピー先ファイルです。
	 * @throws IOException 
	 */
	public static void copyFile(File inSrcFile, File inDestFile) throws IOException {
		copyFile(inSrcFile, inDestFile, true);
	}

	/**
	 * ファイルコピー。コピー元ファイルが存在しないと、例外です。
	 * コピー先ファイルの上書き許可が指定可能です。
	 * 
	 * @param inSrcFile コピー元ファイルです。
	 * @param inDestFile コピー先ファイルです。
	 * @param inOverwrite コピー先ファイルが存在しても、上書きすることを許可するならtrue。
	 * @throws IOException 
	 */
	public static void copyFile(File inSrcFile, File inDestFile, boolean inOverwrite) throws IOException {

		FileInputStream tmpInStream = null;
		FileOutputStream tmpOutStream = null;

		if( inSrcFile.exists() == false ) {
			throw new IOException("Source File not exists. " + inSrcFile.getAbsolutePath());
		}
		else if(inOverwrite == false && inDestFile.exists() == true) {
			throw new IOException("Destination File exists." + inDestFile.getAbsolutePath());
		}

		try {
			tmpInStream = new FileInputStream(inSrcFile);
			tmpOutStream = new FileOutputStream(inDestFile);
			byte[] tmpBuffer = new byte[COPY_BUFFER_SIZE];
			int tmpReadSize;

			while(true) {
				tmpReadSize = tmpInStream.read(tmpBuffer);
				if(tmpReadSize == -1) {
					break;
				}

				tmpOutStream.write(tmpBuffer, 0, tmpReadSize);
			}

			tmpOutStream.flush();
		}
		catch (IOException ex) {
			throw ex;
		}
		finally {
			if(tmpInStream != null)	tmpInStream.close();
			if(tmpOutStream != null) tmpOutStream.close();
		}
	}

	/**
	 * ファイルコピー。
	 * ファイル更新日時、参照可能、更新可能、実行可能属性も、コピー元ファイルにあわせます。
	 * 
	 * @param inSrcFile コピー元ファイルです。
	 * @param inDestFile コピー先ファイルです。
	 * @throws IOException 
	 */
	public static void copyFileWithProperties(File inSrcFile, File inDestFile) throws IOException {
		copyFileWithProperties(inSrcFile, inDestFile, true);
	}

	/**
	 * ファイルコピー。
	 * ファイル更新日時、参照可能、更新可能、実行可能属性も、コピー元ファイルにあわせます。 
	 * 
	 * @param inSrcFile コピー元ファイルです。
	 * @param inDestFile コピー先ファイルです。
	 * @param inOverwrite 上書きするなら、trueです。
	 * @throws IOException 
	 */
	public static void copyFileWithProperties(File inSrcFile, File inDestFile, boolean inOverwrite) throws IOException {

		copyFile(inSrcFile, inDestFile, inOverwrite);

		// コピー後のファイルを絶対パスで取り直す
		File tmpCopiedFile = new File(inDestFile.getAbsolutePath());

		copyProperties(inSrcFile, tmpCopiedFile);
	}


	/**
	 * ディレクトリ内のディレクトリを取得する。（サブも対象にしたり、パターンをかけられる。ファイルは取得対象外。）
	 * @param inRootPath 対象となるディレクトリ。
	 * @param inDirNamePatternString ディレクトリ名の正規表現。空文字なら全ディレクトリが対象。
	 * @param inRecursive ディレクトリ内ではなく、サブディレクトリも対象とするならtrue。
	 * @return ディレクトリオブジェクトのリスト。
	 * @throws ListFilesNullResultException
	 */
	public static List<File> getDirectoryList(File inRootPath, String inDirNamePatternString, boolean inRecursive) throws ListFilesNullResultException {

		Pattern tmpPattern = null;
		if(inDirNamePatternString.length() != 0) {
			tmpPattern = CheckMethod.getAdjustedPattern(inDirNamePatternString);
		}

		ArrayList<File> tmpResult = new ArrayList<File>();
		getDirectoryList(tmpResult, inRootPath, tmpPattern, inRecursive);
		return tmpResult;
	}

	/**
	 * ディレクトリ内のディレクトリを取得する。（サブも対象にしたり、パターンをかけられる。ファイルは取得対象外。）
	 * @param inDirList 取得したディレクトリの追加先リスト。
	 * @param inRootDir 基準のディレクトリ。
	 * @param inDirNamePattern ディレクトリ名パターン。マッチするパターンのものが取得対象。nullなら全ディレクトリ。
	 * @param inRecursive ディレクトリ内ではなく、サブディレクトリも対象とするならtrue。
	 * @throws ListFilesNullResultException
	 */
	private static void getDirectoryList(List<File> inDirList, File inRootDir, Pattern inDirNamePattern, boolean inRecursive) throws ListFilesNullResultException {

		for(File tmpSubDir : listFilesAndDirectories(inRootDir)) {
			if(tmpSubDir.isDirectory()) {
				if(inDirNamePattern == null) {
					inDirList.add(tmpSubDir);
				}
				else {
					if(inDirNamePattern.matcher(tmpSubDir.getName()).find() == true) {
						inDirList.add(tmpSubDir);
					}
				}

				if(inRecursive) {
					getDirectoryList(inDirList, tmpSubDir, inDirNamePattern, inRecursive);
				}
			}
		}
	}

	/**
	 * ディレクトリ、ファイルのプロパティ情報をコピーします。
	 * <br>
	 * 更新日時、参照可能、更新可能、実行可能の各属性を同じにします。
	 * 
	 * @param inSrcFile コピー元ディレクトリ、ファイル。
	 * @param inDestFile コピー先ディレクトリ、ファイル。
	 */
	private static void copyProperties(File inSrcFile, File inDestFile) {
		inDestFile.setLastModified(inSrcFile.lastModified());
		inDestFile.setReadable(inSrcFile.canRead());
		inDestFile.setWritable(inSrcFile.canWrite());
		inDestFile.setExecutable(inSrcFile.canExecute());
	}

	/**
	 * 与えられたパスの文字列を、OS区切り文字で結合。
	 * 
	 * <ul>
	 * 例:
	 * path 1 = "/aaa/bbb/"
	 * path 2 = "ccc"
	 * 連結後＝"/aaa/bbb/ccc"
	 * </ul>
	 * 
	 * @param inPath1 連結文字列1
	 * @param inPath2 連結文字列2
	 * @return 連結後文字列
	 */
	public static String getPath(String inPath1, String inPath2) {
		
		StringBuffer tmpResult = new StringBuffer(inPath1);
		if(tmpResult.length() > 0 && !tmpResult.substring(tmpResult.length() - 1).equals(FILE_SEPARATOR)) {
			tmpResult.append(FILE_SEPARATOR);
		}
		tmpResult.append(inPath2);
		return tmpResult.toString();
	}
}
