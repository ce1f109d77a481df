/*
 * Holds process-wide settings in static fields, read once from a fixed INI file. The static block
 * loads every key through an INIFile that throws on neither a missing file nor a missing keyword,
 * and writes the file back if it did not exist. An absent or empty key falls back to a built-in
 * default, and several defaults are derived from the root folder path. setLanguage changes only
 * memory until save() rewrites every key, and most folder getters create their directory on
 * demand.
 */
package com.sollerel.bridge.common;

import java.io.File;

@SuppressWarnings("nls")
public class INIConfig {

  // ====アセンブリ＆共通定数設定====
  // ファイル配置パス
  private static final String FILE_PATH = "/etc/opt/ucs/";
  // INIファイル名
  private static final String FILE_NAME = "ucsconfig.ini";

  /**
   * Platform separator used only to build the default sub-folder paths; FILE_PATH itself is a
   * literal written with '/'.
   */
  private static final String FILE_SEPERATOR = System.getProperty("file.separator");
  // SystemCode
  public static final String SYSTEM_CD = "UCS Linux";

  // ====iniファイル内容====
  private static INIFile fINIFile;
  private static String fLanguage; // KeyID = Language
  private static String fUCSRootFolderPath; // KeyID = UCSRootFolderPath
  private static String fINIFileFolderPath; // KeyID = INIFileFolderPath
  private static String fPoolFolderPath; // KeyID = PoolFolderPath
  private static String fLogFolderPath; // KeyID = LogFolderPath
  private static String fLibFolderPath; // KeyID = LibFolderPath
  private static String fBinFolderPath; // KeyID = BinFolderPath
  private static String fPIDFileFolderPath; // KeyID = PIDFileFolderPath
  private static String fLockFileFolderPath; // KeyID = LockFileFolderPath
  private static String fRecordVersion; // KeyID = RecordVersion
  private static String fDownloadINIVersion; // KeyID = DownloadINIVersion
  private static boolean fIgnoreSSLCertificate; // KeyID = IgnoreSSLCertificate

  static {
    // Runs once, on first use of the class; save() needs the fINIFile that doLoad() assigns, so
    // this order is required.
    doLoad();
    if (!fINIFile.getINIAttribute().getExists()) {
      // Writing here puts every default into the new file, so later runs read them as explicit
      // values: changing UCSRootFolderPath afterwards no longer moves the ini, pool, lib or bin
      // paths.
      save(); // iniがなかったら作る
    }
  }

  // iniをロード
  private static void doLoad() {
    // With false, neither a missing file nor a missing keyword throws; an absent key comes back as
    // a new empty record, and its empty value selects the default given in each call.
    fINIFile = new INIFile(FILE_PATH, FILE_NAME, false);

    fLanguage = fINIFile.getINIRecord("Language").getStringSingleValue("EN");
    // The check is case-sensitive, so a stored "jp" or "Jp" also falls back to "EN".
    if (!fLanguage.equals("EN") && (!fLanguage.equals("JP"))) {
      fLanguage = "EN";
    }

    fUCSRootFolderPath = fINIFile.getINIRecord("UCSRootFolderPath").getStringSingleValue("/opt/ucs");
    // The derived defaults read fUCSRootFolderPath, so it must be loaded first; with the default
    // root and a '/' separator this gives "/opt/ucs/ini".
    fINIFileFolderPath = fINIFile.getINIRecord("INIFileFolderPath").getStringSingleValue(fUCSRootFolderPath + FILE_SEPERATOR + "ini");
    fPoolFolderPath = fINIFile.getINIRecord("PoolFolderPath").getStringSingleValue(fUCSRootFolderPath + FILE_SEPERATOR + "pool");
    fLibFolderPath = fINIFile.getINIRecord("LibFolderPath").getStringSingleValue(fUCSRootFolderPath + FILE_SEPERATOR + "lib");
    fBinFolderPath = fINIFile.getINIRecord("BinFolderPath").getStringSingleValue(fUCSRootFolderPath + FILE_SEPERATOR + "bin");
    fLogFolderPath = fINIFile.getINIRecord("LogFolderPath").getStringSingleValue("/var/log/ucs");
    fPIDFileFolderPath = fINIFile.getINIRecord("PIDFileFolderPath").getStringSingleValue("/var/run");
    fLockFileFolderPath = fINIFile.getINIRecord("LockFileFolderPath").getStringSingleValue("/var/lock/ucs");

    fDownloadINIVersion =
        fINIFile.getINIRecord("DownloadINIVersion").getStringSingleValue("010001");

    fRecordVersion = fINIFile.getINIRecord("RecordVersion").getStringSingleValue("010200");
    // SSL証明書を無視するかどうか
    fIgnoreSSLCertificate =
        fINIFile.getINIRecord("IgnoreSSLCertificate").getBoolSingleValue(false);
  }

