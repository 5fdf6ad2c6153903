/*
 * Parses the markup that follows a '<' already consumed by NodeState, choosing from the delimiter
 * that ends the first read whether it is an end tag, a self-closing tag, a plain start tag, a
 * start tag with attributes, a header or an instruction. Open tag names live on a FastStack kept
 * in the context env, so this state, AttributeState's '/' path and NodeState's end-of-input check
 * all see the same nesting. Each branch emits its tokens and then either swaps the tag status for
 * node or pushes attribute, header or instruction, and forwards to that state.
 */
package com.tibco.spar.xml.state;

import com.tibco.spar.exception.SparException;
import com.tibco.spar.exception.StateException;
import com.tibco.spar.state.State;
import com.tibco.spar.state.StateContext;
import com.tibco.spar.token.Token;
import com.tibco.spar.util.FastStack;
import com.tibco.spar.util.LogUtils;
import com.tibco.spar.util.Logger;
import com.tibco.spar.xml.XChar;
import com.tibco.spar.xml.XML;

/**
 * 
 * xml tag state<br>
 * <table border="1">
 * <tr>
 * <td>Type</td>
 * <td>tag</td>
 * </tr>
 * <tr>
 * <td>Start definition</td>
 * <td>The next valid char is '<'</td>
 * </tr>
 * <tr>
 * <td>Description</td>
 * <td> Handle the start and end tags.if the tag name is not correct will throw out a {@link StateException}</td>
 * </tr>
 * <tr>
 * <td>Trace</td>
 * <td>This state will generate the token of "tag:start_tag_name" and
 * "tag:end_tag_name" .</td>
 * </tr>
 * </table>
 */
public class TagState implements State {

    private static final Logger log = Logger.newInstance();

    /**
     * Env key for the open-tag stack; NodeState reads the same entry through getTagStack and
     * rejects input that ends while tags are still open.
     */
    public static String KEY_CONTEXT_ENV_TAG_STACK = "env_tagStack";

    /**
     * Number of start tags seen while the stack was empty; it is an instance field, not an env
     * entry, so it counts across every handle call made on this object.
     */
    private int rootCount = 0;

