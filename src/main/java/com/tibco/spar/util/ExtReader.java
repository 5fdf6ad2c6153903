/*
 * Wraps a Reader so text can be read forward and then stepped back over, using a circular char
 * cache that keeps the most recent characters pulled from the underlying stream. Forward reads
 * first replay any characters that were stepped back over, and only then pull new ones from the
 * stream and copy them into the cache. Back calls move backwards through the cache without
 * touching the stream. Every helper built on top (delimiters, quotes, trimming, end strings,
 * printable-only scans) goes through read(char[],int,int) or back(char[],int,int), which share
 * readPos, backPos and count. Row and column counters advance only on characters freshly pulled
 * from the stream.
 */
package com.tibco.spar.util;

import com.tibco.spar.exception.SparReaderException;

import java.io.FilterReader;
import java.io.IOException;
import java.io.Reader;

/**
 * ExtReader, you can read/lookback data from the stream.
 */
public class ExtReader extends FilterReader {
    /**
     * Circular history of stream characters; a zero char marks a slot never written, which
     * canBack, back and getCacheString rely on to tell a first fill from a wrapped one.
     */
    private char[] cache;
    private int readPos;// 待写入位置
    /**
     * When (backPos + 1) % cache.length == readPos nothing is waiting to be reread; otherwise the
     * slots from backPos + 1 up to readPos - 1, going forward with wrap, hold characters that were
     * stepped back over.
     */
    private int backPos;// 无法撤回的位置，因此也是待写入位置的前一位
    /**
     * Total characters pulled from the underlying stream, used to tell whether the cache has
     * wrapped yet.
     */
    private int count;
    /**
     * Set when the stream returns -1 as well as on close; reads still return pending cached
     * characters until backPos catches up with readPos.
     */
    private boolean closed;
    /**
     * Free-form value kept for callers; the reader itself never reads it.
     */
    private String status;
    // row number of reader position
    private int rowNum;
    /**
     * column number of reader position
     */
    private int colNum;

    /**
     * Uses a 512-slot cache; backPos starts one slot before readPos, so nothing counts as pending
     * reread.
     */
    public ExtReader(Reader in) {
        super(in);
        this.cache = new char[512];
        this.backPos = cache.length - 1;
        this.readPos = 0;
    }

    /**
     * Sizes below 2 are raised to 2 because one slot always stays free to tell full from empty, so
     * at most cacheSize - 1 characters can be looked back.
     */
    public ExtReader(Reader in, int cacheSize) {
        super(in);
        if (cacheSize < 2) cacheSize = 2;
        this.cache = new char[cacheSize];
        this.backPos = cache.length - 1;
        this.readPos = 0;
    }

    /**
     * Single-character read through the bulk read; returns -1 and sets closed at end of stream.
     */
    @Override
    public int read() throws IOException {
        char[] cb = new char[1];
        if (read(cb, 0, 1) == -1) {
            closed = true;
            return -1;
        } else {
            return cb[0];
        }
    }

    /**
     * Consumes blank characters (whitespace or zero chars) and steps back over the first other
     * character, so the next read returns it; the consumed blanks are returned in reverse order.
     */
    public String readTrim() throws IOException {
        StringBuilder r = new StringBuilder();
        int b = -1;
        while (((b = read()) == 0 || Character.isWhitespace(b)) && b != -1) {
            r.append((char) b);
        }
        if (b != -1) back();
        return r.reverse().toString();
    }

    /**
     * Returns null at end of stream; otherwise up to len characters, possibly fewer when the
     * pending cached characters and the stream together supply less.
     */
    public String read(int len) throws IOException {
        char[] cb = new char[len];
        int length;
        if ((length = read(cb, 0, len)) == -1) {
            return null;
        } else {
            return String.valueOf(cb, 0, length);
        }
    }