  // iniファイルに保存
  public static void save() {
    // Each setSingleValue replaces the record's whole value list, so any extra value lines under
    // these keys are dropped on save.
    fINIFile.getINIRecord("Language").setSingleValue(fLanguage);
    fINIFile.getINIRecord("UCSRootFolderPath").setSingleValue(fUCSRootFolderPath);
    fINIFile.getINIRecord("INIFileFolderPath").setSingleValue(fINIFileFolderPath);
    fINIFile.getINIRecord("PoolFolderPath").setSingleValue(fPoolFolderPath);
    fINIFile.getINIRecord("LibFolderPath").setSingleValue(fLibFolderPath);
    fINIFile.getINIRecord("BinFolderPath").setSingleValue(fBinFolderPath);
    fINIFile.getINIRecord("LogFolderPath").setSingleValue(fLogFolderPath);
    fINIFile.getINIRecord("PIDFileFolderPath").setSingleValue(fPIDFileFolderPath);
    fINIFile.getINIRecord("LockFileFolderPath").setSingleValue(fLockFileFolderPath);

    fINIFile.getINIRecord("DownloadINIVersion").setSingleValue(fDownloadINIVersion);

    fINIFile.getINIRecord("RecordVersion").setSingleValue(fRecordVersion);
    // SSL証明書を無視するかどうか
    fINIFile.getINIRecord("IgnoreSSLCertificate").setSingleValue(String.valueOf(fIgnoreSSLCertificate));

    // 出力フォルダがなかったら作る。
    File tmpFile = new File(FILE_PATH);
    if (!tmpFile.isDirectory()) { // 出力先フォルダ確認
      tmpFile.mkdirs(); // 出力フォルダ生成
    }
    fINIFile.save(SYSTEM_CD);

  }

  // ==以下、プロパティ==
  public static String getLanguage() {
    return fLanguage;
  }

  public static void setLanguage(String lang) {
    // The value is taken as given, without the EN/JP check that doLoad applies, and it stays in
    // memory until save().
    fLanguage = lang;
  }

  public static String getUCSRootFolderPath() {
    return fUCSRootFolderPath;
  }

  public static String getINIFileFolderPath() {
    // Each call checks the directory and creates it along with any missing parents; the path is
    // returned whether or not creation succeeded.
    File file = new File(fINIFileFolderPath);
    if (!file.isDirectory()) { // 出力先フォルダ確認
      file.mkdirs(); // 出力フォルダ生成
    }
    return fINIFileFolderPath;
  }

  public static String getPoolFolderPath() {
    File file = new File(fPoolFolderPath);
    if (!file.isDirectory()) { // 出力先フォルダ確認
      file.mkdirs(); // 出力フォルダ生成
    }
    return fPoolFolderPath;
  }

  public static String getLogFolderPath() {
    File file = new File(fLogFolderPath);
    if (!file.isDirectory()) { // 出力先フォルダ確認
      file.mkdirs(); // 出力フォルダ生成
    }
    return fLogFolderPath;
  }

  public static String getLibFolderPath() {
    // Unlike most folder getters, the lib and bin paths are returned without creating the
    // directory.
    return fLibFolderPath;
  }

  public static String getBinFolderPath() {
    return fBinFolderPath;
  }

  public static String getPIDFileFolderPath() {
    File file = new File(fPIDFileFolderPath);
    if (!file.isDirectory()) { // 出力先フォルダ確認
      file.mkdirs(); // 出力フォルダ生成
    }
    return fPIDFileFolderPath;
  }

  public static String getLockFileFolderPath() {
    File file = new File(fLockFileFolderPath);
    if (!file.isDirectory()) { // 出力先フォルダ確認
      file.mkdirs(); // 出力フォルダ生成
    }
    return fLockFileFolderPath;
  }

  public static String getRecordVersion() {
    return fRecordVersion;
  }

  public static String getDownloadINIVersion() {
    return fDownloadINIVersion;
  }

  public static boolean isIgnoreSSLCertificate() {
    // Read with Boolean.parseBoolean, so only a case-insensitive "true" yields true; any other
    // non-empty text gives false, not the default.
    return fIgnoreSSLCertificate;
  }

}
