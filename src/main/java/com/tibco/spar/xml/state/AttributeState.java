package com.tibco.spar.xml.state;

import com.tibco.spar.exception.SparException;
import com.tibco.spar.exception.StateException;
import com.tibco.spar.state.State;
import com.tibco.spar.state.StateContext;
import com.tibco.spar.token.Token;
import com.tibco.spar.util.LogUtils;
import com.tibco.spar.util.Logger;
import com.tibco.spar.xml.XChar;
import com.tibco.spar.xml.XML;

import java.util.HashSet;
import java.util.Set;

/**
 * 
 * Attribute state for xml<br>
 * <table border="1">
 * <tr>
 * <td>Type</td>
 * <td>attribute</td>
 * </tr>
 * <tr>
 * <td>Start definition</td>
 * <td>The whitespace after the tag'name</td>
 * </tr>
 * <tr>
 * <td>Description</td>
 * <td>Handle xml attributes</td>
 * </tr>
 * <tr>
 * <td>Trace</td>
 * <td>This state will generate the token of "attribute:key" and
 * "attribute:value" .</td>
 * </tr>
 * </table>
 */
public class AttributeState implements State {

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
        // The text read includes the stop character, and that last character picks the branch
        // below.
        String key = context.getReader().readTowards('=', '/', '>');
        // Text such as "a>" (a name with no '=') is rejected. A bare ">" with surrounding
        // whitespace ends the start tag.
        if (key.endsWith(">") && !">".equals(key.trim())) {
            throw new StateException(LogUtils.formatErrorInfo("Illegal xml", context));
        }
        // The key set lives for one call only, so duplicate names are caught within a single start
        // tag.
        Set<String> keySet = new HashSet<String>();
        while (true) {
            if (">".equals(key.trim())) {
                // Both the "attribute" and "tag" statuses are popped, because TagState left "tag"
                // on the stack when it forwarded here.
                context.popStatus();// attribute
                context.popStatus();// tag
                context.handleToken("attribute", new Token(XML.TYPE_TAG_BODY_END, ">"));
                // forward to node state
                context.pushStatus("node");
                return context.forwardState("node");
            } else if ("/".equals(key.trim())) {
                // For "<a x='1'/>", only "tag" remains after this pop. TagState then reads the ">"
                // as an empty name and closes the innermost open tag.
                context.popStatus();// attribute
                // forward to tag state
                return context.forwardState(context.peekStatus());
            } else if (key.endsWith("=")) {
                key = key.substring(0, key.length() - 1).trim();
                if (!XChar.isValidKey(key)) {
                    throw new StateException(LogUtils.formatErrorInfo("Illegal xml attribue key[" + key + "]", context));
                }
                if (keySet.contains(key)) {
                    throw new StateException(LogUtils.formatErrorInfo("Duplicated xml attribue key[" + key + "]", context));
                }
                keySet.add(key);
                // The opening quote is the last character read. The value must end with that same
                // quote character, so 'say "hi"' keeps its inner double quotes.
                String preQuotes = context.getReader().readTowards('\'', '"');
                char quote = preQuotes.charAt(preQuotes.length() - 1);
                String value = context.getReader().readTowards(quote);
                // This strips the closing quote. An empty read leaves the value empty.
                if (value.length() > 0) {
                    value = value.substring(0, value.length() - 1);
                }
                log.debug("attribute:[" + key + "=" + value + "]");
                context.handleToken("attribute", new Token(XML.TYPE_ATTRIBUTE_KEY, key));
                context.handleToken("attribute", new Token(XML.TYPE_ATTRIBUTE_VALUE, value));
                key = context.getReader().readTowards('=', '>', '/');
            } else {
                String errorMsg = null;
                // The two messages tell input that ran out apart from malformed input.
                if (context.isEnd()) {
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
        return "attribute";
    }

}