    /**
     * Reads from the current position to the first unescaped quote and returns the text before it,
     * without the quote; a backslash and the character after it are both kept, so input a\"b"
     * yields a\"b. Returns null if the stream ends first.
     */
    public String readInQuotes(char quote) throws IOException {
        StringBuilder r = new StringBuilder();
        int b = -1;
        while (true) {
            b = read();
            if (b == -1) {
                return null;
            } else {
                r.append((char) b);
                if (b == '\\') {
                    if ((b = read()) == -1) {
                        return null;
                    } else {
                        r.append((char) b);
                    }
                } else if (b == quote) {
                    if (r.length() == 0) return r.toString();
                    if (r.charAt(r.length() - 1) == quote) {
                        return r.substring(0, r.length() - 1);
                    } else {
                        return null;
                    }
                }
            }
        }
    }

    /**
     * Look forward delim char, return string containing the delim char if found,
     * otherwise the string without it.
     */
    public String read(char delim) throws IOException {
        // The delimiter is consumed; an empty result only comes back when the stream was already
        // at its end.
        StringBuilder r = new StringBuilder();
        int b = -1;
        while ((b = read()) != delim && b != -1) {
            r.append((char) b);
        }
        if (b != -1) r.append((char) b);
        return r.toString();
    }

    /**
     * Look forward delim chars, return string containing the delim char if found,
     * otherwise the string without it.
     */
    public String read(String delims) throws IOException {
        // A delims string that is blank after trimming gives null, so whitespace alone cannot
        // serve as delimiters.
        if (delims == null || "".equals(delims.trim())) return null;
        StringBuilder r = new StringBuilder();
        int b = -1;
        while (delims.indexOf(b = read()) == -1 && b != -1) {
            r.append((char) b);
        }
        if (b != -1) r.append((char) b);
        return r.toString();
    }

    /**
     * Read until the end string has been read, return string containing the end
     * string, or null if the stream ends first.
     */
    public String readEndWith(String end) throws IOException {
        if (end == null || "".equals(end)) return null;
        StringBuilder r = new StringBuilder();
        int b = -1;
        while (true) {
            b = read();
            if (b == -1) {
                return null;
            } else {
                r.append((char) b);
                if (r.indexOf(end, r.length() - end.length()) != -1) return r.toString();
            }
        }
    }

    /**
     * Replays characters stepped back over from the cache when any are pending; otherwise reads
     * from the stream and records what was read.
     */
    @Override
    public int read(char[] cbuf, int off, int len) throws IOException {
        // Once the stream has ended and nothing is pending reread, keep returning -1 without
        // touching the stream.
        if (closed && (backPos + 1) % cache.length == readPos) return -1;
        ensureOpen();
        // A request running past the end of cbuf is reported as end of stream and also sets
        // closed.
        if (off + len > cbuf.length) {
            closed = true;
            return -1;
        }
        // real read
        //无回退内容，从流读取
        if ((backPos + 1) % cache.length == readPos) {
            int length = super.read(cbuf, off, len);
            if (length == -1) {
                closed = true;
                return length;
            }
            //统计读取char数
            count += length;
            //后撤最多保存一圈
            int copyStart = off;
            int copyLen = length;
            // Only the last cache.length - 1 characters fit; e.g. with a cache of 8 and 20
            // characters read, copyLen = 7 and copyStart = off + 13.
            if (copyLen > cache.length - 1) {
                copyLen = cache.length - 1;
                copyStart = off + length - copyLen;
            }
            //判断缓存是否到头
            int delta = cache.length - readPos;
            // Wrap-around copy: with cache 8, readPos 6 and copyLen 4, delta is 2, so two
            // characters go to slots 6 and 7 and two to slots 0 and 1.
            if (copyLen > delta) {
                System.arraycopy(cbuf, copyStart, cache, readPos, delta);
                System.arraycopy(cbuf, copyStart + delta, cache, 0, copyLen - delta);
            } else {
                System.arraycopy(cbuf, copyStart, cache, readPos, copyLen);
            }
            //统计行列
            for (int i = off; i < off + length; i++) {
                if (cbuf[i] == '\n') {
                    rowNum++;
                    colNum = 0;
                } else {
                    colNum++;
                }
            }
            //设置读取指针
            readPos = (readPos + copyLen) % cache.length;
            //设置回撤指针
            backPos = (readPos + cache.length - 1) % cache.length;
            return length;
        }
        // read from cache
        //有回退内容，从缓存读取
        int backStart = (backPos + 1) % cache.length;
        //缓存中可重读长度
        int cacheLen = readPos > backStart ? readPos - backStart : readPos + cache.length - backStart;
        //到缓存末尾的长度
        int delta = cache.length - backStart;
        //缓存不够，先读缓存再读流
        if (len > cacheLen) {
            read(cbuf, off, cacheLen);
            int length = read(cbuf, off + cacheLen, len - cacheLen);
            if (length == -1) length = 0;
            return cacheLen + length;
        }
        //判断是否到头
        if (len > delta) {
            System.arraycopy(cache, backStart, cbuf, off, delta);
            System.arraycopy(cache, 0, cbuf, off + delta, len - delta);
            // Advancing backPos consumes the replayed characters; once it reaches readPos - 1 the
            // next read goes to the stream again.
            backPos = (backPos + len) % cache.length;
        } else {
            System.arraycopy(cache, backStart, cbuf, off, len);
            backPos = (backPos + len) % cache.length;
        }
        return len;
    }

