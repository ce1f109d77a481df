/*
 * Static checks on strings: regular-expression matching, numeric, date and boolean parsing,
 * control-character and surrogate checks, and code-format validation. For regex matching,
 * doAdjustRegular first strips a leading "^.*" and a trailing ".*$" and returns null for a pattern
 * that matches everything; callers then treat null as a match, or compile an empty pattern.
 * getPattern compiles the adjusted text and gives null on a syntax error, and matching uses find,
 * so a pattern without anchors matches anywhere in the string. The slim-text option removes spaces
 * and line breaks from the input before matching.
 */
package com.sollerel.bridge.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * チェック共通関数クラス。
 * #.@see
 */
public class CheckMethod {

    /**
     * 正規表現チェック。
     * <p/>
     * 以下のとおりC#NETの実装仕様に修正されています。
     * #.・".*$"が指定された場合、常にtrueが返ります。
     * #.・"^.*"が指定された場合、"^"は指定なしに等しくなります。
     * #.・"^.*"と".*$"が指定された場合、比較文字列にかかわらずtrueが返ります。
     * #.@param inString 比較文字列。
     * #.@param inRegular 比較正規表現。
     * #.@return 正規表現検査の結果。
     * #.@see
     */
    public static boolean checkRegularExpression(String inString, String inRegular){

        // Case-sensitive, and the input is used as given.
        return(checkRegularExpression(inString, inRegular, false, false));
    }

    /**
     * 正規表現チェック。
     * <p/>
     * 以下のとおりC#NETの実装仕様に修正されています。
     * #.・".*$"が指定された場合、常にtrueが返ります。
     * #.・"^.*"が指定された場合、"^"は指定なしに等しくなります。
     * #.・"^.*"と".*$"が指定された場合、比較文字列にかかわらずtrueが返ります。
     * #. [1] 比較文字列。
     * #. [2] 比較正規表現。
     * #. [3] 英大文字小文字の区別.
     * #.@return 正規表現検査の結果。
     * #.@see
     */
    public static boolean checkRegularExpression(String inString, String inRegular, boolean inIgnoreCase){

        return(checkRegularExpression(inString, inRegular, inIgnoreCase, false));
    }

    /**
     * 正規表現チェック。
     * <p/>
     * 以下のとおりC#NETの実装仕様に修正されています。
     * #.・".*$"が指定された場合、常にtrueが返ります。
     * #.・"^.*"が指定された場合、"^"は指定なしに等しくなります。
     * #.・"^.*"と".*$"が指定された場合、比較文字列にかかわらずtrueが返ります。
     * #. [1] 比較文字列。
     * #. [2] 比較正規表現。
     * #. [3] 英大文字小文字の区別.
     * #. [4] 改行文字は比較の対象から除く。
     * #.@return 正規表現検査の結果。
     * #.@see
     */
    public static boolean checkRegularExpression(String inString, String inRegular, boolean inIgnoreCase, boolean inSlimText){
        String tmpRegular;
        Pattern tmpPattern;
        String tmpString;

        tmpRegular = doAdjustRegular(inRegular);
        // Null comes from a null or always-matching pattern, and true is returned before the
        // string is examined, even when the string is null.
        if(tmpRegular == null){
            //Nullを返した場合、trueと扱う。
            return(true);
        }

        // Slimming is applied only on request; a null string skips it and later yields false.
        if(inSlimText && inString != null){
            tmpString = getSlimText4RegularExpression(inString);
        }
        else{
            tmpString = inString;
        }

        // A syntax error gives a null pattern here, which the overload below turns into false
        // rather than an exception.
        tmpPattern = getPattern(tmpRegular, inIgnoreCase);

        return(checkRegularExpression(tmpString, tmpPattern));
    }

    /**
     * 正規表現チェック。
     * #. [1] 比較文字列。
     * #. [2] 比較正規表現。
     * #.@return 正規表現検査の結果。
     * #.@see
     */
    public static boolean checkRegularExpression(String inString, Pattern inPattern){

        // An invalid expression arrives here as null and yields false rather than an exception, as
        // does a null string.
        if(inPattern == null || inString == null){
            return(false);
        }

        // find rather than matches: the pattern "b" matches "abc", so whole-string checks need
        // both ^ and $.
        return inPattern.matcher(inString).find();
    }

