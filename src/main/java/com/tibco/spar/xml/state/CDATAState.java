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
 * CDATA state for xml<br>
 * <table border="1">
 * <tr>
 * <td>Type</td>
 * <td>cdata</td>
 * </tr>
 * <tr>
 * <td>Start definition</td>
 * <td>In instruction state, the next valid char is '['</td>
 * </tr>
 * <tr>
 * <td>Description</td>
 * <td>Handle xml cdata content.The cdata text will not parser</td>
 * </tr>
 * <tr>
 * <td>Trace</td>
 * <td>This state will generate the token of "cdata:body" .</td>
 * </tr>
 * </table>
 */
public class CDATAState implements State {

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
        // A '>' inside the section does not end it. The text is read one '>' at a time until a
        // chunk ends with "]]>".
        String cdata = context.getReader().readTowards('>');
        StringBuilder cdataBuilder = new StringBuilder();
        while (true) {
            if (cdata.endsWith("]]>")) {
                // For example, "a>b]]>" arrives as "a>" then "b]]>", giving "a>b" once the
                // three-character "]]>" is dropped.
                cdataBuilder.append(cdata.substring(0, cdata.length() - 3));
                context.handleToken("cdata", new Token(XML.TYPE_CDATA, cdataBuilder.toString()));
                log.debug("CDATA:[" + cdataBuilder.toString() + "]");
                break;
            } else {
                cdataBuilder.append(cdata);
                // Input ended before "]]>" was seen.
                if (context.isEnd()) {
                    throw new StateException(LogUtils.formatErrorInfo("Illegal xml end with CDATA\n[" + cdataBuilder.toString() + "]", context));
                }
                cdata = context.getReader().readTowards('>');
            }
        }
        // These pops undo the "tag", "instruction" and "cdata" statuses pushed on the way in.
        // Parsing then resumes as text.
        context.popStatus();// cdata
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
        return "cdata";
    }

}
