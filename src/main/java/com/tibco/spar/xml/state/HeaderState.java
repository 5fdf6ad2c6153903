package com.tibco.spar.xml.state;

import com.tibco.spar.exception.SparException;
import com.tibco.spar.exception.StateException;
import com.tibco.spar.state.State;
import com.tibco.spar.state.StateContext;
import com.tibco.spar.token.Token;
import com.tibco.spar.util.LogUtils;
import com.tibco.spar.util.Logger;
import com.tibco.spar.xml.XML;

/**
 * 
 * xml header state<br>
 * <table border="1">
 * <tr>
 * <td>Type</td>
 * <td>header</td>
 * </tr>
 * <tr>
 * <td>Start definition</td>
 * <td>The next valid char is '?' and it mush at first line and at the
 * beginning of the line</td>
 * </tr>
 * <tr>
 * <td>Description</td>
 * <td>Handle the xml header attributes</td>
 * </tr>
 * <tr>
 * <td>Trace</td>
 * <td>This state will generate the token of "header:key" and
 * "header:value" .</td>
 * </tr>
 * </table>
 */
public class HeaderState implements State {

    private static final Logger log = Logger.newInstance();

    /**
     * handle method for state
     * 
     * @param context the state context
     * @return next state
     * @throws SparException
     */
    @Override
    public State handle(StateContext context) throws SparException {
        // TagState has already consumed "<?". The first valid character plus the text before the
        // next space must spell exactly "xml".
        StringBuilder flag = new StringBuilder(String.valueOf((char) context.getReader().readValidChar()));
        flag.append(context.getReader().readBefore(' '));
        if (!"xml".equals(flag.toString())) {
            // A wrong name is logged and parsing ends without an exception reaching the caller.
            log.error(LogUtils.formatErrorInfo("Illegal xml", context));
            return context.end();
        }

        // The header ends at the first '>' found where a key is expected, for example the chunk "
        // ?>" after the last value.
        String key = context.getReader().readTowards('=', '>');
        while (true) {
            if (key.endsWith(">")) {
                context.popStatus();// header
                context.popStatus();// tag
                context.pushStatus("node");
                return context.forwardState("node");
            } else if (key.endsWith("=")) {
                key = key.substring(0, key.length() - 1).trim();
                // Unlike attribute values, a header value stops at either quote kind, so the
                // opening and closing quotes are not matched against each other.
                context.getReader().skipTowards('\'', '"');
                String value = context.getReader().readBefore('\'', '"');
                log.debug("header attribute:[" + key + ":" + value + "]");
                context.handleToken("header", new Token(XML.TYPE_ATTRIBUTE_KEY, key));
                context.handleToken("header", new Token(XML.TYPE_ATTRIBUTE_VALUE, value));
                key = context.getReader().readTowards('=', '>');
            } else {
                String errorMsg = null;
                // This checks the reader's end, not the context's.
                if (context.getReader().isEnd()) {
                    errorMsg = LogUtils.formatErrorInfo("Illegal xml end", context);
                } else {
                    errorMsg = LogUtils.formatErrorInfo("Illegal xml", context);
                }
                throw new StateException(errorMsg);
            }
        }
    }

    /**
     * get the status name of the state
     * 
     * @return status name
     */
    @Override
    public String getStatus() {
        return "header";
    }

}