    /**
     * 正規表現パターンを取得してかえします。
     * <p/>
     * 取得したパターンは複数の文字列の一括したチェックに利用することができるようになります。
     * 以下のとおりC#NETの実装仕様に修正されています。
     * #.・".*$"が指定された場合、常にtrueが返ります。
     * #.・"^.*"が指定された場合、"^"は指定なしに等しくなります。
	 * #.・"^.*"と".*$"が指定された場合、比較文字列にかかわらずtrueが返ります。
	 * #. 正規表現が不正な場合には null を返します。
	 * #. @param inRegular 比較正規表現。
	 * #. @param inIgnoreCase 英大文字小文字の区別
	 * #. @return 正規表現パターン。
	 * #.@see
     */
    private static Pattern getPattern(String inRegular, boolean inIgnoreCase){
        Pattern tmpResult = null;

        try {
            if (inIgnoreCase) {
                tmpResult = Pattern.compile(inRegular, Pattern.CASE_INSENSITIVE);
            } else {
                tmpResult = Pattern.compile(inRegular);
            }
        }
        catch(Exception ex){
            tmpResult = null;
        }

        return(tmpResult);
    }

    /**
     * 正規表現から表記上の正規表現ではなく純粋な正規表現のPatternを取得します。
     * <p/>
     * 以下のとおりC#NETの実装仕様に修正されています。
     * #.・".*$"が指定された場合、常にtrueが返ります。
     * #.・"^.*"が指定された場合、"^"は指定なしに等しくなります。
			 * #.・"^.*"と".*$"が指定された場合、比較文字列にかかわらずtrueが返ります。
			 * #. @param inRegular 正規表現。
			 * #. @return Pattern。
			 * #.@throws PatternSyntaxException
			 * #.@see
    */
    public static Pattern getAdjustedPattern(String inRegular){

        // This overload is case-sensitive and rethrows syntax errors.
        return(getAdjustedPattern(inRegular, false, true));
    }

    /**
     * 正規表現から表記上の正規表現ではなく純粋な正規表現のPatternを取得します。
     * <p/>
     * 以下のとおりC#NETの実装仕様に修正されています。
     * #.・".*$"が指定された場合、常にtrueが返ります。
     * #.・"^.*"が指定された場合、"^"は指定なしに等しくなります。
     * #.・"^.*"と".*$"が指定された場合、比較文字列にかかわらずtrueが返ります。
     * #. [1] 正規表現。
     * #. [2] 大文字小文字を区別する.
     * #.@return Pattern。
     * #.@throws PatternSyntaxException
     * #.@see
     */
    public static Pattern getAdjustedPattern(String inRegular, boolean inIgnoreCase){

        return(getAdjustedPattern(inRegular, inIgnoreCase, true));
    }

    /**
     * 正規表現から表記上の正規表現ではなく純粋な正規表現のPatternを取得します。
     * <p/>
     * 以下のとおりC#NETの実装仕様に修正されています。
     * #.・".*$"が指定された場合、常にtrueが返ります。
     * #.・"^.*"が指定された場合、"^"は指定なしに等しくなります。
     * #.・"^.*"と".*$"が指定された場合、比較文字列にかかわらずtrueが返ります。
     * #. [1] 正規表現。
     * #. [2] 大文字小文字の区別.
     * #. [3] パターンの生成に失敗した場合例外を返すのか、nullを返すのか。
     * #.@return Pattern。
     * #.@throws PatternSyntaxException
     * #.@see
     */
    public static Pattern getAdjustedPattern(String inRegular, boolean inIgnoreCase, boolean inThrowException){
        String tmpAdjustedRegular;

        tmpAdjustedRegular = doAdjustRegular(inRegular);
        if(tmpAdjustedRegular == null){
            // An empty pattern is found in every string, which matches the true result that
            // checkRegularExpression gives for the same input.
            return(Pattern.compile(""));
        }

        try{
            if(inIgnoreCase){
                return(Pattern.compile(tmpAdjustedRegular, Pattern.CASE_INSENSITIVE));
            }
            else{
                return(Pattern.compile(tmpAdjustedRegular));
            }
        }
        catch (PatternSyntaxException ex){
            if(inThrowException){
                throw ex;
            }
            else{
                return(null);
            }
        }
    }

