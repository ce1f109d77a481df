/*
 * Reads a file in chunks between a start and an end byte offset, keeping only the chunk read last.
 * The constructor opens the stream and skips to the start. Each read caps its request at the bytes
 * left before the end offset, copies what the stream delivers into m_Binary and updates the EOF
 * flag; getBinary hands out copies of that chunk. A missing file gives a reader that is at EOF
 * from the start and has no stream, so position, length and getCurrentLength all report 0. The
 * caller must close the reader to release the stream.
 */
package com.sollerel.bridge.common;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * バイナリReaderクラス。
 * <p/>
 * テキストファイル・バイナリファイルリーダークラス。
 * #.@see
 */
public class BinaryReader implements Closeable {

    private boolean m_Exists;
    private boolean m_EOF;
    private String  m_FilePath;

    private FileInputStream m_FileInputStream;

    private byte[] m_Binary;
    /**
     * Scratch buffer reused across reads; it only grows, and callers get copies sized to the bytes
     * actually read.
     */
    private byte[] m_Buffer;

    /**
     * Reads stop once the stream position reaches this offset, and length() reports it instead of
     * the file size.
     */
    private long m_EndPosition;

    /**
     * コンストラクター。
     * #. [1] inFilePath　(String) ファイル名。
     * #. [2] inStartPosition　(long) 読み取り開始位置。
     * #. [3] inEndPosition　(long) 読み取り終了位置。
     * #.@see
     */
    public BinaryReader(String inFilePath, long inStartPosition, long inEndPosition)  throws IOException {
        m_FilePath = inFilePath;
        m_EndPosition = inEndPosition;

        File tmpFile = new File(inFilePath);
        m_Exists = tmpFile.exists();
        if(m_Exists == false){
            m_EOF = true;
            m_Binary = new byte[0];
            return;
        }
        m_FileInputStream = new FileInputStream(m_FilePath);
        // m_EndPosition is already set here because skip compares against it; a start beyond the
        // end offset leaves the stream at offset 0.
        this.skip(inStartPosition);
        m_EOF = false;

        m_Binary = new byte[0];
    }

    @Override
    public void close() throws IOException {
        if(m_FileInputStream != null){
            m_FileInputStream.close();
        }

    }

    /**
     * 指定位置まで読み取り位置を進めます。
     * 指定位置が読み取り終了位置を超える場合は何もしません。
     */
    public void skip(long inPosition)  throws IOException{
        if(m_EndPosition < inPosition){
            return;
        }
        if(m_FileInputStream == null){
            return;
        }

        // 指定位置に達するまで、またはファイルが指定位置より短い場合まで繰り返す
        while (m_FileInputStream.getChannel().position() < inPosition) {
            m_FileInputStream.skip(inPosition - m_FileInputStream.getChannel().position());
            if (m_FileInputStream.getChannel().size() < inPosition) {
                break;
            }
        }
    }

    /**
     * 最大 inReadSize バイトを読み込みます。
     * 読み込めた場合は true、終端に達した場合は false を返します。
     */
    public boolean read(int inReadSize)  throws IOException{
        long tmpReadSize;
        int tmpRequestReadSize;
        long tmpReadRemain;

        if(inReadSize < 1){
            throw new IllegalArgumentException("BinaryReader read method interface error -- Invalid readsize. (" + inReadSize + ")");
        }

        tmpRequestReadSize = inReadSize;
        // With end 100, position 90 and a request of 32, only 10 bytes are asked for.
        tmpReadRemain = m_EndPosition - position();

        // At or past the end offset no read happens: the chunk is emptied and false is returned.
        if(tmpReadRemain <= 0){
            m_EOF = true;
        }
        else{
            if(tmpReadRemain < inReadSize){
                tmpRequestReadSize = (int)tmpReadRemain;
            }
        }

        if(m_EOF){
            m_Binary = new byte[0];
            return(false);
        }

        if(m_Buffer == null){
            m_Buffer = new byte[tmpRequestReadSize];
        }
        else if(m_Buffer.length < tmpRequestReadSize){
            m_Buffer = new byte[tmpRequestReadSize];
        }

        // The stream may return fewer bytes than requested, or -1 at the file's end, which is
        // treated as EOF.
        tmpReadSize = m_FileInputStream.read(m_Buffer, 0, tmpRequestReadSize);
        if (tmpReadSize <= 0) {
            m_Binary = new byte[0];
            m_EOF = true;
            return (false);
        }

        m_Binary = Arrays.copyOf(m_Buffer, (int)tmpReadSize);

        // After a successful read the flag is set once the end offset is reached, so the next read
        // returns false without touching the stream.
        m_EOF = this.judgeEOF();

        return(true);
    }

    /**
     * 読み込み終了判定。
     * #. [1] true/false。
     * #.@throws IOException
     * #.@see
     */
    private boolean judgeEOF() throws IOException{
        // length() returns the end offset, so both tests compare the position against
        // m_EndPosition.
        if(position() >= length()){
            return(true);
        }
        if(position() < m_EndPosition){
            return(false);
         }
        return(true);
    }

    public String getFilePath(){
        return(m_FilePath);
    }

    public boolean isEOF(){
        return(m_EOF);
    }

    public boolean exists(){
        return(m_Exists);
    }

    public long position() throws IOException{
        if(m_FileInputStream == null){
            return(0);
        }
        return(m_FileInputStream.getChannel().position());
    }

    /**
     * 直前に読み込んだデータのコピーを返します。
     */
    public byte[] getBinary(){
        // A copy is returned so callers cannot change the kept chunk.
        return(Arrays.copyOf(m_Binary, m_Binary.length));
    }

    /**
     * 直前に読み込んだデータの先頭から最大 inLength バイトのコピーを返します。
     */
    public byte[] getBinary(int inLength){
        if(inLength < m_Binary.length){
            return(Arrays.copyOf(m_Binary, inLength));
        }
        return(getBinary());
    }

    /**
     * 読み取り終了位置を返します。
     */
    public long length() throws IOException{
        if(m_FileInputStream == null){
            return(0);
        }
        return(m_EndPosition);
    }

    /**
     * 現在のファイルサイズを返します。
     */
    public long getCurrentLength() throws IOException{
        if(m_FileInputStream == null){
            return(0);
        }
        return(m_FileInputStream.getChannel().size());
    }
}
