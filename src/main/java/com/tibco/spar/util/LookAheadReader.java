/*
 * Reads characters one at a time from a Reader while counting rows and columns, and lets tryRead
 * peek ahead without consuming. Peeked characters wait in tryBuilder from tryPointer on; read()
 * hands them out first, drops the builder once all are taken, then goes back to the reader. When
 * setCacheSize has set a positive size, every character read is also written into a ring of that
 * size. The scanning helpers all go through read(), which stops for good once it has seen -1.
 */
package com.tibco.spar.util;

import com.tibco.spar.exception.SparReaderException;

import java.io.IOException;
import java.io.Reader;

public class LookAheadReader  {
    private String status;
    private int rowNum;
    private int colNum;
    private boolean end;
    private Reader reader;
    private int cacheSize;
    private int cachePointer;
    private char[] cache;
    private StringBuilder tryBuilder;
    private int tryPointer;

    public LookAheadReader(Reader reader) {
        this.reader = reader;
    }

    public void back(int length) {
    }

    /**
     * Called only while isInTry() holds; once the last peeked character is handed out the builder
     * is dropped, so the next tryRead starts fresh.
     */
    private int readTry() {
        char ch = tryBuilder.charAt(tryPointer++);
        if (tryPointer == tryBuilder.length()) {
            tryPointer =0;
            tryBuilder = null;
        }
        return ch;
    }

    public int read() throws SparReaderException {
        // After the first -1 the underlying reader is not touched again.
        if (end) return -1;
        try {
            int b = 0;
            if (isInTry()) {
                b = readTry();
            } else {
                b = reader.read();
            }
            if (b == -1) {
                end = true;
                return b;
            }
            // Rows and columns count characters as they are read, not when they are peeked.
            if (b == '\n') {
                rowNum++;
                colNum = 0;
            } else {
                colNum++;
            }
            // cachePointer wraps to 0 at cacheSize, so the ring keeps the last cacheSize
            // characters and overwrites the oldest.
            if (cacheSize > 0) {
                cache[cachePointer++] = (char) b;
                if (cachePointer == cacheSize) {
                    cachePointer = 0;
                }
            }
            return b;
        } catch (IOException e) {
            throw new SparReaderException(e);
        }
    }

    /**
     * Returns the next step characters without consuming them, reading from the reader only those
     * not yet peeked: on "abcd", tryRead(3) gives "abc", and after one read() a second tryRead(3)
     * reads just 'd' and gives "bcd". At end of stream fewer characters come back and end is not
     * set.
     */
    public String tryRead(int step) throws SparReaderException {
        if (step <= 0) return "";
        try {
            if (tryBuilder == null) {
                tryBuilder = new StringBuilder();
                tryPointer = 0;
            }
            for (int i = 0; i < step; i++) {
                if (tryPointer + i >= tryBuilder.length()) {
                    int b = reader.read();
                    if (b == -1) {
                        step = i;
                        break;
                    }
                    tryBuilder.append((char) b);
                }
            }
            return tryBuilder.substring(tryPointer, tryPointer + step);
        } catch (IOException e) {
            throw new SparReaderException(e);
        }
    }

    public int readValidChar() throws SparReaderException {
        int b = read();
        // At end read() gives -1, which is outside 33..126, so the end flag is what stops the
        // loop.
        while ((b < 33 || b > 126) && !end) {
            b = read();
        }
        return b;
    }

    public String readValidChar(int count) throws SparReaderException {
        StringBuilder sb = new StringBuilder();
        int i = 0;
        while (i < count) {
            int b = read();
            if (end) break;
            if (b >= 33 && b <= 126) {
                i++;
                sb.append((char) b);
            }
        }
        return sb.toString();
    }

    /**
     * The stop character is consumed but not returned; at end of stream the text gathered so far
     * is returned.
     */
    public String readBefore(char... ch) throws SparReaderException {
        int b = read();
        StringBuilder sb = new StringBuilder();
        while (true) {
            for (char c : ch) {
                if (b == c) return sb.toString();
            }
            if (end) return sb.toString();
            sb.append((char) b);
            b = read();
        }
    }

    public String readLine() throws SparReaderException {
        return readBefore('\n');
    }

    public String readTowards(char... ch) throws SparReaderException {
        int b = read();
        StringBuilder sb = new StringBuilder();
        while (true) {
            for (char c : ch) {
                if (b == c) {
                    sb.append(c);
                    return sb.toString();
                }
            }
            if (end) return sb.toString();
            sb.append((char) b);
            b = read();
        }
    }

    public void skipTowards(char... ch) throws SparReaderException {
        int b = read();
        while (true) {
            for (char c : ch) {
                if (b == c) return;
            }
            if (end) return;
            b = read();
        }
    }

    public int getRowNum() {
        return rowNum;
    }


    public int getColNum() {
        return colNum;
    }

    public boolean isEnd() {
        return end;
    }

    public boolean isInTry() {
        return tryBuilder != null && tryPointer < tryBuilder.length();
    }

    /**
     * Replaces the ring with an empty one and restarts at slot 0; a size of 0 turns recording off.
     */
    public void setCacheSize(int cacheSize) {
        this.cacheSize = cacheSize;
        cache = null;
        cachePointer = 0;
        cache = new char[cacheSize];
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