    /**
     * Look back cache last read character, return the character
     */
    public int back() throws IOException {
        // Steps back one character and returns it, or -1 when nothing can be looked back; the next
        // read() returns that same character again.
        char[] cb = new char[1];
        if (back(cb, 0, 1) == -1) {
            return -1;
        } else {
            return cb[0];
        }
    }

    /**
     * Steps back over blank characters (whitespace or zero), then rereads the character it stopped
     * on, so the position ends just after it; the blanks come back in forward order. The loop
     * needs no -1 test since -1 is neither zero nor whitespace.
     */
    public String backTrim() throws IOException {
        StringBuilder r = new StringBuilder();
        int b = -1;
        while ((b = back()) == 0 || Character.isWhitespace(b)) {
            r.append((char) b);
        }
        if (b != -1) read();
        return r.reverse().toString();
    }

    /**
     * Backward counterpart of read(int) that wraps IOException; returns null when nothing can be
     * looked back, else the characters in forward order.
     */
    public String back(int len) throws SparReaderException {
        try {
            char[] cb = new char[len];
            int length;
            if ((length = back(cb, 0, len)) == -1) {
                return null;
            } else {
                return String.valueOf(cb, 0, length);
            }
        } catch (IOException e) {
            throw new SparReaderException(e);
        }
    }

    /**
     * Steps back to the previous unescaped quote and returns the text between it and the starting
     * position, without the quote, in forward order; a quote preceded by a backslash is kept and
     * the search goes on. The character peeked before the quote is read again, so from the end of
     * x'abc it returns abc and the next read() gives the quote. Returns null if the cache runs out
     * first.
     */
    public String backInQuotes(char quote) throws IOException {
        StringBuilder r = new StringBuilder();
        int b = -1;
        while (true) {
            b = back();
            if (b == -1) {
                return null;
            } else {
                if (b == quote) {
                    r.append((char) b);
                } else {
                    r.append((char) b);
                    continue;
                }

                b = back();
                if (b == '\\') {
                    r.append((char) b);
                    continue;
                } else {
                    if (b != -1) read();
                }

                if (r.length() == 0) return "";
                if (r.charAt(r.length() - 1) == quote) {
                    return r.reverse().substring(1);
                } else {
                    return null;
                }
            }
        }
    }

    /**
     * Look back cache last character which equal the delim char, return string
     * containing the delim char if found, otherwise the string without it.
     */
    public String back(char delim) throws IOException {
        // The result is in forward order and starts with the delimiter; the position ends just
        // before it.
        StringBuilder r = new StringBuilder();
        int b = -1;
        while ((b = back()) != delim && b != -1) {
            r.append((char) b);
        }
        if (b != -1) r.append((char) b);
        return r.reverse().toString();
    }

    /**
     * Look back cache last character which may equal one of the delim chars,
     * return string containing the delim char if found, otherwise the string
     * without it.
     */
    public String back(String delims) throws IOException {
        // A blank delims string gives null, as in read(String).
        if (delims == null || "".equals(delims.trim())) return null;
        StringBuilder r = new StringBuilder();
        int b = -1;
        while (delims.indexOf(b = back()) == -1 && b != -1) {
            r.append((char) b);
        }
        if (b != -1) r.append((char) b);
        return r.reverse().toString();
    }