    /**
     * handle method for state
     * 
     * @param context the state context
     * @return next state
     * @throws SparException
     */
    @Override
    public State handle(StateContext context) throws SparException {
        FastStack tagStack = getTagStack(context);
        log.debug("tag handle");
        // The returned text includes the delimiter that stopped the read, so the branches below
        // test its last char; for example "a>" for <a>, "a " for <a x="1"> and just "/" for </a>.
        String tag = context.getReader().readTowards(' ', '\t', '\r', '\n', '>', '/', '!', '?');
        if (tag.endsWith("/")) {
            tag = tag.substring(0, tag.length() - 1);
            // An empty name before '/' means an end tag: for </a> the next read gives "a>",
            // stripped to "a", which must equal the name popped from the stack.
            if ("".equals(tag.trim())) {
                tag = context.getReader().readTowards('>');
                if (tag.endsWith(">")) {
                    tag = tag.substring(0, tag.length() - 1);
                } else {
                    throw new StateException(LogUtils.formatErrorInfo("Illegal xml with unclosed tag[" + tag + "]", context));
                }
                String startTag = null;
                if (tagStack.size() > 0) {
                    startTag = (String) tagStack.pop();
                }
                if (startTag == null) {
                    throw new StateException(LogUtils.formatErrorInfo("Tag[" + tag + "] can not found matched tag", context));
                }
                if (!startTag.equals(tag)) {
                    throw new StateException(LogUtils.formatErrorInfo("Tag[" + tag + "] can not match the start tag[" + startTag + "]", context));
                }
                context.handleToken("tag", new Token(XML.TYPE_END_TAG, tag));
            } else {
                // Otherwise this is <name/>, and only whitespace may sit between '/' and '>'; the
                // name is never pushed, so the three tokens below open and close the element at
                // once.
                String tmp = context.getReader().readTowards('>');
                if (!">".equals(tmp.trim())) {
                    throw new StateException(LogUtils.formatErrorInfo("Illegal xml with unclosed tag[" + tag + "]", context));
                }
                if (!this.validateUniqueRoot(tagStack)) {
                    throw new StateException("Illegal xml with mutiple root element!");
                }
                log.debug("Start Tag:[" + tag + "]");
                context.handleToken("tag", new Token(XML.TYPE_START_TAG, tag));
                // dummy token
                context.handleToken("tag", new Token(XML.TYPE_TAG_BODY_END, tag));
                // dummy token
                context.handleToken("tag", new Token(XML.TYPE_END_TAG, null));
            }
            log.debug("end Tag:[" + tag + "]");
            context.popStatus();// tag
            context.pushStatus("node");
            return context.forwardState("node");
        } else if (tag.endsWith(">")) {
            tag = tag.substring(0, tag.length() - 1);
            // An empty name reaches here when AttributeState met '/' and forwarded back, leaving
            // only the ">" of <a x="1"/>; the element pushed with its attributes is popped and
            // closed with null-valued tokens.
            if ("".equals(tag.trim())) {
                if (tagStack.size() > 0) {
                    tagStack.pop();
                    // dummy token
                    context.handleToken("tag", new Token(XML.TYPE_TAG_BODY_END, null));
                    // dummy token
                    context.handleToken("tag", new Token(XML.TYPE_END_TAG, null));
                    context.popStatus();// tag
                    context.pushStatus("node");
                    return context.forwardState("node");
                } else {
                    throw new StateException(LogUtils.formatErrorInfo("Illegal xml", context));
                }
            } else if (XChar.isValidTag(tag)) {
                if (!this.validateUniqueRoot(tagStack)) {
                    throw new StateException("Illegal xml with mutiple root element!");
                }
                log.debug("Start Tag:[" + tag + "]");
                // Pushed so that the matching end tag can be checked; the body-end token follows
                // at once because no attributes come.
                tagStack.push(tag);
                context.handleToken("tag", new Token(XML.TYPE_START_TAG, tag));
                // dummy token
                context.handleToken("tag", new Token(XML.TYPE_TAG_BODY_END, null));
                context.popStatus();// tag
                context.pushStatus("node");
                return context.forwardState("node");
            } else {
                throw new StateException(LogUtils.formatErrorInfo("Illegal xml tag[" + tag + "]", context));
            }
        } else if (tag.endsWith(" ") || tag.endsWith("\t") || tag.endsWith("\r") || tag.endsWith("\n")) {
            // Whitespace after the name means attributes follow; AttributeState emits the body-end
            // token on '>' and pops both the attribute and tag statuses itself.
            tag = tag.substring(0, tag.length() - 1);
            if (!XChar.isValidTag(tag)) {
                throw new StateException(LogUtils.formatErrorInfo("Illegal xml tag[" + tag + "]", context));
            } else {
                if (!this.validateUniqueRoot(tagStack)) {
                    throw new StateException("Illegal xml with mutiple root element!");
                }
                log.debug("Start Tag:[" + tag + "]");
                tagStack.push(tag);
                context.handleToken("tag", new Token(XML.TYPE_START_TAG, tag));
                context.pushStatus("attribute");
                return context.forwardState("attribute");
            }
        } else if ("?".equals(tag.trim())) {
            // The header is accepted only when the context reports step 1, so <? anywhere later
            // fails.
            if (context.getStepNum() != 1) {
                throw new StateException(LogUtils.formatErrorInfo("Header definition must be at first line!", context));
            }
            log.debug("Start header");
            context.pushStatus("header");
            return context.forwardState("header");
        } else if ("!".equals(tag.trim())) {
            context.pushStatus("instruction");
            return context.forwardState("instruction");
        } else {
            String errorMsg = null;
            if (context.getReader().isEnd()) {
                errorMsg = LogUtils.formatErrorInfo("Illegal xml end", context);
            } else {
                errorMsg = LogUtils.formatErrorInfo("Illegal xml", context);
            }
            throw new StateException(errorMsg);
        }
    }
    
    // counts tags opened while no tag is open; more than one means multiple roots
    private boolean validateUniqueRoot(FastStack tagStack){
        // Only a start tag opened at depth zero counts as a root; for example <a/><b/> raises the
        // count to 2 and fails, because self-closing tags are never pushed.
        if(tagStack.size() == 0){
            rootCount++;
        }
        if(rootCount > 1){
            return false;
        }
        return true;
    }

    public static FastStack getTagStack(StateContext context) {
        // Created lazily with capacity 20 on first use and stored back, so later calls from this
        // state or NodeState return the same stack.
        FastStack tagStack = (FastStack) (context.getEnv().get(KEY_CONTEXT_ENV_TAG_STACK));
        if (tagStack == null) {
            tagStack = new FastStack(20);
            context.getEnv().put(KEY_CONTEXT_ENV_TAG_STACK, tagStack);
        }
        return tagStack;
    }

    /**
     * get the status name of the state
     * 
     * @return status name
     */
    @Override
    public String getStatus() {
        return "tag";
    }

}
