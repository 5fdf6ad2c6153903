package com.tibco.spar.xml.util;

import com.tibco.spar.util.ExtReader;
import com.tibco.spar.util.LogUtils;
import com.tibco.spar.xml.XChar;

import java.io.IOException;
import java.io.Reader;

/**
 * XML reader that rejects characters which are invalid in XML.
 */
public class XMLReader extends ExtReader {

    public XMLReader(Reader reader) {
        super(reader);
    }

    @Override
    public int read() throws IOException {
        // Nothing is checked at end of stream. Otherwise an entry char passes as itself, and any
        // other char that XChar marks invalid fails the read.
        int ch = super.read();
        // Entry char returned by read() function, is the entry char self.
        if (!super.isEnd()
            && (!XChar.isENTRYChar(ch) && XChar.isInvalid(ch))) {
            throw new IOException(
                                  LogUtils.formatErrorInfo("An invalid character " + (char) ch + "[Unicode:0x"
                                      + Integer.toHexString(ch) + "]", this));
        }
        return ch;
    }
}