    /**
     * Look back until the end string has been passed, return string containing
     * the end string, or null if the cache runs out first.
     */
    public String backEndWith(String end) throws IOException {
        if (end == null || "".equals(end)) return null;
        StringBuilder r = new StringBuilder();
        int b = -1;
        // the end string as it is met looking back
        String e = new StringBuilder(end).reverse().toString();
        while (true) {
            b = back();
            if (b == -1) {
                return null;
            } else {
                r.append((char) b);
                // The match is made on r in backward order against the reversed end, and reversing
                // r restores forward order, so the result begins with end.
                if (r.indexOf(e, r.length() - e.length()) != -1) return r.reverse().toString();
            }
        }
    }

    /**
     * Look back up to len cached characters into cbuf, return the number of
     * characters looked back.
     */
    public int back(char[] cbuf, int off, int len) throws IOException {
        // Returns -1 when nothing can be looked back or cbuf is too small; the characters land in
        // cbuf in forward order.
        if (!canBack() || off + len > cbuf.length) return -1;
        // At most cache.length - 1 characters lie behind the position: cache 8, readPos 5, backPos
        // 4 gives 4 + 8 - 5 = 7.
        int canBackLen = backPos > readPos ? backPos - readPos : backPos + cache.length - readPos;
        int backLen = len;
        if (backLen > canBackLen) backLen = canBackLen;
        // Wrapping is needed when more characters are wanted than lie in slots 0..backPos.
        if (backLen > backPos + 1) {
            // need double copy
            // !!first fill, not cycling
            if (count < cache.length && cache[cache.length - 1] == 0) {
                // Before the cache has wrapped, slots after readPos hold nothing, so only slots
                // 0..backPos are returned and backPos moves to the last slot, making slot 0 the
                // next character reread.
                backLen = backPos + 1;
                System.arraycopy(cache, 0, cbuf, off, backLen);
                backPos = cache.length - 1;
            } else {
                // Trace with cache 8, readPos 5, backPos 4, backLen 7: two characters come from
                // slots 6 and 7, five from slots 0 to 4, and backPos becomes 5, leaving slots 6, 7
                // and 0 to 4 pending reread.
                System.arraycopy(cache, cache.length - (backLen - backPos - 1), cbuf, off, backLen - backPos - 1);
                System.arraycopy(cache, 0, cbuf, off + backLen - backPos - 1, backPos + 1);
                backPos = (backPos + cache.length - backLen) % cache.length;
            }
        } else {
            System.arraycopy(cache, backPos + 1 - backLen, cbuf, off, backLen);
            backPos = (backPos + cache.length - backLen) % cache.length;
        }
        return backLen;
    }

    /**
     * False when the slot at backPos was never written (zero) or backPos has reached readPos,
     * meaning the whole history has been stepped back over.
     */
    public boolean canBack() throws IOException {
        ensureOpen();
        return cache[backPos] != 0 && backPos != readPos;
    }

    @Override
    public boolean ready() throws IOException {
        ensureOpen();
        return super.ready();
    }

    /**
     * Only close() clears the cache, so a null cache means the reader was closed.
     */
    private void ensureOpen() throws IOException {
        if (cache == null) {
            closed = true;
            throw new IOException("Stream closed");
        }
    }

    /**
     * Dropping the cache makes later reads and back calls throw "Stream closed".
     */
    @Override
    public void close() throws IOException {
        cache = null;
        closed = true;
        super.close();
    }

    public boolean isClosed() {
        return closed;
    }

    @Override
    public boolean markSupported() {
        return false;
    }

    @Override
    public void mark(int readAheadLimit) throws IOException {
        throw new IOException("mark/reset not supported");
    }

    @Override
    public void reset() throws IOException {
        throw new IOException("mark/reset not supported");
    }

