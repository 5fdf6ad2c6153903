package com.tibco.spar.xml.state;

import com.tibco.spar.exception.SparException;
import com.tibco.spar.exception.StateException;
import com.tibco.spar.state.State;
import com.tibco.spar.state.StateContext;
import com.tibco.spar.token.Token;
import com.tibco.spar.util.FastStack;
import com.tibco.spar.util.LogUtils;
import com.tibco.spar.util.Logger;
import com.tibco.spar.xml.XML;

/**
 * 
 * xml node state<br>
 * <table border="1">
 * <tr>
 * <td>Type</td>
 * <td>node</td>
 * </tr>
 * <tr>
 * <td>Start definition</td>
 * <td>The start of the context or just after the end of the tag definition</td>
 * </tr>
 * <tr>
 * <td>Description</td>
 * <td>
 * Handle xml content definition</td>
 * </tr>
 * <tr>
 * <td>Trace</td>
 * <td>This state will generate the token of "node" .</td>
 * </tr>
 * </table>
 */
public class NodeState implements State {

    private static final Logger log = Logger.newInstance();

    @Override
    public State handle(StateContext context) throws SparException {
        log.debug("text node handle");
        // Text up to the next '<' is read, and the '<' is included in the result when present.
        String node = context.getReader().readTowards('<');
        if (node.endsWith("<")) {
            String text = node.substring(0, node.length() - 1);
            // No text between two tags means no token is emitted.
            if (text.length() == 0) {
                context.popStatus();
                context.pushStatus("tag");
                return context.forwardState("tag");
            }
            log.debug("Text Node : [" + text + "]");
            // Whitespace-only text is reported the same way as other text.
            if ("".equals(text.trim())) {
                context.handleToken("node", new Token(XML.TYPE_TEXT, text));
            } else {
                context.handleToken("node", new Token(XML.TYPE_TEXT, text));
            }
            context.popStatus();
            context.pushStatus("tag");
            return context.forwardState("tag");
        } else {
            // With no '<' left, the input is exhausted and only trailing whitespace may remain, so
            // "<a/>x" fails.
            if ("".equals(node.trim())) {
                context.popStatus();
                if (!context.isLegalEnd()) {
                    throw new StateException(LogUtils.formatErrorInfo("Illegal xml end", context));
                }
                // Any tag still on the stack means a start tag was never closed.
                FastStack tagStack = TagState.getTagStack(context);
                if (tagStack.size() > 0) {
                    throw new StateException(LogUtils.formatErrorInfo("Illegal xml end", context));
                }
                return context.end();
            } else {
                throw new StateException(LogUtils.formatErrorInfo("Illegal xml end with text[" + node + "]", context));
            }
        }
    }

    @Override
    public String getStatus() {
        return "node";
    }

}
