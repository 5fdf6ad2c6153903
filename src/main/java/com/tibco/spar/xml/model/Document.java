/*
 * The top of the XML tree: an optional header plus a child list that holds at most one Element,
 * tracked as root, alongside other nodes such as comments. Each way of setting the root ends in
 * addChild, which swaps out any existing Element in place. The setters create the header on first
 * use, and root() builds a root element with its own namespace context.
 */
package com.tibco.spar.xml.model;

import com.tibco.spar.util.OS;

import java.util.ArrayList;

import javax.xml.namespace.QName;

/**
 * XML Document.
 *
 */
public class Document extends Node {

    private static final long serialVersionUID = 5382074998300001903L;

    protected Header header;
    protected Element root;

    public Document() {
        super();
    }

    /**
     * Returns the Element which is the root of the document.
     * @return
     */
    public Element getRoot() {
        return root;
    }

    /**
     * Sets the Element as the root of the document.
     * @param root
     */
    public void setRoot(Element root) {
        // Goes through addChild so the old root is replaced at the same position.
        this.addChild(root);
    }

    /**
     * Remove possible exist root element in children list.
     *
     * @return Index in the list of the element has been removed, or the
     *         length of the children if no element contained in the list
     */
    private int removePossibleExistRoot() {
        // Examples: [Comment, Element, Comment] removes index 1 and returns 1; [Comment] returns
        // 1, so the new root is appended; an empty or null list returns 0.
        if (children == null || children.size() == 0) {
            return 0;
        }

        for (int i = 0; i < children.size(); i++) {
            if (Element.class.isInstance(children.get(i))) {
                children.remove(i);
                return i;
            }
        }

        return children.size();
    }

    public Header getHeader() {
        return header;
    }

    public void setHeader(Header header) {
        this.header = header;
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();

        if (header != null) {
            b.append(header.toString());
        }

        if (children != null && children.size() != 0) {
            for (int i = 0; i < children.size(); i++) {
                Node child = children.get(i);
                b.append(child.toString());
            }
        }

        return b.toString();
    }

    @Override
    public void addChild(Node child) {
        // Only the first Element found is removed, so the list never holds two elements after this
        // call.
        if (Element.class.isInstance(child)) {
            // Remove possible exist root
            int index = removePossibleExistRoot();

            // Set to root
            root = (Element) child;

            // Add
            if (children == null) {
                children = new ArrayList<Node>();
            }
            children.add(index, root);
            // This branch does not call super.addChild, so the parent link is set here.
            root.setParent(this);

        } else {
            super.addChild(child);
        }
    }

    // toFormatString //

    @Override
    public String toFormatString(int depth) {
        StringBuilder b = new StringBuilder();

        if (header != null) {
            // The header is followed by a line break only in formatted output.
            b.append(header.toString()).append(OS.NEW_LINE_FEED_DEFAULT);
        }

        if (children != null && children.size() != 0) {
            for (int i = 0; i < children.size(); i++) {
                Node node = children.get(i);
                if (Element.class.isInstance(node)) {
                    b.append(node.toFormatString(0)); // Only add root element
                    break;
                }
            }
        }

        return b.toString();
    }

    // setter // ========================================= //

    public void setEncoding(String encoding) {
        if (header == null) {
            header = new Header();
        }

        header.setEncoding(encoding);
    }

    public void setVersion(String version) {
        if (header == null) {
            header = new Header();
        }

        header.setVersion(version);
    }

    public void setStandalone(String standalone) {
        if (header == null) {
            header = new Header();
        }

        header.setStandalone(standalone);
    }

    // Builder // ========================================= //

    public Element root(String tag, String namespace, String prefix) {

        // With a null namespace, the one-argument overload builds an element with no namespace
        // declaration.
        QName qname = NamedNode.getQName(namespace, tag, prefix);
        Element elem = new Element(qname);
        this.setRoot(elem);

        MutableNamespaceContext nsContext = new MutableNamespaceContext();
        nsContext.depth = 1;
        elem.setNamespaceContext(nsContext);

        if (namespace != null) {
            // When a namespace is given, the root declares it with an xmlns attribute and binds
            // the prefix in its context, so child elements can resolve it.
            qname = NSAttribute.getQName(namespace, prefix, "xmlns");

            NSAttribute nsAttr = new NSAttribute(qname);
            elem.addAttribute(nsAttr);

            nsContext.pushNS(prefix, namespace);
        }

        return elem;
    }

    public Element root(String tag) {
        return root(tag, null, null);
    }
}
