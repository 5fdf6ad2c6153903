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
 * Comment state for xml.<br>
 * <table border="1">
 * <tr>
 * <td>Type</td>
 * <td>comment</td>
 * </tr>
 * <tr>
 * <td>Start definition</td>
 * <td>In instruction state, the next valid char is '-'</td>
 * </tr>
 * <tr>
 * <td>Description</td>
 * <td>Handle xml comment content</td>
 * </tr>
 * <tr>
 * <td>Trace</td>
 * <td>This state will generate the token of "comment:body" .</td>
 * </tr>
 * </table>
 */
public class CommentState implements State {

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
        // A '>' inside a comment does not end it. The text is read one '>' at a time until a chunk
        // ends with "-->".
        String comment = context.getReader().readTowards('>');
        StringBuilder commentBuilder = new StringBuilder();
        while (true) {
            if (comment.endsWith("-->")) {
                // For example, " a>b -->" arrives as " a>" then "b -->", giving " a>b " once the
                // three-character "-->" is dropped.
                commentBuilder.append(comment.substring(0, comment.length() - 3));
                context.handleToken("comment", new Token(XML.TYPE_COMMENT, commentBuilder.toString()));
                log.debug("Comment:[" + commentBuilder.toString() + "]");
                break;
            } else {
                commentBuilder.append(comment);
                // Input ended before "-->" was seen.
                if (context.isEnd()) {
                    throw new StateException(LogUtils.formatErrorInfo("Illegal xml end with comment\n[" + commentBuilder.toString() + "]", context));
                }
                comment = context.getReader().readTowards('>');
            }
        }
        // These pops undo the "tag", "instruction" and "comment" statuses pushed on the way in.
        context.popStatus();// comment
        context.popStatus();// instruction
        context.popStatus();// tag
        context.pushStatus("node");
        return context.forwardState("node");
    }

    /**
     * get the status name of the state
     * 
     * @return status name
     */
    @Override
    public String getStatus() {
        return "comment";
    }

}