    /**
     * 特殊な所有者コードかチェックする
     * UCS:Cloud電話フォーマット
     * LBB:コンテナフォーマット
     * @param inOwnerCD
     * @return
     */
    public static boolean isSpecialOwnerCD(String inOwnerCD) {

        if(inOwnerCD == null){
            return(false);
        }

        // Comparison is done in upper case, so "ucs" and "Lbb" also count.
        String tmpOwnerCD = inOwnerCD.toUpperCase();

        //UCS:Cloud電話フォーマット
        if(tmpOwnerCD.equals("UCS")){
            return(true);
        }

        //LBB:コンテナフォーマット
        if(tmpOwnerCD.equals("LBB")){
            return(true);
        }

        return(false);
    }

    /**
     * 文字列が整数型であるかの判定
     * @param value
     * @return
     */
    public static boolean isInt(String value){

        try {
            // parseInt takes an optional sign but no spaces; values outside the int range and null
            // both fail with NumberFormatException and give false.
            Integer.parseInt(value);
        } catch (NumberFormatException nfe) {
            return(false);
        }

        return(true);
    }

    /**
     * 文字列が長整数型であるかの判定
     * @param value
     * @return
     */
    public static boolean isLong(String value){

        try {
            Long.parseLong(value);
        } catch (NumberFormatException nfe) {
            return(false);
        }

        return(true);
    }

    /**
     * 文字列が小数型であるかの判定
     * InfiniteはFalse
     * @param value
     * @return
     */
    public static boolean isFloat(String value) {

        return(isFloat(value, false));
    }

    /**
     * 文字列が小数型であるかの判定
     * @param value
     * @return
     */
    public static boolean isFloat(String value, boolean inAcceptInfinite) {
        Float tmpResult;

        try {
            // parseFloat also accepts "NaN", exponents such as "1e3", a trailing f or d, and
            // surrounding whitespace; "1e40" overflows to infinity, and the result then follows
            // inAcceptInfinite.
            tmpResult = Float.parseFloat(value);
            if(Float.isInfinite(tmpResult) == true){
                return(inAcceptInfinite);
            }
        } catch (NumberFormatException nfe) {
            return(false);
        }

        return(true);
    }

    /**
     * 文字列が空またはnullかの判定
     * @param value
     * @return
     */
    public static boolean isNullOrEmpty(String value) {
        if(value == null){
            return (true);
        }
        return (value.isEmpty());
    }

    /**
     * 文字列が年月日の整合性があるかの判定
     * @param value
     * @return
     */
    public static boolean isDate(String value) {
        if(value == null){
            return(false);
        }
        if(value.length() == 8){
            return(isDateString(value, "yyyyMMdd"));
        }
        return(false);
    }

    /**
     * 文字列が年月日時分秒の整合性があるかの判定
     * @param value
     * @return
     */
    public static boolean isDateTime(String value) {
        if(value == null){
            return(false);
        }
        if(value.length() == 14){
            return(isDateString(value, "yyyyMMddHHmmss"));
        }
        return(false);
    }

    /**
     * 文字列が年月日時分秒の整合性があるかの判定
     * @param value
     * @return
     */
    public static boolean isDateTimeMillisecond(String value) {
        if(value == null){
            return(false);
        }
        if(value.length() == 17){
            return(isDateString(value, "yyyyMMddHHmmssSSS"));
        }
        return(false);
    }