    /**
     * Gives the cached history up to backPos, oldest first: before the cache wraps, slots
     * 0..backPos; afterwards, slots readPos to the end followed by slots 0..backPos.
     */
    public String getCacheString() {
        if (cache == null) return "";
        if (count < cache.length && cache[cache.length - 1] == 0) {
            // !!first fill, not cycling
            return String.valueOf(cache, 0, backPos + 1);
        } else {
            return String.valueOf(cache, readPos, cache.length - readPos) + String.valueOf(cache, 0, backPos + 1);
        }
    }

    /**
     * Consumes the characters it returns, looping because read(int) may return fewer than asked;
     * fewer than step come back only at end of stream, and callers can step back with back(int).
     */
    public String tryRead(int step) throws SparReaderException {
        if (step <= 0) return "";
        try {
            StringBuilder r = new StringBuilder();
            String s;
            while (r.length() < step && (s = read(step - r.length())) != null) r.append(s);
            return r.toString();
        } catch (IOException e) {
            throw new SparReaderException(e);
        }
    }

    /**
     * Skips everything outside printable ASCII 33..126, so spaces and control characters are never
     * returned; gives -1 at end of stream.
     */
    public int readValidChar() throws SparReaderException {
        try {
            int b = read();
            while ((b < 33 || b > 126) && !closed && b != -1) {
                b = read();
            }
            return b;
        } catch (IOException e) {
            throw new SparReaderException(e);
        }
    }

    /**
     * Collects up to count characters in 33..126 and drops the rest; the result is shorter only
     * when the stream ends.
     */
    public String readValidChar(int count) throws SparReaderException {
        try {
            StringBuilder sb = new StringBuilder();
            int i = 0;
            while (i < count) {
                int b = read();
                if (closed || b == -1) break;
                if (b >= 33 && b <= 126) {
                    i++;
                    sb.append((char) b);
                }
            }
            return sb.toString();
        } catch (IOException e) {
            throw new SparReaderException(e);
        }
    }

    // 读到指定字符之前的值
    public String readBefore(char... ch) throws SparReaderException {
        // The matching stop character is consumed but not returned; at end of stream the text read
        // so far is returned. A -1 never matches, since every char is 0 or more.
        try {
            int b = read();
            StringBuilder sb = new StringBuilder();
            while (true) {
                for (char c : ch) {
                    if (b == c) return sb.toString();
                }
                if (closed || b == -1) return sb.toString();
                sb.append((char) b);
                b = read();
            }
        } catch (IOException e) {
            throw new SparReaderException(e);
        }
    }

    /**
     * Only '\n' ends a line, so a '\r' before it stays in the result.
     */
    public String readLine() throws SparReaderException {
        return readBefore('\n');
    }

    // 读到指定字符为止,包含该字符
    public String readTowards(char... ch) throws SparReaderException {
        // Same scan as readBefore, but the stop character is appended to the result.
        try {
            int b = read();
            StringBuilder sb = new StringBuilder();
            while (true) {
                for (char c : ch) {
                    if (b == c) {
                        sb.append(c);
                        return sb.toString();
                    }
                }
                if (closed || b == -1) return sb.toString();
                sb.append((char) b);
                b = read();
            }
        } catch (IOException e) {
            throw new SparReaderException(e);
        }
    }

    /**
     * Consumes up to and including the first stop character, or to end of stream.
     */
    public void skipTowards(char... ch) throws SparReaderException {
        try {
            int b = read();
            while (true) {
                for (char c : ch) {
                    if (b == c) return;
                }
                if (closed || b == -1) return;
                b = read();
            }
        } catch (IOException e) {
            throw new SparReaderException(e);
        }
    }

    /**
     * row number of reader position
     */
    public int getRowNum() {
        // Rows and columns grow only as characters arrive from the stream, so back calls and
        // rereads leave both unchanged.
        return rowNum;
    }

    /**
     * column number of reader position
     */
    public int getColNum() {
        return colNum;
    }

    /**
     * is End
     */
    public boolean isEnd() {
        // True only after the stream has ended and every stepped-back character has been read
        // again.
        return closed && (backPos + 1) % cache.length == readPos;
    }

    /**
     * whether the cache holds data read from the underlying reader
     */
    public boolean isInTry() {
        if (readPos == 0) return backPos > 0;
        return cache[readPos - 1] != 0;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