    /**
     * 文字列が指定されたフォーマットでの日付（時間）の整合性があるかの判定
     * @param value
     * @param format
     * @return
     */
    public static boolean isDateString(String value, String format) {
        SimpleDateFormat tmpFormatter;

        tmpFormatter = new SimpleDateFormat(format);
        // A non-lenient formatter rejects month 13 or day 30 in February instead of rolling them
        // over into the next month.
        tmpFormatter.setLenient(false);
        try{
            tmpFormatter.parse(value);
            return true;
        }catch (ParseException e) {
            return false;
        }
    }

    /**
     * サロゲートペアが含まれていないかの判定
     * @param value
     * @return
     */
    public static boolean isExcludeSurrogatePair(String value){
        if(isNullOrEmpty(value)){
            return (true);
        }
        // A surrogate pair counts as two chars but one code point, so the two counts differ only
        // when a pair is present; an unpaired surrogate counts as one of each and passes.
        if(value.length() == value.codePointCount(0, value.length())){
            return(true);
        }
        return(false);
    }

    /**
     * 0x20未満と0x7Fの制御文字が含まれていないかの判定
     * @param value
     * @return
     */
    public static boolean isExcludeControlChar(String value) {

        if(isNullOrEmpty(value)){
            return (true);
        }

        // The string is first split into code points so that a supplementary character is tested
        // as one value.
        int []tmpCodePoints = new int[value.codePointCount(0, value.length())];
        for (int tmpCodePointIndex = 0, tmpStringIndex = 0; tmpCodePointIndex < tmpCodePoints.length; tmpCodePointIndex++) {
            tmpCodePoints[tmpCodePointIndex] = value.codePointAt(tmpStringIndex);
            tmpStringIndex = value.offsetByCodePoints(tmpStringIndex, 1);
        }

        for(int tmpCodePoint : tmpCodePoints){
            // Everything below 0x20 is rejected, tab, CR and LF included.
            if(tmpCodePoint < 0x20){
                return(false);
            }
            if(tmpCodePoint == 0x7F){
                return(false);
            }
        }

        return(true);
    }

    /**
     * 0x0D,0x0A,0x09のコントロールコードが含まれていないかの判定
     * @param value
     * @return
     */
    public static boolean isExcludeCR_LF_TAB(String value) {
        if(isNullOrEmpty(value)){
            return (true);
        }

        if(value.contains("\r")){
            return(false);
        }
        if(value.contains("\n")){
            return(false);
        }
        if(value.contains("\t")){
            return(false);
        }

        return(true);
    }

    /**
     * 大文字小文字を区別せず"true"または"false"であるかの判定
     * @param inValue
     * @return
     */
    public static boolean isBooleanString(String inValue){
        String tmpValue;

        if(inValue == null){
            return(false);
        }
        tmpValue = inValue.toLowerCase();

        if(tmpValue.equals("true")){
            return(true);
        }
        if(tmpValue.equals("false")){
            return(true);
        }
        return(false);
    }

    /**
     * Manual form: a letter and then 1 to 15 letters, digits or underscores, 2 to 16 characters in
     * total; lower case also passes because the checks ignore case.
     */
    private static final String c_CheckPatternManual = "^[A-Z]([0-9]|[A-Z]|_){1,15}$";
    /**
     * Automatic form: a letter, "@" and exactly six digits, as in "A@123456".
     */
    private static final String c_CheckPatternAuto = "^[A-Z]@([0-9]){6,6}$";

    /**
     * OwnerCDの妥当性チェック。
     * #.@param inOwnerCD OwnerCD。
     * #.@return 正規表現検査の結果。
     * #.@see
     */
    public static boolean isValidOwnerCD(String inOwnerCD){
        if(checkRegularExpression(inOwnerCD, c_CheckPatternManual, true) == true){
            return(true);
        }

        if(checkRegularExpression(inOwnerCD, c_CheckPatternAuto, true) == true){
            return(true);
        }

        return(false);
    }

    /**
     * A letter and then 1 to 31 letters, digits, hyphens or underscores, 2 to 32 characters in
     * total, case-insensitive.
     */
    private static final String c_CheckPattern = "^[A-Z]([-_0-9A-Z]){1,31}$";

    /**
     * NodeCDの妥当性チェック。
     * #.@param inNodeCD NodeCD。
     * #.@return 正規表現検査の結果。
     * #.@see
     */
    public static boolean isValidNodeCD(String inNodeCD){

        if(checkRegularExpression(inNodeCD, c_CheckPattern, true) == true){
            return(true);
        }

        return(false);
    }

    /**
     * 正規表現をC#NETの実装仕様に合わせて調整します。
     * <p/>
     * #.・先頭の"^.*"と末尾の".*$"は取り除かれます。
     * #.・常にtrueとなる正規表現、または null の場合は null を返します。
     * #. [1] 正規表現。
     * #.@return 調整された正規表現。
     * #.@see
     */
    private static String doAdjustRegular(String inRegular){
        String tmpRegular;

        if(inRegular == null){
            return(null);
        }

        tmpRegular = inRegular;

        // Any pattern that starts with these four characters is treated as always matching.
        if(tmpRegular.startsWith("^.*$")){
            //常にTrueのため、nullを返す。
            return(null);
        }

        // "^.*abc.*$" becomes "abc", which find still matches in any string containing abc.
        if(tmpRegular.startsWith("^.*")){
            tmpRegular = tmpRegular.substring(3);
        }

        if(tmpRegular.endsWith(".*$")){
            tmpRegular = tmpRegular.substring(0, tmpRegular.length() - 3);
        }
        // "^.*" or ".*$" on its own leaves nothing to match, so it too counts as always matching.
        if(tmpRegular.length() == 0){
            return(null);
        }

        return(tmpRegular);
    }

    /** 置換された時、置換先に使う文字列。 */
    private static final String STRING_EMPTY = "";

    /**
     * 前後のゴミ文字列を削除して返します。<br>
     * ゴミ文字列として、以下を削除します。<br>
     * U+3000（全角空白）は "" に置換。<br>
     * U+0020（半角空白）は "" に置換。<br>
     * U+000D（CR）, U+000A（LF）, U+000D/U+000A（CR/LF）, U+000A/U+000D（LF/CR）は "\t" に置換。<br>
     * 尚、"\t"(Tab）は前後のみ削除され、途中のものは残ります。<br>
     * #. [1] 文字列。
     * #.@return 決められた編集を行った文字列。
     * #.@see
     */
    public static String getSlimText4RegularExpression(String inString) {
        String tmpString;
        int tmpStartIndex;
        int tmpEndIndex;


        tmpString = inString;

        // The two-character pairs are replaced before single CR and LF, so each pair becomes one
        // tab instead of two.
        tmpString = tmpString.replace("\r\n", "\t");
        tmpString = tmpString.replace("\n\r", "\t");
        tmpString = tmpString.replace("\r", "\t");
        tmpString = tmpString.replace("\n", "\t");
        // Spaces are removed everywhere, not only at the ends; only tabs are trimmed at the edges.
        tmpString = tmpString.replace(" ", STRING_EMPTY);       //半角スペース
        tmpString = tmpString.replace("　", STRING_EMPTY);      //全角スペース

        tmpStartIndex = -1;
        for(int i = 0;i < tmpString.length();i++){
            if(tmpString.charAt(i) != '\t'){
                tmpStartIndex = i;
                break;
            }
        }
        // An empty or all-tab string yields "".
        if(tmpStartIndex == -1){
            return("");
        }

        tmpEndIndex = tmpStartIndex;
        // The backward scan always stops by tmpStartIndex + 1, because that char is not a tab:
        // "\tab\t" gives start 1 and end 3, so "ab".
        for(int i = tmpString.length();i >= tmpStartIndex;i--){
            if(tmpString.charAt(i - 1) != '\t'){
                tmpEndIndex = i;
                break;
            }
        }

        return(tmpString.substring(tmpStartIndex, tmpEndIndex));
    }

    /**
     * Regular Expression パターン有効検証
     * @param inPattern
     * @return
     */
    public static boolean isValidRegularExpression(String inPattern){

        try{
            // The raw pattern is compiled here with no "^.*" or ".*$" adjustment.
            Pattern.compile(inPattern);
            return(true);
        }
        catch (PatternSyntaxException e){
            return(false);
        }
    }
}
